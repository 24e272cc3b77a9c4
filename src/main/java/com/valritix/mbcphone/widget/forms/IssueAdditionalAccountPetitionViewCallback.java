/*
 * Serves an IssueAdditionalAccountPetitionViewFormController as both result callback and
 * document-action click listener; the action number affects only results, since action clicks
 * ignore it.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import app.documents.ui.ActionClickListener;
import app.banking.DocActionLabel;

/**
 * Callback для IssueAdditionalAccountPetitionViewFormController:
 * ActionFormCallback.onResult: action 0 → onProgressDismissed, иначе → onProgressCancelled
 * ActionClickListener.onActionClick → onRequestDoneAction
 */
public final class IssueAdditionalAccountPetitionViewCallback implements callbacks.ActionFormCallback, ActionClickListener {

    public final IssueAdditionalAccountPetitionViewFormController controller;
    public final int action;

    public IssueAdditionalAccountPetitionViewCallback(IssueAdditionalAccountPetitionViewFormController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        switch (action) {
            case 0:
                controller.onProgressDismissed(data);
                break;
            default:
                controller.onProgressCancelled(data);
                break;
        }
    }

    /**
     * The parameter named action is the clicked label and hides the int field, so this method
     * never consults the selector and every click reaches onRequestDoneAction.
     */
    @Override
    public void onActionClick(DocActionLabel action) {
        controller.onRequestDoneAction(action);
    }
}
