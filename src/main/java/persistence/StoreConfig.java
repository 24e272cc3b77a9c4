package persistence;

/**
 * The event store's limits: the largest database, the largest payload kept inline in an event row (larger ones
 * are split into rows of event_payloads), and the age after which events are cleaned up.
 */
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(10L * 1024 * 1024, 80 * 1024, 7L * 24 * 60 * 60 * 1000);

    public final long maxDatabaseSize;
    public final int maxInlinePayloadSize;
    public final long cleanUpAge;

    public StoreConfig(long maxDatabaseSize, int maxInlinePayloadSize, long cleanUpAge) {
        this.maxDatabaseSize = maxDatabaseSize;
        this.maxInlinePayloadSize = maxInlinePayloadSize;
        this.cleanUpAge = cleanUpAge;
    }
}
