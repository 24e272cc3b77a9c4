/*
 * Keeps a Bundle of fields captured at creation and hands it, with the dialog data, to an
 * InvoiceActionsHandler on either a form result or a confirm answer.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для InvoiceActionsHandler:
 *
 *   onResult → handler.continueAfterSave(fields, data)
 *   конфирм  → handler.continueAfterFailure(fields, data, confirmed)
 */
public final class InvoiceActionsCallback implements callbacks.ConfirmDialogListener, callbacks.ActionFormCallback {

    public final InvoiceActionsHandler handler;
    /**
     * Passed first to both handler methods, ahead of the dialog Bundle.
     */
    public final Bundle fields;

    public InvoiceActionsCallback(InvoiceActionsHandler handler, Bundle fields) {
        this.handler = handler;
        this.fields = fields;
    }

    @Override
    public void onResult(Bundle data) {
        handler.continueAfterSave(fields, data);
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        handler.continueAfterFailure(fields, data, confirmed);
    }
}
