package app.contractors;

/**
 * The search filter of the contractor list: free text, name, INN and KPP; an unset value is null.
 */
public final class ContractorFilter {
    public String search;
    public String name;
    public String inn;
    public String kpp;
}
