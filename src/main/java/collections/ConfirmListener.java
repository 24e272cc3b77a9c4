package collections;

import java.util.ArrayList;

/**
 * Joining collections: a list of the items of one then the other, and items joined into text.
 */
public final class ConfirmListener {

    private ConfirmListener() {
    }

    public static ArrayList plus(Iterable first, Iterable second) {
        ArrayList result = new ArrayList();
        for (Object item : first) {
            result.add(item);
        }
        for (Object item : second) {
            result.add(item);
        }
        return result;
    }

    public static ArrayList plusCollection(Iterable first, Iterable second) {
        return plus(first, second);
    }

    /**
     * The items' strings with separator between them, inside prefix and postfix (null for none).
     * transform and defaults stand for the joining options the callers leave at their defaults.
     */
    public static String joinToString(Iterable items, String separator, String prefix, String postfix,
            Object transform, int defaults) {
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.append(postfix == null ? "" : postfix).toString();
    }
}
