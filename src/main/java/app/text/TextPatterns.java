package app.text;

import java.util.regex.Pattern;

/**
 * The pattern of a format specifier (as in String.format: %[index$][flags][width][.precision]conversion).
 */
public final class TextPatterns {
    public static final Pattern PATTERN =
            Pattern.compile("%(\\d+\\$)?([-#+ 0,(<]*)?(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])");

    private TextPatterns() {
    }
}
