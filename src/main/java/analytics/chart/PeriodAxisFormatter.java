/*
 * Turns x-axis positions into date labels for bars placed two units apart. Position 2 * i shows
 * label i, while odd, fractional or out-of-range positions show nothing. A label's millis are
 * formatted as day.month.year and split, giving the day number for DAY or a localized month name
 * for MONTH.
 */
package analytics.chart;

import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;
import java.util.List;

import app.action.DateUtils;
import app.action.DocumentUtils2;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PeriodAxisFormatter extends ValueFormatter {

    public final List<Long> labels;
    public final Period period;

    public PeriodAxisFormatter(final Period period, final ArrayList<Long> labels) {
        this.period = period;
        this.labels = labels;
    }

    @Override
    public final String getFormattedValue(final float value) {
        // For example, 4.0 reads label 2, while 3.0, 4.5 or any value at or past labels.size() * 2
        // returns an empty string.
        boolean showLabel = Float.compare(value % 2, 0.F) == 0 &&
                ((int) value >= 0) && ((int)(value / 2) < labels.size());

        if (!labels.isEmpty() && showLabel) {
            Long date = labels.get((int)(value / 2));
            String[] datePart;
            if (date != null)
                datePart = DateUtils.formatMillis("dd.MM.yyyy", date).split("\\.");
            else
                datePart = new String[]{"", "", ""};

            switch (period) {
                case DAY:
                    return datePart[0];
                case MONTH:
                    if (datePart[1].isEmpty())
                        return "";
                    int month = Integer.parseInt(datePart[1]);
                    MBSClient client = MBSClient.instance;
                    return DocumentUtils2.getMonthName(client, month);
            }
        }
        return "";
    }
}
