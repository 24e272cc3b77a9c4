/*
 * Finishes an InvoiceEditFormController after a form result, by the cancel or the request-done
 * path according to the action fixed at creation.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для InvoiceEditFormController:
 *
 *   action 0 → InvoiceEditFormController.finishOnProgressCancel(controller, data)
 *   иначе    → InvoiceEditFormController.finishOnRequestDone(controller, data)
 */
public final class InvoiceEditFormCallback implements callbacks.ActionFormCallback  {

    public final InvoiceEditFormController controller;
    public final int action;

    public InvoiceEditFormCallback(InvoiceEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Both branches are instance calls on the controller; with action 0 a result counts as a
        // cancelled progress, with 1 or any other value as a completed request.
        switch (action) {
            case 0:
                controller.finishOnProgressCancel(data);
                break;
            default:
                controller.finishOnRequestDone(data);
                break;
        }
    }
}
