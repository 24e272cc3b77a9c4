/*
 * Once the dialog is shown, replaces the click handling of its positive and negative buttons with
 * UrlConfirmClickListener instances that share the owner and the arguments bundle.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.tasks.RequestController;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final Bundle arguments;

    public final RequestController owner;

    public DialogShowListener(RequestController owner, Bundle arguments) {
        this.owner = owner;
        this.arguments = arguments;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // AlertDialog only returns its buttons after it is shown, and a listener set directly on a
        // button replaces the default handling, so a press no longer closes the dialog on its own.
        AlertDialog urlDialog = (AlertDialog) dialog;
        Button pButton = urlDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Type 0 makes the positive button check the URL; type 1 makes the negative one just
        // dismiss.
        pButton.setOnClickListener(new UrlConfirmClickListener(owner, arguments, dialog, 0));
        Button nButton = urlDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nButton.setOnClickListener(new UrlConfirmClickListener(owner, arguments, dialog, 1));
    }

}
