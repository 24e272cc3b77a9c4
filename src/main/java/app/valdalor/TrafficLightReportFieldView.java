/*
 * Shows a short report text, a full-report button and a traffic-light icon whose second layer is
 * tinted from the field's colour string. updateVisibility, run from bindViews, copies the value
 * into the text and shows the button only for an enabled field. It wires the button only when an
 * onClick action is declared.
 */
package app.valdalor;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * <code>TrafficLightReportFieldView</code> is used for displaying text and clickable link
 */
public final class TrafficLightReportFieldView extends BaseFormField implements OnClickListener {
    public TextView reportText;
    public Button fullReportLink;
    public ImageView trafficLightIcon;

    public TrafficLightReportFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected TrafficLightReportFieldView() {
        super(null, null, null);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_traffic_light_report;
    }

    @Override
    public final void bindViews() {
        reportText = findViewById(ViewIds.short_report_text);
        fullReportLink = findViewById(ViewIds.full_report_link);
        trafficLightIcon = findViewById(ViewIds.ico_traffic_light);
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        reportText.setText(formField.value);

        // Visibility depends on enabled, while wiring depends on onClick, so the two are set
        // independently.
        fullReportLink.setVisibility(formField.enabled ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(formField.onClick)) {
            fullReportLink.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(formField.trafficLightColor)) {
            // A colour string that parses to null leaves the icon untinted here. Otherwise the
            // icon's drawable must be a LayerDrawable with at least two layers, since layer index
            // 1 is the one tinted.
            Integer value = ViewUtils.parseColor(formField.trafficLightColor);
            if (value != null) {
                Drawable layerDrawable = trafficLightIcon.getDrawable();
                Drawable drawable = ((LayerDrawable)layerDrawable).getDrawable(1);
                DrawableTint.setTint(drawable, value);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the full-report button is given this listener, and only when onClick is non-empty,
        // so every click arriving here goes straight to the callbacks.
        listener.onClick(this);
    }
}
