/*
 * Passes an ActionFormCallback result to a CorpCardPetitionEditFormController, finishing on
 * request done when action is 0 and on progress cancel for every other value.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

public final class CorpCardPetitionEditCallback implements callbacks.ActionFormCallback {

    public final CorpCardPetitionEditFormController controller;
    /**
     * Final, so the branch is fixed when the callback is built.
     */
    public final int action;

    public CorpCardPetitionEditCallback(CorpCardPetitionEditFormController controller, int action) {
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
