/*
 * Formats chart amounts with a magnitude suffix. unitOf buckets a value by its absolute size, and
 * getFormattedValue divides by the matching power of a thousand. It then prints at most one
 * decimal with the shared DecimalFormat and wraps scaled results in a localized thousand or
 * million template. The templates and the format are built once, when the class loads, from the
 * application instance.
 */
package analytics.chart;

import com.valritix.mbcphone.application.MBSClient;

import java.text.DecimalFormat;

import app.resources2.StringIds;

import app.dalrelix.Localization;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class AmountFormatter extends ValueFormatter {

    public static final DecimalFormat formatter;
    public static final String millionPattern;
    public static final String thousandPattern;

    static {
        MBSClient client = MBSClient.instance;
        thousandPattern = Localization.getLocalizedString(client, StringIds.amountThousandPatternTmpl);
        millionPattern = Localization.getLocalizedString(client, StringIds.amountMillionPatternTmpl);

        // With a minimum of zero and a maximum of one fraction digit, 1.234 prints as 1.2 and 5.0
        // as 5, and with grouping off no separators appear.
        formatter = new DecimalFormat("#0.0");
        formatter.setGroupingUsed(false);
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(1);
    }

    public static AmountUnit unitOf(final float value) {
        AmountUnit unit;
        // Both bounds are inclusive and compare the magnitude, so -1000 is THOUSANDS and 999.9
        // stays LESS_THOUSAND.
        if (Float.compare(Math.abs(value), 1_000_000.f) >= 0)
            unit = AmountUnit.MILLIONS;
        else if (Float.compare(Math.abs(value), 1000.f) >= 0)
            unit = AmountUnit.THOUSANDS;
        else
            unit = AmountUnit.LESS_THOUSAND;
        return unit;
    }

    @Override
    public final String getFormattedValue(final float value) {
        AmountUnit unit = unitOf(value);

        float divider = 1.f;
        switch (unit) {
            case THOUSANDS:
                divider = 1000.f;
                break;
            case MILLIONS:
                divider = 1_000_000.f;
                break;
        }

        String amount = formatter.format(value / divider);

        switch (unit) {
            case THOUSANDS:
                amount = String.format(thousandPattern, amount);
                break;
            case MILLIONS:
                amount = String.format(millionPattern, amount);
                break;
        }

        return amount;
    }
}
