/*
 * Serves as both the form-result and the action-click callback for one
 * InvestmentPetitionViewFormController. It forwards the result Bundle to onProgressCancelled and
 * the clicked DocActionLabel to onActionClicked, with no logic of its own.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class InvestmentPetitionViewListener implements ActionFormCallback, ActionClickListener {
    public final InvestmentPetitionViewFormController controller;

    public InvestmentPetitionViewListener(InvestmentPetitionViewFormController controller) {
        this.controller = controller;
    }
    @Override
    public final void onResult(Bundle bundle) {
        controller.onProgressCancelled(bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        controller.onActionClicked(docActionLabel);
    }
}
