package app.chat.adapter;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog (kind 0: the department dialog's cancel; kind 2: the
 * PIN reset dialog's cancel).
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
