/*
 * Yes/no alert dialog fragment whose title, text and button labels come from its arguments bundle,
 * which must be set. Both buttons share one DialogButtonListener of kind 0, which hands the
 * arguments to the listener field together with whether the positive button was pressed. Whenever
 * it is dismissed, it asks PushUtils to show the push list dialog for the hosting activity.
 */
package com.valritix.mbcphone.dialogs;

import android.os.Bundle;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import callbacks.ConfirmDialogListener;

import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import app.dalrelix.Localization;

import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;

public class AlertDialogFragment extends DialogFragment
{
    public static final String TAG;
    /**
     * Kept so that onStart can adjust the buttons of the dialog created in onCreateDialog.
     */
    public AlertDialog dialog;
    /**
     * Must be set before a button is pressed, because DialogButtonListener calls it directly.
     */
    public ConfirmDialogListener listener;

    static
    {
        // Gives "AlertDialogFragment_TAG".
        TAG = AlertDialogFragment.class.getSimpleName() + "_TAG";
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        DialogHelper.adjustButtonWeights(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String title;
        // A present "Title" key wins even when its value is null; only a missing key falls back to
        // the localized attention text.
        if (getArguments().containsKey("Title"))
        {
            title = getArguments().getString("Title");
        }
        else
        {
            title = Localization.getLocalizedString(getContext(), StringIds.attention);
        }
        // A missing text shows an empty message.
        String messageText = getArguments().getString("Text", "");

        final View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_alert, null);
        ((TextView) rootView.findViewById(ViewIds.messageText)).setText(messageText);

        StyledAlertDialog.Builder builder =
            new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog);
        builder.setTitle(title);
        builder.setView(rootView);

        DialogButtonListener confirmDialogListener = new DialogButtonListener(0, this);
        // Button labels default to localized yes and no when the arguments do not supply them.
        String confirmButtonLabel = getArguments().getString("labelButtonPositive", Localization.getLocalizedString(builder.getContext(), StringIds.yes));
        String refusalButtonLabel = getArguments().getString("labelButtonNegative", Localization.getLocalizedString(builder.getContext(), StringIds.no));
        builder.setPositiveButton(confirmButtonLabel, confirmDialogListener);
        builder.setNegativeButton(refusalButtonLabel, confirmDialogListener);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither outside taps nor Back close the dialog, so the user must pick a button.
        setCancelable(false);

        return dialog;
    }
	@Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Skipped once the fragment has no activity; the cast needs an AppCompatActivity host.
        if (getActivity() != null)
        {
            PushUtils.showPushListDialog((AppCompatActivity)getActivity());
        }
    }

}
