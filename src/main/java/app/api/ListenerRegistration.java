package app.api;

/**
 * A registered listener and its key; both are cleared once the listener is removed.
 */
public final class ListenerRegistration {
    public volatile Object listener;
    public volatile ListenerToken key;

    public ListenerRegistration(Object listener, ListenerToken key) {
        this.listener = listener;
        this.key = key;
    }
}
