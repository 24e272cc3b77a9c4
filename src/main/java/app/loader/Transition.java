package app.loader;

/**
 * What a load that succeeded hands to LoadCallback.onLoadSucceeded.
 */
public final class Transition {
}
