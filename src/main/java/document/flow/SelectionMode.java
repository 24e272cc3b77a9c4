/*
 * Declares two selection modes: single document or selection.
 */
package document.flow;

public enum SelectionMode {
    SINGLE_DOCUMENT,
    SELECTION
}
