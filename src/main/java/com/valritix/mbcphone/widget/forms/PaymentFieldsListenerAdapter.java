/*
 * Exposes a PaymentFieldsListener as both a form-result callback and a confirm-dialog listener,
 * forwarding each call to an instance method of the listener with its arguments unchanged.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Combined adapter для PaymentFieldsListener:
 *   ActionFormCallback.onResult(data) → runShowTooBigNDSAlert(listener, data)
 *   ConfirmDialogListener.onConfirmDialogResult(data, confirmed) → runContractorDataReceived(listener, data, confirmed)
 */
public final class PaymentFieldsListenerAdapter implements callbacks.ActionFormCallback, callbacks.ConfirmDialogListener {

    public final PaymentFieldsListener listener;

    public PaymentFieldsListenerAdapter(PaymentFieldsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle data) {
        // Every form result, whatever it contains, reaches onTooBigNdsAlertConfirmed; the other
        // listener method is reached only through the confirm dialog.
        listener.onTooBigNdsAlertConfirmed(data);
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        listener.onContractorDataConfirmed(data, confirmed);
    }
}
