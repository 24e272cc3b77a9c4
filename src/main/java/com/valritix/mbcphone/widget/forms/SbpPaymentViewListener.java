/*
 * Connects one SbpPaymentViewFormController to two callback sources. A form result Bundle goes to
 * handleProgressCancel and a clicked document action label goes to handleActionClick. The listener
 * holds no state beyond the controller.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class SbpPaymentViewListener implements ActionClickListener, ActionFormCallback {
    public final SbpPaymentViewFormController controller;

    public SbpPaymentViewListener(SbpPaymentViewFormController controller) {
        this.controller = controller;
    }
    @Override
    public final void onResult(Bundle bundle) {
        controller.handleProgressCancel(bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        controller.handleActionClick(docActionLabel);
    }
}
