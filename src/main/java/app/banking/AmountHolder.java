/*
 * Mutable record pairing a fixed currency with a count, an amount and a label.
 */
package app.banking;

import com.valritix.mbcphone.structures.Currency;

public final class AmountHolder 
{
    public final Currency currency;
    public int count;
    public double amount;
    public String label;

    public AmountHolder(Currency c)
    {
        currency = c;
    }
}
