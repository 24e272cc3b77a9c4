package app.finance;

/**
 * The filter of the analytics of payments to contractors: the period (a PeriodType name and its
 * bounds), the amount range, the receivers' name, the operation type and the account (-1 for
 * all accounts).
 */
public final class ContractorFilterState {
    public String receivers;
    public String criteria;
    public String periodType;
    public String startDate;
    public String endDate;
    public String minAmount;
    public String maxAmount;
    public int operationType;
    public int accountId;
    public Object contractor;
    public String status;
}
