package analytics.chart;

import com.valritix.mbcphone.structures.Currency;

import com.github.mikephil.charting.data.PieData;

/**
 * A pie row of the analytics list: the total amount in its currency and the pie drawn for it.
 */
public final class AmountRecord {
    public double amount;
    public Currency currency;
    public PieData kind;
}
