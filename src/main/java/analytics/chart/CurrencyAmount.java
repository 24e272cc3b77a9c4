package analytics.chart;

import com.valritix.mbcphone.structures.Currency;

import n5.h_2;

public final class CurrencyAmount {
    public double amount;
    public Currency currency;
    public h_2 kind;
}
