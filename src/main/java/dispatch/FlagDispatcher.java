package dispatch;

/**
 * Hands a flag on to its callback.
 */
public final class FlagDispatcher {

    public Callback callback;

    public interface Callback {
        void onFlagChanged(boolean flag);
    }
}
