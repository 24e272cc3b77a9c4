/*
 * Passes a form result Bundle to one of two CancellationRequestEditFormController finish methods.
 * The kind code fixed at construction picks which one.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class CancellationRequestEditListener implements ActionFormCallback {
    public final int kind;
    public final CancellationRequestEditFormController controller;

    public CancellationRequestEditListener(CancellationRequestEditFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }
    @Override
    public final void onResult(Bundle bundle) {
        // Kind 0 calls finishOnRequestDone. Every other value, including negatives, calls
        // finishOnProgressCancel, so any code other than 0 takes the cancel path.
        switch (this.kind) {
            case 0:
                controller.finishOnRequestDone(bundle);
                return;
            default:
                controller.finishOnProgressCancel(bundle);
        }
    }
}
