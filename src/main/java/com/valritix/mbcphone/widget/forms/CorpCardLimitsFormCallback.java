/*
 * Forwards an ActionFormCallback result to one of two finishing methods of a
 * CorpCardLimitsFormController, chosen by the action given at construction.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для CorpCardLimitsFormController:
 * action 0 → finishOnRequestDone; иначе → finishOnProgressCancel.
 */
public final class CorpCardLimitsFormCallback implements callbacks.ActionFormCallback {

    public final CorpCardLimitsFormController controller;
    /**
     * Final, so one instance always takes the same path; reaching the other method needs a second
     * instance with another value.
     */
    public final int action;

    public CorpCardLimitsFormCallback(CorpCardLimitsFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        switch (action) {
            case 0:
                controller.finishOnRequestDone(data);
                break;
            default:
                controller.finishOnProgressCancel(data);
                break;
        }
    }
}
