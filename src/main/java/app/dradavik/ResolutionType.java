/*
 * The two choices offered for a transaction, used by the presenter.
 */
package app.dradavik;

public enum ResolutionType {
    CONFIRM, DECLINE
}
