package inactivity;

/**
 * Passes whether the app's screens are active on to its listener.
 */
public final class ActivityStateRelay {

    public Listener listener;

    public interface Listener {
        void onActiveChanged(boolean active);
    }
}
