package app.checks;

/**
 * The null checks the Kotlin-compiled code calls: a parameter or an expression that must not be
 * null throws with its name, and equality that tolerates nulls.
 */
public final class NullChecks {

    private NullChecks() {
    }

    public static void requireParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        requireParameterNotNull(value, name);
    }

    public static void requireExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
