package metrics;

import java.util.List;

/**
 * The dropped-event counts of one transport (log source).
 */
public final class DroppedEventGroup {
    public final String logSource;
    public final List<DroppedEvent> droppedEvents;

    public DroppedEventGroup(String logSource, List<DroppedEvent> droppedEvents) {
        this.logSource = logSource;
        this.droppedEvents = droppedEvents;
    }
}
