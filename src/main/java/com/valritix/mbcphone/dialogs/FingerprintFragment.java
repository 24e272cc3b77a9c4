/*
 * Shows a fingerprint prompt with a title, a message, an optional fingerprint icon and one
 * negative button wired to DialogButtonListener mode 2; the dialog can't be dismissed by Back or
 * an outside touch.
 */
package com.valritix.mbcphone.dialogs;

import android.os.Bundle;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import callbacks.ActionFormCallback;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;

public class FingerprintFragment extends DialogFragment {

    public AlertDialog dialog;

    public ActionFormCallback listener;

    public static final String TAG = android.support.v4.media.session.e_2.e(FingerprintFragment.class, new StringBuilder(), "_TAG");

    @Override
    public final void onStart() {
        super.onStart();
        DialogHelper.adjustButtonWeights(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The touchId default applies only when Title is absent; a Title stored as null yields a
        // null title.
        String title = getArguments().containsKey("Title") ?
                getArguments().getString("Title") :
                Localization.getLocalizedString(getContext(), StringIds.touchId);
        String messageText = getArguments().getString("Text", "");
        // Unlike Title, getString with a default also falls back to the cancel text when
        // BUTTON_TITLE is stored as null.
        String buttonTitle = getArguments().getString("BUTTON_TITLE", Localization.getLocalizedString(getContext(), StringIds.cancel));
        boolean hideIcon = getArguments().getBoolean("HIDE_ICON", false);

        View content = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_fingerprint, null);
        // HIDE_ICON defaults to false, so the icon shows unless the caller hides it.
        content.findViewById(ViewIds.ico_fingerprint).setVisibility(hideIcon ? View.GONE : View.VISIBLE);
        ((TextView) content.findViewById(ViewIds.title)).setText(title);
        ((TextView) content.findViewById(ViewIds.messageText)).setText(messageText);
        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog);
        builder.setView(content);

        builder.setNegativeButton(buttonTitle, new DialogButtonListener(2, this));
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }
}
