/*
 * Holds a fixed currency with a mutable sum and limit, both starting at 0.0.
 */
package app.banking;

import com.valritix.mbcphone.structures.Currency;

public final class CurrencyAmount {

    public final Currency currency;
    public double sum;
    public double limit;

    public CurrencyAmount(Currency currency)
    {
        this.currency = currency;
    }
}
