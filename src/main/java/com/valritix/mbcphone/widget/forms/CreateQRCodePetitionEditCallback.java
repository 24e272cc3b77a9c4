/*
 * Chooses between two finishing methods of a CreateQRCodePetitionEditFormController for each
 * ActionFormCallback result, based on a fixed action number.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для CreateQRCodePetitionEditFormController:
 * 0 → finishAfterProgressCancel; иначе → finishAfterRequestDone.
 */
public final class CreateQRCodePetitionEditCallback implements callbacks.ActionFormCallback {

    public final CreateQRCodePetitionEditFormController controller;
    public final int action;

    public CreateQRCodePetitionEditCallback(CreateQRCodePetitionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Here 0 means progress cancel, the reverse of CorpCardLimitsFormCallback where 0 means
        // request done, so action numbers do not carry over between callback classes.
        switch (action) {
            case 0:
                controller.finishAfterProgressCancel(data);
                break;
            default:
                controller.finishAfterRequestDone(data);
                break;
        }
    }
}
