package graphics;

import androidx.core.graphics.ColorUtils;

/**
 * Colour arithmetic for the status bar tint: RGB to HSL, and keeping a channel within 0..255.
 */
public final class ColorMath {

    private ColorMath() {
    }

    public static void rgbToHsl(int red, int green, int blue, float[] hsl) {
        ColorUtils.RGBToHSL(red, green, blue, hsl);
    }

    public static int clampComponent(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
