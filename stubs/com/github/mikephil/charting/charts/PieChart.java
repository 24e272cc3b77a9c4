/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/** A pie (ring) chart: its options and the angles of its slices, from the values given. */
public class PieChart extends PieRadarChartBase<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** The angle each slice spans, in the order of the slices. */
    public float[] getDrawAngles() {
        PieData data = getData();
        if (data == null) {
            return new float[0];
        }
        int count = data.getDataSet().getEntryCount();
        float sum = data.getYValueSum();
        float[] angles = new float[count];
        for (int i = 0; i < count; i++) {
            angles[i] = sum == 0f ? 0f : Math.abs(data.getDataSet().getEntryForIndex(i).getY()) / sum * 360f;
        }
        return angles;
    }

    /** The angle at which each slice ends, counted from the first. */
    public float[] getAbsoluteAngles() {
        float[] draw = getDrawAngles();
        float[] absolute = new float[draw.length];
        float total = 0f;
        for (int i = 0; i < draw.length; i++) {
            total += draw[i];
            absolute[i] = total;
        }
        return absolute;
    }
}
