/*
 * Carries what buildChart produces for one chart: shared bar data, axis formatters, label count,
 * axis maxima and x-label rotation.
 */
package analytics.chart;

import com.github.mikephil.charting.data.BarData;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class ChartConfig {
    public BarData barData;
    public ValueFormatter xAxisFormatter;
    public ValueFormatter yAxisFormatter;
    public int entryCount;
    public float xMax;
    public float yMax;
    public float labelRotation;
}
