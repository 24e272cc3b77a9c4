/*
 * Builds one of two results from SAX events, chosen by mode. In mode 0 an "m" element opens a
 * Totals with a fresh groups list, each "d" starts a CreateQRCodePetition whose "f" children set
 * named fields, a closing "d" adds that petition to groups, and a closing "m" attaches groups to
 * the Totals and appends it to the list in group. In other modes "servicetype" opens a TariffGroup
 * kept in groups and "service" opens a Tariff inside it. "branch", "doc" and a closing "addparams"
 * then fill that Tariff. current, group and groups carry this nesting between calls, so elements
 * must arrive nested that way.
 */
package app.xml;

import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.Tariff;
import com.valritix.mbcphone.structures.TariffConnectionDocument;
import com.valritix.mbcphone.structures.TariffGroup;

import app.banking.Totals;
import app.ui.list.UiUtils;
import util.ValueParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Парсер заявок на QR-код или тарифов в зависимости от режима.
 */
public final class DocumentParser extends AbstractDocumentHandler {

    /**
     * Fixed at construction. 0 selects QR-petition sections and every other value selects tariffs.
     */
    public final int mode;
    /**
     * Hold the open items of the current nesting. In mode 0, current is the open Totals and group
     * is the List of finished Totals. In other modes, current is the open Tariff and group is the
     * open TariffGroup.
     */
    public Object current, group;
    /**
     * In mode 0 this holds the petitions of the open "m" section and is null between sections. In
     * other modes it holds every TariffGroup parsed, in the order they start.
     */
    public ArrayList groups;

    public DocumentParser(int mode) {
        super();
        // Created here so tariff mode has a list for its first "servicetype"; mode 0 replaces it
        // at each "m".
        groups = new ArrayList();

        this.mode = mode;
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        switch (mode) {
            case 0:
                super.endElement(uri, localName, name);

                // A petition is added only while a section is open. After a closing "m" sets
                // groups to null, a "d" that ends outside any "m" is not collected.
                if (localName.equals("d")) {
                    if ((document != null) && (groups != null)) {
                        groups.add((CreateQRCodePetition) document);
                    }
                } else if (localName.equals("m")) {
                    ((Totals) current).entries = groups;
                    // The result list is created on the first closed section, so group stays null
                    // when the input has no "m" elements.
                    if ((List) group == null) {
                        group = new ArrayList();
                    }

                    ((List) group).add((Totals) current);
                    // Cleared so the finished section's list is not reused; the next "m" start
                    // allocates a new one.
                    groups = null;
                }
                break;

            default:
                super.endElement(uri, localName, name);
                // Copies the inherited addParams into the open Tariff when the element closes, so
                // a "service" must already have started.
                if (localName.equalsIgnoreCase("addparams")) {
                    ((Tariff) current).addParams = addParams;
                }
                break;
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) {
        switch (mode) {
            case 0:
                super.startElement(uri, localName, name, atts);
                switch (localName) {
                    case "m":
                        final String groupName = atts.getValue("n");
                        // Only the "n" attribute is used, as the section name; the other four
                        // Totals arguments are null.
                        current = new Totals(null, null, null, null, groupName);
                        groups = new ArrayList();
                        break;

                    case "f": {
                        // An "f" seen before any "d" still gets a petition to write into.
                        if (document == null) {
                            document = new CreateQRCodePetition();
                        }

                        final String val;
                        final String fieldName = atts.getValue("n");
                        Object fieldValue = atts.getValue("v");

                        // The "n" attribute names the property and "v" holds its text. The two
                        // date-time fields and QrcExpireDate go through ValueParser.parseValue
                        // with a null fallback. Amount is stored as a double, while Status and
                        // DocumentDate are not written. Every other name is stored as the raw
                        // string.
                        switch (fieldName) {
                            case "DateTimeQRCreate":
                            case "DateTimeQRAccept":
                                fieldValue = ValueParser.parseValue(atts.getValue("v"), null);
                                break;

                            case "QrcExpireDate":
                                fieldValue = ValueParser.parseValue(atts.getValue("v"), null);
                                break;

                            case "Amount":
                                fieldValue = atts.getValue("v");
                                val = (String) fieldValue;
                                // UiUtils.formatNumber receives 0.0 and the text, and its double
                                // result is stored. The early return skips the generic
                                // setFieldValue below, so Amount is written only once.
                                double value = UiUtils.formatNumber(0.0, val);
                                document.setFieldValue(value, fieldName);
                                return;

                            case "Status":
                            case "DocumentDate":
                                // Returning before setFieldValue means the petition keeps whatever
                                // values it already had for these two names.
                                return;
                        }

                        document.setFieldValue(fieldValue, fieldName);
                        break;
                    }

                    case "d":
                        // Each "d" replaces document with a new petition, so fields from one "d"
                        // never carry into the next.
                        document = new CreateQRCodePetition();
                        break;
                }
                break;

            default:
                super.startElement(uri, localName, name, atts);
                switch (localName) {
                    case "branch":
                        // Each "id" attribute of a branch adds one entry to the open Tariff's
                        // branchIds; other attributes are ignored.
                        int i = 0;
                        while (i < atts.getLength()) {
                            if ("id".equals(atts.getLocalName(i))) {
                                ((Tariff) current).branchIds.add(atts.getValue(i));
                            }
                            i++;
                        }
                        break;

                    case "doc":
                        // Each "doc" adds one TariffConnectionDocument to the open Tariff, with
                        // "docId" filling bankRecordId. A non-numeric "status" makes
                        // Integer.parseInt throw NumberFormatException out of this method.
                        TariffConnectionDocument tariffConnectionDocument = new TariffConnectionDocument();
                        i = 0;
                        while (i < atts.getLength()) {
                            String value = atts.getValue(i);
                            switch (atts.getLocalName(i)) {
                                case "status":
                                    tariffConnectionDocument.status = Integer.parseInt(value);
                                    break;

                                case "contractId":
                                    tariffConnectionDocument.contractId = value;
                                    break;

                                case "docId":
                                    tariffConnectionDocument.bankRecordId = value;
                                    break;
                            }
                            i++;
                        }
                        ((Tariff) current).documents.add(tariffConnectionDocument);
                        break;

                    case "service":
                        // The new Tariff becomes current and is added to the open TariffGroup at
                        // once, before its nested elements fill it. This requires an enclosing
                        // "servicetype" to have set group.
                        current = new Tariff();
                        int i2 = 0;
                        while (i2 < atts.getLength()) {
                            String value = atts.getValue(i2);
                            switch (atts.getLocalName(i2)) {
                                case "priority":
                                    ((Tariff) current).priority = Integer.parseInt(value);
                                    break;

                                case "url":
                                    ((Tariff) current).url = value;
                                    break;

                                case "name":
                                    ((Tariff) current).name = value;
                                    break;

                                case "id":
                                    ((Tariff) current).id = value;
                                    break;

                                case "descript":
                                    ((Tariff) current).description = value;
                                    break;

                                case "disconText":
                                    ((Tariff) current).disconnectText = value;
                                    break;

                                case "conText":
                                    ((Tariff) current).connectText = value;
                                    break;
                            }
                            i2++;
                        }
                        ((TariffGroup) group).tariffs.add((Tariff) current);
                        break;

                    case "servicetype":
                        // Each "servicetype" replaces group, so later "service" elements attach to
                        // the latest group. "param" counts as true only for the exact text "1".
                        group = new TariffGroup();
                        int i3 = 0;
                        while (i3 < atts.getLength()) {
                            String value = atts.getValue(i3);
                            switch (atts.getLocalName(i3)) {
                                case "priority":
                                    ((TariffGroup) group).priority = Integer.parseInt(value);
                                    break;

                                case "name":
                                    ((TariffGroup) group).name = value;
                                    break;

                                case "id":
                                    ((TariffGroup) group).id = value;
                                    break;

                                case "color":
                                    ((TariffGroup) group).color = value;
                                    break;

                                case "param":
                                    ((TariffGroup) group).hasParam = "1".equals(value);
                                    break;

                                case "descript":
                                    ((TariffGroup) group).description = value;
                                    break;

                                case "paramText":
                                    ((TariffGroup) group).paramText = value;
                                    break;
                            }
                            i3++;
                        }
                        groups.add((TariffGroup) group);
                        break;
                }
        }
    }
}
