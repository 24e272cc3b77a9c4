/*
 * Checks the URL typed into a dialog on every edit. The text is copied into the shared arguments
 * bundle under "Text". The positive button is enabled only for non-empty text that
 * UrlUtils.isValidUrl accepts. A localized warning is shown for non-empty invalid text. Empty text
 * disables the button but hides the warning.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public final class UrlTextWatcher implements TextWatcher {

    public final Bundle arguments;

    public final AlertDialog dialog;

    public final View view;

    public final Context context;

    public UrlTextWatcher(Bundle arguments, AlertDialog dialog, View view, FragmentActivity context) {
        this.arguments = arguments;
        this.dialog = dialog;
        this.view = view;
        // Only the Context side of the activity is kept, for looking up localized strings.
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Stored before validation, so the bundle always holds the latest text even when it is
        // invalid; UrlConfirmClickListener reads it from this entry.
        arguments.putString("Text", text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.toString().length() > 0 && UrlUtils.isValidUrl(s.toString()));
        // Empty text is left out of this check, so a cleared field shows no warning while the
        // button stays disabled.
        if (s.toString().length() > 0 && !UrlUtils.isValidUrl(s.toString())) {
            ((TextView) (view.findViewById(ViewIds.warning_text))).setText(Localization.getLocalizedString(context, StringIds.dialogIncorrectURL));
            view.findViewById(ViewIds.warning_text).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.warning_text).setVisibility(View.GONE);
        }
    }

}
