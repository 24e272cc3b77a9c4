package app.imageloader.request;

/**
 * An image request that waits for its target's size before it loads, and that the request
 * tracker pauses and restarts.
 */
public interface SizeReadyCallback {
    void onSizeReady(int width, int height);

    void begin();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();
}
