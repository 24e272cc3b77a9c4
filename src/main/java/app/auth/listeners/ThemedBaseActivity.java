/*
 * Colours the status bar of each subclass activity during onCreate with a more saturated, darker
 * shade of the theme's action bar colour. The colour is taken to HSL through ColorMath, adjusted,
 * and turned back into RGB inline, with the hue's 60-degree sector deciding which channel gets
 * which term.
 */
package app.auth.listeners;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.host.HostActivity;

import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;

import graphics.ColorMath;

/**
 * Базовый родительский класс активностей.
 *
 * Окрашивает строку состояния в затемнённый цвет панели действий.
 */
public abstract class ThemedBaseActivity extends AppCompatActivity implements HostActivity {

    // Флаг инициализации активности.
    public boolean initialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the red, green and blue parts of this colour are used below, so any transparency is
        // dropped.
        int actionBarColor = ThemeUtils.getTextColor(this, ColorIds.actionbar_background_color);
        Window window = getWindow();
        float[] hsl = new float[3];
        ColorMath.rgbToHsl(Color.red(actionBarColor), Color.green(actionBarColor), Color.blue(actionBarColor), hsl);
        // Усиливаем насыщенность и вдвое уменьшаем светлоту.
        float saturation = hsl[1] = Math.min(hsl[1] * 1.5F, 1.0F);
        float lightness = hsl[2] * 0.5F;
        hsl[2] = lightness;
        // Обратное преобразование HSL в RGB.
        int red = 0;
        float hue = hsl[0];
        // With lightness 0.25 and saturation 1, chroma = (1 − |0.5 − 1|) × 1 = 0.5, and offset =
        // 0.25 − 0.25 = 0.
        float chroma = (1.0F - Math.abs(lightness * 2.0F - 1.0F)) * saturation;
        float offset = lightness - 0.5F * chroma;
        // At hue 90 this is (1 − |1.5 − 1|) × 0.5 = 0.25.
        float intermediate = (1.0F - Math.abs(hue / 60.0F % 2.0F - 1.0F)) * chroma;
        int green;
        int blue;
        // Hue 90 gives sector 1. Case 6 takes a hue of exactly 360, and any other index falls to
        // default, which leaves the colour black.
        switch ((int) hue / 60) {
            case 0:
                red = Math.round((chroma + offset) * 255.0F);
                green = Math.round((intermediate + offset) * 255.0F);
                blue = Math.round(offset * 255.0F);
                break;
            // In the example, red = round(0.25 × 255) = 64, green = round(0.5 × 255) = 128, and
            // blue = 0.
            case 1:
                red = Math.round((intermediate + offset) * 255.0F);
                green = Math.round((chroma + offset) * 255.0F);
                blue = Math.round(offset * 255.0F);
                break;
            case 2:
                red = Math.round(offset * 255.0F);
                green = Math.round((chroma + offset) * 255.0F);
                blue = Math.round((intermediate + offset) * 255.0F);
                break;
            case 3:
                red = Math.round(offset * 255.0F);
                green = Math.round((intermediate + offset) * 255.0F);
                blue = Math.round((chroma + offset) * 255.0F);
                break;
            case 4:
                red = Math.round((intermediate + offset) * 255.0F);
                green = Math.round(offset * 255.0F);
                blue = Math.round((chroma + offset) * 255.0F);
                break;
            case 5:
            case 6:
                red = Math.round((chroma + offset) * 255.0F);
                green = Math.round(offset * 255.0F);
                blue = Math.round((intermediate + offset) * 255.0F);
                break;
            default:
                green = 0;
                blue = 0;
                break;
        }
        // Each component is clamped before Color.rgb builds an opaque colour from the three
        // values.
        window.setStatusBarColor(Color.rgb(ColorMath.clampComponent(red), ColorMath.clampComponent(green), ColorMath.clampComponent(blue)));
    }

}
