/*
 * Builds bar chart data for amounts over a date range. The constructor creates one bar data set
 * per color, backed by positiveBars and negativeBars, and each buildChart call clears and refills
 * those same lists. buildChart resolves the range, makes daily or month-end labels, places each
 * record on the label its time matches, pads missing slots with zero bars and rounds the peak up
 * for the y-axis. Every returned ChartConfig points at the same chartData, so a later call changes
 * what earlier configs show.
 */
package analytics.chart;

import android.content.Context;
import android.text.TextUtils;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.action.DateUtils;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.StringIds;

import app.banking.AmountRecord;

import comparators.ByIndexComparator;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.data.BarDataSet;

public final class AnalyticsChartBuilder {

    public static final ByIndexComparator entryComparator = new ByIndexComparator(1);

    public BarData chartData;
    public AmountFormatter amountFormatter;
    /**
     * Rounded peak from the latest buildChart call, and zero before any call.
     */
    public float maxAmount;
    /**
     * These lists are handed to the data sets in the constructor, so buildChart fills them in
     * place rather than replacing them.
     */
    public ArrayList<BarEntry> positiveBars;
    public ArrayList<BarEntry> negativeBars;
    public int shadowColor;
    public int positiveColor;
    public int negativeColor;


    public AnalyticsChartBuilder(final Context context) {
        shadowColor = ThemeUtils.getColor(context, StringIds.key_analyticsBarShadowColor, ColorIds.analytics_bar_shadow_color);
        positiveColor = ThemeUtils.getColor(context, StringIds.key_analyticsBarPositiveColor, ColorIds.analytics_bar_positive_color);
        negativeColor = ThemeUtils.getColor(context, StringIds.key_analyticsBarNegativeColor, ColorIds.analytics_bar_negative_color);

        amountFormatter = new AmountFormatter();
        maxAmount = 0.f;

        positiveBars = new ArrayList<>();
        negativeBars = new ArrayList<>();

        // The map is keyed by color, so if the positive and negative colors are equal the second
        // put replaces the first and only negativeBars gets a data set; HashMap iteration also
        // leaves the data set order unfixed.
        Map<Integer, List<BarEntry>> barMap = new HashMap<>();
        barMap.put(positiveColor, positiveBars);
        barMap.put(negativeColor, negativeBars);

        // One data set per bar color
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        for (Map.Entry<Integer, List<BarEntry>> entry : barMap.entrySet()) {
            BarDataSet dataSet = new BarDataSet(entry.getValue(), "");
            dataSet.setDrawValues(false);
            dataSet.setHighlightEnabled(false);
            dataSet.setDrawIcons(false);
            // Leaves the color list with exactly one element, this entry's color key.
            dataSet.setColor(entry.getKey());
            dataSet.setBarShadowColor(shadowColor);
            dataSets.add(dataSet);
        }

        chartData = new BarData(dataSets);
        chartData.setBarWidth(0.8f);

    }


    /**
     * Both bounds are millisecond strings; null or empty selects a default, and a non-numeric
     * value throws NumberFormatException from Long.parseLong.
     */
    public final ChartConfig buildChart(final String actualSince, final String actualUntil,
                                        final List<AmountRecord> data) {
        long since;
        if (!TextUtils.isEmpty(actualSince))
            since = Long.parseLong(actualSince);
        else {
            // Default start: one year back, starting from tomorrow's date
            Calendar sinceCal = Calendar.getInstance();
            // Moving back a year and then forward a day makes the default range start the day
            // after today's date last year and end today.
            sinceCal.add(Calendar.YEAR, -1);
            sinceCal.add(Calendar.DAY_OF_MONTH, 1);
            since = DateUtils.toUtcMillis(sinceCal.get(Calendar.YEAR), sinceCal.get(Calendar.MONTH),
                    sinceCal.get(Calendar.DAY_OF_MONTH));
        }

        long until;
        if (!TextUtils.isEmpty(actualUntil))
            until = Long.parseLong(actualUntil);
        else
            until = DateUtils.getTodayMillis();

        // A daysBetween result of 31 or less gives daily labels, and anything longer gives monthly
        // ones.
        boolean dayGranularity = DateUtils.daysBetween(since, until) <= 31;

        ArrayList<Long> labels;

        if (!dayGranularity) {
            long endOfMonth = DateUtils.getLastDayOfMonthMillis(since);
            Calendar labelDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            labelDate.setTimeInMillis(endOfMonth);

            labels = new ArrayList<>();

            // Each pass compares the current month end with until by year and then by month, in
            // the default time zone; once it reaches until's month, until itself becomes the final
            // label. A range from the first to the third month yields the ends of months one and
            // two, then until.
            while (true) {

                Calendar monthCal = Calendar.getInstance();
                monthCal.setTimeInMillis(endOfMonth);
                Calendar untilCal = Calendar.getInstance();
                untilCal.setTimeInMillis(until);
                int dateCompare;
                if (monthCal.get(Calendar.YEAR) != untilCal.get(Calendar.YEAR)) {
                    dateCompare = monthCal.get(Calendar.YEAR) - untilCal.get(Calendar.YEAR);
                } else if (monthCal.get(Calendar.MONTH) != untilCal.get(Calendar.MONTH)) {
                    dateCompare = monthCal.get(Calendar.MONTH) - untilCal.get(Calendar.MONTH);
                } else {
                    dateCompare = 0;
                }

                if (dateCompare >= 0) {
                    labels.add(until);
                    break;
                }

                labels.add(endOfMonth);
                // Calendar.add clamps the day, so a month end such as the 31st may land on the
                // next month's 30th; the label is then recomputed from that advanced time.
                labelDate.add(Calendar.MONTH, 1);
                endOfMonth = DateUtils.getLastDayOfMonthMillis(labelDate.getTimeInMillis());
            }

        } else {
            Calendar filterCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            filterCal.setTimeInMillis(since);

            labels = new ArrayList<>();
            // Labels run one per day from since through until inclusive, as compareCalendarFields
            // judges it, and each keeps since's time of day in UTC.
            while (DateUtils.compareCalendarFields(filterCal.getTimeInMillis(), until) <= 0) {
                labels.add(filterCal.getTimeInMillis());
                filterCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        positiveBars.clear();
        negativeBars.clear();
        // This offset is added to each record's time before matching, so a record lands only if
        // its time differs from a label by exactly this amount.
        int timeDiff = DateUtils.getServerTimeOffset();

        ArrayList<Integer> negativeIndices = new ArrayList<>();
        ArrayList<Integer> positiveIndices = new ArrayList<>();

        float maxValue = 0;
        for (AmountRecord amountRecord : data) {
            // A record lands only if its time plus the server offset equals a label to the
            // millisecond; all others, and those without a time, are dropped.
            int index = amountRecord.total == null ? -1 : labels.indexOf(amountRecord.total + timeDiff);
            if (index < 0)
                continue;
            float rate = (float) Double.valueOf(amountRecord.rate).doubleValue();
            // maxValue starts at zero, so negative rates never raise it, and records in slots
            // other than 0 and 1 still count toward the peak even though no bar is drawn for them.
            maxValue = Math.max(maxValue, rate);
            switch (amountRecord.slot) {
                case 0:
                    // Slot 0 feeds the negative list and slot 1 the positive list, and x is index
                    // * 2, which matches the halving in PeriodAxisFormatter.
                    negativeBars.add(new BarEntry(index * 2.f, rate));
                    negativeIndices.add(index);
                    break;
                case 1:
                    positiveBars.add(new BarEntry(index * 2.f, rate));
                    positiveIndices.add(index);
                    break;
                default:
                    break;
            }
        }

        // Padding runs only when a list's count differs from the label count, and each index
        // without a bar then gets a zero-height one. Those bars are appended after the matched
        // ones, hence the sort that follows.
        if (labels.size() != negativeBars.size() || labels.size() != positiveBars.size()) {
            for (int i = 0; i < labels.size(); i++) {
                if (negativeIndices.indexOf(i) < 0)
                    negativeBars.add(new BarEntry(i * 2.f, 0.f));
                if (positiveIndices.indexOf(i) < 0)
                    positiveBars.add(new BarEntry(i * 2.f, 0.f));
            }
            //Обязательное упорядочивание
            Collections.sort(negativeBars, entryComparator);
            Collections.sort(positiveBars, entryComparator);
        }
        // With a peak of 853.25 the unit stays LESS_THOUSAND and the rounding gives ceil(8532.5) /
        // 10 = 853.3, while a peak of zero leaves yMax at zero.
        AmountUnit amountUnit = AmountFormatter.unitOf(maxValue);
        float divider = 1.f;
        switch (amountUnit) {
            case THOUSANDS:
                divider = 1000.f;
                break;
            case MILLIONS:
                divider = 1_000_000.f;
                break;
        }
        // Rounds up to one decimal of the unit: 1,234,567 becomes 1.3 million, so yMax is 1,300,000.
        maxValue = (float) Math.ceil(maxValue / divider * 10.f) / 10.f * divider;

        maxAmount = maxValue;

        ((BarDataSet) chartData.getDataSetByIndex(0)).calcMinMax();

        PeriodAxisFormatter xAxisFormatter = new PeriodAxisFormatter(
                dayGranularity ? Period.DAY : Period.MONTH, labels);

        ChartConfig config = new ChartConfig();
        config.barData = chartData;
        config.xAxisFormatter = xAxisFormatter;
        config.yAxisFormatter = amountFormatter;
        config.entryCount = labels.size();
        // The last bar sits at (n - 1) * 2, so n * 2 leaves one step of room on the right.
        config.xMax = labels.size() * 2.f;
        config.yMax = maxAmount;
        config.labelRotation = dayGranularity ? 0.f : 45.f;

        return config;
    }
}
