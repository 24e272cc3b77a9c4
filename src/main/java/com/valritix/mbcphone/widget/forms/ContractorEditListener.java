/*
 * Passes a form result Bundle to one of three ContractorEditFormController finish methods. The
 * kind code given when the listener is created picks which one.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class ContractorEditListener implements ActionFormCallback {
    public final int kind;
    public final ContractorEditFormController controller;

    public ContractorEditListener(ContractorEditFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // Kind 0 means request done and kind 1 means cancel. Every other value, such as 2, reaches
        // finishOnRequestFailed.
        switch (this.kind) {
            case 0:
                controller.finishOnRequestDone(bundle);
                return;
            case 1:
                controller.finishOnCancel(bundle);
                return;
            default:
                controller.finishOnRequestFailed(bundle);
        }
    }
}
