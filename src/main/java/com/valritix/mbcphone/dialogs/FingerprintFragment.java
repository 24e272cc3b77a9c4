package com.valritix.mbcphone.dialogs;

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
 * Dialog with a title, a message, an optional fingerprint icon and a single button. Its texts come
 * from the bundle in g.
 */
public class FingerprintFragment extends DialogFragment {

    public AlertDialog dialog;

    public ActionFormCallback listener;

    public static final String TAG = android.support.v4.media.session.e_2.e(FingerprintFragment.class, new StringBuilder(), "_TAG");

    @Override
    public final void Y() {
        super.Y();
        DialogHelper.adjustButtonWeights(dialog);
    }

    @Override
    public final Dialog s0() {
        // A present "Title" key wins even when its value is null. Only a missing key falls back to
        // the touchId string.
        String title = g.containsKey("Title") ?
                g.getString("Title") :
                Localization.getLocalizedString(v(), StringIds.touchId);
        String messageText = g.getString("Text", "");
        // A missing BUTTON_TITLE falls back to the localized cancel text.
        String buttonTitle = g.getString("BUTTON_TITLE", Localization.getLocalizedString(v(), StringIds.cancel));
        boolean hideIcon = g.getBoolean("HIDE_ICON", false);

        View content = LayoutInflater.from(v()).inflate(LayoutIds.dialog_fingerprint, null);
        content.findViewById(ViewIds.ico_fingerprint).setVisibility(hideIcon ? View.GONE : View.VISIBLE);
        ((TextView) content.findViewById(ViewIds.title)).setText(title);
        ((TextView) content.findViewById(ViewIds.messageText)).setText(messageText);
        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(v(), StyleIds.BasicAlertDialog);
        builder.h(content);

        builder.f(buttonTitle, new DialogButtonListener(2, this));
        dialog = builder.d();
        // Touching outside does not close the dialog, so the single button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        u0(false);
        return dialog;
    }
}
