/*
 * Shows an alert with a title, a message and one negative button wired to DialogButtonListener
 * mode 3; the Back key goes through BackKeyListener, which dismisses and reports a null result.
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

/**
 * Alert with a title, a message and one button. Texts come from the bundle in g, with the
 * elbeTorTitle and cancel strings as defaults.
 */
public class SingleButtonAlertDialogFragment extends DialogFragment {

    public ActionFormCallback listener;

    public AlertDialog dialog;
    public static final int NONE = 0;

    @Override
    public final void onStart() {
        // super.onStart shows the dialog first, so the buttons exist when their weights are
        // adjusted.
        super.onStart();
        DialogHelper.adjustButtonWeights(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults apply only when a key is absent: a Title or BUTTON_TITLE stored as null gives a
        // null text, while Text also falls back to empty for a stored null.
        String title = getArguments().containsKey("Title") ?
                getArguments().getString("Title") :
                Localization.getLocalizedString(getContext(), StringIds.elbeTorTitle);
        String messageText = getArguments().getString("Text", "");
        String buttonTitle = getArguments().containsKey("BUTTON_TITLE") ?
                getArguments().getString("BUTTON_TITLE") :
                Localization.getLocalizedString(getContext(), StringIds.cancel);
        View content = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_alert, null);

        ((TextView) content.findViewById(ViewIds.messageText)).setText(messageText);

        StyledAlertDialog.Builder builder =
                new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog);
        builder.setTitle(title);
        builder.setView(content);
        builder.setNegativeButton(buttonTitle, new DialogButtonListener(3, this));

        BackKeyListener backKeyListener = new BackKeyListener(this);
        builder.setOnKeyListener(backKeyListener);

        dialog = builder.create();
        // Only outside touches are blocked here; Back is consumed by BackKeyListener before any
        // default cancel handling.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
