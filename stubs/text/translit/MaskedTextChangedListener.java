// Stand-in for input-mask-android's MaskedTextChangedListener (in the app's package
// text.translit): keeps an EditText's text formatted by one mask as the user
// types, and formats it when the field gains focus. The value listener (the app's InputField)
// gets the extracted value once the mask is complete, else "", as InputField.setupInput does for
// text already there; focus changes go on to it as well.
package text.translit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.List;

import app.valdalor.BaseFormField;
import fb.Result;
import fb.Mask;
import gb.CaretGravity;
import gb.CaretString;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    public final String format;
    public final List customNotations;
    public final WeakReference editTextRef;
    public boolean autocomplete = true;
    public String afterText = "";
    public int caretPosition;
    public FocusListener listener;

    public MaskedTextChangedListener(String format, List customNotations, EditText field, FocusListener listener) {
        this.format = format;
        this.customNotations = customNotations;
        this.editTextRef = new WeakReference(field);
        this.listener = listener;
    }

    /** The mask for the text: this watcher has a single one. */
    public Mask createFormatter(CaretString text) {
        return new Mask(format, customNotations);
    }

    private void apply(CaretString text, int caretLimit) {
        Result result = createFormatter(text).a(text);
        afterText = result.a.a;
        caretPosition = Math.min(result.a.b, caretLimit);
        if (listener instanceof BaseFormField) {
            ((BaseFormField) listener).formField.value = result.d ? result.b : "";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int cursorPosition, int before, int count) {
        // A deletion keeps the caret where it is and adds no fixed characters.
        boolean deletion = before > 0 && count == 0;
        int caret = deletion ? cursorPosition : cursorPosition + count;
        apply(new CaretString(text.toString(), caret, new CaretGravity(!deletion && autocomplete)),
                deletion ? caret : Integer.MAX_VALUE);
    }

    @Override
    public void afterTextChanged(Editable edit) {
        EditText field = (EditText) editTextRef.get();
        if (field != null) {
            field.removeTextChangedListener(this);
        }
        edit.replace(0, edit.length(), afterText);
        if (field != null) {
            try {
                field.setSelection(caretPosition);
            } catch (IndexOutOfBoundsException ignored) {
            }
            field.addTextChangedListener(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText field = (EditText) editTextRef.get();
        if (autocomplete && hasFocus && field != null) {
            String text = field.getText().toString();
            apply(new CaretString(text, text.length(), new CaretGravity(true)), Integer.MAX_VALUE);
            field.setText(afterText);
            try {
                field.setSelection(caretPosition);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
        if (listener != null) {
            listener.onFocusChange(view, hasFocus);
        }
    }
}
