/*
 * Stages of a code-entry flow, from empty input through checking to success or failure.
 */
package app.actionflow;

public enum CodeState {
    EMPTY,
    ENTER_CODE,
    CHECK,
    ERROR_ATTEMPTS_LEFT,
    ERROR_ATTEMPTS_OVER,
    SUCCESS,
    FAILED
}
