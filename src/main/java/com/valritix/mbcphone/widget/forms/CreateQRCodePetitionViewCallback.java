/*
 * Lets one object serve a CreateQRCodePetitionViewFormController both as the receiver of a form
 * result and as the click listener for document actions, with no state besides the controller.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import app.documents.ui.ActionClickListener;
import app.banking.DocActionLabel;

/**
 * Callback для CreateQRCodePetitionViewFormController:
 *
 *   ActionFormCallback  → applyQrPetitionDialogResult(controller, data)
 *   ActionClickListener → handleQrPetitionActionClick(controller, action)
 */
public final class CreateQRCodePetitionViewCallback implements callbacks.ActionFormCallback, ActionClickListener {

    public final CreateQRCodePetitionViewFormController controller;

    public CreateQRCodePetitionViewCallback(CreateQRCodePetitionViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // Both callbacks use the same stored controller, so results and action clicks always reach
        // one form instance.
        CreateQRCodePetitionViewFormController.applyQrPetitionDialogResult(controller, data);
    }

    @Override
    public void onActionClick(DocActionLabel action) {
        CreateQRCodePetitionViewFormController.handleQrPetitionActionClick(controller, action);
    }
}
