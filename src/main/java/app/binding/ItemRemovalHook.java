package app.binding;

/**
 * Lets a row remove itself from its list: the list's adapter and the row's view holder.
 */
public final class ItemRemovalHook {
    public Object adapter;
    public Object holder;
}
