package listeners;

import android.os.Bundle;
import android.view.View;

/**
 * Told about the buttons of a field's list entries (attachments, accounts, limits, goods, chips):
 * the action button and the delete button of the entry at a position. Views that carry extra data
 * pass it along; a listener that has no use for it gets the plain call.
 */
public interface AttachmentActionListener {

    void onActionButtonClick(View view, int position);

    void onDeleteButtonClick(View view, int position);

    default void onActionButtonClick(View view, int position, Bundle data) {
        onActionButtonClick(view, position);
    }

    default void onDeleteButtonClick(View view, int position, Bundle data) {
        onDeleteButtonClick(view, position);
    }
}
