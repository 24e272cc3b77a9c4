package common;

/**
 * A set of option flags, given as one number.
 */
public final class IndexedAction {

    public final int flags;

    public IndexedAction(int flags) {
        this.flags = flags;
    }
}
