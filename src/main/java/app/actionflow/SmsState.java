/*
 * Stages of the SMS code flow, adding REPEAT_SMS and ERROR_ATTEMPTS_OVER_NEED_LOGOUT beyond
 * CodeState's stages.
 */
package app.actionflow;

public enum SmsState {
    EMPTY,
    ENTER_CODE,
    CHECK,
    REPEAT_SMS, ERROR_ATTEMPTS_LEFT,
    ERROR_ATTEMPTS_OVER,
    ERROR_ATTEMPTS_OVER_NEED_LOGOUT,
    SUCCESS,
    FAILED
}
