/*
 * Forwards each form result to a CreditTermsEditFormController, using a fixed action to pick
 * between its request-done and progress-cancel handlers.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для CreditTermsEditFormController:
 * action 0 → controller.forwardRequestDone(data); иначе → forwardProgressCancel(controller, data).
 */
public final class CreditTermsEditCallback implements callbacks.ActionFormCallback {

    public final CreditTermsEditFormController controller;
    /**
     * Only the value 0 is special; 1, 2 or -1 all behave alike and reach forwardProgressCancel.
     */
    public final int action;

    public CreditTermsEditCallback(CreditTermsEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        switch (action) {
            case 0:
                controller.forwardRequestDone(data);
                break;
            default:
                controller.forwardProgressCancel(data);
                break;
        }
    }
}
