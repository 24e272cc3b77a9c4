/*
 * Shows a form field as a colored tile with an optional icon and icon text, a title from the label
 * and a subtitle from the value. A tap on the tile reports a click to the field callbacks.
 * updateVisibility rereads the field each time, so the color, icon and texts follow later model
 * changes.
 */
package app.valdalor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.dalrelix.StyleCache;

public final class TariffGroupFieldView extends BaseFormField implements View.OnClickListener {

    public LinearLayout container;
    public ImageView iconView;
    public TextView iconText;
    public TextView titleText;
    public TextView subtitleText;

    public TariffGroupFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected TariffGroupFieldView() {
        super(null, null, null);
    }

    @Override
    public final void bindViews() {
        container = findViewById(ViewIds.fieldBackground);
        iconView = findViewById(ViewIds.fieldIcon);
        iconText = findViewById(ViewIds.fieldIconText);
        titleText = findViewById(ViewIds.fieldTitle);
        subtitleText = findViewById(ViewIds.fieldSubtitle);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        // The tile is clickable whether or not the field is editable, and onClick does nothing
        // when there is no listener.
        container.setOnClickListener(this);
        // black when the color string can't be parsed
        Integer color = StyleCache.parseColor(formField.backgroundColor);
        container.setBackgroundColor(color != null ? color : Color.BLACK);

        if (!TextUtils.isEmpty(formField.iconName)) {
            final Context context = getContext();
            // getIdentifier returns 0 for an unknown name, and then the icon is hidden instead of
            // keeping an earlier drawable.
            final int id = context.getResources().getIdentifier(formField.iconName, "drawable", context.getPackageName());
            if (id > 0) {
                iconView.setImageDrawable(ThemeUtils.getIconDrawable(context, id));
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The icon text is set apart from the icon, so both, either or neither may show.
        if (!TextUtils.isEmpty(formField.iconText)) {
            iconText.setText(formField.iconText);
            iconText.setVisibility(View.VISIBLE);
        } else {
            iconText.setVisibility(View.GONE);
        }

        titleText.setText(formField.label);
        // The subtitle shows the raw value without formatting.
        subtitleText.setText(formField.value);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_tariff_group;
    }

    @Override
    public final void onClick(View v) {
        if (listener == null) {
            return;
        }

        // Only the tile background's id is handled.
        if (v.getId() == ViewIds.fieldBackground) {
            listener.onClick(TariffGroupFieldView.this);
        }
    }
}
