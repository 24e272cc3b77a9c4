/*
 * Turns a SAX stream of bank records into a BankRu plus its correspondent accounts. Each r start
 * tag reads its attributes into a new BankRu and builds a default CorrAccount from the bank's BIC
 * and main account number. A corraccounts element opens a fresh account list, and each corracc
 * inside it adds an account stamped with that BIC and flagged default when its number matches the
 * main one. When an r closes with no list yet, the list is made from the main account alone.
 * Results and the parse state between callbacks live in public fields, so start and end events
 * must arrive in document order.
 */
package app.xml;

import com.valritix.mbcphone.structures.BankRu;
import com.valritix.mbcphone.structures.CorrAccount;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class BankRuXmlHandler extends BaseXmlHandler {
    /**
     * Character data since the most recent start tag; every startElement replaces it with a fresh
     * builder, so it also gathers text that follows a closed child element.
     */
    public StringBuilder text;
    public BankRu bankRu;
    /**
     * Created when a corraccounts element starts, or at the end of an r element if still null, in
     * which case it holds only the main account.
     */
    public ArrayList corrAccounts;
    /**
     * Kept apart from the BankRu so that later corracc rows can be stamped with the same BIC.
     */
    public String bankId;
    /**
     * Kept so each corracc row can be compared against it to decide which account is the default.
     */
    public String mainAccountNumber;
    public CorrAccount mainCorrAccount;

    @Override
    public final void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);
        this.text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        // Without an explicit account list the bank's own account is the only one
        if (localName.equalsIgnoreCase("r") && this.corrAccounts == null && this.mainCorrAccount != null) {
            this.corrAccounts = new ArrayList();
            this.corrAccounts.add(this.mainCorrAccount);
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        // Reset on every element, so a parent's text is not mixed into its child's buffer.
        this.text = new StringBuilder();
        if (localName.equalsIgnoreCase("r")) {
            this.bankRu = new BankRu();
            int i = 0;
            while (i < attributes.getLength()) {
                // Attribute names are lower-cased, so matching ignores case; names not listed fall
                // to the default branch and are ignored.
                String attrName = attributes.getLocalName(i).toLowerCase();
                String value = attributes.getValue(i);
                switch (attrName) {
                    case "b":
                        this.bankRu.placeType = value;
                        break;
                    case "c":
                        this.bankRu.rkcbik = value;
                        break;
                    case "d":
                        this.bankId = value;
                        this.bankRu.bic = value;
                        break;
                    case "f":
                        this.bankRu.bankStatusMark = value;
                        break;
                    case "g":
                        this.bankRu.bankStatusDescription = value;
                        break;
                    case "h":
                        this.mainAccountNumber = value;
                        this.bankRu.corrAccount = value;
                        break;
                    case "j":
                        // Numeric attributes go through parseLong, so an empty or absent value
                        // becomes 0 instead of failing.
                        this.bankRu.internalUer = parseLong(value);
                        break;
                    case "k":
                        this.bankRu.externalUer = parseLong(value);
                        break;
                    case "m":
                        this.bankRu.region = parseLong(value);
                        break;
                    case "n":
                        this.bankRu.name = value;
                        break;
                    case "q":
                        this.bankRu.zip = value;
                        break;
                    case "s":
                        this.bankRu.address = value;
                        break;
                    case "v":
                        this.bankRu.license = value;
                        break;
                    case "w":
                        this.bankRu.phone = value;
                        break;
                    case "x":
                        this.bankRu.place = value;
                        break;
                    case "z":
                        this.bankRu.type = value;
                        break;
                    case "qq":
                        this.bankRu.uer = parseLong(value);
                        break;
                    case "gbn":
                        this.bankRu.gluedName = value;
                        break;
                    default:
                        break;
                }
                i++;
            }
            // Built after the loop so it picks up d and h wherever they sit among the attributes.
            this.mainCorrAccount = new CorrAccount();
            CorrAccount corrAccount = this.mainCorrAccount;
            corrAccount.bic = this.bankId;
            corrAccount.accountNumber = this.mainAccountNumber;
            corrAccount.isDefault = 1;
            return;
        }
        // A new list replaces any earlier one, so corracc elements have to follow their
        // corraccounts opener to be collected.
        if (localName.equalsIgnoreCase("corraccounts")) {
            this.corrAccounts = new ArrayList();
        } else if (localName.equalsIgnoreCase("corracc")) {
            CorrAccount corrAccount = new CorrAccount();
            for (int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getLocalName(i).toLowerCase();
                String value = attributes.getValue(i);
                if (attrName.equals("a")) {
                    corrAccount.accountNumber = value;
                }
            }
            corrAccount.bic = this.bankId;
            // For example h="301" on the r element and a="301" here gives 1, while a="302" gives
            // 0.
            corrAccount.isDefault = corrAccount.accountNumber.equals(this.mainAccountNumber) ? 1 : 0;
            this.corrAccounts.add(corrAccount);
        }
    }

    /**
     * Returns 0 for null or empty input; otherwise Long.valueOf parses it, so "42" gives 42, and a
     * non-numeric or space-padded string throws NumberFormatException.
     */
    public static long parseLong(String str) {
        return (str == null || str.equals("")) ? 0 : Long.valueOf(str).longValue();
    }
}
