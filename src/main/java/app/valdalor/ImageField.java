/*
 * Shows a drawable named by an ImageFieldModel at the model's size in dp, and forwards clicks to
 * the field callbacks. Each updateVisibility call reapplies the click listener, the image and the
 * size from the model.
 */
package app.valdalor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.callbacks.FieldViewCallbacks;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.ImageFieldModel;

public final class ImageField extends BaseFormField implements View.OnClickListener {

    public ImageView imageView;

    public ImageField(final Context context, final ImageFieldModel formField, @Nullable final FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    @Override
    public void bindViews() {
        imageView = (ImageView) findViewById(ViewIds.icon);
        updateVisibility();
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_image;
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        // Clicks are accepted only while the field is both enabled and visible. Otherwise the
        // listener is removed.
        imageView.setOnClickListener(getFormField().enabled && getFormField().visible ? ImageField.this : null);

        final FormField formField = getFormField();
        Drawable imageDrawable = null;
        if (formField.visible) {
            final ImageFieldModel imageFieldModel = (ImageFieldModel) formField;
            // getIdentifier returns 0 when no resource has that name. Only the drawable id is
            // checked before use, not this one.
            final int contentDescriptionResId = getContext().getResources().getIdentifier(imageFieldModel.textResName, "string", getContext().getPackageName());
            final int resId = getContext().getResources().getIdentifier(imageFieldModel.imageName, "drawable", getContext().getPackageName());

            if (resId != 0) {
                imageDrawable = ThemeUtils.getDrawable(getContext(), contentDescriptionResId, false, resId);
            }

            // Converts dp to pixels and truncates. For example, a width of 48 at density 2.0 gives
            // 96 px, and a width of 48 at density 1.5 gives 72 px.
            final int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageFieldModel.width, getContext().getResources().getDisplayMetrics());
            final int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageFieldModel.height, getContext().getResources().getDisplayMetrics());

            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = widthPx;
            layoutParams.height = heightPx;
        }
        // A drawable is only resolved for a visible model with a found resource, so a hidden model
        // or a missing resource clears the image.
        imageView.setImageDrawable(imageDrawable);
    }

    @Override
    public void onClick(final View v) {
        // A click is forwarded only when the model names an onClick value, so an empty or null
        // name makes the image inert.
        if (listener != null && !TextUtils.isEmpty(getFormField().onClick)) {
            listener.onClick(this);
        }
    }
}
