package app.payments.selection;

/**
 * Redraws the list when its selection changes.
 */
public interface SelectionRefresher {

    void refresh();
}
