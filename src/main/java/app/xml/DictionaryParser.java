package app.xml;

import com.valritix.mbcphone.structures.BankRu;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroupRequisites;
import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.Country;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.structures.SalePoint;
import com.valritix.mbcphone.structures.SbpMemberBank;

import org.xml.sax.Attributes;

import app.banking.AccountRegistry;
import util.ValueParser;

/**
 * Reads one page of a searchable dictionary. Each "r" element is one item, its attributes named
 * after the item's columns (as in the local tables); "p" with l="1" marks the last page. kind picks
 * the dictionary: 0 banks, 1 contractors, 2 contractors' requisites, 3 conversations, 4 corporate
 * cards, 5 countries, 6 currencies, 7 goods and services, 8 sale points, 9 banks of the Faster
 * Payments System.
 */
public final class DictionaryParser extends BaseListHandler implements Availability {

    public final int kind;
    /** True once the last page has been read. */
    public boolean lastPageRead;

    public DictionaryParser(int kind, AccountRegistry source) {
        super(source);
        this.kind = kind;
    }

    public DictionaryParser(AccountRegistry source, int kind) {
        this(kind, source);
    }

    @Override
    public boolean isAvailable() {
        return lastPageRead;
    }

    /** The requisites of a contractors' group, from the attributes of its element. */
    public static ContractorsGroupRequisites parseRequisites(Attributes attributes) {
        ContractorsGroupRequisites requisites = new ContractorsGroupRequisites();
        fill(requisites, attributes);
        return requisites;
    }

    private BaseDictionaryData createItem() {
        switch (kind) {
            case 0:
                return new BankRu();
            case 1:
                return new Contractor();
            case 2:
                return new ContractorsGroupRequisites();
            case 3:
                return new Conversation();
            case 4:
                return new CorpCard();
            case 5:
                return new Country();
            case 6:
                return new Currency();
            case 7:
                return new Goods();
            case 8:
                return new SalePoint();
            default:
                return new SbpMemberBank();
        }
    }

    /** Sets each attribute as the item's field of that name, by the type the item reports. */
    private static void fill(BaseDictionaryData item, Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            String value = attributes.getValue(i);
            switch (item.getFieldType(name)) {
                case 5:
                    item.setLongField(name, ValueParser.parseLong(value, null));
                    break;
                case 1:
                    item.setIntegerField(name, ValueParser.parseInteger(value, null));
                    break;
                case 2:
                    item.setDoubleField(name, ValueParser.parseDouble(value, null));
                    break;
                default:
                    item.setStringField(name, value);
                    break;
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("r")) {
            BaseDictionaryData item = createItem();
            fill(item, attributes);
            items.add(item);
        } else if (localName.equalsIgnoreCase("p") && attributes.getIndex("l") != -1) {
            lastPageRead = "1".equals(attributes.getValue("l"));
        }
    }
}
