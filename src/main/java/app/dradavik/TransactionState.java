/*
 * Lifecycle of the presenter's transaction; ResultCallback treats CONFIRMED, DECLINED and FAILED
 * as terminal.
 */
package app.dradavik;

public enum TransactionState {
    EMPTY, IN_PROCESS, CONFIRMED, DECLINED, FAILED
}
