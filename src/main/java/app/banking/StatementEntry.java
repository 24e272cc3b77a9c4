package app.banking;

/**
 * One rate scale of the credit filter, for one currency: id and isoCode both name the currency,
 * then the amount bounds and the term bounds in days, months and years.
 */
public final class StatementEntry {
    public String id;
    public String isoCode;
    public double minAmount;
    public double maxAmount;
    public int minDays;
    public int maxDays;
    public int minMonths;
    public int maxMonths;
    public int minYears;
    public int maxYears;
}
