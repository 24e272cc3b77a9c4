package metrics;

import java.util.List;

/**
 * What the event store reports about itself: the time window, the dropped events by transport, its storage and
 * the app's namespace.
 */
public final class ClientMetrics {
    public final GlobalMetrics window;
    public final List<DroppedEventGroup> logSourceMetrics;
    public final LogStorageMetrics globalMetrics;
    public final String appNamespace;

    public ClientMetrics(GlobalMetrics window, List<DroppedEventGroup> logSourceMetrics, LogStorageMetrics globalMetrics,
                         String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
