/*
 * Formats money amounts and doubles with the root-locale decimal separator, which also builds the
 * dashed placeholder shown in place of an amount.
 */
package app.action;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import util.ValueParser;

public abstract class NumberFormatter {

    public static final Locale ROOT_LOCALE = Locale.ROOT;

    public static final char decimalSeparator = DecimalFormatSymbols.getInstance(ROOT_LOCALE).getDecimalSeparator();
    public static final String amountPlaceholder = "--".concat(String.valueOf(decimalSeparator)).concat("--");

    /**
     * A value of -1 keeps the digit limits set by "#0.00". Groups of three are split by spaces, so
     * 1234567.891 gives "1 234 567.89"; a maxIntegerDigits of 2 drops high digits, so 1234.5 gives
     * "34.50". The prefix is added only to non-zero amounts.
     */
    public static String formatAmount(double number, String placeHolder, int maxIntegerDigits, int minFractionDigits) {
        DecimalFormat formatter = new DecimalFormat("#0.00");
        formatter.setGroupingUsed(true);
        formatter.setGroupingSize(3);
        if (maxIntegerDigits != -1)
            formatter.setMaximumIntegerDigits(maxIntegerDigits);
        if (minFractionDigits != -1)
            formatter.setMinimumFractionDigits(minFractionDigits);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        String result = formatter.format(number);
        return placeHolder != null && number != 0 ? placeHolder.concat(result) : result;
    }


    /**
     * Null in, null out; otherwise two decimals with the root-locale separator.
     */
    public static String formatDouble(Double val) {

        if (null == val) {
            return null;
        }

        return String.format(ROOT_LOCALE, "%.2f", val);
    }

    public static String formatParsedAmount(String val) {
        return formatDouble(ValueParser.parseDouble(val, null));
    }
}
