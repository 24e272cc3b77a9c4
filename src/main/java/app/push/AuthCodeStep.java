/*
 * Declares four auth-code step constants; no behaviour is attached here.
 */
package app.push;

public enum AuthCodeStep {
    RECEIVE_AUTH_CODE,
    ENTER_AUTH_CODE,
    CONFIRM_PC_TRANSACTION,
    CONFIRM_FRAUD_DOC
}
