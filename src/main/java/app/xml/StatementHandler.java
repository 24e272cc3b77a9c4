/*
 * Turns the SAX events of a statement reply into model objects; the element vocabulary is picked
 * by the mode number given to the constructor. Mode 0 reads card operations ("r"), mode 1 reads
 * transfer records ("R"), and any other mode reads documents ("D") and a parameter element ("S").
 * In every mode an "M" element opens a Totals group: child records build up while it is open, and
 * the group is stored when "M" closes. The shared fields group, items, pending and current carry
 * partial results from startElement to endElement, so events must arrive in document order.
 * getItems and isComplete are meant to be read after parsing ends.
 */
package app.xml;

import app.banking.Totals;
import app.banking.TransferDetails;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CorpCardOperation;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.structures.StatementParams;
import util.ValueParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class StatementHandler extends BaseXmlHandler {

    /**
     * Picks the branch taken in the constructor, startElement, endElement and getItems; it cannot
     * change after construction.
     */
    public final int mode;
    /**
     * Starts true and is overwritten from the "l" attribute of a "DS" element: only the value "1"
     * keeps it true.
     */
    public boolean complete = true;
    /**
     * The Totals group of the "M" element now open; set when "M" starts and consumed when "M"
     * ends.
     */
    public Totals group;
    /**
     * In modes 0 and 1, the records of the open group, replaced with a fresh list after each group
     * closes; in other modes, the list of finished groups.
     */
    public ArrayList items;
    /**
     * In modes 0 and 1, the list of finished groups, created when the first "M" closes; in other
     * modes, the StatementDoc of the "D" element now open.
     */
    public Object pending;
    /**
     * Holds the "m" attribute string of "DS" in mode 0, the TransferDetails being built in mode 1,
     * or the StatementParams in other modes.
     */
    public Object current;

    public StatementHandler(int mode) {
        this.mode = mode;
        // Modes 0, 1 and any unknown value start with an empty record list; mode 2 leaves items
        // null until endElement creates it for the first finished group.
        switch (mode) {
            case 0:
                this.items = new ArrayList();
                return;
            case 1:
                this.items = new ArrayList();
                return;
            case 2:
                break;
            default:
                this.items = new ArrayList();
                return;
        }
        // Reached only for mode 2, since every other case returns early.
        this.complete = true;
    }

    /**
     * Parses the attributes of a statement document element ({@code D}).
     */
    public static StatementDoc parseDocument(Attributes attributes) {
        // Matches attribute local names after lower-casing them, so "OperId" and "OPERID" both
        // fill operationId; unknown names fall to the default and are skipped.
        StatementDoc code = new StatementDoc();
        for (int i1 = 0; i1 < attributes.getLength(); i1++) {
            String qName = attributes.getLocalName(i1).toLowerCase();
            String value = attributes.getValue(i1);
            switch (qName) {
                case "operid":
                    code.operationId = value;
                    break;
                case "e":
                    code.bankRecordId = value;
                    break;
                case "c":
                    code.currencyCode = value;
                    break;
                case "bp":
                    code.payerBic = value;
                    break;
                case "f":
                    // One attribute fills several aliased fields at once, so a reader of any one
                    // of them sees the same value.
                    code.accountNumber = code.account = code.payerAccount = value;
                    break;
                case "ns":
                    code.stat1256 = value;
                    break;
                case "k":
                    code.bankBic = code.receiverBic = value;
                    break;
                case "t":
                    // A null fallback means a date that cannot be parsed leaves executedAt null.
                    code.executedAt = ValueParser.parseDate(value, null);
                    break;
                case "m":
                    // Five name fields share the same value.
                    code.contractorName = code.customer = code.corrName = code.receiverName = code.nameShort = value;
                    break;
                case "o":
                    // "0" and "1" map to themselves, anything else to 2
                    code.type = code.direction = value.equals("0") ? 0 : (value.equals("1") ? 1 : 2);
                    break;
                case "id":
                    code.id = value;
                    break;
                case "q":
                    code.ground = value;
                    break;
                case "d":
                    code.bankCorrAccount = value;
                    break;
                case "ncod":
                    code.cbcCode = value;
                    break;
                case "s":
                    code.bankName = value;
                    break;
                case "i":
                    code.innContractor = code.receiverInn = code.inn = value;
                    break;
                case "a":
                    code.targetBank = code.receiverAccount = value;
                    break;
                case "vo":
                    // Only the exact code "01" yields "PaymentOrder"; any other value, including
                    // "1", sets documentType to null.
                    code.documentType = "01".equals(value) ? "PaymentOrder" : null;
                    break;
                case "b":
                    // An empty or non-numeric value leaves the field at its default.
                    if (value.length() > 0) {
                        code.amount = ValueParser.parseDouble(value, code.amount);
                    }
                    break;
                case "kpp":
                    code.receiverKpp = code.fiscalReasonCode = value;
                    break;
                case "p":
                    if (value.length() > 0) {
                        // Both national-amount fields get the same parsed number; amountNat is
                        // passed as the fallback, so a bad value leaves it unchanged.
                        code.natAmount = code.amountNat = ValueParser.parseDouble(value, code.amountNat);
                    }
                    break;
                case "ndd":
                    code.docDateParam1 = value;
                    break;
                case "ndm":
                    code.docDateParam2 = value;
                    break;
                case "ndg":
                    code.docDateParam3 = value;
                    break;
                case "ng":
                    code.taxPeriodParam3 = value;
                    break;
                case "nm":
                    code.taxPeriodParam2 = value;
                    break;
                case "nn":
                    code.docNumParam2 = value;
                    break;
                case "no":
                    code.okatoCode = value;
                    break;
                case "np":
                    code.payGrndParam = value;
                    break;
                case "nc":
                    code.taxPeriodParam1 = value;
                    break;
                case "x":
                    code.attrX = value;
                    break;
                case "nt":
                    code.paymentTypeCode = value;
                    break;
                case "n":
                    code.docNumber = value;
                    break;
                // Skips attributes this method does not handle; continue and break act the same
                // here because the switch is the last statement in the loop body.
                default:
                    continue;
            }
        }
        return code;
    }

    /**
     * Returns the same flag in every mode; it stays true if no "DS" element carried an "l"
     * attribute.
     */
    public final boolean isComplete() {
        switch (this.mode) {
            case 0:
                return this.complete;
            case 1:
                return this.complete;
            case 2:
                return this.complete;
            default:
                return this.complete;
        }
    }

    /**
     * Returns the groups parsed so far.
     */
    public final List getItems() {
        // For example, in mode 1 after two "M" elements have closed, this returns a list of two
        // Totals; if none closed, modes 0 and 1 return null.
        switch (this.mode) {
            case 0:
                return (List)this.pending;
            case 1:
                return (List)this.pending;
            // Mode 2 returns null here until the first "M" has closed, because its constructor
            // creates no list.
            default:
                return this.items;
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
        // Used as the fallback for amount attributes, so an amount that cannot be parsed becomes
        // 0.0 and not null.
        Double valueOrDefault = 0.0;
        switch (this.mode) {
            case 0:
                // The base handler is called first in every mode, so any tracking it does happens
                // before the element is read here.
                super.startElement(namespaceURI, localName, qName, attributes);
                try {
                    // Element names are compared without regard to case, and attribute names are
                    // lower-cased before matching.
                    if (localName.equalsIgnoreCase("ds")) {
                        for (int i1 = 0; i1 < attributes.getLength(); i1++) {
                            switch (attributes.getLocalName(i1).toLowerCase()) {
                                case "l": {
                                    // Any value other than "1", such as "0" or "true", marks the
                                    // data as incomplete.
                                    complete = "1".equals(attributes.getValue(i1));
                                }
                                break;
                                case "m": {
                                    current = attributes.getValue(i1);
                                }
                                break;
                            }
                        }
                    } else if (localName.equalsIgnoreCase("m")) {
                        // Null fallbacks mean that a missing or unparsable in/out total is stored
                        // as null, not 0.
                        Double in = ValueParser.parseDouble(attributes.getValue("in"), null);
                        Double out = ValueParser.parseDouble(attributes.getValue("out"), null);
                        String name = attributes.getValue("n");
                        // Only the first and third Totals slots are filled in this mode; mode 2
                        // fills all four.
                        this.group = new Totals(in, null, out, null, name);
                    } else if (localName.equalsIgnoreCase("r")) {
                        // Each attribute is written through setFieldValue under a named field, so
                        // the strings in the cases below must match the field names
                        // CorpCardOperation accepts.
                        BaseStructure code = new CorpCardOperation();
                        for (int i1 = 0; i1 < attributes.getLength(); i1++) {
                            String value = attributes.getValue(i1);
                            switch (attributes.getLocalName(i1).toLowerCase()) {
                                case "ca": {
                                    code.setFieldValue(ValueParser.parseDouble(value, valueOrDefault).doubleValue(), "AmountInCardCurrency");
                                }
                                break;
                                case "cc": {
                                    code.setFieldValue(value, "OperationCurrCode");
                                }
                                break;
                                case "ccc": {
                                    code.setFieldValue(value, "CardCurrCode");
                                }
                                break;
                                case "d": {
                                    code.setFieldValue(value, "Description");
                                }
                                break;
                                case "i": {
                                    code.setFieldValue(value, "BankRecordID");
                                }
                                break;
                                case "oa": {
                                    code.setFieldValue(ValueParser.parseDouble(value, valueOrDefault).doubleValue(), "AmountInOperationCurrency");
                                }
                                break;
                                case "od": {
                                    // Both date attributes are parsed as Long with a null
                                    // fallback, so a bad date is stored as null.
                                    code.setFieldValue(ValueParser.parseLong(value, null), "OperationDate");
                                }
                                break;
                                case "ona": {
                                    code.setFieldValue(value, "OutletName");
                                }
                                break;
                                case "sd": {
                                    code.setFieldValue(ValueParser.parseLong(value, null), "ChangeOffDate");
                                }
                                break;
                                case "o": {
                                    code.setFieldValue(value, "OperationType");
                                }
                                break;
                            }
                        }
                        // The operation is added to the open group's list when its start tag is
                        // seen; no end-tag step is needed in this mode.
                        this.items.add(code);
                    }
                } catch (Exception exception) {
                }
                // Any exception thrown while reading a mode 0 element is caught and ignored, so a
                // failed element adds nothing and parsing goes on with the next event.
                return;
            // Unlike mode 0, exceptions are not caught here and reach the SAX parser.
            case 1:
                super.startElement(namespaceURI, localName, qName, attributes);
                if (localName.equalsIgnoreCase("DS")) {
                    // The flag changes only when "l" is present; a "DS" without it leaves the
                    // earlier value.
                    if (attributes.getIndex("l") != -1) {
                        this.complete = "1".equals(attributes.getValue("l"));
                    }
                } else if (localName.equalsIgnoreCase("R")) {
                    // The record is only built here; endElement adds it to items when "R" closes.
                    this.current = new TransferDetails();
                    int length = attributes.getLength();
                    for (int i1 = 0; i1 < length; ++i1) {
                        String qName2 = attributes.getLocalName(i1);
                        String value = attributes.getValue(i1);
                        if (qName2.equalsIgnoreCase("A")) {
                            ((TransferDetails)this.current).code = value;
                            continue;
                        }
                        if (qName2.equalsIgnoreCase("DT")) {
                            ((TransferDetails)this.current).reference = value;
                            continue;
                        }
                        if (qName2.equalsIgnoreCase("I")) {
                            // the record id is not kept
                            continue;
                        }
                        if (qName2.equalsIgnoreCase("M")) {
                            ((TransferDetails)this.current).label = value;
                            continue;
                        }
                        if (qName2.equalsIgnoreCase("S")) {
                            ((TransferDetails)this.current).amount = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName2.equalsIgnoreCase("SD")) {
                            ValueParser.parseLong(value, null);
                            continue;
                        }
                        // The last match assigns name; attributes not handled above are skipped by
                        // the continue statements.
                        if (!qName2.equalsIgnoreCase("T")) continue;
                        ((TransferDetails)this.current).name = value;
                    }
                } else if (localName.equalsIgnoreCase("M")) {
                    String name = attributes.getValue("n");
                    // Only the group name is kept in this mode; all four totals stay null.
                    this.group = new Totals(null, null, null, null, name);
                }
                return;
            // Handles mode 2 and any other value not matched above.
            default:
                super.startElement(namespaceURI, localName, qName, attributes);
                if (localName.equalsIgnoreCase("DS")) {
                    if (attributes.getIndex("l") != -1) {
                        this.complete = "1".equals(attributes.getValue("l"));
                    }
                } else if (localName.equalsIgnoreCase("D")) {
                    // The parsed document waits in pending until "D" closes, when it is moved into
                    // the open group.
                    this.pending = StatementHandler.parseDocument(attributes);
                } else if (localName.equalsIgnoreCase("S")) {
                    // Reads range and filter parameters; the attribute names are compared without
                    // regard to case.
                    this.current = new StatementParams();
                    int length = attributes.getLength();
                    for (int i1 = 0; i1 < length; ++i1) {
                        String qName3 = attributes.getLocalName(i1);
                        String value = attributes.getValue(i1);
                        if (qName3.equalsIgnoreCase("S")) {
                            ((StatementParams)this.current).minAmount = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("SNC")) {
                            ((StatementParams)this.current).minTotal = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("E")) {
                            ((StatementParams)this.current).maxAmount = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("ENC")) {
                            ((StatementParams)this.current).maxTotal = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("C")) {
                            ((StatementParams)this.current).minSum = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("CNC")) {
                            ((StatementParams)this.current).minBalance = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("D")) {
                            ((StatementParams)this.current).maxSum = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("DNC")) {
                            ((StatementParams)this.current).maxBalance = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        // Date bounds use a null fallback, unlike the amounts, which fall back to
                        // 0.0.
                        if (qName3.equalsIgnoreCase("B")) {
                            ((StatementParams)this.current).dateFrom = ValueParser.parseLong(value, null);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("L")) {
                            ((StatementParams)this.current).dateTo = ValueParser.parseLong(value, null);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("BRATE")) {
                            ((StatementParams)this.current).minFee = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        if (qName3.equalsIgnoreCase("LRATE")) {
                            ((StatementParams)this.current).maxFee = ValueParser.parseDouble(value, valueOrDefault);
                            continue;
                        }
                        // The archive flag is true only for the exact value "1".
                        if (!qName3.equalsIgnoreCase("N")) continue;
                        ((StatementParams)this.current).includeArchived = "1".equals(value);
                    }
                } else if (localName.equalsIgnoreCase("M")) {
                    // These attribute names are looked up exactly as written, without the case
                    // folding used for other names.
                    Double in = ValueParser.parseDouble(attributes.getValue("c"), null);
                    Double out = ValueParser.parseDouble(attributes.getValue("cNC"), null);
                    Double in2 = ValueParser.parseDouble(attributes.getValue("d"), null);
                    Double out2 = ValueParser.parseDouble(attributes.getValue("dNC"), null);
                    String name = attributes.getValue("n");
                    // Fills all four Totals slots in the order c, cNC, d, dNC, then the name.
                    this.group = new Totals(in, out, in2, out2, name);
                }
                return;
        }
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        // Each branch mirrors the one in startElement for the same mode and completes what it
        // began.
        switch (this.mode) {
            case 0:
                super.endElement(namespaceURI, localName, qName);
                if (localName.equalsIgnoreCase("m")) {
                    // The group takes over the current list, and a new list is made afterwards, so
                    // the records of one group never reach the next.
                    this.group.entries = this.items;
                    if (this.pending == null) {
                        // The group list is created lazily, which is why getItems returns null in
                        // these modes when no group closed.
                        this.pending = new ArrayList();
                    }
                    ((List)this.pending).add(this.group);
                    items = new ArrayList();
                }
                return;
            case 1:
                super.endElement(namespaceURI, localName, qName);
                if (localName.equalsIgnoreCase("R")) {
                    // Adds the record built in startElement; a closing "R" without an opening one
                    // would add the previous record again.
                    this.items.add((TransferDetails)this.current);
                } else if (localName.equalsIgnoreCase("M")) {
                    this.group.entries = this.items;
                    if (this.pending == null) {
                        this.pending = new ArrayList();
                    }
                    ((List)this.pending).add(this.group);
                    items = new ArrayList();
                }
                return;
            default:
                super.endElement(namespaceURI, localName, qName);
                // A document must sit inside an open "M" group, since it is added to that group's
                // entries.
                if (localName.equalsIgnoreCase("D")) {
                    this.group.entries.add((StatementDoc)this.pending);
                    // Clearing pending stops the same document from being added twice.
                    pending = null;
                } else if (localName.equalsIgnoreCase("M")) {
                    // Creates the group list on the first finished group in mode 2.
                    if (this.items == null) {
                        this.items = new ArrayList();
                    }
                    this.items.add(this.group);
                    // Clearing group means a "D" outside any "M" finds no group to add to.
                    group = null;
                }
                return;
        }
    }
}
