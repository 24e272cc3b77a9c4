/*
 * Turns a SAX stream of grouped bank documents into a list of Totals groups. Each M element opens
 * a group, each D element inside it creates a document of the class its type attribute names, and
 * each f element sets one field on the current document, converting known amounts, dates and
 * statuses from text. Ending a D adds the current document to the current group and clears it, and
 * ending an M adds the group to groups, which is created on the first such end. mode3 switches to
 * a currency-conversion path where M carries only a name and f fields go through setParam onto a
 * CurConversion created on demand. The base handler sees every element end, and every start except
 * an M start in mode 0.
 */
package app.xml;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BlockCorpCardPetition;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.structures.ReissueCorpCardPetition;
import com.valritix.mbcphone.structures.SbpBackPayment;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.structures.UnblockCorpCardPetition;
import com.valritix.mbcphone.structures.UsingAbroadCorpCardPetition;

import app.action.DocumentUtils2;
import app.banking.PartyType;
import app.banking.Totals;
import app.ui.list.UiUtils;
import util.ValueParser;

import java.util.ArrayList;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

/**
 * Parse state lives in fields between callbacks: group is the open M group, document (inherited)
 * is the open D document, and groups holds finished groups; groups is never cleared here, so
 * feeding a second stream to the same instance appends to the earlier result.
 */
public final class DocumentGroupsParser extends BaseDocumentHandler2 {

    // 0: only currency conversions; any other value: documents of mixed types
    public final int mode3;

    /**
     * super(0) is passed in both modes; paramType only sets mode3 and cannot change after
     * construction.
     */
    public DocumentGroupsParser(int paramType) {
        super(0);
        this.mode3 = paramType;
    }

    /**
     * The M group being filled; it is null before the first M and after each M end, so a D that is
     * not inside an M throws when its end tag adds to it.
     */
    public Totals group;
    /**
     * Stays null until the first M element ends, so a stream with no M leaves it null rather than
     * empty, and callers must check for that.
     */
    public ArrayList<Totals> groups;

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {

        // Any non-zero mode3 takes the default branch; it is written first but still matches only
        // values other than 0.
        switch (mode3) {
            default:
                // In this mode the base handler sees the element before any local handling, for
                // every element name.
                super.startElement(uri, localName, qName, attributes);
                if (localName.equalsIgnoreCase("M")) {
                    Double c = ValueParser.toDouble(attributes.getValue("c"), null);
                    Double c5 = ValueParser.toDouble(attributes.getValue("cNC"), null);
                    Double d = ValueParser.toDouble(attributes.getValue("d"), null);
                    Double d5 = ValueParser.toDouble(attributes.getValue("dNC"), null);
                    String n = attributes.getValue("n");
                    group = new Totals(c, c5, d, d5, n);

                } else if (localName.equalsIgnoreCase("D")) {
                    // The type attribute is compared without regard to case here, but the f branch
                    // later switches case-sensitively on getDocumentType, so the two spellings
                    // must agree.
                    String documentType = attributes.getValue("type");
                    if ("CancellationRequest".equalsIgnoreCase(documentType)) {
                        document = new CancellationRequest();
                    } else if ("CurTransfer".equalsIgnoreCase(documentType)) {
                        document = new CurTransfer();
                    } else if ("PaymentOrder".equalsIgnoreCase(documentType)) {
                        document = new PaymentOrder();
                    } else if ("OnlineCurConv".equalsIgnoreCase(documentType)) {
                        // OnlineCurConv maps to CurConversion, the same class the mode 0 path
                        // builds without any D type check.
                        document = new CurConversion();
                    } else if ("CorpCardNew".equalsIgnoreCase(documentType)) {
                        document = new IssueCorpCardPetition();
                    } else if ("CorpCardBlock".equalsIgnoreCase(documentType)) {
                        document = new BlockCorpCardPetition();
                    } else if ("CorpCardUnblock".equalsIgnoreCase(documentType)) {
                        document = new UnblockCorpCardPetition();
                    } else if ("CorpCardReissue".equalsIgnoreCase(documentType)) {
                        document = new ReissueCorpCardPetition();
                    } else if ("CorpCardAbroadOperReq".equalsIgnoreCase(documentType)) {
                        document = new UsingAbroadCorpCardPetition();
                    } else if ("NewDepositPetition".equalsIgnoreCase(documentType)) {
                        document = new IssueDepositPetition();
                    } else if ("MinBalance".equalsIgnoreCase(documentType)) {
                        document = new IssueNsoPetition();
                    } else if ("CreditApplication".equalsIgnoreCase(documentType)) {
                        document = new IssueCreditPetition();
                    } else if ("CreditTerms".equalsIgnoreCase(documentType)) {
                        document = new CreditTerms();
                    } else if ("AdditionalAcc".equalsIgnoreCase(documentType)) {
                        document = new IssueAdditionalAccountPetition();
                    } else if ("DocFromBank".equalsIgnoreCase(documentType)) {
                        document = new DocFromBank();
                    } else if ("ServiceConnection".equalsIgnoreCase(documentType)) {
                        document = new EnableServicePetition();
                    } else if ("SystemFastPayQR".equalsIgnoreCase(documentType)) {
                        document = new CreateQRCodePetition();
                    } else if ("SystemFastPay".equalsIgnoreCase(documentType)) {
                        document = new SbpPayment();
                    } else if ("SystemFastPayBack".equalsIgnoreCase(documentType)) {
                        document = new SbpBackPayment();
                    } else if ("ReferenceRequest".equalsIgnoreCase(documentType)) {
                        document = new ReferencePetition();
                    } else if ("OneTimeService".equalsIgnoreCase(documentType)) {
                        document = new OneTimeService();
                    } else {
                        // An unknown type exits startElement without creating a document, so
                        // document keeps what the last D end left, which is null after any earlier
                        // D; the D's f children are then skipped and its end adds nothing.
                        break;
                    }

                } else if (localName.equalsIgnoreCase("f")) {
                    // Fields are applied only inside a recognised D; the null check on
                    // getDocumentType is needed because the string switch below would throw on
                    // null.
                    if (document != null && document.getDocumentType() != null) {
                        String n;
                        String v;

                        // Each case reads n as the field name and v as the text value; an f
                        // without n throws NullPointerException at its inner string switch, and a
                        // document type not listed here gets none of its fields set.
                        switch (document.getDocumentType()) {
                            case "CancellationRequest":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // Only the amount and the date are converted, with 0d and 0L as
                                // fallbacks; every other field is stored as raw text, so the
                                // default case matches a plain pass-through.
                                Object x = v;
                                switch (n) {
                                    case "CancelDocAmount":
                                        x = ValueParser.parseDouble(v, 0d);
                                        document.setFieldValue(x, n);
                                        break;
                                    case "CancelDocDate":
                                        // This date falls back to 0L, while most other types use
                                        // null for dates.
                                        x = ValueParser.parseDateTime(v, 0l);
                                        document.setFieldValue(x, n);
                                        break;

                                    default:
                                        document.setFieldValue(x, n);
                                        break;
                                }
                                break;

                            case "CurTransfer":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // Six amount fields become doubles with a 0.0 fallback and two
                                // date fields use parseDate with 0L; any other name stays text,
                                // and setFieldValue runs once after the switch for every field,
                                // converted or not.
                                Object o = v;
                                switch (n) {
                                    case  "DocSum":
                                    case  "AmountTrans":
                                    case  "ChargesAmount":
                                    case  "ActualAmountTransfer":
                                    case  "ActualAmount":
                                    case "ConvChargesAmount":
                                        o = ValueParser.toDouble(v, 0.0);
                                        break;
                                    case "PayUntilDate":
                                    case  "CurrDealInquiryDate":
                                        o = ValueParser.parseDate(v, 0l);
                                        break;
                                }
                                document.setFieldValue(o, n);
                                break;

                            case "PaymentOrder":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // PaymentOrder fields go to typed setters rather than through
                                // setFieldValue, and any field name not listed here is dropped
                                // without being stored.
                                PaymentOrder paymentOrder = (PaymentOrder) document;
                                switch (n) {
                                    case "CustomerBankRecordID":
                                        paymentOrder.setCustomerBankRecordId(v);
                                        break;
                                    case "BranchBankRecordID":
                                        paymentOrder.setBranchBankRecordId(v);
                                        break;
                                    case "BankRecordID":
                                        paymentOrder.setBankRecordId(v);
                                        break;
                                    case "ReceiverAccount":
                                        paymentOrder.setReceiverAccount(v);
                                        break;
                                    case "Receiver":
                                        paymentOrder.setReceiverName(v);
                                        break;
                                    case "PaymentType":
                                        // PaymentType uses 2 as its fallback value, while Status
                                        // below uses Integer.MIN_VALUE.
                                        paymentOrder.setPaymentType(ValueParser.parseInt(v, 2));
                                        break;
                                    case "Amount":
                                        paymentOrder.setAmount(ValueParser.parseDouble(v, 0d));
                                        break;
                                    case "Ground":
                                        // Ground and PayerAccount are written both to a public
                                        // field and through setFieldValue, so both ways of reading
                                        // the order hold the same text.
                                        paymentOrder.ground = v;
                                        paymentOrder.setFieldValue(v, "Ground");
                                        break;
                                    case "Status":
                                        // Integer.MIN_VALUE is the Status fallback here and in
                                        // most other types; card petitions use -1 instead.
                                        paymentOrder.setStatus(ValueParser.parseInt(v, Integer.MIN_VALUE));
                                        break;
                                    case "PayerAccount":
                                        paymentOrder.payerAccount = v;
                                        paymentOrder.setFieldValue(v, "PayerAccount");
                                        break;
                                    case "DocumentNumber":
                                        paymentOrder.setDocumentNumber(v);
                                        break;
                                    case "DocumentDate":
                                        paymentOrder.setDocumentDate(ValueParser.parseDateTime(v, null));
                                        break;
                                }
                                break;

                            case "DocFromBank":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // DocumentDate and RelevantTo are parsed with parseDate rather
                                // than parseDateTime, and Status becomes an Integer through
                                // toInteger; everything else stays text.
                                Object z = v;

                                switch (n) {
                                    case "DocumentDate":
                                    case "RelevantTo":
                                        z = ValueParser.parseDate(v, null);
                                        break;
                                    case "Status":
                                        z = ValueParser.toInteger(v, Integer.MIN_VALUE);
                                        break;
                                    default:
                                        break;
                                }
                                document.setFieldValue(z, n);
                                break;

                            case "CreditApplication":
                            case "CreditTerms":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // Credit applications and credit terms share one mapping; Amount
                                // goes through UiUtils.formatNumber, whose result PaymentTaxParser
                                // assigns to a double field, so a number rather than text is
                                // stored.
                                Object t = v;
                                switch (n) {
                                    case "Amount":
                                        document.setFieldValue(UiUtils.formatNumber(0.0d, v), n);
                                        break;
                                    case "ApplicationDate":
                                        t = ValueParser.parseDateTime(v, null);
                                        document.setFieldValue(t, n);
                                        break;
                                    case "Rate":
                                        t = ValueParser.parseRate(v, null);
                                        document.setFieldValue(t, n);
                                        break;
                                    // DocumentDate and Status are not stored for these two types;
                                    // both names fall out of the switch before setFieldValue.
                                    case "DocumentDate":
                                    case "Status":
                                        break;
                                    default:
                                        document.setFieldValue(t, n);
                                        break;
                                }
                                break;

                            case "OnlineCurConv":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                Object val = v;

                                // Date, status, record IDs and number go to typed setters; the
                                // seven rate and amount fields get a 0.0 fallback, while DocSum
                                // alone passes null, so only the sum can come out null.
                                CurConversion curConversion = (CurConversion) document;
                                switch (n) {
                                    case "DocumentDate":
                                        curConversion.setDocumentDate(ValueParser.parseDateTime(v, null));
                                        break;
                                    case "RateDebit":
                                    case "ActualDocSum":
                                    case "RateCredit":
                                    case "AmountDebet":
                                    case "ActualRateDebit":
                                    case "ActualRateCredit":
                                    case "ActualAmountDebet":
                                        val = ValueParser.toDouble(v, 0.0);
                                        document.setFieldValue(val, n);
                                        break;
                                    case "DocSum":
                                        val = ValueParser.toDouble(v, null);
                                        document.setFieldValue(val, n);
                                        break;
                                    case "Status":
                                        curConversion.setStatus(ValueParser.parseInt(v, Integer.MIN_VALUE));
                                        break;
                                    case "CustomerBankRecordID":
                                        curConversion.setCustomerBankRecordId(v);
                                        break;
                                    case "BranchBankRecordID":
                                        curConversion.setBranchBankRecordId(v);
                                        break;
                                    case "BankRecordID":
                                        curConversion.setBankRecordId(v);
                                        break;
                                    case "DocumentNumber":
                                        curConversion.setDocumentNumber(v);
                                        break;
                                    default:
                                        document.setFieldValue(val, n);
                                        break;
                                }
                                break;
                            // All five card petition types share one mapping; its Status fallback
                            // is -1, not Integer.MIN_VALUE, and only the date and status are
                            // converted.
                            case "CorpCardAbroadOperReq":
                            case "CorpCardNew":
                            case "CorpCardBlock":
                            case "CorpCardUnblock":
                            case "CorpCardReissue":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                Object val1 = v;
                                switch (n) {
                                    case "DocumentDate":
                                        val1 = ValueParser.parseDate(v, null);
                                        break;
                                    case "Status":
                                        val1 = ValueParser.toInteger(v, -1);
                                        break;
                                }
                                document.setFieldValue(val1, n);
                                break;

                            case "MinBalance":
                            case "NewDepositPetition":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // MinBalance and NewDepositPetition store every field as raw text
                                // except Status and DocumentDate, which are skipped.
                                switch (n) {
                                    case "Status":
                                    case "DocumentDate":
                                        break;
                                    default:
                                        document.setFieldValue(v, n);
                                        break;
                                }
                                break;

                            case "AdditionalAcc":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                Object obj = v;
                                switch (n) {
                                    case "DocumentDate":
                                        obj = ValueParser.parseDate(v, null);
                                        break;
                                    case "Status":
                                        // n is always "Status" inside this case, so the ternary
                                        // always picks Integer.MIN_VALUE as the fallback.
                                        obj = ValueParser.toInteger(v, "Status".equals(n) ? Integer.MIN_VALUE : 0);
                                        break;
                                }
                                document.setFieldValue(obj, n);
                                break;

                            case "ServiceConnection":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // DocumentDate is parsed with time here, Status with parseInt, and
                                // Tariff is replaced by the a_2.b result; other fields stay text.
                                Object obj1 = v;
                                switch (n) {
                                    case "DocumentDate":
                                        obj1 = ValueParser.parseDateTime(v, null);
                                        break;
                                    case "Status":
                                        obj1 = ValueParser.parseInt(v, Integer.MIN_VALUE);
                                        break;
                                    case "Tariff":
                                        obj1 = a_2.b(0, v);
                                        break;
                                }
                                document.setFieldValue(obj1, n);
                                break;
                            case "OneTimeService":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // Same mapping shape as ServiceConnection, with InArchive taking
                                // the place of Tariff.
                                Object z1 = v;
                                switch (n) {
                                    case "DocumentDate":
                                        z1 = ValueParser.parseDateTime(v, null);
                                        break;
                                    case "Status":
                                        z1 = ValueParser.parseInt(v, Integer.MIN_VALUE);
                                        break;
                                    case "InArchive":
                                        z1 = a_2.b(0, v);
                                        break;
                                }
                                document.setFieldValue(z1, n);
                                break;

                            case "ReferenceRequest":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                // ReferenceRequest treats four fields as dates without time, and
                                // InArchive and Status are converted as in OneTimeService.
                                Object obj2 = v;
                                switch (n) {
                                    case "PeriodFrom":
                                    case "PeriodTo":
                                    case "DocumentDate":
                                    case "OperationDate":
                                        obj2 = ValueParser.parseDate(v, null);
                                        break;
                                    case "InArchive":
                                        obj2 = a_2.b(0, v);
                                        break;
                                    case "Status":
                                        obj2 = ValueParser.parseInt(v, Integer.MIN_VALUE);
                                        break;
                                }

                                document.setFieldValue(obj2, n);
                                break;
                            case "SystemFastPayQR":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");

                                Object obj3 = v;
                                // The three QR timestamps are parsed with time, Amount goes
                                // through UiUtils.formatNumber, and Status and DocumentDate are
                                // skipped; the default needs no break because it is the last case.
                                switch (n) {
                                    case "QrcExpireDate":
                                    case "DateTimeQRCreate":
                                    case "DateTimeQRAccept":
                                        obj3 = ValueParser.parseDateTime(v, null);
                                        document.setFieldValue(obj3, n);
                                        break;
                                    case "Amount":
                                        document.setFieldValue(UiUtils.formatNumber(0.0d, v), n);
                                        break;
                                    case "Status":
                                    case "DocumentDate":
                                        break;
                                    default:
                                        document.setFieldValue(obj3, n);
                                }
                                break;
                            case "SystemFastPay":
                            case "SystemFastPayBack":
                                n = attributes.getValue("n");
                                v = attributes.getValue("v");
                                // Both fast payment types share a mapping: only Amount is
                                // converted, and Status and DocumentDate are skipped as in the QR
                                // type.
                                switch (n) {
                                    case "Status":
                                    case "DocumentDate":
                                        break;
                                    case "Amount":
                                        document.setFieldValue(UiUtils.formatNumber(0.0d, v), n);
                                        break;
                                    default:
                                        document.setFieldValue(v, n);
                                        break;
                                }
                                break;
                        }
                    }
                }
                break;
            case 0:
                // The M start in this mode skips the base handler and builds Totals from the name
                // alone, so all four totals are null.
                if (localName.equalsIgnoreCase("M")) {
                    String n = attributes.getValue("n");
                    group = new Totals(null, null, null, null, n);

                } else if (localName.equalsIgnoreCase("f")) {
                    // The D type is never read in this mode; the first f after a D end creates a
                    // CurConversion, which is why the document must exist before the base handler
                    // and setParam see the element.
                    if (document == null) {
                        document = new CurConversion();
                    }
                    super.startElement(uri, localName, qName, attributes);
                    setParam(attributes);

                } else {
                    // Every other element, D included, only reaches the base handler in this mode.
                    super.startElement(uri, localName, qName, attributes);
                }
                break;
        }
    }

    /**
     * Applies one f element to the current document in mode 0; document must be non-null, which
     * startElement guarantees there. All eight rate and amount fields pass null as fallback,
     * unlike the 0.0 most of them get in the default mode, and BankAcceptDate and OperationDate
     * are parsed without time.
     */
    @Override
    public final void setParam(Attributes attributes) {
        String key = attributes.getValue("n");
        String val = attributes.getValue("v");

        Object o;
        switch (key) {
            case "ActualRateDebit":
            case "RateDebit":
            case "AmountDebet":
            case "DocSum":
            case "RateCredit":
            case "ActualDocSum":
            case "ActualAmountDebet":
            case "ActualRateCredit":
                o = ValueParser.toDouble(val, null);
                document.setFieldValue(o, key);
                break;
            case "BankAcceptDate":
            case "OperationDate":
                o = ValueParser.parseDate(val, null);
                document.setFieldValue(o, key);
                break;
            case "TransferType":
                // TransferType is stored as the lower-case toString of the PartyType that
                // parseCurrency returns, or as an empty string when it returns null, so raw text
                // never reaches this field.
                PartyType currency = DocumentUtils2.parseCurrency(val);
                val = (currency != null) ? currency.toString().toLowerCase() : "";
                document.setFieldValue(val, key);
                break;
            default:
                // Any other field name is stored as the unconverted attribute text.
                document.setFieldValue(val, key);
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        switch (mode3) {
            default:
                // The base handler sees the end tag before the group bookkeeping, in both modes.
                super.endElement(uri, localName, qName);
                // A null document, as left by an unrecognised D type, is not added; document is
                // reset either way so fields of the next D cannot land on this one.
                if (localName.equalsIgnoreCase("D")) {
                    if (document != null) {
                        group.entries.add(document);
                    }
                    document = null;
                } else if (localName.equalsIgnoreCase("M")) {
                    if (groups==null) {
                        groups = new ArrayList<Totals>();
                    }
                    // The group is added even when its entries are empty, then cleared so the next
                    // D must sit inside a new M.
                    groups.add(group);
                    group = null;
                }
                break;
            case 0:
               super.endElement(uri, localName, qName);
                if (localName.equalsIgnoreCase("D")) {
                    // The cast holds because in this mode startElement only ever creates a
                    // CurConversion; unlike the default mode there is no null check before adding.
                    group.entries.add((CurConversion) document);
                    document = null;
                } else if (localName.equalsIgnoreCase("M")) {
                    if (groups==null) {
                        groups = new ArrayList<Totals>();
                    }
                    groups.add(group);
                    group = null;
                }
                break;
        }
    }
}
