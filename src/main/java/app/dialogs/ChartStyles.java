package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import app.resources2.ColorIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.HashMap;

import l5.d_2;
import m5.m_2;
import m5.n_2;
import m5.q;
import u5.f_2;

public abstract class ChartStyles {

    /**
     * Loaded once when the class is first used, so MBSClient.instance must already be set by then,
     * or class loading fails.
     */
    public static final Typeface robotoTypeface = Typeface.createFromAsset(MBSClient.instance.getAssets(), "fonts/roboto_regular.ttf");

    public static void animateChart(d_2 chart) {
        chart.f();
        chart.invalidate();
        // Both durations are 2000 ms, and the chart is invalidated first.
        chart.v.animateXY(2000, 2000);
    }

    /**
     * Keys run from 1 to 5, one per pie colour; asking the map for any other key returns null.
     */
    public static HashMap<Integer, Integer> createPieColors(Context context) {
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        colorMap.put(1, ThemeUtils.getColor(context, StringIds.key_analyticsPie1Color, ColorIds.analytics_pie_color_1));
        colorMap.put(2, ThemeUtils.getColor(context, StringIds.key_analyticsPie2Color, ColorIds.analytics_pie_color_2));
        colorMap.put(3, ThemeUtils.getColor(context, StringIds.key_analyticsPie3Color, ColorIds.analytics_pie_color_3));
        colorMap.put(4, ThemeUtils.getColor(context, StringIds.key_analyticsPie4Color, ColorIds.analytics_pie_color_4));
        colorMap.put(5, ThemeUtils.getColor(context, StringIds.key_analyticsPie5Color, ColorIds.analytics_pie_color_5));
        return colorMap;
    }

    /**
     * Styles the chart in place. The value passed as xAxisMaximum is written to both the X axis
     * and the left Y axis.
     */
    public static void styleBarChart(BarChart chart, int xAxisMaximum) {
        //----------------------------------------
        //  X AXIS
        //----------------------------------------

        n_2 xAxis = chart.getXAxis();

        xAxis.r = true;
        xAxis.d = robotoTypeface;
        xAxis.G = m_2.BOTTOM;
        xAxis.F = false;
        xAxis.q = false;
        xAxis.t = true;
        xAxis.y = true;
        xAxis.B = 0.0f;
        // With B set to 0 on the line above, C ends up as the absolute value of A.
        xAxis.C = Math.abs(xAxis.A - 0.0f);
        xAxis.e = f_2.c(6);
        xAxis.f = xAxisMaximum;

        //----------------------------------------
        //  Y AXIS (Left)
        //----------------------------------------

        q yAxisLeft = chart.getAxisLeft();

        yAxisLeft.q = false;
        yAxisLeft.d = robotoTypeface;
        yAxisLeft.y = true;
        yAxisLeft.B = 0.0f;
        yAxisLeft.C = Math.abs(yAxisLeft.A - 0.0f);
        yAxisLeft.e = f_2.c(6);
        // This is the same value as on the X axis, not a separate Y limit.
        yAxisLeft.f = xAxisMaximum;

        //----------------------------------------
        // CHART OPTIONS, HIDE Y AXIS (RIGHT)
        //----------------------------------------

        chart.setDrawBarShadow(true);
        // Pinch zoom and scaling are both turned off, so the bars stay at the scale set here.
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getAxisRight().a = false;

        //----------------------------------------
        // DISABLE HIGHLIGHT, HIDE LEGEND AND DESCRIPTION
        //----------------------------------------

        chart.setHighlightFullBarEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getLegend().a = false;
        chart.getDescription().a = false;
    }

    /**
     * A transparent hole at 78 with no centre text draws the pie as a thin ring. Values are shown
     * as given, not as percentages.
     */
    public static void stylePieChart(PieChart chart) {
        chart.setUsePercentValues(false);
        chart.getDescription().a = false;
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setHoleRadius(78f);
        chart.setDrawCenterText(false);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getLegend().a = false;
        chart.getDescription().a = false;
    }

}
