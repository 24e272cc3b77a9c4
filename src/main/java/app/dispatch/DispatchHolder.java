package app.dispatch;

/**
 * The two halves a dispatch combines: first the provider of the result, second the source of the
 * value.
 */
public final class DispatchHolder {
    public Object first;
    public Object second;
}
