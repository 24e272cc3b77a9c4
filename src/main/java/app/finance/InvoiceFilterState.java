package app.finance;

/**
 * The filter of the invoices list. Outgoing and incoming invoices keep separate criteria, and
 * invoiceType ("OutgoingInvoice" or the incoming type) picks which set applies: the payer (or
 * customer) name, INN, period type (a PeriodType name) with its bounds, and the amount range.
 * Unset criteria are null.
 */
public final class InvoiceFilterState {
    public String invoiceType;
    public int accountId;

    public String outgoingPayer;
    public String outgoingInn;
    public String outgoingPeriodType;
    public String outgoingStartDate;
    public String outgoingEndDate;
    public String outgoingMinAmount;
    public String outgoingMaxAmount;

    public String incomingCustomer;
    public String incomingInn;
    public String incomingPeriodType;
    public String incomingStartDate;
    public String incomingEndDate;
    public String incomingMinAmount;
    public String incomingMaxAmount;
}
