package app.text;

/**
 * String helpers for the mask compiler.
 */
public final class CancelCallback {

    private CancelCallback() {
    }

    /** The text without its first character; empty text stays empty. */
    public static String dropFirst(String text) {
        return text.isEmpty() ? text : text.substring(1);
    }
}
