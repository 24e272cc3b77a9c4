package util;

// Parses the text values of the bank's XML and of form fields. A missing or malformed value gives the
// fallback the caller passes. Dates travel as epoch milliseconds written in decimal.
public final class ValueParser {

    private ValueParser() {
    }

    private static String clean(Object value) {
        if (value == null) {
            return null;
        }
        String text = value.toString().trim();
        return text.length() == 0 ? null : text;
    }

    public static void checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range "
                    + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
    }

    // --- whole numbers ---

    public static Integer parseInteger(Object value, Integer defaultValue) {
        String text = clean(value);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Integer parseInt(Object value, Integer defaultValue) {
        return parseInteger(value, defaultValue);
    }

    public static Integer toInteger(Object value, Integer defaultValue) {
        return parseInteger(value, defaultValue);
    }

    public static int parseIntOrDefault(Object value, int defaultValue) {
        return parseInteger(value, defaultValue);
    }

    public static int parseIntValue(Object value, int defaultValue) {
        return parseInteger(value, defaultValue);
    }

    public static int toInt(Object value, int defaultValue) {
        return parseInteger(value, defaultValue);
    }

    // A long narrowed to an int; one outside the int range gives the fallback.
    public static int toInt(long value, int defaultValue) {
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? defaultValue : (int) value;
    }

    public static int toNumber(Object value, int defaultValue) {
        return parseInteger(value, defaultValue);
    }

    public static int u(Object value, int defaultValue) {
        return parseInteger(value, defaultValue);
    }

    public static Long parseLong(Object value, Long defaultValue) {
        String text = clean(value);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Long toLong(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    // --- dates (epoch milliseconds) ---

    public static Long parseDate(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static Long parseDateTime(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static Long parseDateMillis(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static long parseDateToMillis(Object value, long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static Long parseMillis(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static Long toDate(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static Long parseValue(Object value, Long defaultValue) {
        return parseLong(value, defaultValue);
    }

    // --- fractions ---

    public static Double parseDouble(Object value, Double defaultValue) {
        String text = clean(value);
        if (text == null) {
            return defaultValue;
        }
        try {
            // Amounts come as the forms show them, with their digits grouped by spaces ("1 250.50").
            return Double.valueOf(text.replace(" ", "").replace("\u00a0", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Double parseDoubleOrDefault(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double parseDoubleOrNull(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double doubleOrDefault(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double parseOrDefault(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double toDouble(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double parseAmount(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double parseDecimal(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double parseNumber(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Double parseRate(Object value, Double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static double p(Object value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static Float parseFloat(Object value, Float defaultValue) {
        String text = clean(value);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.valueOf(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(Object value, float defaultValue) {
        return parseFloat(value, Float.valueOf(defaultValue));
    }

    public static Float parseFloatOrDefault(Object value, Float defaultValue) {
        return parseFloat(value, defaultValue);
    }

    public static Float toFloat(Object value, Float defaultValue) {
        return parseFloat(value, defaultValue);
    }

    // --- text ---

    public static String parseString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static String parseStringOrDefault(Object value, String defaultValue) {
        return parseString(value, defaultValue);
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
