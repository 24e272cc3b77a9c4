package androidx.recyclerview.widget;

/**
 * The filter of the currency transfers list, kept under the name the shrinker gave it: the account
 * (a, 0 for all accounts), the status (b, -1 for any), the receiver name (c), the category (d),
 * the period type (e, a PeriodType name) with its start and end dates (f, g), and the amount range
 * (h, i). Unset criteria are null.
 */
public final class CurTransfersFilter {
    public int a;
    public int b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
