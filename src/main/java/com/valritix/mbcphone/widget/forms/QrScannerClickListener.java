/*
 * Turns a view click into one of two QrScannerController calls, picked by the selector given at
 * construction. Selector 0 decodes a QR code and any other value cancels; the clicked view is
 * passed through in both cases.
 */
package com.valritix.mbcphone.widget.forms;

import android.view.View;

public final class QrScannerClickListener implements View.OnClickListener {
    // Selects which controller callback this listener forwards to.
    public final int action;
    public final QrScannerController controller;

    public QrScannerClickListener(QrScannerController qrScannerController, int action) {
        this.action = action;
        this.controller = qrScannerController;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        QrScannerController qrScannerController = this.controller;
        switch (i) {
            case 0:
                qrScannerController.decodeQr(view);
                return;
            // Every non-zero selector, such as 1, reaches onCancel.
            default:
                qrScannerController.onCancel(view);
                return;
        }
    }
}
