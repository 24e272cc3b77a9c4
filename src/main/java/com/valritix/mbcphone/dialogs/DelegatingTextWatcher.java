/*
 * Reacts to text edits for three kinds of owner, selected by mode: it resets a
 * FenbeRenPasswordDialog key's check state, mirrors a dialog's text into a bundle and gates its
 * positive button, or stores the text in an AttachmentItem. Only afterTextChanged does work.
 */
package com.valritix.mbcphone.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.valritix.mbcphone.widget.fields.model.AttachmentItem;

public final class DelegatingTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;
    public final Object payload;

    /**
     * Shortcut for mode 1, with the bundle as payload and the dialog as target.
     */
    public DelegatingTextWatcher(Bundle bundle, AlertDialog dialog) {
        mode = 1;
        payload = bundle;
        target = dialog;
    }

    public DelegatingTextWatcher(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        Object target = this.target;
        Object payload = this.payload;

        switch (mode) {
            // Mode 0: target is a FenbeRenPasswordDialog and payload is a key label. Editing discards
            // any earlier check result, and the field is restyled only when the state actually
            // changes.
            case 0:
                FenbeRenPasswordDialog arg = (FenbeRenPasswordDialog) target;
                if (arg.keyStates.get((String) payload) != KeyState.NOT_CHECKED) {
                    arg.keyStates.put((String) payload, KeyState.NOT_CHECKED);
                    arg.updateKeyStyle((String) payload);
                }
                arg.updateReadyButton();
                break;
            // Mode 1: the bundle always holds the latest text under Text, and the positive button
            // is enabled only while that text is non-empty, so an empty entry can't be confirmed.
            case 1:
                Bundle bundle = (Bundle) payload;
                bundle.putString("Text", editable.toString());

                AlertDialog dialog = (AlertDialog) target;
                Button create = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                create.setEnabled(editable.toString().length() > 0 ? true : false);
                break;
            // Any mode other than 0 or 1: only payload is used, as an AttachmentItem whose value
            // tracks the field.
            default:
                AttachmentItem attachment = (AttachmentItem) payload;
                attachment.value = editable.toString();
                break;
        }
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
