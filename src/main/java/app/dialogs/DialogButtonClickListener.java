/*
 * Closes a dialog on a button press and reports the outcome to an optional ConfirmDialogListener.
 * Button type 0 reports true and any other type reports false. The bundle passed along is always
 * null, since the only constructor sets it so.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import callbacks.ConfirmDialogListener;

public final class DialogButtonClickListener implements View.OnClickListener {

    public final int buttonType;

    public final Dialog dialog;

    public final ConfirmDialogListener listener;

    public final Bundle arguments;

    public DialogButtonClickListener(AlertDialog dialog, ConfirmDialogListener listener, int buttonType) {
        this.buttonType = buttonType;
        this.dialog = dialog;
        this.listener = listener;
        this.arguments = null;
    }

    @Override
    public void onClick(View v) {
        switch (buttonType) {
            case 0:
                // Dismissing first means the listener runs after the dialog is already closed.
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirmDialogResult(arguments, true);
                break;
            // Any value other than 0, for example 1 or -1, counts as a decline.
            default:
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirmDialogResult(arguments, false);
                break;
        }
    }

}
