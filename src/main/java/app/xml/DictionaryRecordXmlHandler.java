/*
 * Turns SAX element events from a dictionary XML feed into typed record objects. The constructor
 * fixes a kind number, and each startElement call uses it to pick one dictionary type. For most
 * kinds, an element whose local name is "r" becomes a new record. Its attributes, keyed by short
 * names, are copied into fields, and the record is appended to the items list inherited from
 * BaseListHandler. Several kinds resolve branch or customer references through the inherited
 * source lookups into record ids, and the menu kind takes its ordering from BottomMenu sections.
 * In the branches wrapped in try, an exception while reading a record is swallowed, so that record
 * is never added and parsing carries on.
 */
package app.xml;

import android.text.TextUtils;

import app.banking.AccountRegistry;
import app.banking.MenuSection2;
import app.dialogs.BottomMenu;

import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.ContractSign;
import com.valritix.mbcphone.structures.ControlQuestions;
import com.valritix.mbcphone.structures.CorpCardDeliveryType;
import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.structures.CorpCardLimitType;
import com.valritix.mbcphone.structures.CorpCardServiceReason;
import com.valritix.mbcphone.structures.CorpCardStatus;
import com.valritix.mbcphone.structures.CorpCardType;
import com.valritix.mbcphone.structures.CorpCardUsingAbroadType;
import com.valritix.mbcphone.structures.CustomerKPP;
import com.valritix.mbcphone.structures.DeliveryType;
import com.valritix.mbcphone.structures.IdentityDoc;
import com.valritix.mbcphone.structures.IncomeType;
import com.valritix.mbcphone.structures.LegalForm;
import com.valritix.mbcphone.structures.MenuItem;
import com.valritix.mbcphone.structures.MessageType;
import com.valritix.mbcphone.structures.NDSCalculationType;
import com.valritix.mbcphone.structures.PayGrndParam;
import com.valritix.mbcphone.structures.PayOperTypeInt138i;
import com.valritix.mbcphone.structures.PaySendType;
import com.valritix.mbcphone.structures.PayTypeParam;
import com.valritix.mbcphone.structures.PayUrgentType;
import com.valritix.mbcphone.structures.RemoteOfficials;
import com.valritix.mbcphone.structures.SalaryAccount;
import com.valritix.mbcphone.structures.SpinnerParam;
import com.valritix.mbcphone.structures.Stat1256;
import com.valritix.mbcphone.structures.Unit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Because kind is final, one handler instance serves a single dictionary type for its whole life;
 * parsing a different dictionary needs a new handler built with another kind.
 */
public final class DictionaryRecordXmlHandler extends BaseListHandler {

    /**
     * Chooses the branch of startElement used for every element. Values 0 to 26 have their own
     * case labels; any other value, negative ones included, reaches the default branch, which
     * builds Unit records.
     */
    public final int kind;

    /**
     * The registry is given only to the base constructor and is not stored here; branch and
     * customer lookups later go through the inherited source field.
     */
    public DictionaryRecordXmlHandler(int i, AccountRegistry accountregistry) {
        super(accountregistry);
        kind = i;
    }

    /**
     * Handles kind 17. The base startElement sees every element first, whatever its name; only an
     * element whose local name is "r", matched without regard to case, yields an
     * NDSCalculationType.
     */
    private void parseNdsCalculationType(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            // Any other element stops here after the base handler has seen it, and nothing is
            // added to items.
            if(!s1.equalsIgnoreCase("r")) return;
            NDSCalculationType ndscalculationtype = new NDSCalculationType();
            int i = 0;
            while (i<attributes.getLength()) {
                // Attributes are read by index. Names are compared without regard to case, so "A"
                // and "a" both set the bank record id, and names that match no branch are skipped.
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    ndscalculationtype.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    ndscalculationtype.description = s5;
                } else if(s4.equalsIgnoreCase("d")) {
                    ndscalculationtype.ndsHint = s5;
                } else if(s4.equalsIgnoreCase("f")) {
                    ndscalculationtype.template = s5;
                } else if(s4.equalsIgnoreCase("sn")) {
                    ndscalculationtype.systemName = s5;
                } else if(s4.equalsIgnoreCase("g")) {
                    ndscalculationtype.type = Integer.parseInt(s5);
                }
                i++;
            }
            // Reached only when every attribute was read without an exception; records join the
            // inherited list in document order.
            items.add(ndscalculationtype);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 18, with the same shape as the NDS parser: the base handler sees every element,
     * and only "r" elements become PayGrndParam records.
     */
    private void parsePayGrndParam(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            PayGrndParam payGrndParam = new PayGrndParam();
            // Attributes "s", "d" and "h" are numeric and are parsed only when non-empty. An empty
            // value leaves the field as the new object holds it, while "12" becomes 12L. An "h"
            // with an empty value matches no branch at all and is ignored like an unknown name.
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    payGrndParam.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    // A non-empty value that is not a whole number, such as "1.5", makes
                    // Long.parseLong throw, and the catch then discards the whole record.
                    if(!s5.equals(""))
                        payGrndParam.docDateParamNull = Long.parseLong(s5);
                } else if(s4.equalsIgnoreCase("d")) {
                    // The same empty-value guard as the "s" attribute above keeps "" away from
                    // Long.parseLong.
                    if(!s5.equals(""))
                        payGrndParam.docNumParamNull = Long.parseLong(s5);
                } else if(s4.equalsIgnoreCase("f")) {
                    payGrndParam.payGrndComment = s5;
                } else if(s4.equalsIgnoreCase("g")) {
                    payGrndParam.payGrndParam = s5;
                } else if(s4.equalsIgnoreCase("h") && !s5.equals(""))
                    payGrndParam.taxPeriodDataType = Long.parseLong(s5);
            }
            // Only records whose numeric attributes all parsed get here.
            items.add(payGrndParam);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 19. Unlike the PayGrndParam parser, it has no empty-string guard: the five
     * numeric fields go through ValueParser.parseLong, each with 0L as its second argument, and
     * the text fields are copied as they are.
     */
    private void parsePayOperTypeInt138i(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            PayOperTypeInt138i payoperInt138i = new PayOperTypeInt138i();
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    payoperInt138i.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    payoperInt138i.code = s5;
                } else if(s4.equalsIgnoreCase("d")) {
                    payoperInt138i.description = s5;
                } else if(s4.equalsIgnoreCase("f")) {
                    // The "f", "g", "h", "j" and "k" attributes each fill one numeric field
                    // through the same ValueParser call.
                    payoperInt138i.inCB = ValueParser.parseLong(s5, 0L);
                } else if(s4.equalsIgnoreCase("g")) {
                    payoperInt138i.inCS = ValueParser.parseLong(s5, 0L);
                } else if(s4.equalsIgnoreCase("h")) {
                    payoperInt138i.inConv = ValueParser.parseLong(s5, 0L);
                } else if(s4.equalsIgnoreCase("j")) {
                    payoperInt138i.inMCS = ValueParser.parseLong(s5, 0L);
                } else if(s4.equalsIgnoreCase("k")) {
                    payoperInt138i.inPDC = ValueParser.parseLong(s5, 0L);
                } else if(s4.equalsIgnoreCase("z")) {
                    payoperInt138i.description1 = s5;
                } else if(s4.equalsIgnoreCase("x")) {
                    payoperInt138i.description2 = s5;
                } else if(s4.equalsIgnoreCase("c")) {
                    payoperInt138i.description3 = s5;
                }
            }
            // Added after the loop, so a record with no attributes at all still appears in the
            // list with default field values.
            items.add(payoperInt138i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 20, building PaySendType records from "r" elements with an id, a code, a
     * description and a default flag.
     */
    private void parsePaySendType(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            PaySendType paysendtype = new PaySendType();
            int i = 0;
            while (i<attributes.getLength()) {
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    paysendtype.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    paysendtype.code = s5;
                } else if(s4.equalsIgnoreCase("d")) {
                    paysendtype.description = s5;
                } else if(s4.equalsIgnoreCase("k")) {
                    // TextUtils.isEmpty is true for null or "", which gives 0. Otherwise
                    // Integer.valueOf must succeed: "1" gives 1, while "yes" throws and the catch
                    // drops the whole record.
                    paysendtype.isDefault = !TextUtils.isEmpty(s5) ? Integer.valueOf(s5) : 0;
                }
                i++;
            }
            items.add(paysendtype);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 21. Each "r" element becomes a PayTypeParam whose id, comment and parameter
     * string are copied without any numeric conversion.
     */
    private void parsePayTypeParam(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            PayTypeParam payTypeParam = new PayTypeParam();
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    payTypeParam.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    payTypeParam.payTypeComment = s5;
                } else if(s4.equalsIgnoreCase("d")) {
                    payTypeParam.payTypeParam = s5;
                }
            }
            items.add(payTypeParam);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 22 with the same string-only layout as the PayTypeParam parser, keyed "a", "s"
     * and "d".
     */
    private void parsePayUrgentType(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            PayUrgentType payurgenttype = new PayUrgentType();
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    payurgenttype.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    payurgenttype.code = s5;
                } else if(s4.equalsIgnoreCase("d")) {
                    payurgenttype.description = s5;
                }
            }
            items.add(payurgenttype);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 24. RemoteOfficials records carry a phone, duties, a name, a bank record id,
     * and branch and customer references resolved through source.
     */
    private void parseRemoteOfficials(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            RemoteOfficials remoteofficials = new RemoteOfficials();
            int i = 0;
            while (i<attributes.getLength()) {
                // The name is lower-cased before the switch so that the case labels, all
                // lower-case, match names in any case, as the equalsIgnoreCase chains do
                // elsewhere.
                String s4 = attributes.getLocalName(i).toLowerCase();
                switch(s4) {
                    case "k": // '\u006B'
                        remoteofficials.phone = attributes.getValue(i);
                        break;
                    case "h": // 'h'
                        remoteofficials.duties = attributes.getValue(i);
                        break;
                    case "a": // 'a'
                        remoteofficials.setBankRecordId(attributes.getValue(i));
                        break;
                    case "n": // 'n'
                        remoteofficials.name = attributes.getValue(i);
                        break;
                    case "t":
                        // "t" carries a branch reference resolved through the inherited source
                        // lookup. The record stores the found structure's recordId, or 0 when the
                        // lookup returns null.
                        BaseStructure baseStructure = source.findBranch(attributes.getValue(i));
                        remoteofficials.branchId = (baseStructure != null ? baseStructure.recordId : 0);
                        break;
                    case "y":
                        // "y" is resolved the same way against customers, again with 0 when the
                        // lookup returns null.
                        BaseStructure baseStructure2 = source.findCustomer(attributes.getValue(i));
                        remoteofficials.customerId = (baseStructure2 != null ? baseStructure2.recordId : 0);
                        break;
                }
                i++;
            }
            // The record is kept even when both lookups fail, leaving branchId and customerId at
            // 0.
            items.add(remoteofficials);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 25. Unlike most parsers here, it keeps the raw "f" value as branchId text
     * instead of resolving it through source, and it sets no bank record id; "a" supplies the
     * account number.
     */
    private void parseSalaryAccount(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            SalaryAccount salaryAccount = new SalaryAccount();
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i).toLowerCase();
                String s5 = attributes.getValue(i);
                switch(s4) {
                    case "f": // 'f'
                        // branchId here holds the string from the feed as-is, not a looked-up
                        // record id.
                        salaryAccount.branchId = s5;
                        break;
                    case "a": // 'a'
                        salaryAccount.accountNumber = s5;
                        break;
                }
            }
            items.add(salaryAccount);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 26: "a" is the bank record id, "s" the code and "d" the status comment, all
     * kept as strings.
     */
    private void parseStat1256(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            Stat1256 stat1256 = new Stat1256();
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i);
                String s5 = attributes.getValue(i);
                if(s4.equalsIgnoreCase("a")) {
                    stat1256.setBankRecordId(s5);
                } else if(s4.equalsIgnoreCase("s")) {
                    stat1256.stat1256Code = s5;
                } else if(s4.equalsIgnoreCase("d")) {
                    stat1256.statusComment = s5;
                }
            }
            items.add(stat1256);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles every kind that has no case label in startElement. Here the bank record id comes
     * from "i" rather than "a".
     */
    private void parseUnit(String s, String s1, String s2, Attributes attributes) {
        super.startElement(s, s1, s2, attributes);
        try
        {
            if(!s1.equalsIgnoreCase("r")) return;
            Unit unit = new Unit();
            for(int i = 0; i<attributes.getLength(); i++) {
                String s4 = attributes.getLocalName(i).toLowerCase();
                switch(s4) {
                    case "o": // 'o'
                        String s5 = attributes.getValue(i);
                        // "o" is a customer reference resolved through source to its recordId,
                        // with 0 stored when the lookup returns null.
                        BaseStructure baseStructure = source.findCustomer(s5);
                        unit.customerId = (baseStructure != null ? baseStructure.recordId : 0);
                        break;
                    case "i": // 'i'
                        unit.setBankRecordId(attributes.getValue(i));
                        break;
                    case "n": // 'n'
                        unit.name = attributes.getValue(i);
                        break;
                }
            }
            // Added whether or not the customer lookup succeeded.
            items.add(unit);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void startElement(String s, String s1, String s2, Attributes attributes) {
        // Captured before any branch runs; the inline branches add their records through this
        // alias.
        ArrayList arrayList = items;
        switch(kind) {
            // Although the default label comes first, Java still checks every case label, so only
            // values without a case reach parseUnit.
            default:
                parseUnit(s, s1, s2, attributes);
                return;
            case 0: // '\0'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    // Kind 0 compares the element name and the attribute names "docs" and "type"
                    // case-sensitively, unlike most kinds, so "R" or "Docs" are not recognised
                    // here.
                    if(s1.equals("r")) {
                        ContractSign contractsign = new ContractSign();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            switch(attributes.getLocalName(i)) {
                                case "docs": // 'docs'
                                    contractsign.docs = attributes.getValue(i);
                                    break;
                                case "type": // 'type'
                                    contractsign.type = attributes.getValue(i);
                                    break;
                            }
                        }
                        // Each "r" element yields one ContractSign, even if neither "docs" nor
                        // "type" is present.
                        arrayList.add(contractsign);
                    }
                } catch (Exception ignored) {
                }
                break;

            case 1: // '\001'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    // Kind 1 reads only the "q" attribute; an "r" element without it still adds a
                    // ControlQuestions whose question was never set.
                    if(s1.equalsIgnoreCase("r")) {
                        ControlQuestions controlquestions = new ControlQuestions();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                            case "q":  // 'q'
                                controlquestions.question = attributes.getValue(i);
                            }
                        }
                        arrayList.add(controlquestions);
                    }
                } catch (Exception ignored) {
                }
                break;

            case 2: // '\002'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CorpCardDeliveryType corpcarddeliverytype = new CorpCardDeliveryType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "i": // 'i'
                                    corpcarddeliverytype.setBankRecordId(attributes.getValue(i));
                                    break;
                                case "sn": // 'sn'
                                    corpcarddeliverytype.name = attributes.getValue(i);
                                    break;
                                case "nca": // 'nca'
                                    // Only the exact text "1" sets isAddressRequired to true; "0",
                                    // "true" or an empty value give false.
                                    corpcarddeliverytype.isAddressRequired = "1".equals(attributes.getValue(i));
                                    break;
                            }
                        }
                        arrayList.add(corpcarddeliverytype);
                    }
                } catch (Exception ignored) {
                }
                break;

            case 3: // '\003'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        // Kind 3 declares the record as BaseDictionaryData and fills it by field
                        // name through setFieldValue, so the names passed ("Amount", "TypeId" and
                        // the rest) must match what CorpCardLimit accepts.
                        BaseDictionaryData cardLimit = new CorpCardLimit();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "ls": // 'ls'
                                    // "ls" and "lr" are amounts converted with
                                    // ValueParser.parseDouble, with 0.0 as the second argument;
                                    // the other values go in as text.
                                    cardLimit.setFieldValue(ValueParser.parseDouble(attributes.getValue(i), 0.0), "Amount");
                                    break;
                                case "lti": // 'lti'
                                    cardLimit.setFieldValue(attributes.getValue(i), "TypeId");
                                    break;
                                case "ltn": // 'ltn'
                                    cardLimit.setFieldValue(attributes.getValue(i), "Name");
                                    break;
                                case "lr": // 'lr'
                                    cardLimit.setFieldValue(ValueParser.parseDouble(attributes.getValue(i), 0.0), "RestAmount");
                                    break;
                                case "s": // 's'
                                    cardLimit.setFieldValue(attributes.getValue(i), "Message");
                                    break;
                                case "i": // 'i'
                                    cardLimit.setBankRecordId(attributes.getValue(i));
                                    break;
                            }
                        }
                        arrayList.add(cardLimit);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 4 copies the description, name, bank record id and type id as plain strings,
            // keyed "d", "n", "i" and "ti".
            case 4: // '\004'
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CorpCardLimitType corpcardlimittype = new CorpCardLimitType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "d": // 'd'
                                    corpcardlimittype.description = attributes.getValue(i);
                                    break;
                                case "n": // 'n'
                                    corpcardlimittype.name = attributes.getValue(i);
                                    break;
                                case "i": // 'i'
                                    corpcardlimittype.setBankRecordId(attributes.getValue(i));
                                    break;
                                case "ti":  // 'ti'
                                    corpcardlimittype.typeId = attributes.getValue(i);
                            }
                        }
                        arrayList.add(corpcardlimittype);
                    }
                } catch (Exception ignored){
                }
                break;

            // Kind 5 reads a bank record id, a reason name and two flags.
            case 5: // '\005'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CorpCardServiceReason corpcardservicereason = new CorpCardServiceReason();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "i": // 'i'
                                    corpcardservicereason.setBankRecordId(attributes.getValue(i));
                                    break;
                                case "sn": // 'sn'
                                    corpcardservicereason.reasonName = attributes.getValue(i);
                                    break;
                                case "go": // 'go'
                                    // Both "go" and "gn" are true only for the exact value "1";
                                    // any other text gives false.
                                    corpcardservicereason.isOtherReason = "1".equals(attributes.getValue(i));
                                    break;
                                case "gn": // 'gn'
                                    corpcardservicereason.isChangeHolderNameReason = "1".equals(attributes.getValue(i));
                                    break;
                            }
                        }
                        arrayList.add(corpcardservicereason);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 6 keeps a display name and a system status string and reads no record id.
            case 6: // '\006'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CorpCardStatus corpcardstatus = new CorpCardStatus();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "n": // 'n'
                                    corpcardstatus.statusName = attributes.getValue(i);
                                    break;
                                case "s": // 's'
                                    corpcardstatus.systemStatus = attributes.getValue(i);
                                    break;
                            }
                        }
                        arrayList.add(corpcardstatus);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 7 reads the value before the name on each pass, so every case below can use s5
            // directly.
            case 7: // '\007'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CorpCardType corpcardtype = new CorpCardType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s5 = attributes.getValue(i);
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "i": // 'i'
                                    corpcardtype.setBankRecordId(s5);
                                    break;
                                case "n": // 'n'
                                    corpcardtype.type = s5;
                                    break;
                                case "di": // 'di'
                                    // "di" becomes a boolean that is true only for "1", while "av"
                                    // is stored as raw text in issueAvailable.
                                    corpcardtype.isDigital = "1".equals(s5);
                                    break;
                                case "av": // 'av'
                                    corpcardtype.issueAvailable = s5;
                                    break;
                                case "ai":  // 'ai'
                                    corpcardtype.typeId = s5;
                            }
                        }
                        arrayList.add(corpcardtype);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 8 reads only a name and the "naf" flag.
            case 8: // '\b'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CorpCardUsingAbroadType corpcardusingabroadtype = new CorpCardUsingAbroadType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "n": // 'n'
                                    corpcardusingabroadtype.name = attributes.getValue(i);
                                    break;
                                case "naf": // 'naf'
                                    // isSelectively is true for "1" alone.
                                    corpcardusingabroadtype.isSelectively = "1".equals(attributes.getValue(i));
                                    break;
                            }
                        }
                        arrayList.add(corpcardusingabroadtype);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 9 matches each raw attribute name with equalsIgnoreCase instead of lower-casing
            // it, which has the same effect on the letters used here.
            case 9: // '\t'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        CustomerKPP customerkpp = new CustomerKPP();
                        int i = 0;
                        while (i<attributes.getLength()) {
                            String s5 = attributes.getLocalName(i);
                            String s6 = attributes.getValue(i);
                            if(s5.equalsIgnoreCase("a")) {
                                customerkpp.setBankRecordId(s6);
                            } else if(s5.equalsIgnoreCase("t")) {
                                // "t" and "y" are resolved through source as in the
                                // RemoteOfficials parser, with 0 when the lookup returns null.
                                BaseStructure baseStructure = source.findBranch(s6);
                                customerkpp.branchId = (baseStructure != null ? baseStructure.recordId : 0);
                            } else if(s5.equalsIgnoreCase("y")) {
                                BaseStructure baseStructure = source.findCustomer(s6);
                                customerkpp.customerId = (baseStructure != null ? baseStructure.recordId : 0);
                            } else if(s5.equalsIgnoreCase("c")) {
                                customerkpp.code = s6;
                            } else if(s5.equalsIgnoreCase("o")) {
                                customerkpp.comment = s6;
                            } else if(s5.equalsIgnoreCase("i")) {
                                // isMain is true only for "1"; "0", "" or any other text gives
                                // false.
                                customerkpp.isMain = "1".equals(s6);
                            }
                            i++;
                        }

                        arrayList.add(customerkpp);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 10 reads a name and a bank record id, keyed "n" and "i".
            case 10: // '\n'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        DeliveryType deliverytype = new DeliveryType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "n": // 'n'
                                    deliverytype.name = attributes.getValue(i);
                                    break;
                                case "i": // 'i'
                                    deliverytype.setBankRecordId(attributes.getValue(i));
                                    break;
                            }
                        }
                        arrayList.add(deliverytype);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 11 lower-cases attribute names before matching, so "ID" and "Name" also count
            // toward the id and name.
            case 11: // '\013'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        IdentityDoc identitydoc = new IdentityDoc();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s5 = attributes.getValue(i);
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "id": // 'id'
                                    identitydoc.setBankRecordId(s5);
                                    break;
                                case "name": // 'name'
                                    identitydoc.name = s5;
                                    break;
                            }
                        }
                        arrayList.add(identitydoc);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 12 builds IdentityDoc records with the same attributes and matching as kind 11.
            case 12: // '\f'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        IdentityDoc identitydoc1 = new IdentityDoc();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s5 = attributes.getValue(i);
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "id": // 'id'
                                    identitydoc1.setBankRecordId(s5);
                                    break;
                                case "name": // 'name'
                                    identitydoc1.name = s5;
                                    break;
                            }
                        }
                        arrayList.add(identitydoc1);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 13 reads a code and a description and sets no bank record id.
            case 13: // '\r'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        IncomeType incometype = new IncomeType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            String s5 = attributes.getValue(i);
                            switch(s4) {
                                case "s": // 's'
                                    incometype.code = s5;
                                    break;
                                case "d": // 'd'
                                    incometype.description = s5;
                                    break;
                            }
                        }
                        arrayList.add(incometype);
                    }
                } catch (Exception ignored) {
                }
                break;

            case 14: // '\016'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    // Like kind 0, kind 14 matches "r" and the attribute names exactly.
                    // Lower-casing here would stop the camel-case "fullName" and "shortName" from
                    // ever matching their case labels.
                    if(s1.equals("r")) {
                        LegalForm legalform = new LegalForm();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            switch(attributes.getLocalName(i)) {
                                case "id": // 'id'
                                    legalform.setBankRecordId(attributes.getValue(i));
                                    break;
                                case "fullName": // 'fullName'
                                    legalform.fullName = attributes.getValue(i);
                                    break;
                                case "shortName": // 'shortName'
                                    legalform.shortName = attributes.getValue(i);
                                    break;
                            }
                        }
                        arrayList.add(legalform);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 15 builds MenuItem records from "r" elements and fills in their bottom-menu and
            // main-menu visibility and order.
            case 15: // '\017'
                super.startElement(s, s1, s2, attributes);
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        // The MenuItem constructor receives null.
                        MenuItem menuitem = new MenuItem(null);
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            String s5 = attributes.getValue(i);
                            switch(s4) {
                                case "b":
                                    menuitem.visibleInBottomMenu = s5;
                                    break;
                                case "bo":
                                    // Orders below -1 are clamped to -1, so "-7" becomes -1 while
                                    // "0" and "3" are kept; -1 is also the second argument given
                                    // to ValueParser.parseInt.
                                    int orderVal = ValueParser.parseInt(s5, -1);
                                    if (orderVal < -1) orderVal = -1;
                                    menuitem.orderInBottomMenu = orderVal;
                                    break;
                                case "m":
                                    menuitem.visibleInMainMenu = s5;
                                    break;
                                case "n":
                                    menuitem.name = s5;
                                    // The name is looked up in BottomMenu.itemsByServerName. A
                                    // known section supplies its main-menu order, and an unknown
                                    // name gets Integer.MAX_VALUE, which is above any real order.
                                    // A stored value that is not a MenuSection2 makes the cast
                                    // throw, and the catch drops this record.
                                    MenuSection2 section2 = (MenuSection2) BottomMenu.itemsByServerName.get(s5);
                                    menuitem.orderInMainMenu = (section2 == null) ? Integer.MAX_VALUE : section2.getOrderInMainMenu();
                            }
                        }

                        arrayList.add(menuitem);
                    }
                } catch (Exception ignored) {
                }
                break;

            // Kind 16 maps "a", "t", "d" and "s" to the bank record id, type, message text and
            // sign.
            case 16: // '\020'
                try
                {
                    if(s1.equalsIgnoreCase("r")) {
                        MessageType messagetype = new MessageType();
                        for(int i = 0; i<attributes.getLength(); i++) {
                            String s4 = attributes.getLocalName(i).toLowerCase();
                            switch(s4) {
                                case "a": // 'a'
                                    messagetype.setBankRecordId(attributes.getValue(i));
                                    break;
                                case "t": // 't'
                                    messagetype.type = attributes.getValue(i);
                                    break;
                                case "d": // 'd'
                                    messagetype.message = attributes.getValue(i);
                                    break;
                                case "s": // 's'
                                    messagetype.sign = attributes.getValue(i);
                                    break;
                            }
                        }
                        arrayList.add(messagetype);
                    }
                } catch (Exception ignored) { }
                break;

            // Kinds 17 to 22 delegate to the helpers above. Each helper calls the base
            // startElement itself, so the call is not repeated here.
            case 17: // '\021'
                parseNdsCalculationType(s, s1, s2, attributes);
                break;

            case 18: // '\022'
                parsePayGrndParam(s, s1, s2, attributes);
                break;

            case 19: // '\023'
                parsePayOperTypeInt138i(s, s1, s2, attributes);
                break;

            case 20: // '\024'
                parsePaySendType(s, s1, s2, attributes);
                break;

            case 21: // '\025'
                parsePayTypeParam(s, s1, s2, attributes);
                break;

            case 22: // '\026'
                parsePayUrgentType(s, s1, s2, attributes);
                break;

            // Kind 23 is keyed by the element name "listParam" rather than "r", and only that
            // element produces a record.
            case 23: // '\027'
                super.startElement(s, s1, s2, attributes);
                if(s1.equalsIgnoreCase("listParam")) {
                    SpinnerParam spinnerparam = new SpinnerParam();
                    // The "value" attribute is fetched by qualified name. Attributes.getValue
                    // returns null when it is absent, which leaves the SpinnerParam with a null
                    // name.
                    spinnerparam.name = attributes.getValue("value");
                    arrayList.add(spinnerparam);
                }
                break;

            case 24: // '\030'
                // Kinds 24 to 26 delegate in the same way as kinds 17 to 22, with the base call
                // made inside each helper.
                parseRemoteOfficials(s, s1, s2, attributes);
                break;

            case 25: // '\031'
                parseSalaryAccount(s, s1, s2, attributes);
                break;

            case 26: // '\032'
                parseStat1256(s, s1, s2, attributes);
                break;

        }
    }
}
