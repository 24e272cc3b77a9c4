/*
 * Lets an IssueCreditPetitionViewFormController receive a form result as a cancelled progress and
 * a document action click as a selected action, through one listener object.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import app.documents.ui.ActionClickListener;
import app.banking.DocActionLabel;

/**
 * Combined callback для IssueCreditPetitionViewFormController:
 *   ActionFormCallback → onProgressCancel(controller, data)
 *   ActionClickListener → onActionSelected(controller, action)
 */
public final class IssueCreditPetitionViewCallback implements callbacks.ActionFormCallback, ActionClickListener {

    public final IssueCreditPetitionViewFormController controller;

    public IssueCreditPetitionViewCallback(IssueCreditPetitionViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // This is an instance call on the controller, and with no selector every result is handled
        // the same way.
        controller.progressCancelled(data);
    }

    @Override
    public void onActionClick(DocActionLabel action) {
        controller.actionSelected(action);
    }
}
