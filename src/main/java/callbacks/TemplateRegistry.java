package callbacks;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * A list of templates, dictionary entries or contractors: loaded again once a form opened from it
 * comes back with a result, and asked where an item stands before that item is changed. A holder
 * that keeps no list has nothing to reload and holds no item.
 */
public interface TemplateRegistry extends hosts.ITemplatesFragment {

    default void reload() {
    }

    /** The item's position in the list, or -1 when the list does not hold it. */
    default int getPosition(Parcelable item) {
        return -1;
    }

    /** A change sent to the bank for one of the items (rename, delete) went through. */
    default void onActionDone(Bundle result) {
    }

    /** A change sent to the bank for one of the items failed with this message. */
    default void onActionFailed(String message) {
    }

    /** The same outcome as the task dispatcher reports it (its other name for these two). */
    @Override
    default void onDataLoaded(Bundle args) {
        onActionDone(args);
    }

    @Override
    default void onDataFailed(String message) {
        onActionFailed(message);
    }
}
