/*
 * Shows a single-button alert that cannot be cancelled, with its title and message taken from the
 * fragment arguments, and reopens the push message list when it goes away. onCreateDialog builds
 * the dialog and keeps it in alertDialog, so that onStart can adjust its button weights once it is
 * shown. The OK button goes to DialogButtonListener with code 7.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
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

public class OkAlertDialogFragment extends DialogFragment {

    public static final String TAG = e_2.e(OkAlertDialogFragment.class, new StringBuilder(), "_TAG");

    public AlertDialog alertDialog;
    public ActionFormCallback dialogListener;

    @Override
    public void onStart() {
        super.onStart();
        DialogHelper.adjustButtonWeights(alertDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before showing, because getArguments() is used without a null
        // check. A missing "Title" key falls back to the localized attention string.
        String title = getArguments().containsKey("Title")
                ? getArguments().getString("Title") : Localization.getLocalizedString(getContext(), StringIds.attention);
        // A missing "Text" key leaves the message empty rather than null.
        String text = getArguments().getString("Text", "");

        View contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_alert, null);
        final TextView messageText = contentView.findViewById(ViewIds.messageText);
        messageText.setText(text);

        StyledAlertDialog.Builder alertDialogBuilder = new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog);

        alertDialogBuilder.setColoredTitle(title);
        alertDialogBuilder.setView(contentView);
        final String okButtonText = Localization.getLocalizedString(getContext(), StringIds.dialogOK);
        alertDialogBuilder.setPositiveButton(okButtonText, new DialogButtonListener(7, this));

        alertDialog = alertDialogBuilder.create();

        // Outside touches and the back key are both blocked, so the user can close the dialog only
        // with OK.
        alertDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After any dismissal, while the fragment is still attached to an activity, the push list
        // dialog is shown so that pending push messages appear once this alert is gone.
        if(getActivity() != null)
            PushUtils.showPushListDialog((AppCompatActivity) getActivity());
    }
}
