/*
 * Five confirmation choices; their declared order fixes each ordinal.
 */
package app.banking;

public enum ConfirmationMethod {
    SMS,
    E_TOKEN,
    PAY_CONTROL,
    CHOOSE_PROFILE,
    NONE
}
