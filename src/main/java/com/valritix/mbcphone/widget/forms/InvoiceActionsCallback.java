package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для InvoiceActionsHandler:
 *
 *   onResult → InvoiceActionsHandler.dispatchSaveDone(handler, fields, data)
 *   конфирм  → InvoiceActionsHandler.dispatchRequestFailed(handler, fields, data, confirmed)
 */
public final class InvoiceActionsCallback implements callbacks.ConfirmDialogListener, callbacks.ActionFormCallback {

    /**
     * handler and fields are captured at construction and passed unchanged to both static
     * dispatchers, so the save path and the failure path receive the same Bundle reference.
     */
    public final InvoiceActionsHandler handler;
    public final Bundle fields;

    public InvoiceActionsCallback(InvoiceActionsHandler handler, Bundle fields) {
        this.handler = handler;
        this.fields = fields;
    }

    @Override
    public void onResult(Bundle data) {
        InvoiceActionsHandler.dispatchSaveDone(handler, fields, data);
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        InvoiceActionsHandler.dispatchRequestFailed(handler, fields, data, confirmed);
    }
}
