/*
 * Sends a form result bundle to EnableServicePetitionEditFormController. Selector 0 picks the
 * error-dialog handler and any other selector picks the progress-cancel handler, so one class
 * covers both cases.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class EnableServicePetitionEditFormListener implements ActionFormCallback {
    // Selects which controller callback this listener forwards to.
    public final int action;
    public final EnableServicePetitionEditFormController controller;

    public EnableServicePetitionEditFormListener(EnableServicePetitionEditFormController enableServicePetitionEditFormController, int action) {
        this.action = action;
        this.controller = enableServicePetitionEditFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.action;
        EnableServicePetitionEditFormController enableServicePetitionEditFormController = this.controller;
        switch (i) {
            case 0:
                enableServicePetitionEditFormController.onErrorDialogDismissed(bundle);
                return;
            // Selectors other than 0 are not checked, so 1, 2 or any other value all reach
            // onProgressCancelled.
            default:
                enableServicePetitionEditFormController.onProgressCancelled(bundle);
                return;
        }
    }
}
