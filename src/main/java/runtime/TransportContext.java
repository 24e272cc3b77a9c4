package runtime;

import util.PriorityMapper;

/**
 * Where events go: the backend's name, the priority they are sent with and the backend's extras (may be null).
 */
public final class TransportContext {
    public final String backendName;
    public final PriorityMapper.Priority priority;
    public final byte[] extras;

    public TransportContext(String backendName, PriorityMapper.Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static final class Builder {
        public String backendName;
        public PriorityMapper.Priority priority;
        public byte[] extras;

        public TransportContext build() {
            if (backendName == null || priority == null) {
                throw new IllegalStateException("Missing required properties: backendName and priority must be set");
            }
            return new TransportContext(backendName, priority, extras);
        }
    }
}
