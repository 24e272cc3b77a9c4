/*
 * Wraps a CreditTermsViewFormController so it can receive both a form result, which it treats as a
 * progress cancel, and a document action click, forwarded without change.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import app.documents.ui.ActionClickListener;
import app.banking.DocActionLabel;

public final class CreditTermsViewCallback implements callbacks.ActionFormCallback, ActionClickListener {

    /**
     * The only state, shared by both callbacks.
     */
    public final CreditTermsViewFormController controller;

    public CreditTermsViewCallback(CreditTermsViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        controller.onProgressCancelled(data);
    }

    @Override
    public void onActionClick(DocActionLabel action) {
        controller.onDocumentActionSelected(action);
    }
}
