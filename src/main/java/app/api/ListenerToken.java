package app.api;

/**
 * Identifies one registered listener; the key under which its transport is kept.
 */
public final class ListenerToken {
    public final Object listener;
    public final String type;

    public ListenerToken(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ListenerToken)) {
            return false;
        }
        ListenerToken token = (ListenerToken) other;
        return listener == token.listener && type.equals(token.type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
