package documents;

/**
 * Two callbacks registered together, a primary and a secondary one.
 */
public final class CallbackPair {
    public Object primary;
    public Object secondary;
}
