/*
 * Collects currency transfers, their totals and currency-deal rows from a SAX stream. An f element
 * either stores one named value into the CurTransfer held in document or, for Operation, Deal,
 * GroundDoc or Attach, opens a section whose ROW elements are built field by field in currentItem.
 * Each ROW end files its item: deals into a flat list, the other kinds into per-deal-id lists.
 * Closing a D adds the current transfer to the Totals of the enclosing M, and closing an M adds
 * those Totals to totalsList. Since currentSection, currentItem, document and currentTotals carry
 * state between callbacks, the handler depends on events arriving in document order.
 */
package app.xml;

import android.os.Parcelable;

import app.banking.Totals;

import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.structures.CurTransfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

import util.ValueParser;

public final class CurrencyDealXmlHandler extends BaseDocumentHandler2 {
    /**
     * Deals in the order their ROW elements close.
     */
    public final ArrayList deals = new ArrayList();
    /**
     * Each of these three maps groups rows by the DealId read from the row; a row without DealId
     * lands under the null key, which HashMap accepts.
     */
    public final HashMap operationsByDealId = new HashMap();
    public final HashMap groundDocsByDealId = new HashMap();
    public final HashMap attachmentsByDealId = new HashMap();

    /**
     * Finished totals groups; null until the first M element ends.
     */
    public ArrayList totalsList;
    /**
     * Totals of the open M element; D ends add their transfer here, so each D has to sit inside an
     * M.
     */
    public Totals currentTotals;
    /**
     * Name of the row section opened by an f parameter, or null outside one; while it is set, f
     * elements do not start a new CurTransfer.
     */
    public String currentSection;
    /**
     * Row being filled by field elements; its concrete type follows currentSection, and it is
     * dropped at each ROW end.
     */
    public Parcelable currentItem;

    public CurrencyDealXmlHandler() {
        super(0);
    }

    @Override
    public final void setParam(Attributes attributes) {
        // Each parameter is a pair: n names it and v holds its text.
        String key = attributes.getValue("n");
        String stringValue = attributes.getValue("v");
        switch (key) {
            case "ChargesAmount":
            case "AmountTrans":
            case "ActualAmount":
            case "ConvChargesAmount":
            case "ActualAmountTransfer":
            case "DocSum":
                // Amount fields are stored as doubles, passing 0.0 as the fallback value.
                this.document.setFieldValue(ValueParser.parseDouble(stringValue, 0.0D), key);
                return;
            case "PayUntilDate":
            case "CurrDealInquiryDate":
                // Date fields pass null as the fallback value.
                this.document.setFieldValue(ValueParser.parseDate(stringValue, null), key);
                return;
            // These names open a section of rows instead of carrying a value
            case "Operation":
            case "Deal":
            case "GroundDoc":
            case "Attach":
                this.currentSection = key;
                return;
            default:
                // Any other name is stored as the raw string.
                this.document.setFieldValue(stringValue, key);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Base handling runs first for every element, including the ones handled below.
        super.endElement(uri, localName, qName);

        // Clearing document here means the next f outside a section starts a fresh CurTransfer.
        if (localName.equalsIgnoreCase("D")) {
            this.currentTotals.entries.add((CurTransfer) this.document);
            this.document = null;
        } else if (localName.equalsIgnoreCase("M")) {
            // The list is created lazily on the first closed M.
            if (this.totalsList == null) {
                this.totalsList = new ArrayList();
            }
            this.totalsList.add(this.currentTotals);
            this.currentTotals = null;
        } else if (localName.equalsIgnoreCase("F")) {
            // Every f end clears the section, value parameters included; rows nested inside a
            // section's f element are read while it is still set.
            this.currentSection = null;
        } else if (localName.equalsIgnoreCase("ROW")) {
            // A ROW with no active section, or one with no field read, files nothing.
            if (this.currentSection != null && this.currentItem != null) {
                switch (this.currentSection) {
                    case "Deal":
                        deals.add((CurDeal) this.currentItem);
                        break;
                    // Example: two Operation rows with DealId 7 leave one map entry, 7 mapped to a
                    // list of both; the list is created for the first row and appended to for the
                    // second.
                    case "Operation": {
                        CurDeal.Operation op = (CurDeal.Operation) this.currentItem;
                        List opList = (List) this.operationsByDealId.get(op.dealId);
                        if (opList == null) {
                            opList = new ArrayList();
                            this.operationsByDealId.put(op.dealId, opList);
                        }
                        opList.add(op);
                        break;
                    }
                    case "GroundDoc": {
                        CurDeal.GroundDoc doc = (CurDeal.GroundDoc) this.currentItem;
                        List docList = (List) this.groundDocsByDealId.get(doc.dealId);
                        if (docList == null) {
                            docList = new ArrayList();
                            this.groundDocsByDealId.put(doc.dealId, docList);
                        }
                        docList.add(doc);
                        break;
                    }
                    case "Attach": {
                        CurDeal.Attachment att = (CurDeal.Attachment) this.currentItem;
                        List attList = (List) this.attachmentsByDealId.get(att.dealId);
                        if (attList == null) {
                            attList = new ArrayList();
                            this.attachmentsByDealId.put(att.dealId, attList);
                        }
                        attList.add(att);
                        break;
                    }
                }
            }
            // Cleared on every ROW end so the next row's first field creates a new item.
            this.currentItem = null;
        }
    }

    @Override
    public final void startElement(String uri, String name, String qName, Attributes attributes) {
        // M never reaches the base handler; its attributes c, cNC, d, dNC and n become a Totals,
        // with null as the fallback for each number.
        if (name.equalsIgnoreCase("M")) {
            Double c = ValueParser.parseDouble(attributes.getValue("c"), null);
            Double cNC = ValueParser.parseDouble(attributes.getValue("cNC"), null);
            Double d = ValueParser.parseDouble(attributes.getValue("d"), null);
            Double dNC = ValueParser.parseDouble(attributes.getValue("dNC"), null);
            String n = attributes.getValue("n");
            this.currentTotals = new Totals(c, cNC, d, dNC, n);
        } else if (name.equalsIgnoreCase("f")) {
            // A transfer is started only when none is open and no section is active, so
            // consecutive f parameters of one transfer share a document.
            if (this.document == null && this.currentSection == null) {
                this.document = new CurTransfer();
            }
            super.startElement(uri, name, qName, attributes);
            setParam(attributes);
        } else if (name.equalsIgnoreCase("field")) {
            // Field elements outside a section are ignored, and like M they never reach the base
            // handler.
            if (this.currentSection != null) {
                switch (currentSection) {
                    case "Operation":
                        // The first field of a row creates the item for the active section; later
                        // fields fill the same object.
                        if (this.currentItem == null) {
                            this.currentItem = new CurDeal.Operation();
                        }
                        CurDeal.Operation op = (CurDeal.Operation) this.currentItem;
                        String n = attributes.getValue("n");
                        String v = attributes.getValue("v");
                        // Unrecognised names are skipped; EnrollSum is parsed as a double with
                        // fallback 0.0.
                        switch (n) {
                            case "Id":
                                op.id = v;
                                break;
                            case "DealId":
                                op.dealId = v;
                                break;
                            case "OperCode":
                                op.operCode = v;
                                break;
                            case "OperCodeName":
                                op.operCodeName = v;
                                break;
                            case "EnrollSum":
                                op.amount = ValueParser.parseDouble(v, 0.0D);
                                break;
                            case "CurrIsoCode":
                                op.currency = v;
                                break;
                        }
                        break;
                    case "Deal":
                        if (this.currentItem == null) {
                            this.currentItem = new CurDeal();
                        }
                        CurDeal deal = (CurDeal) this.currentItem;
                        String n2 = attributes.getValue("n");
                        String v2 = attributes.getValue("v");
                        switch (n2) {
                            case "Id":
                                deal.id = v2;
                                break;
                            case "GrndDocNumber":
                                deal.number = v2;
                                break;
                            case "GrndDocDate":
                                deal.date = ValueParser.parseDate(v2, null);
                                break;
                            case "GrndDateOfRefund":
                                deal.registrationDate = ValueParser.parseDate(v2, null);
                                break;
                            case "DealName":
                                deal.name = v2;
                                break;
                            case "Description":
                                deal.note = v2;
                                break;
                            case "TotalAmount":
                                deal.totalAmount = ValueParser.parseDouble(v2, 0.0D);
                                break;
                            case "GrndDocType":
                                deal.details = v2;
                                break;
                            case "IsDealInBank":
                                // Only the exact string 1 counts as true; null or any other value
                                // gives false.
                                deal.isRegisteredInBank = "1".equals(v2);
                                break;
                        }
                        break;
                    case "GroundDoc":
                        if (this.currentItem == null) {
                            this.currentItem = new CurDeal.GroundDoc();
                        }
                        CurDeal.GroundDoc groundDoc = (CurDeal.GroundDoc) this.currentItem;
                        String n3 = attributes.getValue("n");
                        String v3 = attributes.getValue("v");
                        switch (n3) {
                            case "Id":
                                groundDoc.id = v3;
                                break;
                            case "DealId":
                                groundDoc.dealId = v3;
                                break;
                            case "GrndDocType":
                                groundDoc.documentType = v3;
                                break;
                            case "GrndDocNumber":
                                groundDoc.documentNumber = v3;
                                break;
                            case "GrndDocDate":
                                groundDoc.date = ValueParser.parseDate(v3, null);
                                break;
                            case "Description":
                                groundDoc.note = v3;
                                break;
                        }
                        break;
                    case "Attach":
                        if (this.currentItem == null) {
                            this.currentItem = new CurDeal.Attachment();
                        }
                        CurDeal.Attachment attachment = (CurDeal.Attachment) this.currentItem;
                        String n4 = attributes.getValue("n");
                        String v4 = attributes.getValue("v");
                        // Id here fills bankRecordId rather than an id field.
                        switch (n4) {
                            case "Id":
                                attachment.bankRecordId = v4;
                                break;
                            case "DealId":
                                attachment.dealId = v4;
                                break;
                            case "FileName":
                                attachment.name = v4;
                                break;
                            case "FileType":
                                attachment.fileType = v4;
                                break;
                            case "FileSize":
                                attachment.fileSize = a_2.C(0, v4);
                                break;
                        }
                        break;
                }
            }
        } else {
            // Elements not matched above go to the base handler unchanged.
            super.startElement(uri, name, qName, attributes);
        }
    }
}
