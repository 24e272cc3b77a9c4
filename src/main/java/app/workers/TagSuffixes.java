package app.workers;

/**
 * Ends the worker tags of the counterpart check screen, so its requests never share a tag with
 * the same INN checked or linked from a payment form.
 */
public final class TagSuffixes {

    private TagSuffixes() {
    }

    public static String checkSuffix() {
        return "CheckCounterpart";
    }

    public static String linkSuffix() {
        return "CheckCounterpart";
    }
}
