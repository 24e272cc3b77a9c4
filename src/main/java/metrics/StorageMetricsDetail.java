package metrics;

/**
 * The event store's size and its limit, in bytes.
 */
public final class StorageMetricsDetail {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public StorageMetricsDetail(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
