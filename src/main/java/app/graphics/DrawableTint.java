package app.graphics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables in place through DrawableCompat. A shared drawable should be mutated first, or
 * the tint reaches every user of the same resource.
 */
public final class DrawableTint {

    private DrawableTint() {
    }

    public static void tint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void applyTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    /** A null list removes the tint. */
    public static void setTintList(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }
}
