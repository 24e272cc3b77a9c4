package app.banking;

import com.valritix.mbcphone.structures.SimpleDictItem;

import java.util.List;

/**
 * The options of the credit filter as the bank sends them: provision types, credit goals, legal
 * forms, proceeds, the rate scales by currency and the tags (all of them allowed when allowAll is
 * set), and the credit items the filter applies to.
 */
public final class Statement {
    public List provisionTypes;
    public List creditGoals;
    public List legalForms;
    public List proceeds;
    public List<StatementEntry> rateScales;
    public List<SimpleDictItem> tags;
    public boolean allowAll;
    public List items;
}
