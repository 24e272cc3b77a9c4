package app.imageloader.target;

/**
 * Waits for a target's size; the callbacks a target hands its size to are SizeReadyCallbacks.
 */
public interface SizeCallback {
}
