/*
 * Orders Comparable values in ascending order by their own compareTo, shared through the single
 * NATURAL_ORDER instance.
 */
package comparators;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator NATURAL_ORDER;

    static {
        NATURAL_ORDER = new NaturalOrderComparator();
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be Comparable and non-null; a null fails the Intrinsics check before
        // compareTo runs.
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

    @Override
    public final Comparator reversed() {
        // Reversing returns the shared descending comparator rather than building a wrapper.
        return ReverseOrderComparator.REVERSE_ORDER;
    }
}
