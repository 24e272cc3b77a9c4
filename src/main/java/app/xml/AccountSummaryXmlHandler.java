/*
 * Builds a per-currency summary from SAX events: each d element becomes an AmountHolder with its n
 * label, o count and s amount, appended to items while the amount is added to total. Closing an a
 * element, once any d has been seen, sets result from the running total and the list.
 */
package app.xml;

import app.banking.AmountHolder;
import app.banking.CurrencyAmounts;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.structures.Currency;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class AccountSummaryXmlHandler extends BaseXmlHandler {
    public double total;
    public final Currency currency;
    public List items;
    public CurrencyAmounts result;

    /**
     * The int argument is not read; the currency is stamped on every AmountHolder and on result.
     */
    public AccountSummaryXmlHandler(Currency currency1, int unused) {
        super();
        currency = currency1;
    }

    @Override
    public final void endElement(String uri, String localName, String name) {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase("a") && items != null && !items.isEmpty()) {
            result = new CurrencyAmounts(currency);
            result.total = total;
            result.entries = items;
        }
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attrs) {
        super.startElement(uri, localName, name, attrs);
        if (localName.equalsIgnoreCase("d")) {
            String label = attrs.getValue(attrs.getIndex("n"));
            int count = org.spongycastle.asn1.cmc.a_2.b(0, attrs.getValue(attrs.getIndex("o")));
            double amount = UiUtils.formatNumber(0d, attrs.getValue(attrs.getIndex("s")));

            AmountHolder amt = new AmountHolder(currency);
            amt.label = label;
            amt.count = count;
            amt.amount = amount;

            if (items == null) items = new ArrayList();

            items.add(amt);
            // Neither total nor items is cleared, so a later a element gives a result covering
            // every d seen so far.
            total += amount;
        }
    }
}
