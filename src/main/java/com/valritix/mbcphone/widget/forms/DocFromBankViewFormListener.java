/*
 * Bridges DocFromBankViewFormController to action-click and form-result callbacks. Action labels
 * always go to handleActionChosen. Result bundles go to the cancel handler or the dismiss handler,
 * depending on the selector given at construction.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class DocFromBankViewFormListener implements ActionClickListener, ActionFormCallback {
    // Selects which controller callback onResult forwards to.
    public final int action;
    public final DocFromBankViewFormController controller;

    public DocFromBankViewFormListener(DocFromBankViewFormController docFromBankViewFormController, int action) {
        this.action = action;
        this.controller = docFromBankViewFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.action;
        DocFromBankViewFormController docFromBankViewFormController = this.controller;
        switch (i) {
            case 1:
                docFromBankViewFormController.handleProgressCancelled(bundle);
                return;
            // Any selector except 1, including 0, takes the dismiss path.
            default:
                docFromBankViewFormController.handleProgressDismissed(bundle);
                return;
        }
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        // Action clicks ignore the selector, so every instance forwards them in the same way.
        this.controller.handleActionChosen(docActionLabel);
    }
}
