/*
 * Shows a LabelFieldModel as a text label with an optional icon and top divider, and forwards
 * container clicks to the field callbacks. Each updateVisibility call reapplies the text, the
 * format styling, the icon, the dividers and the click handler from the model.
 */
package app.valdalor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callbacks.FieldViewCallbacks;
import app.dialogs.ThemeUtils;
import app.banking.FormatType;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.LabelFieldModel;

public final class LabelWithIconField extends BaseFormField implements View.OnClickListener {

    public View container;
    public View bottomDivider;

    public ImageView icon;
    public TextView label;
    public View topDivider;

    public LabelWithIconField(Context context, LabelFieldModel formField, @Nullable final FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    @Override
    public void bindViews() {
        container = findViewById(ViewIds.container);
        topDivider = findViewById(ViewIds.top_divider);
        bottomDivider = findViewById(ViewIds.bottom_divider);
        icon = (ImageView) findViewById(ViewIds.icon);
        label = (TextView) findViewById(ViewIds.fieldLabel);
        updateVisibility();
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_label_with_icon;
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();

        final FormField formField = getFormField();

        final FormatType formatType = formField.formatType;
        if (formatType != null) {
            // Only BOLD_HEADER changes the style. Other format types, or a later change away from
            // BOLD_HEADER, leave the size and typeface as they were.
            switch (formatType) {
                case BOLD_HEADER:
                    // getDimensionPixelSize already gives pixels, so the unit is set to PX to
                    // avoid scaling the value a second time.
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.medium_plus_text_size));
                    label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
            }
        }

        label.setText(formField.label);

        // The icon is hidden whenever iconVisible is false. When it is shown with an empty name,
        // it keeps any drawable it already had.
        icon.setVisibility(getFormField().iconVisible ? View.VISIBLE : View.GONE);
        if (formField.iconVisible && !TextUtils.isEmpty(formField.iconName)) {
            final int resId = getContext().getResources().getIdentifier(formField.iconName, "drawable", getContext().getPackageName());
            // getIdentifier returns 0 for an unknown name, so a missing drawable leaves the icon
            // unchanged.
            if (resId > 0) {
                icon.setImageDrawable(ThemeUtils.getIconDrawable(getContext(), resId));
            }
        }

        topDivider.setVisibility(((LabelFieldModel) getFormField()).showTopDivider ? View.VISIBLE : View.GONE);
        // The bottom divider is always hidden, whatever the model holds.
        bottomDivider.setVisibility(View.GONE);

        // Only an enabled field gets a click handler.
        container.setOnClickListener(getFormField().enabled ? LabelWithIconField.this : null);
    }

    @Override
    public void onClick(final View v) {
        // A click is forwarded only when the model names an onClick value.
        if (listener != null && !TextUtils.isEmpty(getFormField().onClick)) {
            listener.onClick(LabelWithIconField.this);
        }
    }
}
