/*
 * Turns an ActionFormCallback result into a call that finishes a CurConversionEditFormController,
 * by cancel or by completed request according to the stored action.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для CurConversionEditFormController:
 * action 0 → finishOnCancel(controller, data); иначе → finishOnRequestDone(controller, data).
 */
public final class CurConversionEditCallback implements callbacks.ActionFormCallback {

    public final CurConversionEditFormController controller;
    public final int action;

    public CurConversionEditCallback(CurConversionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Here 0 is the cancel path, as in CreateQRCodePetitionEditCallback and opposite to
        // CorpCardLimitsFormCallback.
        switch (action) {
            case 0:
                controller.finishOnCancel(data);
                break;
            default:
                controller.finishOnRequestDone(data);
                break;
        }
    }
}
