/*
 * Forwards a form result Bundle to SbpPaymentEditFormController.finishActivityIfAvailable. The
 * kind field is stored and switched on, but both branches make the same call, so the outcome does
 * not depend on it.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class SbpPaymentEditListener implements ActionFormCallback {
    public final int kind;
    public final SbpPaymentEditFormController controller;

    public SbpPaymentEditListener(SbpPaymentEditFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onResult(Bundle bundle) {
        switch (this.kind) {
            case 0:
                controller.finishActivityIfAvailable(bundle);
                return;
            default:
                controller.finishActivityIfAvailable(bundle);
        }
    }
}
