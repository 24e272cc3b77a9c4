/*
 * Routes a form result to an IssueCreditPetitionEditFormController's cancel or request-done
 * handler, chosen by the constant action.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для IssueCreditPetitionEditFormController:
 * action 0 → handleProgressCancel; иначе → handleRequestDoneBack.
 */
public final class IssueCreditPetitionEditCallback implements callbacks.ActionFormCallback {

    public final IssueCreditPetitionEditFormController controller;
    public final int action;

    public IssueCreditPetitionEditCallback(IssueCreditPetitionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // The calls go to onProgressCancel and onRequestDoneBack, with 0 selecting the cancel
        // path; a value such as 2 behaves like 1.
        switch (action) {
            case 0:
                controller.onProgressCancel(data);
                break;
            default:
                controller.onRequestDoneBack(data);
                break;
        }
    }
}
