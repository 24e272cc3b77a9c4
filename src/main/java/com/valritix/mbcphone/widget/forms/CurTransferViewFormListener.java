/*
 * Routes a form result bundle and a picked document action label to static helpers on
 * CurTransferViewFormController. Each call passes the held controller as the first argument
 * instead of calling an instance method.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class CurTransferViewFormListener implements ActionFormCallback, ActionClickListener {
    public final CurTransferViewFormController controller;

    public CurTransferViewFormListener(CurTransferViewFormController curTransferViewFormController) {
        this.controller = curTransferViewFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        CurTransferViewFormController.cancelProgressDialog(this.controller, bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        // The label is handed over unchanged, so any action filtering happens inside the
        // controller's helper.
        CurTransferViewFormController.handleActionResult(this.controller, docActionLabel);
    }
}
