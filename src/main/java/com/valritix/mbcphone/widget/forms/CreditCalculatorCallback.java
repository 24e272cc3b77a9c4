/*
 * Ends a CreditCalculatorFormController's activity after an ActionFormCallback result, on the
 * progress-cancel or the request-failed path depending on the action chosen when the callback was
 * made.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для CreditCalculatorFormController:
 *   action 0 → controller.finishActivityOnProgressCancel(data)
 *   иначе    → controller.finishActivityOnRequestFailed(data)
 */
public final class CreditCalculatorCallback implements callbacks.ActionFormCallback {

    public final CreditCalculatorFormController controller;
    /**
     * Read on every onResult call but never changed, so one instance always takes the same path.
     */
    public final int action;

    public CreditCalculatorCallback(CreditCalculatorFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        switch (action) {
            case 0:
                controller.finishActivityOnProgressCancel(data);
                break;
            default:
                controller.finishActivityOnRequestFailed(data);
                break;
        }
    }
}
