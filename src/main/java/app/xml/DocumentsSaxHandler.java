/*
 * Parses one of four XML feeds, chosen by the constructor used and fixed in mode. The untyped
 * fields results, current and target hold a different state for each mode. Mode 0 adds the c and d
 * attributes of d elements to the limit and sum of a CurrencyAmount, keeps the nonzero values as
 * AmountRecord entries, and wraps them in an AmountGroup when ds closes. Mode 1 collects
 * contractors from r elements inside requisites into a ContractorsGroup, and applyRequisites later
 * copies the requisites read from m onto each one. Mode 2 fills a free bank document from f, s and
 * c elements, and mode 3 builds ReferenceParams from r elements with currency codes and extra
 * parameters.
 */
package app.xml;

import app.banking.AccountRegistry;
import app.banking.AmountGroup;
import app.banking.AmountRecord;
import app.banking.CurrencyAmount;
import app.banking.InputFieldType;
import app.dialogs.ViewUtils;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.ContractorsGroupRequisites;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.structures.FreeDocumentToBank;
import com.valritix.mbcphone.structures.ReferenceParams;
import util.ValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Each callback calls the superclass handler first and then dispatches on mode; elements a mode
 * does not know are ignored.
 */
public final class DocumentsSaxHandler extends BaseXmlHandler {
    /**
     * 0, 1, 2 or 3, set once by the constructor; it selects the branch taken by both SAX
     * callbacks.
     */
    public final int mode;
    /**
     * Mode 0: the AmountRecord list. Mode 1: the ContractorsGroup, created on the first r. Mode 2:
     * the attachment list, also stored as the document's Attachments. Mode 3: the code list of the
     * open currency element, otherwise null.
     */
    public Object results;
    /**
     * Mode 0: the running CurrencyAmount. Mode 1: the requisites parsed from m. Mode 2: the
     * AccountRegistry used to resolve ids. Mode 3: the latest ReferenceParams.
     */
    public Object current;
    /**
     * Mode 0: the finished AmountGroup, or null. Mode 1: the marker "requisites" while that
     * element is open. Mode 2: the document being filled. Mode 3: the string passed to each new
     * ReferenceParams.
     */
    public Object target;

    /**
     * Mode 0 starts with an empty record list and a CurrencyAmount for the given currency; d
     * elements add to its limit and sum.
     */
    public DocumentsSaxHandler(Currency currency) {
        super();
        this.mode = 0;
        this.current = new CurrencyAmount(currency);
        this.results = new ArrayList();
    }

    /**
     * In mode 3, results and current start as null, so currency, c and addparam elements do
     * nothing until an r element creates a ReferenceParams.
     */
    public DocumentsSaxHandler(String str) {
        super();
        this.mode = 3;
        this.target = str;
    }

    /**
     * In mode 2, the name FreeDocFromBank picks a FreeDocumentFromBank, and any other string,
     * including null, picks a FreeDocumentToBank. The attachment list is set on the document
     * before parsing starts.
     */
    public DocumentsSaxHandler(AccountRegistry accountRegistry, String str) {
        super();
        this.mode = 2;
        this.current = accountRegistry;
        BaseDocument freeDocumentFromBank = "FreeDocFromBank".equals(str) ? new FreeDocumentFromBank() : new FreeDocumentToBank();
        this.target = freeDocumentFromBank;
        ArrayList arrayList = new ArrayList();
        this.results = arrayList;
        freeDocumentFromBank.setFieldValue(arrayList, "Attachments");
    }

    /**
     * In mode 1, all three state fields start as null; results appears with the first r inside
     * requisites.
     */
    public DocumentsSaxHandler() {
        super();
        this.mode = 1;
    }

    /**
     * Records one amount with its t value and slot. Only an exact 0.0 is skipped; Double.compare
     * treats -0.0 and NaN as different from 0.0, so those are recorded. For example, c="250" d="0"
     * adds one record with rate 250 and slot 1.
     */
    public final void addEntry(double d, Long l, int i) {
        if (Double.compare(d, 0.0d) == 0) {
            return;
        }
        AmountRecord amountRecord = new AmountRecord();
        amountRecord.rate = d;
        amountRecord.total = l;
        amountRecord.slot = i;
        ((List) this.results).add(amountRecord);
    }

    /**
     * Works on the mode-1 state. It copies the group-level fields of the m requisites onto every
     * contractor and maps kpp to fiscalReasonCode. This overwrites the remark each r got from its
     * a attribute. If either the requisites or the group is null, nothing is copied, and the group
     * (possibly null) is returned.
     */
    public final ContractorsGroup applyRequisites() {
        if (((ContractorsGroupRequisites) this.current) != null && ((ContractorsGroup) this.results) != null) {
            Iterator it = ((ArrayList) ((ContractorsGroup) this.results).contractors).iterator();
            while (it.hasNext()) {
                Contractor contractor = (Contractor) it.next();
                contractor.nameShort = ((ContractorsGroupRequisites) this.current).nameShort;
                contractor.ground = ((ContractorsGroupRequisites) this.current).ground;
                contractor.remark = ((ContractorsGroupRequisites) this.current).remark;
                contractor.legalAddress = ((ContractorsGroupRequisites) this.current).legalAddress;
                contractor.trafficLightColorCode = ((ContractorsGroupRequisites) this.current).trafficLightColorCode;
                contractor.trafficLightShortReportText = ((ContractorsGroupRequisites) this.current).trafficLightShortReportText;
                contractor.inn = ((ContractorsGroupRequisites) this.current).inn;
                contractor.fiscalReasonCode = ((ContractorsGroupRequisites) this.current).kpp;
            }
        }
        return (ContractorsGroup) this.results;
    }

    @Override
    public final void endElement(String uri, String tagName, String qName) {
        switch (this.mode) {
            case 0:
                super.endElement(uri, tagName, qName);
                // The group is built only when ds closes with at least one nonzero amount;
                // otherwise target stays null. For example, one d element with c="100" and d="40"
                // leaves limit 100, sum 40 and two records.
                if (tagName.equalsIgnoreCase("ds") && !((List) this.results).isEmpty()) {
                    AmountGroup amountGroup = new AmountGroup();
                    amountGroup.amount = (CurrencyAmount) this.current;
                    amountGroup.items = (List) this.results;
                    this.target = amountGroup;
                    return;
                }
                return;
            case 1:
                super.endElement(uri, tagName, qName);
                // Leaving requisites clears the marker, so later r elements are not taken as
                // contractors.
                if ("requisites".equals(tagName)) {
                    this.target = null;
                    return;
                }
                return;
            case 2:
                super.endElement(uri, tagName, qName);
                return;
            default:
                super.endElement(uri, tagName, qName);
                // Closing currency moves the collected codes into the current ReferenceParams and
                // drops results, so a later currency element starts a new list that replaces
                // options.
                if (tagName.equalsIgnoreCase("currency")) {
                    if (((ReferenceParams) this.current) != null) {
                        ((ReferenceParams) this.current).options = (List) this.results;
                    }
                    this.results = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void startElement(String uri, String tagName, String qName, Attributes attributes) {
        // Used only as the 0.0 fallback for FileSize in mode 2.
        double d = 0.0d;
        switch (this.mode) {
            case 0:
                super.startElement(uri, tagName, qName, attributes);
                if (tagName.equalsIgnoreCase("d")) {
                    // c feeds slot 1 and limit, d feeds slot 0 and sum, and both records share the
                    // same t value. A missing attribute gives index -1, and getValue then returns
                    // null.
                    double v = ValueParser.parseDouble(attributes.getValue(attributes.getIndex("c")), 0.0d);
                    double v2 = ValueParser.parseDouble(attributes.getValue(attributes.getIndex("d")), 0.0d);
                    Long y = ValueParser.parseLong(attributes.getValue(attributes.getIndex("t")), null);
                    addEntry(v, y, 1);
                    addEntry(v2, y, 0);
                    CurrencyAmount currencyAmount = (CurrencyAmount) this.current;
                    currencyAmount.limit += v;
                    currencyAmount.sum += v2;
                    return;
                }
                return;
            case 1:
                super.startElement(uri, tagName, qName, attributes);
                // m is handled anywhere in the feed, and the last one wins.
                if ("m".equals(tagName)) {
                    this.current = DictionaryParser.parseRequisites(attributes);
                    return;
                }
                if ("requisites".equals(tagName)) {
                    this.target = "requisites";
                    return;
                } else if ("requisites".equals((String) this.target)) {
                    // An r element counts as a contractor only between the start and end of
                    // requisites.
                    if ("r".equals(tagName)) {
                        if (((ContractorsGroup) this.results) == null) {
                            this.results = new ContractorsGroup();
                        }
                        Contractor contractor = new Contractor();
                        // Each attribute is matched by exact local name and unknown names are
                        // ignored. bu and si become true only for the text 1.
                        for (int i = 0; i < attributes.getLength(); i++) {
                            String localName = attributes.getLocalName(i);
                            String value = attributes.getValue(i);
                            if (localName.equals("s")) {
                                contractor.account = value;
                            } else if (localName.equals("f")) {
                                contractor.bic = value;
                            } else if (localName.equals("g")) {
                                contractor.bankName = value;
                            } else if (localName.equals("z")) {
                                contractor.corrAccount = value;
                            } else if (localName.equals("h")) {
                                contractor.bankPlace = value;
                            } else if (localName.equals("j")) {
                                contractor.bankPlaceType = value;
                            } else if (localName.equals("k")) {
                                contractor.bankType = value;
                            } else if (localName.equals("email")) {
                                contractor.email = value;
                            } else if (localName.equals("phone")) {
                                contractor.phone = value;
                            } else if (localName.equals("d")) {
                                contractor.address = value;
                            } else if (localName.equals("a")) {
                                contractor.remark = value;
                            } else if (localName.equals("bu")) {
                                contractor.isBudget = "1".equals(value);
                            } else if (localName.equals("si")) {
                                contractor.isConfirmed = "1".equals(value);
                            } else if (localName.equals("id")) {
                                contractor.setBankRecordId(value);
                            }
                        }
                        ((ContractorsGroup) this.results).contractors.add(contractor);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 2:
                super.startElement(uri, tagName, qName, attributes);
                // Each f element carries one field as n (name) and v (value); names are matched
                // ignoring case.
                if (tagName.equalsIgnoreCase("f")) {
                    String value2 = attributes.getValue("n");
                    String value3 = attributes.getValue("v");
                    if (value2.equalsIgnoreCase("BankRecordID")) {
                        ((BaseDocument) this.target).setBankRecordId(value3);
                        return;
                    } else if (value2.equalsIgnoreCase("CustomerBankRecordID")) {
                        ((BaseDocument) this.target).setCustomerBankRecordId(value3);
                        // Besides storing the bank id, the first customer whose bankRecordId
                        // matches ignoring case supplies the local customer id. With no match, no
                        // customer id is set.
                        for (Customer customer : ((AccountRegistry) this.current).customers) {
                            if (customer.bankRecordId.equalsIgnoreCase(value3)) {
                                ((BaseDocument) this.target).setCustomerId(customer.recordId);
                                return;
                            }
                        }
                        return;
                    } else if (value2.equalsIgnoreCase("BranchBankRecordID")) {
                        ((BaseDocument) this.target).setBranchBankRecordId(value3);
                        // Same lookup for branches: the first matching branch sets the branch id,
                        // and the loop stops there.
                        Iterator<Branch> it = ((AccountRegistry) this.current).branches.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Branch next = it.next();
                                if (next.bankRecordId.equalsIgnoreCase(value3)) {
                                    ((BaseDocument) this.target).setBranchId(next.recordId);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        return;
                    } else if (value2.equalsIgnoreCase("Status") || value2.equalsIgnoreCase("s")) {
                        ((BaseDocument) this.target).setStatus(ValueParser.parseInt(value3, Integer.MIN_VALUE));
                        return;
                    } else if (value2.equalsIgnoreCase("DocumentDate")) {
                        ((BaseDocument) this.target).setDocumentDate(Long.valueOf(value3));
                        return;
                    } else if (value2.equalsIgnoreCase("DocumentNumber")) {
                        ((BaseDocument) this.target).setDocumentNumber(value3);
                        return;
                    } else {
                        // Stored under the canonical field name, whatever the case of the incoming one
                        for (String fieldName : new String[]{"Title", "Message", "Favorite", "MessageType", "MustRead", "WasRead", "MessageTypeId", "ConversationID", "BranchID", "ReplyForMessageID", "BranchName", "NoteFromBank", "SenderOfficials", "PhoneOfficials"}) {
                            if (value2.equalsIgnoreCase(fieldName)) {
                                ((BaseDocument) this.target).setFieldValue(value3, fieldName);
                                return;
                            }
                        }
                        // Field names outside the list above are dropped.
                        return;
                    }
                } else if (tagName.equalsIgnoreCase("s")) {
                    // Each s element becomes one attachment. The c, i, j and skb attributes,
                    // compared in lower case, map to CRC, FileName, AttachmentID and FileSize. skb
                    // is parsed into a Double with a 0.0 fallback; the others stay strings.
                    DocumentAttachment documentAttachment = new DocumentAttachment();
                    for (int i2 = 0; i2 < attributes.getLength(); i2++) {
                        String lowerCase = attributes.getLocalName(i2).toLowerCase();
                        String value4 = attributes.getValue(i2);
                        String fieldName;
                        switch (lowerCase) {
                            case "c":
                                fieldName = "CRC";
                                break;
                            case "i":
                                fieldName = "FileName";
                                break;
                            case "j":
                                fieldName = "AttachmentID";
                                break;
                            case "skb":
                                fieldName = "FileSize";
                                break;
                            default:
                                fieldName = null;
                                break;
                        }
                        if (fieldName != null) {
                            if ("FileSize".equals(fieldName)) {
                                documentAttachment.setFieldValue(Double.valueOf(ValueParser.parseDouble(value4, d)), fieldName);
                            } else {
                                documentAttachment.setFieldValue(value4, fieldName);
                            }
                        }
                    }
                    ((ArrayList) this.results).add(documentAttachment);
                    return;
                } else if (tagName.equalsIgnoreCase("c")) {
                    // In mode 2, a c element holds the r and s attributes, stored as raw strings
                    // under CanReply and SignForMessageType.
                    String value5 = attributes.getValue("r");
                    String value6 = attributes.getValue("s");
                    ((BaseDocument) this.target).setFieldValue(value5, "CanReply");
                    ((BaseDocument) this.target).setFieldValue(value6, "SignForMessageType");
                    return;
                } else {
                    return;
                }
            default:
                super.startElement(uri, tagName, qName, attributes);
                if (tagName.equalsIgnoreCase("r")) {
                    // Each r builds a new ReferenceParams from target and replaces the previous
                    // one in current, along with its options and fields.
                    this.current = new ReferenceParams((String) this.target);
                    for (int i3 = 0; i3 < attributes.getLength(); i3++) {
                        String lowerCase2 = attributes.getLocalName(i3).toLowerCase();
                        String value7 = attributes.getValue(i3);
                        // Local names are compared in lower case, so selectAcc and selectacc match
                        // alike. Flag attributes are true only for the text 1.
                        switch (lowerCase2) {
                            case "selectacc":
                                ((ReferenceParams) this.current).selectAccount = "1".equals(value7);
                                break;
                            case "period":
                                ((ReferenceParams) this.current).period = "1".equals(value7);
                                break;
                            case "commentbyclient":
                                ((ReferenceParams) this.current).commentByClient = "1".equals(value7);
                                break;
                            case "desc":
                                ((ReferenceParams) this.current).description = value7;
                                break;
                            case "name":
                                ((ReferenceParams) this.current).name = value7;
                                break;
                            case "term":
                                ((ReferenceParams) this.current).term = value7;
                                break;
                            case "price":
                                ((ReferenceParams) this.current).price = value7;
                                break;
                            case "allowstmt":
                                ((ReferenceParams) this.current).allowStatement = "1".equals(value7);
                                break;
                            case "deliverytype":
                                ((ReferenceParams) this.current).deliveryType = value7;
                                break;
                            case "context":
                                ((ReferenceParams) this.current).context = value7;
                                break;
                            case "closeacc":
                                ((ReferenceParams) this.current).closeAccount = "1".equals(value7);
                                break;
                            case "numberacc":
                                ((ReferenceParams) this.current).numberOfAccounts = ValueParser.parseInt(value7, null);
                                break;
                            default:
                                break;
                        }
                    }
                    return;
                } else if (tagName.equalsIgnoreCase("currency")) {
                    // A currency list is opened only after an r element has created params.
                    if (((ReferenceParams) this.current) != null) {
                        this.results = new ArrayList();
                        return;
                    }
                    return;
                } else if (tagName.equalsIgnoreCase("c")) {
                    String value8 = attributes.getValue("isoCode");
                    // Codes are collected only inside an open currency element; c elements without
                    // isoCode are skipped.
                    if (((ReferenceParams) this.current) != null && ((List) this.results) != null && value8 != null) {
                        ((List) this.results).add(value8);
                        return;
                    }
                    return;
                } else if (tagName.equalsIgnoreCase("addparam") && ((ReferenceParams) this.current) != null) {
                    // A field that ViewUtils.parseCustomField returns as null is skipped.
                    CustomField customField = ViewUtils.parseCustomField(attributes);
                    if (customField != null) {
                        InputFieldType inputFieldType = customField.type;
                        // A spinner field marks the params as multiple and makes its name the
                        // default value; a later spinner overwrites that default.
                        if (inputFieldType == InputFieldType.SPINNER) {
                            ReferenceParams spinnerParams = (ReferenceParams) this.current;
                            spinnerParams.multiple = true;
                            spinnerParams.defaultValue = customField.name;
                        }
                        ReferenceParams referenceParams = (ReferenceParams) this.current;
                        // The map is created on first use, and a field with a repeated name
                        // replaces the earlier one.
                        Map map = referenceParams.fieldsByName;
                        if (map == null) {
                            map = new HashMap();
                        }
                        referenceParams.fieldsByName = map;
                        map.put(customField.name, customField);
                        return;
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
