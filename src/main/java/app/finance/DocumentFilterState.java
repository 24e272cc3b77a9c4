package app.finance;

/**
 * The filter of the free documents list. Each list keeps its own period: documents from the bank
 * (bankPeriod*), drafts (draftPeriod*) and the others (period*); the type is a PeriodType name,
 * the bounds are dates or null when open. wasRead "1" asks for unread documents only.
 */
public final class DocumentFilterState {
    public final boolean allowToSend;
    public final boolean allowToReceive;

    public String filterId;
    public int accountId;
    public String documentType;
    public String category;
    public String status;
    public String bankPeriodType;
    public String bankPeriodStart;
    public String bankPeriodEnd;
    public String searchText;
    public String periodType;
    public String periodStart;
    public String periodEnd;
    public String sortOrder;
    public String draftPeriodType;
    public String draftPeriodStart;
    public String draftPeriodEnd;
    public String wasRead;
    public boolean obligatoryOnly;

    public DocumentFilterState(boolean allowToReceive, boolean allowToSend) {
        this.allowToReceive = allowToReceive;
        this.allowToSend = allowToSend;
    }
}
