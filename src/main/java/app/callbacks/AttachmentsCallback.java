package app.callbacks;

/**
 * Told that the user deleted the list entry at a position (a field's attachments, accounts, limits
 * or goods, a swiped list row).
 */
public interface AttachmentsCallback {
    void onDeleteItem(int position);
}
