package runtime;

import java.util.Map;

/**
 * One event as the event store keeps it: the transport it was sent to, its payload, when it happened (wall clock
 * and uptime), an optional code and its metadata. Built with Builder.
 */
public final class EventInternal {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    public final Map<String, String> metadata;

    EventInternal(Builder builder) {
        transportName = builder.transportName;
        code = builder.code;
        payload = builder.payload;
        timestampMs = builder.timestampMs;
        uptimeMs = builder.uptimeMs;
        metadata = builder.metadata;
    }

    public static final class Builder {
        public String transportName;
        public Integer code;
        public EncodedPayload payload;
        public long timestampMs;
        public long uptimeMs;
        public Map<String, String> metadata;

        public EventInternal build() {
            if (transportName == null || payload == null || metadata == null) {
                throw new IllegalStateException("Missing required properties: transportName, payload and metadata must be set");
            }
            return new EventInternal(this);
        }
    }
}
