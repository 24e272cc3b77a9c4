/*
 * Shared styling helpers for MPAndroidChart charts. They provide a Roboto typeface loaded once
 * from the application's assets and a colour map for five numbered pie slices. Bar and pie charts
 * are set up in place with zooming, tap highlighting, legends and descriptions turned off.
 * animateChart refreshes and animates a chart after its data has been set.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import app.resources2.ColorIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.HashMap;


public abstract class ChartStyles {

    /**
     * Loaded when the class is first used, so MBSClient.instance must already be set by then;
     * every chart styled here shares this one Typeface.
     */
    public static final Typeface robotoTypeface = Typeface.createFromAsset(MBSClient.instance.getAssets(), "fonts/roboto_regular.ttf");

    public static void animateChart(Chart chart) {
        // notifyDataSetChanged makes the chart recompute from its current data before invalidate
        // redraws it; the animation then runs on both axes for 2000 ms each.
        chart.notifyDataSetChanged();
        chart.invalidate();
        chart.animateXY(2000, 2000);
    }

    /**
     * Keys are slice numbers 1 to 5, and each value comes from ThemeUtils.getColor with a theme
     * key and a colour resource for that slice.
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
     * Styles the chart in place. The label colour is used on both the X axis and the left Y axis.
     */
    public static void styleBarChart(BarChart chart, int labelColor) {
        //----------------------------------------
        //  X AXIS
        //----------------------------------------

        XAxis xAxis = chart.getXAxis();

        xAxis.setDrawAxisLine(true);
        xAxis.setTypeface(robotoTypeface);
        // Labels sit under the bars rather than above the plot area.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setCenterAxisLabels(true);
        // Both axes start at 0, so every bar is drawn up from a zero baseline.
        xAxis.setAxisMinimum(0.0f);
        xAxis.setTextSize(6);
        xAxis.setTextColor(labelColor);

        //----------------------------------------
        //  Y AXIS (Left)
        //----------------------------------------

        YAxis yAxisLeft = chart.getAxisLeft();

        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setTypeface(robotoTypeface);
        yAxisLeft.setAxisMinimum(0.0f);
        yAxisLeft.setTextSize(6);
        yAxisLeft.setTextColor(labelColor);

        //----------------------------------------
        // CHART OPTIONS, HIDE Y AXIS (RIGHT)
        //----------------------------------------

        chart.setDrawBarShadow(true);
        // With pinch zoom and scaling both off, the chart stays at its laid-out size and cannot be
        // zoomed by gestures.
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        // Only the left Y axis shows values, which is why the label colour is applied to it alone.
        chart.getAxisRight().setEnabled(false);

        //----------------------------------------
        // DISABLE HIGHLIGHT, HIDE LEGEND AND DESCRIPTION
        //----------------------------------------

        chart.setHighlightFullBarEnabled(false);
        // With all three highlight modes off, neither tapping nor dragging selects a bar.
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
    }

    public static void stylePieChart(PieChart chart) {
        // Slice values are drawn as given rather than converted to percentages.
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        // A transparent hole lets the view behind the chart show through the middle of the ring.
        chart.setHoleColor(Color.TRANSPARENT);
        // The hole radius is a percentage of the pie radius, so 78 leaves a thin ring of slices.
        chart.setHoleRadius(78f);
        chart.setDrawCenterText(false);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
    }

}
