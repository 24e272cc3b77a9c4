/*
 * Three rate sources; their declared order fixes each ordinal.
 */
package app.banking;

public enum RateSource {

    RATE_FROM_DICTIONARY,
    BANK_RATE,
    SMART_FX
}
