package app.xml;

import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.structures.SimpleDictItem;

import org.xml.sax.Attributes;

import java.util.ArrayList;

import app.banking.Statement;
import app.banking.StatementEntry;
import util.ValueParser;

/**
 * Reads the credit filter options with the element names of the credit offers: provision types
 * ({@code <provision><s id name/></provision>}), proceeds ({@code <proceeds><p id from to unit/>}),
 * legal forms ({@code <opf><o id name/>}), credit goals ({@code <goals><g id name/>}), tags
 * ({@code <tags all="1"><t id name/>}, all allowed when all is "1"), the rate scales by currency
 * ({@code <rates><rate iso minAmount maxAmount minDays maxDays minMonths maxMonths minYears
 * maxYears/>}) and the credit items ({@code <items><i id name/>}).
 */
public final class CreditFilterHandler extends BaseXmlHandler {
    public final int kind;
    public final ArrayList<SimpleDictItem> provisionTypes = new ArrayList<>();
    public final ArrayList<OrgProceeds> proceeds = new ArrayList<>();
    public final ArrayList<SimpleDictItem> legalForms = new ArrayList<>();
    public final ArrayList<SimpleDictItem> creditGoals = new ArrayList<>();
    public final ArrayList<SimpleDictItem> tags = new ArrayList<>();
    public final ArrayList<StatementEntry> rateScales = new ArrayList<>();
    public final ArrayList<SimpleDictItem> items = new ArrayList<>();
    public boolean allowAll;
    public String container;

    public CreditFilterHandler(int kind) {
        this.kind = kind;
    }

    /** The options read, as the credit filter takes them. */
    public final Statement buildStatement() {
        Statement statement = new Statement();
        statement.provisionTypes = provisionTypes;
        statement.proceeds = proceeds;
        statement.legalForms = legalForms;
        statement.creditGoals = creditGoals;
        statement.tags = tags;
        statement.allowAll = allowAll;
        statement.rateScales = rateScales;
        statement.items = items;
        return statement;
    }

    private static SimpleDictItem item(Attributes attributes) {
        return new SimpleDictItem(attributes.getValue("id"), attributes.getValue("name"));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        switch (localName) {
            case "provision":
            case "proceeds":
            case "opf":
            case "goals":
            case "rates":
            case "items":
                container = localName;
                break;
            case "tags":
                container = localName;
                allowAll = "1".equals(attributes.getValue("all"));
                break;
            case "s":
                if ("provision".equals(container)) provisionTypes.add(item(attributes));
                break;
            case "p":
                if ("proceeds".equals(container)) {
                    proceeds.add(new OrgProceeds(attributes.getValue("id"), attributes.getValue("from"),
                            attributes.getValue("to"), attributes.getValue("unit")));
                }
                break;
            case "o":
                if ("opf".equals(container)) legalForms.add(item(attributes));
                break;
            case "g":
                if ("goals".equals(container)) creditGoals.add(item(attributes));
                break;
            case "t":
                if ("tags".equals(container)) tags.add(item(attributes));
                break;
            case "i":
                if ("items".equals(container)) items.add(item(attributes));
                break;
            case "rate":
                if ("rates".equals(container)) {
                    StatementEntry entry = new StatementEntry();
                    entry.isoCode = attributes.getValue("iso");
                    entry.id = entry.isoCode;
                    entry.minAmount = ValueParser.parseDouble(attributes.getValue("minAmount"), 0.0);
                    entry.maxAmount = ValueParser.parseDouble(attributes.getValue("maxAmount"), 0.0);
                    entry.minDays = ValueParser.toInt(attributes.getValue("minDays"), 0);
                    entry.maxDays = ValueParser.toInt(attributes.getValue("maxDays"), 0);
                    entry.minMonths = ValueParser.toInt(attributes.getValue("minMonths"), 0);
                    entry.maxMonths = ValueParser.toInt(attributes.getValue("maxMonths"), 0);
                    entry.minYears = ValueParser.toInt(attributes.getValue("minYears"), 0);
                    entry.maxYears = ValueParser.toInt(attributes.getValue("maxYears"), 0);
                    rateScales.add(entry);
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equals(container)) {
            container = null;
        }
    }
}
