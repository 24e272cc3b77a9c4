/*
 * Contract the selectors implement to start, clear and report selection.
 */
package app.payments.selection;

public interface SelectionController {

    void startSelection();

    void clearSelection();

    boolean isSelectionActive();

    void setSelectionActive(boolean b);
}
