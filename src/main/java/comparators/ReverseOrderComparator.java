/*
 * Orders Comparable values in descending order, the mirror of NaturalOrderComparator, through the
 * single REVERSE_ORDER instance.
 */
package comparators;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator REVERSE_ORDER;

    static {
        REVERSE_ORDER = new ReverseOrderComparator();
    }

    @Override
    public final int compare(Object first, Object second) {
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        // Swapping the operands flips the sign. For 1 and 2, 2.compareTo(1) is positive, so 1
        // sorts after 2.
        return b.compareTo(a);
    }

    @Override
    public final Comparator reversed() {
        // Reversing gives back the shared ascending comparator.
        return NaturalOrderComparator.NATURAL_ORDER;
    }
}
