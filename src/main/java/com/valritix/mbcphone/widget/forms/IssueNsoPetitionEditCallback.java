/*
 * Connects an ActionFormCallback to an IssueNsoPetitionEditFormController, using a stored action
 * to pick one of two of its handlers for each result.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для IssueNsoPetitionEditFormController:
 *   action 0 → onRequestDoneNavigate(controller, data)
 *   иначе    → onProgressCancelled(controller, data)
 */
public final class IssueNsoPetitionEditCallback implements callbacks.ActionFormCallback {

    public final IssueNsoPetitionEditFormController controller;
    public final int action;

    public IssueNsoPetitionEditCallback(IssueNsoPetitionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Both branches are instance calls passing the Bundle unchanged; a negative action also
        // lands in the default.
        switch (action) {
            case 0:
                controller.onRequestDoneNavigate(data);
                break;
            default:
                controller.onProgressCancelled(data);
                break;
        }
    }
}
