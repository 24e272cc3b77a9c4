package app.location;

import java.util.HashMap;
import java.util.Map;

/**
 * A connected location client: the transports of its registered listeners, by token, and the
 * service it talks to.
 */
public abstract class LocationClient {
    public final Map listenerTransports = new HashMap();

    public abstract LocationService getService();
}
