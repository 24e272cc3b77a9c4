/*
 * Sends a form result to an IssueAdditionalAccountPetitionEditFormController, choosing between its
 * progress-cancel and request-done handlers by a constant action.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для IssueAdditionalAccountPetitionEditFormController:
 * action 0 → handleProgressCancel; иначе → handleRequestDoneBack.
 */
public final class IssueAdditionalAccountPetitionEditCallback implements callbacks.ActionFormCallback {

    public final IssueAdditionalAccountPetitionEditFormController controller;
    /**
     * Only 0 routes to progress cancel; 1 and every other value go to the request-done handler, so
     * callers must pick the number that matches the dialog they register for.
     */
    public final int action;

    public IssueAdditionalAccountPetitionEditCallback(IssueAdditionalAccountPetitionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        switch (action) {
            case 0:
                controller.handleProgressCancel(data);
                break;
            default:
                controller.handleRequestDoneBack(data);
                break;
        }
    }
}
