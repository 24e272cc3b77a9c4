/*
 * Turns SAX events into document objects collected in documents, using one of two element layouts
 * chosen by the constructor argument. In mode 0 each "t" element names a credit document class.
 * The nested "f", "attribute" and "commission" elements fill that document, which is added to the
 * list when "t" closes. In any other mode each "d" element becomes an InvestmentDeal filled from
 * its "f" children and added when "d" closes. The document being built is held in the inherited
 * document field between the opening and closing tags.
 */
package app.xml;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditContract;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.InvestmentDeal;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.SimpleDictItem;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import util.ValueParser;

/**
 * mode: 0 - credit documents extracted from server response, otherwise investment deals.
 */
public final class DocumentsHandler extends AbstractDocumentHandler {

    /**
     * Fixed at construction; only 0 selects the credit layout, and every other value selects the
     * investment layout.
     */
    public final int type;
    /**
     * Created lazily on the first document element, so it stays null when the response contains
     * none.
     */
    public ArrayList documents;

    public DocumentsHandler(int mode) {
        super();
        type = mode;
    }

    @Override
    public void startElement(String str, String localName, String qName, Attributes atts) {

        switch (type) {

            case 0:
                super.startElement(str, localName, qName, atts);
                switch (localName) {

                    case "t":
                        // A "t" element without an "n" attribute leaves document unchanged and
                        // starts no new document.
                        String typeName = atts.getValue("n");
                        if (typeName != null) {

                            if (documents == null) {
                                // The list is created before the class name is checked, so an
                                // unknown type still leaves documents non-null but empty.
                                documents = new ArrayList();
                            }

                            BaseDocument doc;
                            switch (typeName) {
                                case "CreditContract":
                                    doc = new CreditContract();
                                    break;
                                case "CreditApplication":
                                    doc = new IssueCreditPetition();
                                    break;
                                case "CreditTerms":
                                    doc = new CreditTerms();
                                    break;
                                default:
                                    // Unknown type names return here without assigning document,
                                    // so the following "f" children have nothing to fill.
                                    return;
                            }
                            this.document = doc;
                        }
                        break;


                    case "attribute":
                    case "commission":
                        // Commissions and attributes are collected only when the current document
                        // reports the "CreditContract" type; for other types these elements are
                        // ignored.
                        if (this.document == null || !"CreditContract".equals(
                                this.document.getDocumentType())) {
                            break;
                        }
                        String category = localName.equals("commission")
                                ? "Commissions" : "Attributes";
                        String name = atts.getValue("f");
                        String value = atts.getValue("v");

                        SimpleDictItem item = new SimpleDictItem(name, value);
                        // The category list is stored on the document the first time it is needed
                        // and reused after that. For example, two "commission" elements end up as
                        // two items in the one "Commissions" list.
                        List dict = (List) this.document.getMetaField(category).value;
                        if (dict == null) {
                            dict = new ArrayList();
                            this.document.setFieldValue(dict, category);
                        }
                        dict.add(item);
                        break;

                    case "f": {
                        if (this.document == null) {
                            break;
                        }
                        String key = atts.getValue("n");
                        String valueStr = atts.getValue("v");
                        Object parsedValue;

                        // The value is converted according to the field name. Dates and Rate fall
                        // back to null, money amounts fall back to 0.0, and unlisted keys are
                        // stored as the raw string.
                        switch (key) {
                            case "ApplicationDate":
                            case "DateFrom":
                            case "DateTo":
                            case "NextPaymentDate":
                                parsedValue = ValueParser.parseDate(valueStr, null);
                                break;
                            case "Fine":
                            case "Amount":
                            case "NextPaymentAmount":
                            case "Debt":
                            case "Arrears":
                                double rateDouble = ValueParser.parseDouble(valueStr, 0.0);
                                this.document.setFieldValue(rateDouble, key);
                                // Money fields are stored here and the method returns, skipping
                                // the generic assignment below.
                                return;
                            case "Rate":
                                parsedValue = ValueParser.parseNumber(valueStr, null);
                                break;
                            case "Status":
                            case "DocumentDate":
                                // Status and DocumentDate are never written to the document.
                                return; // skip fields

                            default:
                                parsedValue = valueStr;
                                break;
                        }

                        this.document.setFieldValue(parsedValue, key);
                        break;
                    }
                }

                break;

            default:
                super.startElement(str, localName, qName, atts);
                if (localName.equals("d")) {
                    if (documents == null) {
                        documents = new ArrayList();
                    }
                    // Each "d" replaces the document being built; the previous one has already
                    // been added and cleared when its closing tag was handled.
                    this.document = new InvestmentDeal();
                } else if (localName.equals("f") && this.document != null) {
                    String key2 = atts.getValue("n");
                    String value2 = atts.getValue("v");
                    Object parsedValue;

                    switch (key2) {
                        case "Status":
                        case "DocumentDate":
                            return; // skip
                        case "CurrentBalance":
                        case "Amount":
                            double amount = ValueParser.parseDouble(value2, 0.0);
                            this.document.setFieldValue(amount, key2);
                            return;
                        case "ReplenishmentTerm":
                        case "PlacementPeriodStartDate":
                        case "PetitionDate":
                        case "PlacementPeriodEndDate":
                            parsedValue = ValueParser.parseDate(value2, null);
                            this.document.setFieldValue(parsedValue, key2);
                            return;
                        case "PetitionStatus":
                        case "InArchive":
                            // If the text does not parse, null is passed on as the field value.
                            Integer intValue = ValueParser.parseInteger(value2, null);
                            parsedValue = intValue;
                            this.document.setFieldValue(parsedValue, key2);
                            return;
                        default:
                            this.document.setFieldValue(value2, key2);
                            break;
                    }

                }
                break;
        }
    }

    @Override
    public void endElement(String str, String localName, String qName) {
        switch (type) {
            case 0:
                super.endElement(str, localName, qName);

                // The document is non-null only after a recognised "t" opened, and that step also
                // created documents, so the add cannot meet a null list.
                if (localName.equals("t") && this.document != null) {
                    documents.add(this.document);
                    // Clearing document makes stray "f" elements after the closing tag be ignored.
                    this.document = null;
                }
                break;
            default:
                super.endElement(str, localName, qName);

                if (localName.equals("d") && this.document != null) {
                    documents.add((InvestmentDeal) this.document);
                    this.document = null;
                }
                break;
        }
    }
}
