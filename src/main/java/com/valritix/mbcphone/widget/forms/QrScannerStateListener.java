/*
 * Dispatches a form result bundle to one of five QrScannerController handlers, chosen by the
 * selector fixed at construction. The five are load-failure dismissal, progress cancel, QR-error
 * dismissal, opening the payment form and generic error dismissal.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class QrScannerStateListener implements ActionFormCallback {
    // Selects which controller callback this listener forwards to.
    public final int action;
    public final QrScannerController controller;

    public QrScannerStateListener(QrScannerController qrScannerController, int action) {
        this.action = action;
        this.controller = qrScannerController;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.action;
        QrScannerController qrScannerController = this.controller;
        switch (i) {
            case 0:
                qrScannerController.onLoadFailedDismissed(bundle);
                return;
            case 1:
                qrScannerController.onProgressCancelled(bundle);
                return;
            case 2:
                qrScannerController.onQrErrorDismissed(bundle);
                return;
            case 3:
                qrScannerController.openPaymentForm(bundle);
                return;
            // Reached for any selector outside 0 to 3, such as 4 or -1.
            default:
                qrScannerController.onErrorDismissed(bundle);
                return;
        }
    }
}
