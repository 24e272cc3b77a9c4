/*
 * Passes a form result bundle to PaymentViewFormController.dismissProgressDialog and a clicked
 * document action label to handleActionClick. It holds only the controller reference and takes no
 * selector.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class PaymentViewFormListener implements ActionClickListener, ActionFormCallback {
    public final PaymentViewFormController controller;

    public PaymentViewFormListener(PaymentViewFormController paymentViewFormController) {
        this.controller = paymentViewFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        this.controller.dismissProgressDialog(bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        // The label is forwarded as is; no filtering happens here.
        this.controller.handleActionClick(docActionLabel);
    }
}
