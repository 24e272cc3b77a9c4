/*
 * Collects the currency agreements and their account types from a response as SAX events arrive.
 * Each "r" element starts a new currency record from its attributes along with a fresh
 * account-type list. Each "inf" element that follows adds one type to that list, tagged with the
 * most recent "ci" code. Closing "r" stores the record and its list as a pair in agreements.
 * Element names are matched ignoring case.
 */
package app.xml;

import android.util.Pair;
import app.banking.AccountRegistry;
import com.valritix.mbcphone.structures.AdditionalAccountsCurrency;
import com.valritix.mbcphone.structures.AdditionalAccountsType;
import java.util.ArrayList;
import org.xml.sax.Attributes;

/**
 * Extracts additional accounts from server response.
 */
public final class AccountsHandler extends BaseListHandler {

    public AccountsHandler(AccountRegistry context) {
        super(context);
    }

    /**
     * Record being filled between the opening and closing of an "r" element; it is set back to
     * null when that element closes.
     */
    public AdditionalAccountsCurrency currentCurrency;
    /**
     * Last "ci" value seen; it is copied into each "inf" type and is not cleared when "r" closes.
     */
    public String currentCode;
    /**
     * Created only when "r" opens, so an "inf" element needs an enclosing "r" to have started
     * first.
     */
    public ArrayList accountTypes;

    public final ArrayList agreements = new ArrayList();

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("r")) {
            currentCurrency = new AdditionalAccountsCurrency();
            for (int i = 0; i < atts.getLength(); i++) {
                // Attribute names are lowercased, so "CI" and "ci" match the same case.
                String aName = atts.getLocalName(i).toLowerCase();
                String aValue = atts.getValue(i);
                switch (aName) {
                    case "agreementtype":
                        currentCurrency.agreementType = aValue;
                        break;
                    case "idtype":
                        currentCurrency.idType = aValue;
                        break;
                    case "agreementterms":
                        currentCurrency.agreementTerms = aValue;
                        break;
                    case "attachmentsbyclient":
                        // Only the exact string "1" gives true; "0", "true" or any other value
                        // gives false.
                        currentCurrency.attachmentsByClientAllowed = ("1".equals(aValue));
                        break;
                    case "commentbyclient":
                        currentCurrency.commentByClientAllowed = ("1".equals(aValue));
                        break;
                    case "ci":
                        currentCode = aValue;
                        currentCurrency.currencyIsoCode = aValue;
                        break;
                    case "agreementcontent":
                        currentCurrency.agreementContent = aValue;
                        break;
                    case "namecurrency":
                        currentCurrency.currencyName = aValue;
                        break;
                }
            }
            // A new list for each "r" keeps its types separate from those of the previous currency
            // record.
            accountTypes = new ArrayList();
        } else if (localName.equalsIgnoreCase("inf")) {
            AdditionalAccountsType type = new AdditionalAccountsType();
            for (int i = 0; i < atts.getLength(); i++) {
                String aName = atts.getLocalName(i).toLowerCase();
                String aValue = atts.getValue(i);

                if (aName.equals("typeacc")) {
                    type.accountType = aValue;
                }
            }
            type.currencyIsoCode = currentCode;
            accountTypes.add(type);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        super.endElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("r")) {
            // The pair holds the currency record first and its account-type list second.
            agreements.add(new Pair(currentCurrency, accountTypes));
            currentCurrency = null;
        }
    }
}
