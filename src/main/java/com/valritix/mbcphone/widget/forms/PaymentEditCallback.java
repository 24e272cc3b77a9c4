/*
 * Delivers a form result Bundle to a PaymentEditFormController through one of its two static
 * helpers, picked by the action fixed when the callback is created.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для PaymentEditFormController:
 *   action 0 → PaymentEditFormController.applyPaymentDialogResult(controller, data)
 *   иначе    → PaymentEditFormController.finishPaymentDialogResult(controller, data)
 */
public final class PaymentEditCallback implements callbacks.ActionFormCallback {

    public final PaymentEditFormController controller;
    /**
     * Compared only against 0, so any non-zero value, positive or negative, selects
     * finishPaymentDialogResult.
     */
    public final int action;

    public PaymentEditCallback(PaymentEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        switch (action) {
            case 0:
                PaymentEditFormController.applyPaymentDialogResult(controller, data);
                break;
            default:
                PaymentEditFormController.finishPaymentDialogResult(controller, data);
                break;
        }
    }
}
