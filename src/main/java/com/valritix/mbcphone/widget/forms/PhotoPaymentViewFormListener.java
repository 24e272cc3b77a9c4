/*
 * Routes a form result bundle to one of three PhotoPaymentViewFormController handlers, chosen by
 * the selector given at construction. Selector 0 starts the payment form, 1 handles a dismissed
 * progress dialog, and anything else handles a dismissed error.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class PhotoPaymentViewFormListener implements ActionFormCallback {
    // Selects which controller callback this listener forwards to.
    public final int action;
    public final PhotoPaymentViewFormController controller;

    public PhotoPaymentViewFormListener(PhotoPaymentViewFormController photoPaymentViewFormController, int action) {
        this.action = action;
        this.controller = photoPaymentViewFormController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.action;
        PhotoPaymentViewFormController photoPaymentViewFormController = this.controller;
        switch (i) {
            case 0:
                photoPaymentViewFormController.startPaymentForm(bundle);
                return;
            case 1:
                photoPaymentViewFormController.onProgressDismissed(bundle);
                return;
            // This branch catches every value besides 0 and 1, for example 2 or -1.
            default:
                photoPaymentViewFormController.onErrorDismissed(bundle);
                return;
        }
    }
}
