package metrics;

/**
 * The storage part of the client metrics.
 */
public final class LogStorageMetrics {
    public final StorageMetricsDetail storageMetrics;

    public LogStorageMetrics(StorageMetricsDetail storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
