/*
 * Holds five string values, all null until assigned.
 */
package app.banking;

public final class RecordFields {
    public String firstValue;
    public String fifthValue;
    public String fourthValue;
    public String secondValue;
    public String thirdValue;
}
