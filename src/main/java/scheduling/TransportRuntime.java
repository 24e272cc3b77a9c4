package scheduling;

import jobscheduling.Scheduler;
import persistence.EventStore;

/**
 * Where sent events go: the store that keeps them and the scheduler that uploads them.
 */
public final class TransportRuntime {
    public final EventStore store;
    public final Scheduler scheduler;

    public TransportRuntime(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
