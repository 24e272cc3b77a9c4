package app.finance;

/**
 * The filter of an account statement: the account (or, in all-accounts mode, the given account
 * ids with the contractors' accounts and banks), the period (a PeriodType name and its bounds),
 * the amount range, receivers and payment purpose, and the "0"/"1" flags the request sends.
 */
public final class StatementFilterState {
    public int accountId;
    public String customerId;
    public String periodType;
    public String operationType;
    public String startDate;
    public String endDate;
    public String minAmount;
    public String maxAmount;
    public String receivers;
    public String paymentPurpose;
    public String onlyBudget;
    public String cardOperations;
    public String nationalEquivalent;
    public String revaluation;
    public int[] accountIds;
    public String[] contractorAccounts;
    public String[] contractorBics;
    public boolean allAccounts;
    public String viewRest;
}
