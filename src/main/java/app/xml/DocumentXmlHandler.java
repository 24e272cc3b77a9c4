/*
 * Turns a SAX stream of document lists into typed document objects grouped by section. Tags are
 * matched in any letter case: "ds" sets the enabled flag, "m" opens a named section with a fresh
 * list, and "d" builds one document whose class is chosen by its type. Inside a document, "a" adds
 * accounts to a correspondent group and "f" adds name/value pairs to a template. On the way out,
 * "d" appends the open document to the current list, and "m" (or, failing that, "ds") files a
 * non-empty list into sectionItems under its section key. The public fields carry this state
 * between startElement and endElement, so events must come in document order; nothing clears
 * sectionItems, so entries from successive parses on one instance accumulate.
 */
package app.xml;

import android.os.Parcelable;

import app.banking.NamedFlag;

import com.valritix.mbcphone.structures.ActOfAcceptance;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Bill;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.structures.FreeDocumentToBank;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.Template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * The results of a parse are sectionItems and enabled. The other public fields are working state
 * that startElement and endElement hand to each other.
 */
public final class DocumentXmlHandler extends BaseXmlHandler {
    /**
     * Starts true and changes only when a "ds" element carries an l or L attribute. Exactly "1"
     * gives true, and any other value gives false.
     */
    public boolean enabled = true;
    /**
     * Maps each filed section (a NamedFlag key) to its list of parsed documents. Entries are kept
     * in the order the sections were closed, because a LinkedHashMap iterates in insertion order.
     */
    public final LinkedHashMap sectionItems = new LinkedHashMap();
    /**
     * Position of the last "a" element read inside the current correspondent group, with -1
     * meaning none yet. It is reset to -1 whenever a Correspondent document starts, so 0 marks a
     * group's first account.
     */
    public int contractorIndex = -1;
    /**
     * Section that documents are being collected for. It is set by "m" or created from a
     * document's type, and cleared once its list is filed.
     */
    public NamedFlag currentSection;
    /**
     * List paired with currentSection. The end of each "d" appends to it, and the end of "m" or
     * "ds" moves it into sectionItems only when it holds at least one entry.
     */
    public List currentItems;
    /**
     * Document between a "d" start and its end. It is null when the type was unknown, and the end
     * tag then adds nothing.
     */
    public Parcelable currentDocument;
    /**
     * Type used for a "d" element that has no type attribute while no section is open. If it is
     * null as well, such an element builds nothing.
     */
    public final String defaultType;

    /**
     * type may be null, in which case documents need their own type attribute or an enclosing
     * named "m" section.
     */
    public DocumentXmlHandler(String type) {
        this.defaultType = type;
    }

    /**
     * Handles the three attributes that most document kinds share. Callers pass names already
     * lowercased, and any other name is ignored without effect.
     */
    public static void applyAttribute(BaseDocument doc, String name, String value) {
        switch (name) {
            case "d":
                // The date text goes through ValueParser.parseDate with null as its second
                // argument; the result is stored as is.
                doc.setDocumentDate(ValueParser.parseDate(value, null));
                return;
            case "dn":
                doc.setDocumentNumber(value);
                return;
            case "id":
                doc.setBankRecordId(value);
                return;
        }
    }

    /**
     * Closes what startElement opened. Example: <m n="A"><d type="Goods"/><d type="Goods"/></m>
     * ends with sectionItems mapping key A to a list of two Goods, and with currentSection and
     * currentItems back to null.
     */
    @Override
    public final void endElement(String uri, String localName, String qName) {
        // The base handler sees every end tag first; only "d", "m" and "ds" matter below, and all
        // other tags return with every field unchanged.
        super.endElement(uri, localName, qName);
        byte depth;
        boolean attached;
        LinkedHashMap _sectionItems = this.sectionItems;
        // Maps the tag name to a small code so that one switch below handles the three cases. The
        // default branch after it can never be reached.
        switch (localName.toLowerCase()) {
            case "ds":
                depth = 2;
                break;
            case "m":
                depth = 1;
                break;
            case "d":
                depth = 0;
                break;
            default:
                return;
        }
        switch (depth) {
            case 0:
                // A null document (unknown type, or a "d" with no type from any source) is
                // dropped. The field is cleared either way, so an "a" or "f" after this end tag
                // finds no document to change.
                if (this.currentDocument != null) {
                    this.currentItems.add(this.currentDocument);
                }
                this.currentDocument = null;
                return;
            case 1:
                // attached is true when there is nothing to file: no list, or an empty one. An
                // empty section is then neither stored nor cleared, so it stays open until a later
                // named "m" replaces it or a "d" reuses it.
                attached = (this.currentItems == null || this.currentItems.size() <= 0);
                break;
            case 2:
                // Documents read outside any "m" are filed when "ds" closes, but only if no
                // section was stored before. Once sectionItems has an entry, a leftover list is
                // not stored here.
                if (!_sectionItems.isEmpty()) {
                    return;
                }
                attached = (this.currentItems == null || this.currentItems.size() <= 0);
                break;
            default:
                return;
        }
        if (attached) {
            return;
        }
        // Files the list under its section key; a key equal to one already in the map replaces
        // that entry's list.
        _sectionItems.put(this.currentSection, this.currentItems);
        // Clearing both fields makes the next "d" outside a section open a fresh key and list
        // instead of adding to the list just filed.
        this.currentSection = null;
        this.currentItems = null;
    }

    /**
     * Tag names match in any letter case, but the later lookups of type, n, N, l, v and L by
     * getValue and getIndex use exact qualified names.
     */
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The base handler sees every start tag before this method filters by name.
        super.startElement(uri, localName, qName, attributes);
        int node;
        // Codes: 0 "a", 1 "d", 2 "f", 3 "m", 4 "ds". Any other tag gets -1, which no case of the
        // next switch handles, so it has no effect.
        switch (localName.toLowerCase()) {
            case "d":
                node = 1;
                break;
            case "a":
                node = 0;
                break;
            case "f":
                node = 2;
                break;
            case "m":
                node = 3;
                break;
            case "ds":
                node = 4;
                break;
            default:
                node = -1;
        }
        switch (node) {
            case 0:
                // "a" only has meaning inside a Correspondent document; under any other document,
                // or none, it is skipped.
                if ((this.currentDocument instanceof ContractorsGroup)) {
                    Contractor contractor;
                    List contractors;
                    ContractorsGroup parentNode = (ContractorsGroup) this.currentDocument;
                    // Counts the accounts of this group: after the first "a" the index is 0, and
                    // after the third it is 2.
                    contractorIndex++;
                    // the first account reuses the contractor created together with the group
                    if (contractorIndex == 0) {
                        contractor = (Contractor) parentNode.contractors.get(0);
                    } else {
                        contractor = new Contractor();
                    }
                    // Account attributes are lowercased before matching, so "BN" and "bn" both set
                    // bankName. Unknown names are skipped.
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        String attrName = attributes.getLocalName(i).toLowerCase();
                        String attrValue = attributes.getValue(i);
                        switch (attrName) {
                            case "a":
                                contractor.account = attrValue;
                                break;
                            case "b":
                                contractor.bic = attrValue;
                                break;
                            case "e":
                                contractor.email = attrValue;
                                break;
                            case "p":
                                contractor.phone = attrValue;
                                break;
                            case "bn":
                                contractor.bankName = attrValue;
                                break;
                            case "bu":
                                // Only the exact text "1" marks a budget account; "0", "true" or
                                // an empty value give false.
                                contractor.isBudget = "1".equals(attrValue);
                                break;
                            case "id":
                                contractor.setBankRecordId(attrValue);
                                break;
                            case "svc":
                                contractor.trafficLightColorCode = attrValue;
                                break;
                            case "svm":
                                contractor.trafficLightShortReportText = attrValue;
                                break;
                        }
                    }
                    // The values of the group's getNameShort, getInn, getFiscalReasonCode and
                    // getLegalAddress are written after the account's own attributes. Every
                    // Contractor of the group therefore gets them, whatever the "a" element held.
                    contractor.nameShort = parentNode.getNameShort();
                    contractor.inn = parentNode.getInn();
                    contractor.fiscalReasonCode = parentNode.getFiscalReasonCode();
                    contractor.legalAddress = parentNode.getLegalAddress();
                    // The first account is already in the group's list, so only later ones are
                    // appended; a group with three "a" elements ends with three contractors.
                    if (contractorIndex > 0) {
                        contractors = parentNode.contractors;
                        contractors.add(contractor);
                    }
                    break;
                }
                break;
            case 1:
                // getValue("type") matches the qualified name exactly, so an attribute spelled
                // "Type" is not read. The type comes from this attribute, then the open section's
                // label, then defaultType.
                String type = attributes.getValue("type");
                if (type == null) {
                    type = currentSection != null ? currentSection.label : defaultType;
                }
                // With no type from any source, nothing is built and currentDocument stays as the
                // previous end tag left it.
                if (type != null) {
                    // A document outside any "m" opens an implicit section named after its type.
                    // Later siblings without a type then inherit that type through the section
                    // label: <d type="Goods"/><d/> builds two Goods.
                    if (currentSection == null) {
                        currentSection = new NamedFlag(type);
                    }
                    // An existing list is kept, so documents of different types can share the
                    // section opened by the first one.
                    if (currentItems == null) {
                        currentItems = new ArrayList();
                    }
                    Object result;
                    // A Template reads no attributes here; its content comes from nested "f"
                    // elements.
                    if ("Template".equals(type)) {
                        result = new Template();
                    } else {
                        // Each case builds one document and copies the attributes it knows.
                        // Attribute names are lowercased first, so matching ignores letter case.
                        switch (type) {
                            case "Correspondent":
                                // Resets the account counter so that each correspondent numbers
                                // its "a" children from 0.
                                contractorIndex = -1;
                                ContractorsGroup cg = new ContractorsGroup();
                                Contractor contractor0 = new Contractor();
                                // The group starts with exactly one contractor, which the first
                                // "a" then completes. Without any "a", it keeps only the identity
                                // values set from i, j, k and n.
                                cg.contractors.add(contractor0);
                                // Correspondent-level attributes i, j, k and n fill that first
                                // contractor. Other names, including d, dn and id, are ignored
                                // here.
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String attrValue = attributes.getValue(i);
                                    switch (attrName) {
                                        case "i":
                                            contractor0.inn = attrValue;
                                            continue;
                                        case "j":
                                            contractor0.legalAddress = attrValue;
                                            continue;
                                        case "k":
                                            contractor0.fiscalReasonCode = attrValue;
                                            continue;
                                        case "n":
                                            contractor0.nameShort = attrValue;
                                            continue;
                                    }
                                }
                                result = cg;
                                break;
                            case "PaymentOrder": {
                                PaymentOrder order = new PaymentOrder();
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String attrValue = attributes.getValue(i);
                                    byte index;
                                    // The attribute name becomes an index so the next two switches
                                    // can split the work. Indexes 1 to 6 are stored and continue
                                    // the loop; 0 and unknown names fall through to the second
                                    // switch.
                                    switch (attrName) {
                                        case "s":
                                            index = 0;
                                            break;
                                        case "pa":
                                            index = 1;
                                            break;
                                        case "pp":
                                            index = 2;
                                            break;
                                        case "ra":
                                            index = 3;
                                            break;
                                        case "rb":
                                            index = 4;
                                            break;
                                        case "ri":
                                            index = 5;
                                            break;
                                        case "rn":
                                            index = 6;
                                            break;
                                        default:
                                            index = -1;
                                    }
                                    switch (index) {
                                        case 1:
                                            order.payerAccount = attrValue;
                                            // payerAccount is set both as a plain field and
                                            // through setFieldValue, as are ground, receiverBic
                                            // and receiverInn. Receiver account and receiver name
                                            // go through their setters only.
                                            order.setFieldValue(attrValue, "PayerAccount");
                                            continue;
                                        case 2:
                                            order.ground = attrValue;
                                            order.setFieldValue(attrValue, "Ground");
                                            continue;
                                        case 3:
                                            order.setReceiverAccount(attrValue);
                                            continue;
                                        case 4:
                                            order.receiverBic = attrValue;
                                            order.setFieldValue(attrValue, "ReceiverBIC");
                                            continue;
                                        case 5:
                                            order.receiverInn = attrValue;
                                            order.setFieldValue(attrValue, "ReceiverINN");
                                            continue;
                                        case 6:
                                            order.setReceiverName(attrValue);
                                            continue;
                                    }
                                    // Only s (index 0) and names with no index reach this switch.
                                    switch (index) {
                                        case 0:
                                            // s is the only attribute parsed to a number here;
                                            // ValueParser.parseDouble receives 0.0 as its second
                                            // argument.
                                            order.setAmount(ValueParser.parseDouble(attrValue, 0.0));
                                            continue;
                                        default:
                                            // Any other name, such as d, dn or id, goes to
                                            // applyAttribute, which ignores names it does not
                                            // handle.
                                            applyAttribute(order, attrName, attrValue);
                                    }
                                }
                                result = order;
                                break;
                            }
                            // Currency conversion: account, account id, amount and ISO code
                            // attributes, each in a credit and a debit variant, are stored by
                            // field name.
                            case "OnlineCurConv":
                                CurConversion exchange = new CurConversion();
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    // Declared as Object because the setFieldValue calls take the
                                    // raw value; it is cast back to String for applyAttribute.
                                    Object attrValue = attributes.getValue(i);
                                    byte index;
                                    switch (attrName) {
                                        case "ac":
                                            index = 0;
                                            break;
                                        case "acid":
                                            index = 4;
                                            break;
                                        case "ad":
                                            index = 1;
                                            break;
                                        case "adid":
                                            index = 5;
                                            break;
                                        case "amc":
                                            index = 2;
                                            break;
                                        case "amd":
                                            index = 3;
                                            break;
                                        case "isoc":
                                            index = 6;
                                            break;
                                        case "isod":
                                            index = 7;
                                            break;
                                        default:
                                            index = -1;
                                    }
                                    switch (index) {
                                        case 0:
                                            exchange.setFieldValue(attrValue,
                                                    "AccountCredit");
                                            continue;
                                        case 1:
                                            exchange.setFieldValue(attrValue,
                                                    "AccountDebet");
                                            continue;
                                        case 2:
                                            // Both amounts go through ValueParser.parseAmount with
                                            // null as the second argument, unlike the 0.0 passed
                                            // for invoices, goods and transfers.
                                            exchange.setFieldValue(ValueParser.parseAmount(
                                                    attrValue, null),
                                                    "DocSum");
                                            continue;
                                        case 3:
                                            exchange.setFieldValue(ValueParser.parseAmount(
                                                    attrValue, null),
                                                    "AmountDebet");
                                            continue;
                                        case 4:
                                            exchange.setFieldValue(attrValue,
                                                    "CreditAccountId");
                                            continue;
                                        case 5:
                                            exchange.setFieldValue(attrValue,
                                                    "DebitAccountId");
                                            continue;
                                        case 6:
                                            exchange.setFieldValue(attrValue,
                                                    "CurrCodeISO");
                                            continue;
                                        case 7:
                                            exchange.setFieldValue(attrValue,
                                                    "CurrCodeISODebet");
                                            continue;
                                    }
                                    // Reached only by names the index switch did not match. A
                                    // switch with just a default branch always calls
                                    // applyAttribute.
                                    switch (attrName) {
                                        default:
                                            applyAttribute(exchange, attrName, (String) attrValue);
                                    }
                                }
                                result = exchange;
                                break;
                            // Both connection kinds share one petition class. The Tariff field
                            // records which kind it is: 1 for TariffConnection, 0 for
                            // ServiceConnection.
                            case "TariffConnection":
                            case "ServiceConnection": {
                                boolean tariffService =
                                        "TariffConnection".equals(type);
                                EnableServicePetition practice =
                                        new EnableServicePetition();
                                practice.setFieldValue(tariffService ? 1 : 0,
                                        "Tariff");
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String aV = attributes.getValue(i);
                                    switch (attrName) {
                                        case "sn":
                                            // The same sn attribute is stored as ServiceTypeName
                                            // for a tariff and as ServiceName for a service.
                                            practice.setFieldValue(aV, tariffService
                                                    ? "ServiceTypeName"
                                                    : "ServiceName");
                                            continue;
                                    }
                                    switch (attrName) {
                                        default:
                                            applyAttribute(practice, attrName, aV);
                                    }
                                }
                                result = practice;
                                break;
                            }
                            // The type chooses between FreeDocumentFromBank and
                            // FreeDocumentToBank. Both read bn, mte, mti and mty the same way and
                            // pass other names to applyAttribute.
                            case "FreeDocFromBank":
                            case "FreeDocToBank": {
                                BaseDocument document;
                                if ("FreeDocFromBank".equals(type)) {
                                    document = new FreeDocumentFromBank();
                                } else {
                                    document = new FreeDocumentToBank();
                                }
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String attrValue = attributes
                                            .getValue(i);
                                    byte __id;
                                    switch (attrName) {
                                        case "bn":
                                            __id = 0;
                                            break;
                                        case "mte":
                                            __id = 1;
                                            break;
                                        case "mti":
                                            __id = 2;
                                            break;
                                        case "mty":
                                            __id = 3;
                                            break;
                                        default:
                                            __id = -1;
                                    }
                                    switch (__id) {
                                        case 0:
                                            document.setFieldValue(attrValue,
                                                    "BranchName");
                                            continue;
                                        case 1:
                                            document.setFieldValue(attrValue,
                                                    "Message");
                                            continue;
                                        case 2:
                                            document.setFieldValue(attrValue,
                                                    "Title");
                                            continue;
                                        case 3:
                                            document.setFieldValue(attrValue,
                                                    "MessageType");
                                            continue;
                                    }
                                    switch (attrName) {
                                        default:
                                            applyAttribute(document, attrName, attrValue);
                                    }
                                }
                                result = document;
                                break;
                            }
                            // Invoice and act share one loop; only the class built and the
                            // handling of ra differ.
                            case "OutgoingInvoice":
                            case "ActWorkComplete": {
                                BaseDocument document;
                                if ("ActWorkComplete".equals(type)) {
                                    document = new ActOfAcceptance();
                                } else {
                                    document = new Bill();
                                }
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String attrValue = attributes
                                            .getValue(i);
                                    byte __id;
                                    switch (attrName) {
                                        case "pi":
                                            __id = 1;
                                            break;
                                        case "pk":
                                            __id = 2;
                                            break;
                                        case "pn":
                                            __id = 3;
                                            break;
                                        case "ra":
                                            __id = 4;
                                            break;
                                        case "s":
                                            __id = 0;
                                            break;
                                        default:
                                            __id = -1;
                                    }
                                    switch (__id) {
                                        case 0:
                                            // s becomes DocSum through ValueParser.parseAmount,
                                            // with 0.0 as the second argument.
                                            document.setFieldValue(ValueParser.parseAmount(
                                                    attrValue, 0.0), "DocSum");
                                            continue;
                                        case 1:
                                            document.setFieldValue(attrValue,
                                                    "PayerINN");
                                            continue;
                                        case 2:
                                            document.setFieldValue(attrValue,
                                                    "PayerKPP");
                                            continue;
                                        case 3:
                                            document.setFieldValue(attrValue,
                                                    "PayerName");
                                            continue;
                                        case 4:
                                            // For ActWorkComplete the ra attribute is skipped
                                            // entirely and never reaches applyAttribute; only an
                                            // OutgoingInvoice stores it as ReceiverAccount.
                                            if (!"OutgoingInvoice".equals(type))
                                                continue;
                                            document.setFieldValue(attrValue,
                                                    "ReceiverAccount");
                                            continue;
                                    }
                                    switch (attrName) {
                                        default:
                                            applyAttribute(document, attrName, attrValue);
                                    }
                                }
                                result = document;
                                break;
                            }
                            // Goods reads only n, s, u, id and nds. Other names, d and dn
                            // included, are ignored, because its default case continues without
                            // calling applyAttribute.
                            case "Goods":
                                Goods goods = new Goods();
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    Object attrValue = attributes.getValue(i);
                                    byte index;
                                    switch (attrName) {
                                        case "n":
                                            index = 0;
                                            break;
                                        case "nds":
                                            index = 4;
                                            break;
                                        case "s":
                                            index = 1;
                                            break;
                                        case "u":
                                            index = 2;
                                            break;
                                        case "id":
                                            index = 3;
                                            break;
                                        default:
                                            index = -1;
                                    }
                                    switch (index) {
                                        case 0:
                                            goods.setFieldValue(attrValue, "Name");
                                            continue;
                                        case 1:
                                            goods.setFieldValue(ValueParser.parseAmount(attrValue, 0.0), "Price");
                                            continue;
                                        case 2:
                                            goods.setFieldValue(attrValue, "Units");
                                            continue;
                                        case 3:
                                            goods.setBankRecordId((String) attrValue);
                                            continue;
                                        // nds is the only case that reaches the line after this
                                        // switch. The raw code is stored as NdsType, then replaced
                                        // by the result of Goods.vatPercentFromCode, which becomes
                                        // NdsPercent.
                                        case 4:
                                            goods.setFieldValue(attrValue, "NdsType");
                                            attrValue = Goods.vatPercentFromCode((String) attrValue);
                                            break;
                                        default:
                                            continue;
                                    }
                                    goods.setFieldValue(attrValue, "NdsPercent");
                                }
                                result = goods;
                                break;
                            // Every transfer attribute, including date, number and record id, goes
                            // through setFieldValue. Unknown names are ignored rather than passed
                            // to applyAttribute.
                            case "CurTransfer":
                                CurTransfer transfer = new CurTransfer();
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    Object attrValue = attributes.getValue(i);
                                    byte index;
                                    switch (attrName) {
                                        case "ba":
                                            index = 2;
                                            break;
                                        case "bbn":
                                            index = 9;
                                            break;
                                        case "bbs":
                                            index = 10;
                                            break;
                                        case "bn":
                                            index = 3;
                                            break;
                                        case "cc":
                                            index = 4;
                                            break;
                                        case "d":
                                            index = 0;
                                            break;
                                        case "dn":
                                            index = 5;
                                            break;
                                        case "id":
                                            index = 6;
                                            break;
                                        case "pa":
                                            index = 7;
                                            break;
                                        case "pd":
                                            index = 8;
                                            break;
                                        case "s":
                                            index = 1;
                                            break;
                                        default:
                                            index = -1;
                                    }
                                    switch (index) {
                                        case 0:
                                            // The date is converted with ValueParser.toDate on the
                                            // raw Object, whereas applyAttribute uses parseDate
                                            // for the other document types.
                                            transfer.setFieldValue(ValueParser.toDate(
                                                    attrValue, null),
                                                    "DocumentDate");
                                            continue;
                                        case 1:
                                            transfer.setFieldValue(ValueParser.parseAmount(
                                                    attrValue, 0.0),
                                                    "AmountTrans");
                                            continue;
                                        case 2:
                                            transfer.setFieldValue(attrValue,
                                                    "BenefAccount");
                                            continue;
                                        case 3:
                                            transfer.setFieldValue(attrValue,
                                                    "BenefName");
                                            continue;
                                        case 4:
                                            transfer.setFieldValue(attrValue,
                                                    "CurrCode");
                                            continue;
                                        case 5:
                                            transfer.setFieldValue(attrValue,
                                                    "DocumentNumber");
                                            continue;
                                        case 6:
                                            transfer.setFieldValue(attrValue,
                                                    "BankRecordID");
                                            continue;
                                        case 7:
                                            transfer.setFieldValue(attrValue,
                                                    "PayerAccount");
                                            continue;
                                        case 8:
                                            transfer.setFieldValue(attrValue,
                                                    "PaymentDetails");
                                            continue;
                                        case 9:
                                            transfer.setFieldValue(attrValue,
                                                    "BenefBankName");
                                            continue;
                                        case 10:
                                            transfer.setFieldValue(attrValue,
                                                    "BenefBankSWIFT");
                                            continue;
                                    }
                                }
                                result = transfer;
                                break;
                            // Reads r, di, dt and dtn by field name. Using break instead of
                            // continue has the same effect here, since nothing follows the switch
                            // inside the loop.
                            case "CancellationRequest":
                                CancellationRequest request = new CancellationRequest();
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String attrValue = attributes	.getValue(i);
                                    byte __id;
                                    switch (attrName) {
                                        case "di":
                                            __id = 1;
                                            break;
                                        case "dt":
                                            __id = 2;
                                            break;
                                        case "dtn":
                                            __id = 3;
                                            break;
                                        case "r":
                                            __id = 0;
                                            break;
                                        default:
                                            __id = -1;
                                    }
                                    switch (__id) {
                                        case 0:
                                            request.setFieldValue(attrValue,
                                                    "CancelDocNotification");
                                            break;
                                        case 1:
                                            request.setFieldValue(attrValue,
                                                    "CancelDocMandatoryFields");
                                            break;
                                        case 2:
                                            request.setFieldValue(attrValue,
                                                    "CancelDocType");
                                            break;
                                        case 3:
                                            request.setFieldValue(attrValue,
                                                    "CancelDocNumber");
                                            break;
                                        // Any other name, such as d, dn or id, goes to
                                        // applyAttribute.
                                        default:
                                            applyAttribute(request, attrName, attrValue);
                                    }
                                }
                                result = request;
                                break;
                            // Statement lines are built by StatementHandler.parseDocument from the
                            // same attribute set.
                            case "StatementOper":
                                result = StatementHandler.parseDocument(attributes);
                                break;
                            // A one-time service stores sn as ServiceDescription and passes every
                            // other name to applyAttribute.
                            case "OneTimeService": {
                                OneTimeService oneTimeService = new OneTimeService();
                                for (int i = 0; i < attributes.getLength(); ++i) {
                                    String attrName = attributes.getLocalName(i).toLowerCase();
                                    String attrValue = attributes.getValue(i);
                                    switch (attrName) {
                                        case "sn":
                                            oneTimeService.setFieldValue(attrValue,
                                                    "ServiceDescription");
                                            continue;
                                    }
                                    switch (attrName) {
                                        default:
                                            applyAttribute(oneTimeService, attrName, attrValue);
                                    }
                                }
                                result = oneTimeService;
                                break;
                            }
                            // An unknown type yields null, which the "d" end tag then drops. The
                            // section and list opened above stay open.
                            default:
                                result = null;
                        }
                    }
                    // The cast requires every built object to be Parcelable, or a
                    // ClassCastException is thrown; null casts without error.
                    this.currentDocument = (Parcelable) result;
                }
                break;
            case 2:
                // An "f" element sets one name/value pair, read from n and v, on an open Template.
                // Under any other document it is ignored, and an absent n or v reaches
                // setAttribute as null.
                if (this.currentDocument instanceof Template) {
                    String attributeName = attributes.getValue("n");
                    String attributeValue = attributes.getValue("v");
                    ((Template) this.currentDocument).setAttribute(
                            attributeName, attributeValue);
                }
                break;
            case 3: {
                // The section name is read from n, or from N when no n attribute exists. With
                // neither, divName is null.
                String divName = attributes.getIndex("n") != -1 ?
                        attributes.getValue("n")
                        : attributes.getValue("N");
                // checked is true only when l is present and exactly "0"; l="1" or no l gives
                // false. Unlike "ds", there is no upper-case L fallback here.
                boolean checked = attributes.getIndex("l") != -1
                        && "0".equals(attributes.getValue("l"));
                // An "m" without a name leaves the previous section and list open, so its
                // documents join them.
                if (divName != null) {
                    this.currentSection = new NamedFlag(divName);
                    this.currentSection.checked = checked;
                    this.currentItems = new ArrayList();
                }
                break;
            }
            case 4: {
                // Reads l, or L when l is absent. With neither attribute, enabled keeps its
                // current value.
                String enabledStr = attributes.getIndex("l") != -1 ?
                        attributes.getValue("l") :
                        attributes.getValue("L");
                // Exactly "1" enables, and any other value disables: <ds L="1"> sets true, and <ds
                // l="2"> sets false.
                if (enabledStr != null) {
                    this.enabled = "1".equals(enabledStr);
                }
            }
        }
    }
}
