package app.adapters;

/**
 * The field view behind an attachment groups adapter: told when the delete button of the entry at
 * a position is pressed.
 */
public interface AttachmentDeleteListener {
    void onDeleteClick(int position);
}
