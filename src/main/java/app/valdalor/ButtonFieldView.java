/*
 * Renders a form field as a single button labelled with the field's label. bindViews finds the
 * button and updateVisibility sets its text and click listener, and a tap is forwarded to the
 * field callbacks only when there is a listener and the field has a non-empty onClick value.
 */
package app.valdalor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * Field, renders as button
 */
public final class ButtonFieldView extends BaseFormField implements View.OnClickListener {
    public TextView actionButton;

    public ButtonFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected ButtonFieldView() {
        super(null, null, null);
    }

    @Override
    public final void bindViews() {
        actionButton = findViewById(ViewIds.actionButton);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        actionButton.setText(formField.label);
        actionButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_button;
    }

    @Override
    public final void onClick(View view) {
        // The onClick string is not passed on, since its presence only decides whether the
        // callback fires.
        if (listener != null && !TextUtils.isEmpty(formField.onClick)) {
            if (view.getId() == ViewIds.actionButton) {
                listener.onClick(ButtonFieldView.this);
            }
        }
    }
}
