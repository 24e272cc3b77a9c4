/*
 * Sends each form result to an IssueDepositPetitionEditFormController, with action 0 meaning
 * request done and any other action meaning progress cancel.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

public final class IssueDepositPetitionEditCallback implements callbacks.ActionFormCallback {

    public final IssueDepositPetitionEditFormController controller;
    public final int action;

    public IssueDepositPetitionEditCallback(IssueDepositPetitionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Two instances, one built with 0 and one with 1, let the same controller tell two
        // dialogs' results apart.
        switch (action) {
            case 0:
                controller.handleRequestDoneBack(data);
                break;
            default:
                controller.handleProgressCancel(data);
                break;
        }
    }
}
