package app.payments.selection;

/**
 * A document list that follows its selector: told when selection mode starts or ends.
 */
public interface SelectionCallback {

    void onSelectionChanged();
}
