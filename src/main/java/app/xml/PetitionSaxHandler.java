/*
 * Turns SAX callbacks into petition documents in one of two modes chosen at construction. In mode
 * 0, a single IssueCorpCardPetition is created on the first relevant element. Field elements fill
 * its values, address elements spread their attributes into prefixed fields, and rows inside the
 * Limits field become CorpCardLimit entries. In the other mode, each d element builds a
 * ReferencePetition that is appended to the items list when it closes, and account elements are
 * collected into an Accounts list. The fields document, section and items carry state between
 * startElement and endElement, so the callbacks must arrive in document order.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;
import com.valritix.mbcphone.structures.ReferencePetition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import util.ValueParser;

public final class PetitionSaxHandler extends AbstractDocumentHandler {

    // 0 - corporate card issue petition, otherwise - reference petition
    public final int mode;
    /**
     * In mode 0, holds the CorpCardLimit of the row being read, or null outside a row. Otherwise,
     * holds the list of finished ReferencePetition objects.
     */
    public Object items;
    /**
     * In mode 0, holds the string "Limits" while inside the Limits field element. Otherwise, holds
     * the list of account strings collected inside an accounts element.
     */
    public Serializable section;

    public PetitionSaxHandler(int mode) {
        super();
        this.mode = mode;
    }

    public PetitionSaxHandler(ReferencePetition doc) {
        super(doc);
        mode = 1;
    }

    @Override
    public final void startElement(String namespaceURI, String localName,
                                String qName, Attributes attributes) {
        switch (mode) {
            case 0:
                if (localName.equalsIgnoreCase("f")) {
                    if (document == null)
                        document = new IssueCorpCardPetition();
                    super.startElement(namespaceURI, localName, qName, attributes);
                    // The Limits field is a container whose rows follow as child elements, so it
                    // only opens the section instead of storing a value.
                    if ("Limits".equals(attributes.getValue("n")))
                        section = "Limits";
                    else
                        parseField(attributes);
                } else if (localName.equalsIgnoreCase("field")) {
                    // Field elements count only inside a Limits row. Before the first row, or
                    // after a row has closed, items is null and the element is dropped. Names not
                    // matched below are ignored.
                    if ("Limits".equals(section) && (CorpCardLimit)items != null) {
                        String name = attributes.getValue("n");
                        Object value = attributes.getValue("v");
                        switch (name) {
                            case "TableRecordID":
                                ((CorpCardLimit)items).setFieldValue(value, "BankRecordID");
                                break;
                            case "LimitTypeName":
                                ((CorpCardLimit)items).setFieldValue(value, "Name");
                                break;
                            case "LimitTypeId":
                                ((CorpCardLimit)items).setFieldValue(value, "TypeId");
                                break;
                            case "LimitSum":
                                // Only the sum is converted before storing, with null as the
                                // second argument. The other limit columns are stored as raw
                                // attribute strings.
                                value = ValueParser.parseAmount((String) value, null);
                                ((CorpCardLimit)items).setFieldValue(value, "Amount");
                                break;
                        }
                    }
                } else if (localName.equalsIgnoreCase("row")) {
                    if ("Limits".equals(section)) {
                        // Each row starts a fresh limit, which endElement appends when the row
                        // closes.
                        items = new CorpCardLimit();
                    }
                } else if (localName.equalsIgnoreCase("s")) {
                    // The petition is created only if none exists yet, so attachments and
                    // addresses that appear before any field element still have a target. Every
                    // element in one parse fills the same object.
                    if (document == null)
                        document = new IssueCorpCardPetition();
                    // In mode 0, attachment, address and row elements are not passed to the base
                    // handler, unlike field elements and unknown elements.
                    parseAttachment(attributes);
                } else if (localName.equalsIgnoreCase("registrationaddress")) {
                    if (document == null)
                        document = new IssueCorpCardPetition();
                    // true selects the Registration-prefixed field names in parseAddress, and
                    // false selects the Residence-prefixed ones.
                    parseAddress(attributes, true);
                } else if (localName.equalsIgnoreCase("residenceaddress")) {
                    if (document == null)
                        document = new IssueCorpCardPetition();
                    parseAddress(attributes, false);
                } else {
                    super.startElement(namespaceURI, localName, qName, attributes);
                }
                break;
            default:
                super.startElement(namespaceURI, localName, qName, attributes);
                // In reference mode, the base handler sees every element first. A d element always
                // starts a new petition, because the previous one was already moved into items
                // when its d closed.
                if (localName.equalsIgnoreCase("d")) {
                    document = new ReferencePetition();
                } else if (localName.equalsIgnoreCase("f")) {
                    parseField(attributes);
                } else if (localName.equalsIgnoreCase("accounts")) {
                    // A new list starts for each accounts element. An account element adds its a
                    // attribute only while this list exists and the value is non-empty.
                    section = new ArrayList<>();
                } else if (localName.equalsIgnoreCase("account")) {
                    String accFrom = attributes.getValue("a");
                    if (section != null && !TextUtils.isEmpty(accFrom))
                        ((List)section).add(accFrom);
                } else if (localName.equalsIgnoreCase("s")) {
                    parseAttachment(attributes);
                }
                break;
        }
    }

    @Override
    public final void endElement(String namespaceURI, String localName,
                              String qName) {
        switch (mode) {
            case 0:
                super.endElement(namespaceURI, localName, qName);
                if (localName.equals("f")) {
                    // Closing any field element ends the Limits section, so later field elements
                    // are no longer taken as limit columns.
                    if ("Limits".equals(section))
                        section = null;
                } else if (localName.equals("row")) {
                    if ("Limits".equals(section)) {
                        if ((CorpCardLimit)items != null) {
                            ((List<CorpCardLimit>)document.getMetaField("Limits").value).add((CorpCardLimit)items);
                            items = null;
                        }
                    }
                }
                break;
            default:
                super.endElement(namespaceURI, localName, qName);
                if (localName.equalsIgnoreCase("accounts")) {
                    // The collected account list is stored as Accounts, and the section is reset
                    // so that account elements outside accounts are skipped.
                    document.setFieldValue(section, "Accounts");
                    section = null;
                } else if (localName.equalsIgnoreCase("addparams")) {
                    // addParams comes from the base class and is stored whenever an addparams
                    // element closes.
                    document.setFieldValue(addParams, "AddParams");
                } else if (localName.equalsIgnoreCase("d")) {
                    // The result list is created when the first d closes. Each finished petition
                    // is added to it, and document is cleared so nothing more is written into a
                    // completed petition.
                    if ((List)items == null)
                        items = new ArrayList<ReferencePetition>();
                    ((List)items).add((ReferencePetition)document);
                    document = null;
                }
                break;
        }
    }

    public final void parseField(Attributes attributes) {
        switch (mode) {
            case 0:
                // Each field element carries its field name in n and its raw string value in v.
                String name = attributes.getValue("n");
                Object value = attributes.getValue("v");
                switch (name) {
                    case "Status":
                    case "DigitalCard":
                    case "HolderAddressMatch":
                    case "IsUrgently":
                    case "AgreementAccepted":
                        // The flag fields are parsed as int with a fallback argument:
                        // Integer.MIN_VALUE for Status and 0 for the others. For example, Status
                        // with v "3" goes through parseInt with MIN_VALUE as the fallback.
                        value = ValueParser.parseInt((String) value, "Status".equals(name) ? Integer.MIN_VALUE : 0);
                        document.setFieldValue(value, name);
                        break;
                    case "MigrationCardFrom":
                    case "MigrationCardTo":
                    case "DocStayRFFrom":
                    case "DocStayRFTo":
                    case "DocumentDate":
                    case "DocumentGivenTo":
                    case "DocumentGivenFrom":
                    case "HolderBirthDate":
                        // Dates and periods in the card petition go through parseDate and are
                        // stored as its result, with null passed as the second argument.
                        value = ValueParser.parseDate((String) value, null);
                        document.setFieldValue(value, name);
                        break;
                    case "Attachments":
                    case "Limits":
                        // Обрабатываем в начале тегов данного блока
                        break;
                    default:
                        // Any other name in mode 0 is stored as the raw string under that same
                        // name, so new fields need no case here.
                        document.setFieldValue(value, name);
                        break;
                }
                break;
            default:
                // name and value were declared in the case 0 block; Java keeps them in scope in
                // this later case but not initialized, so they are assigned again here.
                name = attributes.getValue("n");
                value = attributes.getValue("v");
                // Unlike mode 0, this switch has no default: names that are not listed are never
                // stored on a reference petition.
                switch (name) {
                    case "ReferenceTypeID":
                    case "ReferenceTypeName":
                    case "CustomerBankRecordID":
                    case "BranchBankRecordID":
                    case "Executor":
                    case "BranchName":
                    case "BranchBIC":
                    case "DeliveryName":
                    case "DeliveryAddress":
                    case "DeliveryBranchName":
                    case "ReferenceDesc":
                    case "AdditionalInfo":
                    case "DeliveryId":
                    case "DeliveryTime":
                        document.setFieldValue(value, name);
                        break;
                    case "NoteFromBank":
                        // The bank note goes through its own setter instead of setFieldValue.
                        document.setNoteFromBank((String) value);
                        break;
                    case "InArchive":
                        value = org.spongycastle.asn1.cmc.a_2.b(0, (String) value);
                        document.setFieldValue(value, name);
                        break;
                    case "Price":
                        document.setFieldValue(value, name);
                        break;
                    case "PeriodFrom":
                    case "PeriodTo":
                        // Period bounds are stored as Long values rather than as dates, unlike the
                        // date fields in mode 0.
                        value = ValueParser.parseLong((String) value, null);
                        document.setFieldValue(value, name);
                        break;
                    case "OperationDate":
                        value = ValueParser.parseLong((String) value, null);
                        document.setFieldValue(value, name);
                        break;
                }
                break;
        }
    }

    public final void parseAddress(Attributes attributes, boolean isLivingPlace) {
        String value;
        // Attributes are matched by local name and case-sensitively, one at a time, and each is
        // mapped to a prefixed field name or to null. A null name means nothing is stored by the
        // shared call after the switch.
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            value = attributes.getValue(i);
            switch (name) {
                case "countryCode":
                    // For example, the countryCode attribute of a registrationaddress element is
                    // stored as RegistrationCountryCode, and on residenceaddress as
                    // ResidenceCountryCode.
                    name = isLivingPlace ? "RegistrationCountryCode" : "ResidenceCountryCode";
                    break;
                case "country":
                    name = isLivingPlace ? "RegistrationCountry" : "ResidenceCountry";
                    break;
                case "countryIsoCode":
                    name = isLivingPlace ? "RegistrationCountryIsoCode" : "ResidenceCountryIsoCode";
                    break;
                case "district":
                    name = isLivingPlace ? "RegistrationDistrict" : "ResidenceDistrict";
                    break;
                case "building":
                    name = isLivingPlace ? "RegistrationBuilding" : "ResidenceBuilding";
                    break;
                case "city":
                    name = isLivingPlace ? "RegistrationCity" : "ResidenceCity";
                    break;
                case "place":
                    name = isLivingPlace ? "RegistrationPlace" : "ResidencePlace";
                    break;
                case "livingDate":
                    // Only the registration address keeps its living date, parsed as Long. The
                    // name is then set to null so the raw string is not stored a second time, and
                    // on a residence address the value is dropped.
                    if (isLivingPlace) {
                        Long objValue = ValueParser.parseLong(value, null);
                        document.setFieldValue(objValue, "RegistrationLivingDate");
                    }
                    name = null;
                    break;
                case "street":
                    name = isLivingPlace ? "RegistrationStreet" : "ResidenceStreet";
                    break;
                case "house":
                    name = isLivingPlace ? "RegistrationHouse" : "ResidenceHouse";
                    break;
                case "flat":
                    name = isLivingPlace ? "RegistrationFlat" : "ResidenceFlat";
                    break;
                case "subject":
                    name = isLivingPlace ? "RegistrationSubject" : "ResidenceSubject";
                    break;
                case "zipcode":
                    name = isLivingPlace ? "RegistrationZipCode" : "ResidenceZipCode";
                    break;
                case "phone":
                    name = isLivingPlace ? "RegistrationPhone" : "ResidencePhone";
                    break;
                default:
                    // Attributes with names not listed are ignored rather than stored under their
                    // own names.
                    name = null;
                    break;
            }
            if (name != null)
                document.setFieldValue(value, name);
        }
    }

    public final void parseAttachment(Attributes attributes) {
        Object attachment, objValue;
        switch (mode) {
            case 0:
                attachment = new DocumentAttachment();
                // Each s element becomes one DocumentAttachment. Its attribute i maps to FileName,
                // skb to FileSize, j to AttachmentID and c to CRC.
                for (int i = 0; i < attributes.getLength(); i++) {
                    String name = attributes.getLocalName(i);
                    objValue = attributes.getValue(i);
                    switch (name) {
                        case "i":
                            name = "FileName";
                            break;
                        case "skb":
                            // The size is the only converted value, parsed as double with 0.0 as
                            // the fallback argument. The other attachment values stay strings.
                            objValue =  ValueParser.parseDouble((String) objValue, 0.0);
                            name = "FileSize";
                            break;
                        case "j":
                            name = "AttachmentID";
                            break;
                        case "c":
                            name = "CRC";
                            break;
                        default:
                            // continue skips the setter for unlisted attributes, so the attachment
                            // carries only the four mapped values.
                            continue;
                    }
                    ((DocumentAttachment)attachment).setFieldValue(objValue, name);
                }
                // The Attachments meta-field must already hold a list. A non-null document is also
                // required here, which mode 0 guarantees by creating it just before this call.
                List<DocumentAttachment> attachments = (List<DocumentAttachment>) document.getMetaField("Attachments").value;
                attachments.add((DocumentAttachment)attachment);
                break;
            default:
                // Both mode branches apply the same attribute mapping. In reference mode, the
                // target is the petition opened by the current d element.
                attachment = new DocumentAttachment();
                for (int i = 0; i < attributes.getLength(); i++) {
                    String name = attributes.getLocalName(i);
                    objValue = attributes.getValue(i);
                    switch (name) {
                        case "i":
                            name = "FileName";
                            break;
                        case "skb":
                            objValue =  ValueParser.parseDouble((String) objValue, 0.0);
                            name = "FileSize";
                            break;
                        case "j":
                            name = "AttachmentID";
                            break;
                        case "c":
                            name = "CRC";
                            break;
                        default:
                            continue;
                    }
                    ((DocumentAttachment)attachment).setFieldValue(objValue, name);
                }
                attachments = (List<DocumentAttachment>) document.getMetaField("Attachments").value;
                attachments.add((DocumentAttachment)attachment);
                break;
        }
    }
}
