/*
 * Forwards form results to the controller's handleProgressCancel and document action clicks to its
 * handleRequestDone. This lets one instance be registered for both callback kinds.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class EnableServicePetitionViewListener implements ActionFormCallback, ActionClickListener {
    public final EnableServicePetitionViewFormController controller;

    public EnableServicePetitionViewListener(EnableServicePetitionViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Bundle bundle) {
        controller.handleProgressCancel(bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        controller.handleRequestDone(docActionLabel);
    }
}
