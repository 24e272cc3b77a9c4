/*
 * Passes a form result Bundle to FreeDocumentEditFormController. Kind 0 goes to
 * handleProgressCancel and any other kind goes to handleRequestDoneDismiss.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class FreeDocumentEditListener implements ActionFormCallback {
    public final int kind;
    public final FreeDocumentEditFormController controller;

    public FreeDocumentEditListener(FreeDocumentEditFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The kind is fixed per instance, so each result path needs its own listener object.
        switch (this.kind) {
            case 0:
                controller.handleProgressCancel(bundle);
                return;
            default:
                controller.handleRequestDoneDismiss(bundle);
        }
    }
}
