/*
 * Connects a DocumentActionsHandler to a form callback and a selection dialog. A result bundle
 * makes the handler clear its tag and hide progress, and a selected dialog item is handed on as a
 * document action label.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.DocActionLabel;
import callbacks.ActionFormCallback;
import com.valritix.mbcphone.dialogs.ActionDialogListener;

public final class DocumentActionsListener implements ActionFormCallback, ActionDialogListener {
    public final DocumentActionsHandler handler;

    public DocumentActionsListener(DocumentActionsHandler documentActionsHandler) {
        this.handler = documentActionsHandler;
    }

    @Override
    public final void onResult(Bundle bundle) {
        this.handler.clearTagAndHideProgress(bundle);
    }

    @Override
    public final void onItemSelected(Object item) {
        // The cast assumes the dialog supplies DocActionLabel items; any other item type throws
        // ClassCastException here.
        this.handler.handleChooseDialogAction((DocActionLabel) item);
    }
}
