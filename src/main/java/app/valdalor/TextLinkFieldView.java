/*
 * Shows a label, a value and an underlined link text. Tapping the link notifies the field
 * callbacks when the field declares an onClick action. updateVisibility, run from bindViews,
 * copies the model into the three views.
 */
package app.valdalor;

import com.valritix.mbcphone.R;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * <code>TextLinkFieldView</code> is used for displaying text and clickable link
 */
public final class TextLinkFieldView extends BaseFormField implements OnClickListener {

    public TextView label;
    public TextView value;
    public TextView link;

    public TextLinkFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected TextLinkFieldView() {
        super(null, null, null);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_text_with_link;
    }

    @Override
    public final void bindViews() {
        label = findViewById(ViewIds.fieldLabel);
        value = findViewById(ViewIds.fieldValue);
        link = findViewById(ViewIds.link);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        // The label is made visible and filled only for non-empty text; nothing here hides it, so
        // an empty label keeps its current visibility.
        if (!TextUtils.isEmpty(formField.label)) {
            label.setVisibility(View.VISIBLE);
            label.setText(formField.label);
        }

        value.setText(formField.value);
        // A zero or negative maxLines leaves the value's current line limit unchanged.
        if (formField.maxLines > 0) {
            value.setMaxLines(formField.maxLines);
        }

        if (!TextUtils.isEmpty(formField.linkText)) {
            // The underline covers the whole link text; for a 10-character text it spans 0 to 10.
            // An empty linkText leaves the link's current text in place.
            SpannableString spannableString = new SpannableString(formField.linkText);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);

            link.setText(spannableString);
        }
        // Visibility follows hasLink, not whether linkText is set.
        link.setVisibility(formField.hasLink ? View.VISIBLE : View.GONE);
        link.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // A click is passed on only with a listener, an onClick action and the link view's id.
        if (listener != null && !TextUtils.isEmpty(formField.onClick)) {
            int id = v.getId();
            switch (id) {
                case R.id.link:
                    listener.onClick(this);
                    break;
                default:
                    break;
            }
        }
    }
}
