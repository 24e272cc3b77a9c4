/*
 * Three operation kinds; their declared order fixes each ordinal.
 */
package app.banking;

public enum OperationType {
    DEBIT,
    CREDIT,
    TRANSFER_TO_ANOTHER_BANK
}
