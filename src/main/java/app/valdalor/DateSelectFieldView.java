/*
 * A date input field that shows its value as formatted text and opens a date picker through the
 * listener instead of taking typed input. The picker button is looked up before the base class
 * binds its own views, and updateVisibility decides whether the button or the text itself starts
 * the picker. Both taps reach onClick, which hides the keyboard and calls onCallDatePicker with
 * this view.
 */
package app.valdalor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.valritix.mbcphone.view.Keyboard;

import app.action.DateUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class DateSelectFieldView extends InputField {
    public DateSelectFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    public ImageButton selectButton;

    @Override
    public final void bindViews() {
        selectButton = (ImageButton) this.findViewById(ViewIds.selectButton);
        super.bindViews();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        // The button shows only when the field is both editable and configured with a picker
        // button.
        selectButton.setVisibility(formField.editable && formField.showPickerButton ? VISIBLE : GONE);
        if (formField.editable) {
            if (formField.showPickerButton) {
                selectButton.setOnClickListener(this);
            }
            // With no picker button, or with typing disallowed, the text is made non-focusable but
            // clickable, so a tap on it reaches onClick and opens the picker instead of the
            // keyboard.
            if (!formField.showPickerButton || !formField.manualInputAllowed) {
                editText.setEnabled(true);
                editText.setTextIsSelectable(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setCursorVisible(false);
                editText.setClickable(true);
                editText.setOnClickListener(this);
            }
        } else {
            editText.setEnabled(false);
        }
    }

    @Override
    public String getFormattedText() {
        if (TextUtils.isEmpty(formField.value)) {
            return "";
        }
        // The value holds epoch milliseconds as a decimal string, and a non-numeric value makes
        // Long.valueOf throw NumberFormatException; DATE_MM_YYYY shows only month and year, for
        // example "03.2024".
        switch (formField.formatType) {
            case DATE_MM_YYYY: {
                Long millis = Long.valueOf(formField.value);
                return millis == null ? "--.----" : DateUtils.formatMillis("MM.yyyy", millis.longValue());
            }
            case DATE:
                return DateUtils.formatDate(Long.valueOf(formField.value));
            default:
                return super.getFormattedText();
        }
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_select_date;
    }

    @Override
    public int getValueRightPadding() {
        // Uses the button's minimum width when the button is visible and that width is positive,
        // otherwise the edit text's own right padding, so a hidden button never reserves space.
        int w = 0;

        if (selectButton.getVisibility() == VISIBLE) {
            w = selectButton.getMinimumWidth();
        }

        if (w <= 0) {
            w = editText.getPaddingRight();
        }

        return w;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.selectButton || id == ViewIds.fieldValue) {
            // Casts the context to Activity, so this view must live in an Activity context.
            Keyboard.clearFocusAndHideKeyboard((Activity) getContext());
            listener.onCallDatePicker(this);
        } else {
            super.onClick(v);
        }
    }
}
