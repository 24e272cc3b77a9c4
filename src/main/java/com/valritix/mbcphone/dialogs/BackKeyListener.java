/*
 * Handles key presses for a SingleButtonAlertDialogFragment's dialog: Back dismisses it and
 * reports a null result to the owner's listener, if one is set.
 */
package com.valritix.mbcphone.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for SingleButtonAlertDialogFragment dialogs.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final SingleButtonAlertDialogFragment owner;

    public BackKeyListener(final SingleButtonAlertDialogFragment owner) {
        this.owner = owner;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int none = SingleButtonAlertDialogFragment.NONE;
        SingleButtonAlertDialogFragment owner = this.owner;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (owner.listener != null) {
                owner.listener.onResult(null);
            }
        }

        // Returns true for every key, not only Back, so the dialog's default key handling never
        // runs.
        return true;
    }
}
