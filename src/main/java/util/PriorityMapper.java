package util;

/**
 * The priorities events are sent with and the numbers the event store saves them as.
 */
public final class PriorityMapper {
    public enum Priority {
        DEFAULT,
        VERY_LOW,
        HIGHEST
    }

    public static int toInt(Priority priority) {
        return priority.ordinal();
    }

    public static Priority valueOf(int value) {
        Priority[] values = Priority.values();
        if (value < 0 || value >= values.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return values[value];
    }
}
