package analytics.chart;

import n5.a_2;

import o5.c_2;

/**
 * Plain holder filled by buildChart; xMax is two x units per label.
 */
public final class ChartConfig {
    public a_2 barData;
    public c_2 xAxisFormatter;
    public c_2 yAxisFormatter;
    public int entryCount;
    public float xMax;
    public float yMax;
    public float labelRotation;
}
