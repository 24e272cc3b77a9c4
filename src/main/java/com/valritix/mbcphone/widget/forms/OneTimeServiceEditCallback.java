/*
 * Finishes work on a OneTimeServiceEditFormController after a form result by calling one of its
 * two static handlers with the controller and the result Bundle.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для OneTimeServiceEditFormController:
 *   action 0 → finishFromRequestDone(controller, data)
 *   иначе    → onProgressCancelled(controller, data)
 */
public final class OneTimeServiceEditCallback implements callbacks.ActionFormCallback {

    public final OneTimeServiceEditFormController controller;
    public final int action;

    public OneTimeServiceEditCallback(OneTimeServiceEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // 0 is the request-done path; 1, 2 or any other value is treated as a cancelled progress.
        switch (action) {
            case 0:
                OneTimeServiceEditFormController.finishFromRequestDone(controller, data);
                break;
            default:
                OneTimeServiceEditFormController.onProgressCancelled(controller, data);
                break;
        }
    }
}
