/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** A part of a chart (axis, legend, description): whether it shows, its font, size and color. */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected Typeface typeface;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
