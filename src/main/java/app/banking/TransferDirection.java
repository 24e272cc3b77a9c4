/*
 * Two transfer directions; FROM_CREDIT has ordinal 0 and FROM_DEBIT ordinal 1.
 */
package app.banking;

public enum TransferDirection {
    FROM_CREDIT,
    FROM_DEBIT
}
