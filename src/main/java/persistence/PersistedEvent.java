package persistence;

import runtime.EventInternal;
import runtime.TransportContext;

/**
 * An event read back from the event store, with its row id and its transport.
 */
public final class PersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final EventInternal event;

    public PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
