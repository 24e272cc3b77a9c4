/*
 * Adapts a CorpCardPetitionViewFormController to two listener interfaces by forwarding each
 * callback to a static helper that takes the controller as its first argument.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import app.documents.ui.ActionClickListener;
import app.banking.DocActionLabel;

public final class CorpCardPetitionViewCallback implements callbacks.ActionFormCallback, ActionClickListener {

    public final CorpCardPetitionViewFormController controller;

    public CorpCardPetitionViewCallback(CorpCardPetitionViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        // There is no action selector here, so every result goes down the progress-cancel path.
        CorpCardPetitionViewFormController.finishOnProgressCancelStatic(controller, data);
    }

    @Override
    public void onActionClick(DocActionLabel action) {
        CorpCardPetitionViewFormController.onActionItemClickedStatic(controller, action);
    }
}
