/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;

/** A round chart: its radius and where a point lies around its center. */
public abstract class PieRadarChartBase<T extends ChartData> extends Chart<T> {

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The radius of the chart: half the smaller side of the view. */
    public float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The angle of a point around the view's center, 0 to the right, clockwise. */
    public float getAngleForPoint(float x, float y) {
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight() / 2f;
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        return (float) ((angle + 360.0) % 360.0);
    }

    /** The distance of a point from the view's center. */
    public float distanceToCenter(float x, float y) {
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight() / 2f;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
