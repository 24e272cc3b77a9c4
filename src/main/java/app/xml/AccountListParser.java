/*
 * Collects one of three kinds of list from SAX events, chosen by the mode passed to the
 * constructor. Mode 0 builds Account objects from "A" elements, mode 1 turns "a" elements into
 * ConfirmationMethod constants, and any other mode gathers StringPair entries from "D" elements.
 * Each startElement call first lets BaseXmlHandler see the element, then appends at most one entry
 * to items. In mode 1, endDocument replaces an empty list with null, so anything reading items
 * after parsing must allow for null; firstItem does.
 */
package app.xml;

import android.text.TextUtils;

import app.banking.ConfirmationMethod;
import app.banking.StringPair;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Currency;
import util.ValueParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Парсер списка счетов, способов подтверждения или пар строк в зависимости от режима.
 */
public final class AccountListParser extends BaseXmlHandler {

    /**
     * Fixed for the parser's lifetime. It selects both the element type items holds and the branch
     * taken in startElement and endDocument.
     */
    public final int mode;
    /**
     * Raw list whose element type depends on mode. In mode 1 it can become null once the document
     * ends.
     */
    public ArrayList items;

    /**
     * Copies each recognised attribute of one account element into dest by local name. Attributes
     * with an empty name or an unknown name are skipped, and a repeated name leaves its last
     * value. Integer attributes go through parseCount and amounts through parseAmount, while text
     * fields are stored as given.
     */
    public static void fillAccount(Account dest, Attributes atts) {
        for (int i = 0; i < atts.getLength(); i++) {
            final String prop = atts.getLocalName(i);
            final String val = atts.getValue(i);

            if (!TextUtils.isEmpty(prop)) {
                // Read before the switch so that the "v" and "y" cases write into the account's
                // own Currency object. If that object were null those two cases would throw, and
                // startElement would then drop the account.
                final Currency currency = dest.currency;

                switch (prop) {
                    case "a":
                        dest.ownerName = val;
                        break;

                    case "s":
                        dest.typeId = parseCount(val);
                        break;

                    case "t":
                        dest.accountKind = parseCount(val);
                        break;

                    case "u":
                        // ownerId goes through ValueParser.parseValue with a null fallback, while
                        // accountNumber and contractId are kept as raw strings.
                        dest.ownerId = ValueParser.parseValue(val, null);
                        break;

                    case "v":
                        currency.numericCode = val;
                        break;

                    case "y":
                        currency.isoCode = val;
                        break;

                    case "w":
                        dest.iban = val;
                        break;

                    case "abi":
                        dest.sortOrder = parseCount(val);
                        break;

                    case "id":
                        dest.accountNumber = val;
                        break;

                    case "o":
                        dest.description = val;
                        break;

                    case "swa":
                        dest.operationCount = parseCount(val);
                        break;

                    case "b":
                        dest.openingBalance = parseAmount(val);
                        break;

                    case "sa":
                        dest.debitTurnover = parseAmount(val);
                        break;

                    case "sdoc":
                        dest.creditTurnover = parseAmount(val);
                        break;

                    case "c":
                        dest.incomingAmount = parseAmount(val);
                        break;

                    case "d":
                        dest.outgoingAmount = parseAmount(val);
                        break;

                    case "e":
                        dest.branchName = val;
                        break;

                    case "f":
                        dest.comment = val;
                        break;

                    case "srub":
                        dest.closingBalance = parseAmount(val);
                        break;

                    case "srubcurr":
                        dest.shortAccountNumber = val;
                        break;

                    case "sdoccurr":
                        dest.currencyCode = val;
                        break;

                    case "ab":
                        // balance is filled by parseDoubleOrNull with a null fallback, whereas the
                        // amounts read through parseAmount fall back to 0.0.
                        dest.balance = ValueParser.parseDoubleOrNull(val, null);
                        break;

                    case "h":
                        dest.bankName = val;
                        break;

                    case "card":
                        dest.priority = parseCount(val);
                        break;

                    case "digitalCard":
                        dest.displayOrder = parseCount(val);
                        break;

                    case "contractID":
                        dest.contractId = val;
                        break;

                    case "clientName":
                        dest.clientName = val;
                        break;
                }
            }
        }

        // After all attributes are read, the last-update time is set to 0. The same value is also
        // pushed through setFieldValue under the "DateTimeLastUpdate" key, so the field and the
        // named-field store agree for every parsed account.
        dest.dateTimeLastUpdate = 0L;
        dest.setFieldValue(dest.dateTimeLastUpdate, "DateTimeLastUpdate");
    }

    /**
     * Used for every amount attribute; 0.0 is the fallback passed to ValueParser.parseDouble.
     */
    public static double parseAmount(String text) {
        return ValueParser.parseDouble(text, 0.0);
    }

    /**
     * Used for integer attributes such as typeId, sortOrder and priority; it passes 0 and the text
     * to C.
     */
    public static int parseCount(String text) {
        return org.spongycastle.asn1.cmc.a_2.C(0, text);
    }

    /**
     * После окончания разбора можно получить первый разобранный способ подтверждения.
     *
     * @return Первый разобранный способ подтверждения или null, если список пуст.
     */
    public ConfirmationMethod firstItem() {
        // Casts the first element to ConfirmationMethod, so it matches only the contents of a mode
        // 1 parser. It returns null both when the list is empty and when endDocument has already
        // replaced it with null.
        return !(items == null || items.isEmpty()) ? (ConfirmationMethod) items.get(0) : null;
    }

    /**
     * Mode 0 expects Account entries, mode 1 ConfirmationMethod and any other value StringPair.
     * The generic type is erased, so items itself accepts any object.
     */
    public AccountListParser(int mode) {
        super();
        this.mode = mode;

        switch (mode) {
            case 0:
                items = new ArrayList<Account>();
                break;

            case 1:
                items = new ArrayList<ConfirmationMethod>();
                break;

            default:
                items = new ArrayList<StringPair>();
                break;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        // Every mode runs the base endDocument; only mode 1 does more afterwards.
        switch (mode) {
            default:
                super.endDocument();
                break;

            case 1:
                super.endDocument();

                // Пустой список заменяем на null.
                if (items != null && items.size() == 0) {
                    items = null;
                }
                break;
        }
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        switch (mode) {
            case 0:
                super.startElement(uri, name, qName, atts);

                // The element name is matched ignoring case, and the element needs at least two
                // attributes, so an "A" with zero or one attribute adds nothing.
                if (name.equalsIgnoreCase("A") && atts.getLength() > 1) {
                    Account account;
                    // The Account is added only after fillAccount returns, so an exception
                    // part-way through never leaves a half-filled entry in items.
                    try {
                        account = new Account();
                        fillAccount(account, atts);
                        items.add(account);
                    } catch (Exception e) {
                        // Некорректную запись пропускаем
                    }
                }
                break;

            case 1:
                super.startElement(uri, name, qName, atts);
                if (name.equalsIgnoreCase("a")) {
                    // The code in attribute "v" picks the method. For example, v="3" adds E_TOKEN
                    // and v="11" adds PAY_CONTROL, while any code other than 1, 3, 10 or 11 adds
                    // nothing.
                    final String attrValue = ValueParser.parseStringOrDefault(
                            atts.getValue("v"), "");

                    ConfirmationMethod confMet = null;

                    switch (attrValue) {
                        case "1":
                            confMet = ConfirmationMethod.SMS;
                            break;

                        case "3":
                            confMet = ConfirmationMethod.E_TOKEN;
                            break;

                        case "10":
                            confMet = ConfirmationMethod.CHOOSE_PROFILE;
                            break;

                        case "11":
                            confMet = ConfirmationMethod.PAY_CONTROL;
                            break;
                    }

                    if (confMet != null) {
                        items.add(confMet);
                    }
                }
                break;

            default:
                super.startElement(uri, name, qName, atts);
                // Every "D" element, in any case, adds one pair, even if it has neither attribute.
                if (name.equalsIgnoreCase("D")) {
                    StringPair pair = new StringPair();

                    for (int i = 0; i < atts.getLength(); i++) {
                        // Attribute names are lowercased first, so "HD" and "Hd" both fill the key
                        // and "HI" fills the value; a repeated name keeps its last value.
                        String property = atts.getLocalName(i).toLowerCase();
                        String value = atts.getValue(i);
                        switch (property) {
                            case "hd":
                                pair.key = value;
                                break;

                            case "hi":
                                pair.value = value;
                                break;
                        }
                    }
                    items.add(pair);
                }
                break;
        }
    }
}
