/*
 * Adapts an InvoiceViewFormController to the form-result and document-action listener interfaces,
 * forwarding each call straight to the controller with no selector or extra state.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import app.documents.ui.ActionClickListener;
import app.banking.DocActionLabel;

/**
 * Callback для InvoiceViewFormController:
 *   ActionFormCallback → cancelProgressBridge(controller, data)
 *   ActionClickListener → actionClickBridge(controller, action)
 */
public final class InvoiceViewFormCallback implements ActionClickListener, callbacks.ActionFormCallback {

    public final InvoiceViewFormController controller;

    public InvoiceViewFormCallback(InvoiceViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle fields) {
        // Every result is treated as a progress cancel; the Bundle is passed on without being
        // inspected.
        controller.cancelProgress(fields);
    }

    @Override
    public void onActionClick(DocActionLabel action) {
        controller.onDocActionClicked(action);
    }
}
