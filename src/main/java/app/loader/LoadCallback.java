package app.loader;

/**
 * Told how a load ended: failed, or succeeded with the transition the result is shown with.
 */
public abstract class LoadCallback {

    public abstract void onLoadFailed();

    public abstract void onLoadSucceeded(Transition transition);
}
