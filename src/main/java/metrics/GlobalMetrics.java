package metrics;

/**
 * The time window the metrics cover: from the last metrics upload to now, in milliseconds.
 */
public final class GlobalMetrics {
    public final long startMs;
    public final long endMs;

    public GlobalMetrics(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
