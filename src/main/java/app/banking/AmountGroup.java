/*
 * Pairs a CurrencyAmount with a raw list of items; holds no logic.
 */
package app.banking;

import java.util.List;

public final class AmountGroup {

    public CurrencyAmount amount;
    public List items;
}
