/*
 * Declares six push field constants; no behaviour is attached here.
 */
package app.push;

public enum PushField {
    TEXT,
    AUTH_CODE,
    PC_KEY_ID,
    PC_TRANSACTION_ID,
    FRAUD_DOC_ID,
    FRAUD_DOC_TYPE
}
