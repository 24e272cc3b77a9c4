/*
 * Seven input field kinds, such as text, date and amount.
 */
package app.banking;

public enum InputFieldType {
    TEXT,
    DATE,
    CHECKBOX,
    DBO_CONTRACT,
    AMOUNT,
    CURRENCY,
    SPINNER
}
