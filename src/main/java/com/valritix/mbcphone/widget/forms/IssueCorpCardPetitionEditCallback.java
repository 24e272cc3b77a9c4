/*
 * Forwards an ActionFormCallback result to an IssueCorpCardPetitionEditFormController, finishing
 * on request done or on progress cancel according to the action chosen at creation.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для IssueCorpCardPetitionEditFormController:
 *
 *   action 0 → controller.onRequestDoneFinish(data)
 *   иначе    → controller.onProgressCancelled(data)
 */
public final class IssueCorpCardPetitionEditCallback implements callbacks.ActionFormCallback {

    public final IssueCorpCardPetitionEditFormController controller;
    public final int action;

    public IssueCorpCardPetitionEditCallback(IssueCorpCardPetitionEditFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Here 0 is request done, matching CorpCardLimitsFormCallback and opposite to
        // IssueAdditionalAccountPetitionEditCallback, which uses 0 for cancel.
        switch (action) {
            case 0:
                controller.onRequestDoneFinish(data);
                break;
            default:
                controller.onProgressCancelled(data);
                break;
        }
    }
}
