/*
 * Adapts one CurConversionViewFormController to two callback interfaces. A form result bundle goes
 * to exitAfterProgress, and a chosen document action label goes to onActionSelected. The listener
 * keeps no state except the controller reference.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class CurConversionViewFormListener implements ActionFormCallback, ActionClickListener {
    public final CurConversionViewFormController controller;

    public CurConversionViewFormListener(CurConversionViewFormController curConversionViewFormController) {
        this.controller = curConversionViewFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        this.controller.exitAfterProgress(bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        this.controller.onActionSelected(docActionLabel);
    }
}
