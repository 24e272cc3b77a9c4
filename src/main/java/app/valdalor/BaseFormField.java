/*
 * Base for each form-field view, a horizontal LinearLayout that pairs one FormField model with an
 * optional FieldViewCallbacks and inflates the subclass layout into itself. The constructor
 * inflates getLayoutID() and then calls bindViews(), so a subclass's bindViews runs before that
 * subclass's own constructor body. Fields the subclass assigns after super() are therefore still
 * unset during that first bindViews. Views for error text, input, edit text and hint default to
 * null, and subclasses may override them.
 */
package app.valdalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;

import app.callbacks.FieldViewCallbacks;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;

public abstract class BaseFormField extends LinearLayout {

    public final FieldViewCallbacks listener;

    public final FormField formField;

    public BaseFormField(Context context, FormField formField, FieldViewCallbacks listener) {
        super(context);
        this.formField = formField;
        this.listener = listener;
        setOrientation(HORIZONTAL);
        final int layoutID = getLayoutID();
        // Inflation and binding happen only when a context is present, so a view built without one
        // has no children and no bound fields.
        if (getContext() != null) {
            LayoutInflater.from(getContext()).inflate(layoutID, this, true);
            bindViews();
        }
    }

    public abstract void bindViews();

    public abstract int getLayoutID();

    public void updateVisibility() {
        // Shown only when the model is visible and its type is not HIDDEN; any other case uses
        // GONE, which takes no layout space.
        setVisibility(formField.visible && formField.fieldType != FieldType.HIDDEN ? View.VISIBLE : View.GONE);
    }

    public final void updateErrorText() {
        if (getErrorTextView() == null) return;

        // The message text is set even when hidden; it is shown only when a validator is also
        // present.
        final boolean showErrorText = formField.validator != null && formField.validationMessage != null;
        // Single-line mode follows isInvalid(), and a null message means the view is not
        // single-line.
        final boolean singleLine = formField.validationMessage != null && formField.validationMessage.isInvalid() ;
        final String errorText = formField.validationMessage != null ? formField.validationMessage.getMessage() : null;
        getErrorTextView().setText(errorText);
        getErrorTextView().setVisibility(showErrorText ? View.VISIBLE : View.GONE);
        getErrorTextView().setSingleLine(singleLine);
    }

    public final void toggleSingleLine() {
        if (getErrorTextView() != null && formField.validationMessage != null ) {
            // The line mode is the opposite of isInvalid(), and the same value is stored on the
            // message as its highlighted flag.
            final boolean singleLine = !formField.validationMessage.isInvalid();
            formField.validationMessage.setHighlighted(singleLine);
            getErrorTextView().setSingleLine(singleLine);
        }
    }

    /**
     * Null by default, which turns updateErrorText and toggleSingleLine into no-ops until a
     * subclass returns a real view.
     */
    @Nullable
    public StyledAppCompatTextView getErrorTextView() {
        return null;
    }

    public FormField getFormField() {
        return formField;
    }

    public StyledTextInputLayout getInputLayout() {
        return null;
    }

    @Nullable
    public EditText getEditText() {
        return null;
    }

    @Nullable
    public StyledAppCompatTextView getHintTextView() {
        return null;
    }
}
