/*
 * Maps an input to a value between neighbouring array entries, returning exactly 0 or 1 for inputs
 * at or beyond the ends whatever the array holds.
 */
package app.ui.animation;

import android.view.animation.Interpolator;

/**
 * Utility class for using float[] as interpolators. Values are distributed uniformly in the range
 * of the interpolator.
 */
public abstract class FloatArrayInterpolator implements Interpolator {

    public final float[] values;
    public final float step;


    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values; with five values, step is 0.25.
        this.step = 1f / (values.length - 1);
    }


    @Override
    public final float getInterpolation(float input) {
        if (input >= 1) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // With five values, an input of 0.6 gives position 2, diff 0.1 and weight 0.4, so entries
        // 2 and 3 are read. The min keeps position + 1 within bounds.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;

        return org.spongycastle.asn1.cmc.a_2.a(values[position + 1], values[position], weight, values[position]);
    }

}
