/*
 * An input field whose value is picked from a dictionary. The select button asks the field
 * callbacks to open the dictionary, and so does the text box itself unless the field is both
 * linked and editable. It extends InputField, adding the button and overriding the shown text and
 * the right padding. The button is looked up before InputField's own binding runs.
 */
package app.valdalor;

import com.valritix.mbcphone.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.valritix.mbcphone.view.Keyboard;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class DictionaryFieldView extends InputField {
    public DictionaryFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }


    public ImageButton selectButton;

    @Override
    public int getLayoutID() {
        return LayoutIds.field_dictionary;
    }

    @Override
    public int getValueRightPadding() {
        // While the button is visible, the padding is its minimum width; for example, a minimum
        // width of 48 px gives 48. A hidden button or a zero width falls back to the text box's
        // own right padding.
        int padding = selectButton.getVisibility() == View.VISIBLE ? selectButton.getMinimumWidth() : 0;
        return padding <= 0 ? editText.getPaddingRight() : padding;
    }

    @Override
    public String getFormattedText() {
        // A picked item shows its name (the field's text); its value is the item's id.
        return TextUtils.isEmpty(formField.text) ? super.getFormattedText() : formField.text;
    }

    @Override
    public final void bindViews() {
        selectButton = findViewById(ViewIds.selectButton);
        super.bindViews();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        // The button appears only for a field that is both enabled and linked.
        selectButton.setVisibility(formField.enabled && formField.hasLink ? View.VISIBLE : View.GONE);
        if (formField.enabled) {
            if (formField.hasLink) {
                selectButton.setOnClickListener(this);
            }
            // Unless the field is both linked and editable, typing is turned off. The text box
            // stays enabled but cannot take focus or show a cursor, and a click on it opens the
            // dictionary just as the button does. A linked, editable field keeps normal typing and
            // uses the button alone.
            if (!(formField.hasLink && formField.editable)) {

                editText.setEnabled(true);
                editText.setTextIsSelectable(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setCursorVisible(false);
                editText.setClickable(true);
                editText.setOnClickListener(this);
            }
        } else {
            // For a disabled field the button is already hidden above, so only the text box needs
            // disabling.
            editText.setEnabled(false);
        }
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            // Both the button and the text box open the dictionary after focus is cleared and the
            // keyboard hidden; the context must be an Activity. Any other id goes to InputField's
            // handling.
            case R.id.selectButton:
            case R.id.fieldValue:
                Keyboard.clearFocusAndHideKeyboard((Activity) getContext());
                listener.onCallDictionary(this);
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
