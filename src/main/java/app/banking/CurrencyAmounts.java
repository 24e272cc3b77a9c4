/*
 * Per-currency group with a list of entries and a running total of amounts.
 */
package app.banking;

import com.valritix.mbcphone.structures.Currency;

import java.util.List;

public final class CurrencyAmounts
{
	public final Currency currency; 
	public List entries;
    public double total;

    public CurrencyAmounts(Currency c)
    {
        currency = c;
        // Total starts at zero, while entries stays null until a caller assigns a list.
        total = 0.0D;
    }

}
