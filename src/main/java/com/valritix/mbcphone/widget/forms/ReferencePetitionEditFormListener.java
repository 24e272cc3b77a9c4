/*
 * Finishes ReferencePetitionEditFormController in one of two ways when a form result bundle
 * arrives. Selector 0 calls finishOnRequestDone, and every other selector calls
 * finishOnProgressCancel.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class ReferencePetitionEditFormListener implements ActionFormCallback {
    // Selects which controller callback this listener forwards to.
    public final int action;
    public final ReferencePetitionEditFormController controller;

    public ReferencePetitionEditFormListener(ReferencePetitionEditFormController referencePetitionEditFormController, int action) {
        this.action = action;
        this.controller = referencePetitionEditFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.action;
        ReferencePetitionEditFormController referencePetitionEditFormController = this.controller;
        switch (i) {
            case 0:
                referencePetitionEditFormController.finishOnRequestDone(bundle);
                return;
            // There is no range check, so a selector of 1 and a selector of 7 behave the same.
            default:
                referencePetitionEditFormController.finishOnProgressCancel(bundle);
                return;
        }
    }
}
