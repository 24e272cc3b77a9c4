/*
 * Shows a progress dialog whose title, message and optional Cancel button come from the arguments,
 * and reopens the push message list when it is dismissed. onCreateDialog reads the arguments and
 * hides whichever text views are empty. It picks a compact theme only when there is no title, no
 * message and no Cancel button. onStart adjusts button weights only when Cancel is present.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import callbacks.ActionFormCallback;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = e_2.e(ProgressDialogFragment.class, new StringBuilder(), "_TAG");

    public ActionFormCallback dialogListener;
    public AlertDialog alertDialog;
    /**
     * Set from the arguments in onCreateDialog and read in onStart. It stays false until the
     * dialog has been built.
     */
    public boolean showCancelButton;

    @Override
    public void onStart() {
        super.onStart();
        if(showCancelButton)
            DialogHelper.adjustButtonWeights(alertDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String text = null;
        // Without arguments, all three keep their defaults: no title, no message and no Cancel,
        // which gives the compact style.
        if(getArguments() != null) {
            title = getArguments().getString("Title", null);
            text = getArguments().getString("Text", null);
            showCancelButton = getArguments().getBoolean("SHOW_CANCEL_BUTTON", false);
        }
        View contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_progress, null);
        TextView titleTextView = contentView.findViewById(ViewIds.title);
        TextView messageText = contentView.findViewById(ViewIds.messageText);
        // The dialog starts compact unless Cancel is shown, and any non-empty title or message
        // below turns compact off. For example, title "Loading" with no text and no Cancel gives
        // false, while everything empty with no Cancel gives true.
        boolean smallDialog = !showCancelButton;
        if(TextUtils.isEmpty(title))
            titleTextView.setVisibility(View.GONE);
        else {
            titleTextView.setText(title);
            smallDialog = false;
        }
        if(TextUtils.isEmpty(text))
            messageText.setVisibility(View.GONE);
        else {
            messageText.setText(text);
            smallDialog = false;
        }

        int styleId = smallDialog ? StyleIds.BasicAlertDialog_SmallSize : StyleIds.BasicAlertDialog;
        StyledAlertDialog.Builder alertDialogBuilder = new StyledAlertDialog.Builder(getContext(), styleId);
        alertDialogBuilder.setView(contentView);

        if(showCancelButton) {
            final String cancel = Localization.getLocalizedString(getContext(), StringIds.cancel);
            // Cancel is handled by DialogButtonListener with code 5.
            alertDialogBuilder.setNegativeButton(cancel, new DialogButtonListener(5, this));
        }

        alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by back press or outside touch. Without a Cancel button,
        // the user has no way to close it, and code must dismiss it.
        setCancelable(false);
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Once the dialog is gone, the push list is shown again while an activity is attached.
        if(getActivity() != null)
            PushUtils.showPushListDialog((AppCompatActivity) getActivity());
    }
}
