/*
 * Reads key counters and a list of key entries from a response as SAX events arrive. A "C" element
 * sets the three counters from its "all", "success" and "fail" attributes. Each "K" element
 * becomes one CryptoKeyInfo that is appended to keys immediately, since no closing tag is handled.
 * Element names are matched ignoring case.
 */
package app.xml;

import app.banking.ConfirmationMethod;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import java.util.ArrayList;
import org.xml.sax.Attributes;
import util.ValueParser;

/**
 * Reads the key counters ("C") and the crypto key entries ("K") from the server response.
 */
public final class KeyStatusHandler extends BaseXmlHandler {

    // counters
    public int allCount;
    /**
     * The counters stay 0 unless a "C" element provides them, and a later "C" overwrites earlier
     * values.
     */
    public int successCount;
    public int failCount;

    // keys
    public final ArrayList keys = new ArrayList();


    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        super.startElement(namespaceURI, localName, qName, atts);
        
        if (localName.equalsIgnoreCase("C")) {

            for (int attrIdx = 0; attrIdx < atts.getLength(); attrIdx++) {

                String aName = atts.getLocalName(attrIdx).toLowerCase();
                String aValue = atts.getValue(attrIdx);

                switch (aName) {
                    case "all":
                        // A value that does not parse as an integer falls back to 0.
                        allCount = ValueParser.parseInteger(aValue, 0);
                        break;
                    case "success":
                        successCount = ValueParser.parseInteger(aValue, 0);
                        break;
                    case "fail":
                        failCount = ValueParser.parseInteger(aValue, 0);
                        break;
                }

            } // for attributes

        } else if (localName.equalsIgnoreCase("K")) {

            CryptoKeyInfo key = new CryptoKeyInfo();
            key.name = atts.getValue("u");
            key.description = atts.getValue("p");
            // The code is taken from the "n" attribute as processed by this call.
            key.code = org.spongycastle.asn1.cmc.a_2.b(-1, atts.getValue("n"));
            String keyTypeStr = atts.getValue("t");
            // a missing key type means SMS
            if (keyTypeStr == null || keyTypeStr.equals("")) {
                keyTypeStr = "1";
            }

            // Any type code other than 1, 3 or 4 leaves the method as NONE. For example, "t"="2"
            // gives NONE, while a missing "t" becomes "1" and gives SMS.
            ConfirmationMethod keyType = ConfirmationMethod.NONE;
            switch (keyTypeStr) {
                case "1":
                    keyType = ConfirmationMethod.SMS;
                    break;
                case "3":
                    keyType = ConfirmationMethod.E_TOKEN;
                    break;
                case "4":
                    keyType = ConfirmationMethod.PAY_CONTROL;
                    // The "k" attribute is read only for this key type; for the other types
                    // comment is not set by this handler.
                    key.comment = atts.getValue("k");
                    break;
            }

            key.type = keyType;
            keys.add(key);
        }
    }

}
