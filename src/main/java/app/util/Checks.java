package app.util;

/**
 * Argument checks.
 */
public final class Checks {

    private Checks() {
    }

    /** Rejects a null argument, naming the parameter. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** Equal when both are null or a.equals(b). */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
