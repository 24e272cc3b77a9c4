/*
 * Bridges two dialog callbacks of a CreditOfferViewFormController to its static handlers, passing
 * the controller first and the dialog data, plus the confirmed flag for the confirm dialog,
 * unchanged.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Combined callback для CreditOfferViewFormController:
 *   onResult → onProgressCancelled
 *   onConfirmDialogResult → onConfirmDialogResult
 */
public final class CreditOfferViewCallback implements callbacks.ActionFormCallback, callbacks.ConfirmDialogListener {

    public final CreditOfferViewFormController controller;

    public CreditOfferViewCallback(CreditOfferViewFormController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle data) {
        CreditOfferViewFormController.onProgressCancelled(controller, data);
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        // Both answers of the dialog reach the controller; false is not filtered out here.
        CreditOfferViewFormController.onConfirmDialogResult(controller, data, confirmed);
    }
}
