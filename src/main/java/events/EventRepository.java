package events;

import persistence.EventStore;

/**
 * The uploader's stores: the events waiting for upload, and the client metrics (dropped-event counts).
 */
public final class EventRepository {
    public final EventStore eventStore;
    public final EventStore metricsStore;

    public EventRepository(EventStore eventStore, EventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
