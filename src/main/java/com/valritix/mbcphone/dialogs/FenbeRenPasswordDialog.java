/*
 * Asks for a password per key passed under PC_KEYS and confirms them together. onCreateDialog
 * builds one field per KeyListItem, tagged with its label, and starts every label in keyStates as
 * NOT_CHECKED; the mode 0 DelegatingTextWatcher resets a state on edit and refreshes the ready
 * button. Pressing ready validates each password through its key, restyles each field from
 * keyStates, and closes with the key list only when every state is CORRECT. Cancel closes with a
 * null, negative result.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import callbacks.ConfirmDialogListener;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import app.fenberen.KeyListItem;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public class FenbeRenPasswordDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Label to KeyState for every key; labels are the lookup key here and for findViewWithTag, so
     * items sharing a label share one state and only the first field is found.
     */
    public HashMap keyStates;
    public ArrayList keys;
    public View contentView;
    public ConfirmDialogListener listener;
    public AlertDialog dialog;

    public final void onClick(View view) {
        int id = view.getId();
        View viewWithTag;
        if (id == ViewIds.btn_ready) {
            Iterator iterator = this.keys.iterator();

            while(true) {
                boolean hasError = false;

                while(iterator.hasNext()) {
                    KeyListItem item = (KeyListItem)iterator.next();
                    viewWithTag = this.contentView.findViewWithTag(item.label);
                    String password = ((EditText)viewWithTag).getText().toString();
                    // validateKey receives the field text and a callback holding this dialog, the
                    // item and the password; the state below is read right after the call returns,
                    // so only a result already stored by then counts.
                    item.key.validateKey(password, new android.support.v4.media.session.p_2(this, item, password, 19));
                    String label = item.label;
                    this.updateKeyStyle(label);
                    // Once any key is not CORRECT, hasError stays true for the rest of the loop,
                    // though every field is still validated and restyled.
                    if (hasError) {
                        hasError = true;
                    } else if (this.keyStates.get(label) == KeyState.CORRECT) {
                        hasError = false;
                    } else {
                        hasError = true;
                    }
                }

                // With no keys the loop never runs and hasError stays false, so ready confirms at
                // once.
                if (!hasError) {
                    Keyboard.hideKeyboard(this.getActivity());
                    this.dismiss();
                    if (this.listener != null) {
                        Bundle result = new Bundle();
                        // The same list, holding the items just validated, is returned under the
                        // key it arrived with.
                        result.putSerializable("PC_KEYS", this.keys);
                        this.listener.onConfirmDialogResult(result, true);
                    }
                }
                // The outer loop always ends here after one pass.
                break;
            }
        } else if (id == ViewIds.btn_cancel) {
            this.dismiss();
            if (this.listener != null) {
                // Cancel reports a null bundle and false, so the listener can tell it from
                // success.
                this.listener.onConfirmDialogResult(null, false);
            }
        }

    }

    /**
     * Restyles the field tagged with key from its KeyState: text color, background tint and end
     * icon all take the same string-key and color pair, NOT_CHECKED secondary text, WRONG negative
     * action, CORRECT positive sum.
     */
    public final void updateKeyStyle(String key) {
        // key must be in keyStates; a null state fails in the switch.
        KeyState state = (KeyState) keyStates.get(key);
        StyledTextInputEditText text = (StyledTextInputEditText) contentView.findViewWithTag(key);
        // The field's grandparent must be a StyledTextInputLayout, which owns the end icon.
        StyledTextInputLayout parent = (StyledTextInputLayout) text.getParent().getParent();
        int colorKey;
        int color;
        switch (state) {
            case NOT_CHECKED:
                text.applyTextColor(StringIds.key_secondaryTextColor, ColorIds.fenberen_password_not_checked_color);
                text.applyBackgroundTint(StringIds.key_inputAccentColor, ColorIds.input_accent_color,
                        StringIds.key_secondaryTextColor, ColorIds.fenberen_password_not_checked_color);
                colorKey = StringIds.key_secondaryTextColor;
                color = ColorIds.fenberen_password_not_checked_color;
                break;
            case WRONG:
                text.applyTextColor(StringIds.key_negativeActionColor, ColorIds.fenberen_password_wrong_color);
                text.applyBackgroundTint(StringIds.key_inputAccentColor, ColorIds.input_accent_color,
                        StringIds.key_negativeActionColor, ColorIds.fenberen_password_wrong_color);
                colorKey = StringIds.key_negativeActionColor;
                color = ColorIds.fenberen_password_wrong_color;
                break;
            case CORRECT:
                text.applyTextColor(StringIds.key_positiveSumColor, ColorIds.fenberen_password_correct_color);
                text.applyBackgroundTint(StringIds.key_inputAccentColor, ColorIds.input_accent_color,
                        StringIds.key_positiveSumColor, ColorIds.fenberen_password_correct_color);
                colorKey = StringIds.key_positiveSumColor;
                color = ColorIds.fenberen_password_correct_color;
                break;
            // Any other state returns before the end icon tint.
            default:
                return;
        }
        parent.updateEndIconTintColor(colorKey, color);
    }

    // Enables the ready button only when every password has at least 6 characters
    public final void updateReadyButton() {
        Iterator iterator = keys.iterator();
        boolean tooShort = false;

        View view;
        while(true) {
            while(iterator.hasNext()) {
                KeyListItem item = (KeyListItem)iterator.next();
                view = contentView.findViewWithTag(item.label);
                String password = ((EditText)view).getText().toString();
                // Six is the minimum; e.g. passwords abc123 and abc stop the loop at the second
                // with tooShort true, so the button is disabled. With no keys it stays false and
                // the button is enabled.
                if (password.length() < 6) {
                    tooShort = true;
                } else {
                    tooShort = false;
                }

                if (tooShort) {
                    break;
                }
            }

            view = contentView.findViewById(ViewIds.btn_ready);
            ((Button)view).setEnabled(tooShort ^ true);
            return;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        StyledAlertDialog.Builder builder;
        // Arguments are required; PC_KEYS must hold an ArrayList of KeyListItem.
        keys = (ArrayList)this.getArguments().getSerializable("PC_KEYS");
        this.keyStates = new HashMap();
        Iterator iterator = this.keys.iterator();

        while(iterator.hasNext()) {
            this.keyStates.put(((KeyListItem)iterator.next()).label, KeyState.NOT_CHECKED);
        }

        this.contentView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.dialog_fenberen_password, (ViewGroup)null);
        String text = this.getArguments().getString("Text", "");
        View warningView = this.contentView.findViewById(ViewIds.warning_text);
        ((TextView)warningView).setText(text);
        View passwordsList = this.contentView.findViewById(ViewIds.passwords_list);

        for(int i = 0; i < this.keys.size(); ++i) {
            KeyListItem item = (KeyListItem)this.keys.get(i);
            boolean isLast;
            if (i == keys.size() - 1) {
                isLast = true;
            } else {
                isLast = false;
            }

            CharSequence keyName = item.key.keyName;
            View itemView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.fenberen_password_layout, (ViewGroup)null);
            // The label tag is what onClick, updateKeyStyle and updateReadyButton use to find this
            // field again.
            itemView.findViewById(ViewIds.key_password).setTag(item.label);
            ((TextView)itemView.findViewById(ViewIds.key_name)).setText(keyName);
            View passwordView = itemView.findViewById(ViewIds.key_password);
            int imeOptions;
            // Only the last field gets Done; the others move focus on with Next.
            if (isLast) {
                imeOptions = EditorInfo.IME_ACTION_DONE;
            } else {
                imeOptions = EditorInfo.IME_ACTION_NEXT;
            }

            ((EditText)passwordView).setImeOptions(imeOptions);
            ((EditText)passwordView).addTextChangedListener(new DelegatingTextWatcher(0, this, item.label));
            ((ViewGroup)passwordsList).addView(itemView);
            // Called after the row is in contentView's tree so the tag lookup finds it and the
            // field starts in NOT_CHECKED colors.
            this.updateKeyStyle(item.label);
        }

        // Ready and cancel are plain layout buttons routed to onClick, so closing is done there
        // with dismiss rather than by the dialog.
        View readyButton = this.contentView.findViewById(ViewIds.btn_ready);
        View cancelButton = this.contentView.findViewById(ViewIds.btn_cancel);
        ((Button)cancelButton).setText(Localization.getLocalizedString(this.getContext(), StringIds.cancel));
        ((Button)cancelButton).setOnClickListener((android.view.View.OnClickListener)this);
        ((Button)readyButton).setText(Localization.getLocalizedString(this.getContext(), StringIds.done));
        ((Button)readyButton).setOnClickListener((android.view.View.OnClickListener)this);
        // Sets the initial enabled state; with empty fields it is disabled whenever there is at
        // least one key.
        this.updateReadyButton();
        builder = new StyledAlertDialog.Builder(this.getContext(), StyleIds.BasicAlertDialog);
        builder.setView(contentView);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        // Neither Back nor an outside touch closes it; only the two buttons do.
        this.setCancelable(false);
        return dialog;
    }
}
