/*
 * Load states for a key; TransactionInfo starts in EMPTY.
 */
package app.dradavik;

public enum KeyState {
    EMPTY, KEY_NOT_AVAILABLE, READY, FAILED
}
