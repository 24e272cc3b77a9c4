package documents;

/**
 * The listeners the signed-in session registers for document events: one listener and a pair of
 * callbacks. MBSClient holds it; logout clears it.
 */
public final class DocumentListeners {
    public Object listener;
    public final Object callbacks = new CallbackPair();
}
