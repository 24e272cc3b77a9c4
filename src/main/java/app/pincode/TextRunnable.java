/*
 * Applies one text value to the PIN screen chosen by kind: kind 0 sets the summary, the default
 * sets the title, and kind 1 opens the text as a link. Nothing happens once the handler's
 * authListener is null.
 */
package app.pincode;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.resources2.StringIds;

import app.dalrelix.Localization;

public final class TextRunnable implements Runnable {
    public final int kind;
    public final String text;
    public final PinEntryHandler handler;

    public TextRunnable(PinEntryHandler pinEntryHandler, String text, int kind) {
        this.kind = kind;
        this.handler = pinEntryHandler;
        this.text = text;
    }

    public final void run() {
        int kind = this.kind;
        String text = this.text;
        PinEntryHandler pinEntryHandler = this.handler;
        switch (kind) {
            case 0: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).binding.summaryText.setText(text);
                    return;
                }
                return;
            }
            case 1: {
                PinCodeFragment pinCodeFragment = (PinCodeFragment) pinEntryHandler.authListener;
                if (pinCodeFragment == null) {
                    return;
                }
                // Null or zero-length text shows the localized newsEmptyMessage toast instead of
                // an intent; any other text is parsed as a URI for a VIEW intent.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(pinCodeFragment.getActivity(), Localization.getLocalizedString(pinCodeFragment.getContext(), StringIds.newsEmptyMessage), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(text));
                pinCodeFragment.startActivity(intent);
                return;
            }
            default: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).binding.titleText.setText(text);
                    return;
                }
                return;
            }
        }
    }
}
