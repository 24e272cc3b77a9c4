package contract;

/**
 * Told which document row of a list was tapped.
 */
public interface DocumentClickHandler {
    void onDocumentClick(int position);
}
