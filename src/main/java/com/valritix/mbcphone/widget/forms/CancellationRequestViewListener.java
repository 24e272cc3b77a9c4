/*
 * Connects two callback interfaces to one CancellationRequestViewFormController. Form results go
 * to its progress-cancel handler and document action clicks go to its action handler. Both calls
 * are static methods that take the controller as their first argument.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import app.documents.ui.ActionClickListener;
import callbacks.ActionFormCallback;

public final class CancellationRequestViewListener implements ActionFormCallback, ActionClickListener {
    public final CancellationRequestViewFormController controller;

    public CancellationRequestViewListener(CancellationRequestViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Bundle bundle) {
        CancellationRequestViewFormController.onProgressCancelled(controller, bundle);
    }

    @Override
    public final void onActionClick(DocActionLabel docActionLabel) {
        CancellationRequestViewFormController.handleActionClick(controller, docActionLabel);
    }
}
