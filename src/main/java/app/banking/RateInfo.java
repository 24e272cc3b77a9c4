package app.banking;

/**
 * The result of a credit calculation: the rate, the monthly payment (from the first to the last
 * one), the overpayment and the texts the server gives for them.
 */
public final class RateInfo {
    public final float rate;
    public final String rateText;
    public final Double paymentFrom;
    public final Double paymentTo;
    public final String paymentText;
    public final Double totalPayment;
    public final String totalPaymentText;
    public final String noteText;

    public RateInfo(float rate, String rateText, Double paymentFrom, Double paymentTo, String paymentText,
                    Double totalPayment, String totalPaymentText, String noteText) {
        this.rate = rate;
        this.rateText = rateText;
        this.paymentFrom = paymentFrom;
        this.paymentTo = paymentTo;
        this.paymentText = paymentText;
        this.totalPayment = totalPayment;
        this.totalPaymentText = totalPaymentText;
        this.noteText = noteText;
    }
}
