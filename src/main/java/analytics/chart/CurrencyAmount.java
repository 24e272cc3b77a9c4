/*
 * Pairs an amount with its currency and a pie chart entry.
 */
package analytics.chart;

import com.valritix.mbcphone.structures.Currency;

import com.github.mikephil.charting.data.PieEntry;

public final class CurrencyAmount {
    public double amount;
    public Currency currency;
    public PieEntry kind;
}
