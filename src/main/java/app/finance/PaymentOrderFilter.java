package app.finance;

/**
 * The filter of the payment orders list: payer account (0 for all), receiver (an account id for
 * payments to oneself, a name otherwise), category and status (-1 for any), the period (a
 * PeriodType name and its bounds), the amount range and the payment type.
 */
public final class PaymentOrderFilter {
    public int accountId;
    public int receiverAccountId;
    public String receiverName;
    public String categoryName;
    public int status;
    public String periodType;
    public String startDatePeriod;
    public String endDatePeriod;
    public String minAmount;
    public String maxAmount;
    public int paymentType;
}
