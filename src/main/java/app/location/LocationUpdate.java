package app.location;

/**
 * One change to a client's location listeners as sent to the location service (LocationService.sendUpdate):
 * the operation (1 adds a listener, 2 removes it), the request, the listener's transport, the callback told of
 * the outcome, and the listener's tag.
 */
public final class LocationUpdate {
    public final int operation;
    public final Object request;
    public final Object listenerBinder;
    public final Object transport;
    public final Object pendingIntent;
    public final Object callback;
    public final String tag;

    public LocationUpdate(int operation, Object request, Object listenerBinder, Object transport, Object pendingIntent,
                          Object callback, String tag) {
        this.operation = operation;
        this.request = request;
        this.listenerBinder = listenerBinder;
        this.transport = transport;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.tag = tag;
    }
}
