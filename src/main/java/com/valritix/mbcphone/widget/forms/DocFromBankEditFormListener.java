/*
 * Forwards a form result bundle to one of two DocFromBankEditFormController handlers, chosen by
 * the integer fixed at construction. Selector 0 reaches the error-dialog handler, and any other
 * selector reaches the progress-cancel handler.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class DocFromBankEditFormListener implements ActionFormCallback {
    // Selects which controller callback this listener forwards to.
    public final int action;
    public final DocFromBankEditFormController controller;

    public DocFromBankEditFormListener(DocFromBankEditFormController docFromBankEditFormController, int action) {
        this.action = action;
        this.controller = docFromBankEditFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.action;
        DocFromBankEditFormController docFromBankEditFormController = this.controller;
        switch (i) {
            case 0:
                docFromBankEditFormController.handleErrorDialogDismissed(bundle);
                return;
            // Every selector other than 0 lands here, so 1 and 5 both route to
            // handleProgressCancelled.
            default:
                docFromBankEditFormController.handleProgressCancelled(bundle);
                return;
        }
    }
}
