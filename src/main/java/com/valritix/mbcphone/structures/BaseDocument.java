/*
 * Holds the fields shared by bank documents and writes them into a DOM request. Each setter stores
 * a plain Java field and then passes the value through setFieldValue, which stores it in the
 * matching meta field and copies the converted value back, so the two agree once meta fields
 * exist. appendFields, appendRequestedAction and the sign-data helpers add child elements to a
 * root that the caller supplies, while getStrValueByFieldName reads the fields back as text. The
 * Parcel constructor reads values in exactly the order writeToParcel writes them.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.action.DateUtils;

public class BaseDocument extends BaseDictionaryData {
    public static final Creator<BaseDocument> CREATOR = new android.support.v4.media.a_2(17);

    public String customerBankRecordId;
    public String branchBankRecordId;
    public int customerId;
    public int branchId;
    public int status;
    public String documentNumber;
    public Long documentDate;
    public String mobileSignatures;
    public String noteFromBank;

    /**
     * No setter or meta field mirrors this value; appendSignData sends it as the text of a u
     * element when it is non-empty.
     */
    public String signatureData;

    /**
     * Defaults for a new document: empty strings for record ids and texts, -1 for the customer and
     * branch ids, status 0 and no date.
     */
    public BaseDocument() {
        setBankRecordId("");
        setCustomerBankRecordId("");
        setBranchBankRecordId("");
        setCustomerId(-1);
        setBranchId(-1);
        setStatus(0);
        setDocumentNumber("");
        setDocumentDate(null);
        // mobileSignatures has no setter, so it is assigned and synced to its meta field by hand.
        this.mobileSignatures = "";
        setFieldValue("", "MobileSignatures");
        setNoteFromBank("");
        this.signatureData = "";
    }

    @Override
    public String getDocumentType() {
        return getClass().getSimpleName();
    }

    /**
     * Adds one s element per attachment, in list order, with the attachment's AttachmentID,
     * AttachmentTempID and FileName meta fields in the j, f and i attributes, each falling back to
     * "". A null list adds nothing.
     */
    public void appendAttachments(Document doc, Element root, List<DocumentAttachment> attachments) {
        if (attachments == null) {
            return;
        }

        for (int i = 0; i < attachments.size(); ++i) {
            DocumentAttachment att = attachments.get(i);

            Element elt = doc.createElement("s");
            elt.setAttribute("j", att.getMetaField("AttachmentID").asString(""));
            elt.setAttribute("f", att.getMetaField("AttachmentTempID").asString(""));
            elt.setAttribute("i", att.getMetaField("FileName").asString(""));

            root.appendChild(elt);
        }
    }

    /**
     * Children are appended in this order, with the u and sign elements from appendSignData last.
     * Subclasses that call this first therefore get their own fields after the sign data. Each
     * element takes its name from tagName, because createFieldElement is final here and honours
     * it.
     */
    public void appendFields(String tagName, Document doc, Element root) throws Exception {
        //Общая информация для всех документов:
        // BankRecordID
        // Status
        // DocumentDate
        // DocumentNumber
        root.appendChild(createFieldElement(doc, "BankRecordID", bankRecordId, tagName));

        // A status of 3 is sent as v="3".
        root.appendChild(createFieldElement(doc,
                                            "Status",
                                            Integer.toString(status),
                                            tagName));

        // A null date is sent as an empty v instead of being passed to createFieldElement, which
        // throws on null.
        Long documentDate = this.documentDate;

        root.appendChild(createFieldElement(doc,
                                            "DocumentDate",
                                            documentDate != null ? String.valueOf(documentDate) : "",
                                            tagName));

        // documentNumber has no null guard: a null number makes createFieldElement throw.
        root.appendChild(createFieldElement(doc,
                                            "DocumentNumber",
                                            documentNumber, tagName));

        appendSignData(doc, root);
    }

    @Override
    public final Element createFieldElement(Document doc, String name, String value, String tagName) throws Exception {
        Element elt = doc.createElement(tagName);
        elt.setAttribute("n", name);
        elt.setAttribute("v", value);
        if (value == null) {
            throw new Exception("Null on >" + name);
        }
        return elt;
    }

    /**
     * Adds a RequestedAction element with the action in v and the document id in DocID. For
     * DATAFORSIGN, SIGNATURE and PC_INTERNAL_CHECK the signature payloads follow it; any other
     * action adds only the element. action must be non-null, because a String switch on null
     * throws NullPointerException.
     */
    public final void appendRequestedActionWithDocId(Document doc, Element root, String action, String docId) {
        Element elt = doc.createElement("RequestedAction");
        elt.setAttribute("v", action);
        elt.setAttribute("DocID", docId);
        root.appendChild(elt);

        switch (action) {
            case "DATAFORSIGN":
            case "SIGNATURE":
            case "PC_INTERNAL_CHECK":
                appendSignData(doc, root);
                break;

            default:
                break;
        }
    }

    /**
     * Emits at most two elements: u with signatureData, then sign with mobileSignatures. Each is
     * skipped when null or empty, so a new or copied document adds neither.
     */
    public final void appendSignData(Document doc, Element root) {
        if (signatureData != null && signatureData.length() > 0) {
            Element elt = doc.createElement("u");
            elt.setTextContent(signatureData);
            root.appendChild(elt);
        }

        if (mobileSignatures != null && mobileSignatures.length() > 0) {
            Element elt = doc.createElement("sign");
            elt.setTextContent(mobileSignatures);
            root.appendChild(elt);
        }
    }

    /**
     * Unlike appendRequestedActionWithDocId, this never adds sign data. For a saved document,
     * SavedDocID carries the text of the BankRecordID meta field, falling back to "".
     */
    public final void appendRequestedAction(Document doc, Element root, String action, boolean isSavedDoc) {
        Element elt = doc.createElement("RequestedAction");
        elt.setAttribute("v", action);

        if (isSavedDoc) {
            elt.setAttribute("SavedDocID", getMetaField("BankRecordID").asString(""));
        }

        root.appendChild(elt);
    }

    /**
     * This method is static and attaches to the document's root element instead of a given parent.
     * A null or empty list adds nothing, not even an empty addparams wrapper. Otherwise each
     * CustomField becomes an addparam with its name in id and its hint, or "", in v.
     */
    public static void appendAddParams(Document doc, List<? extends CustomField> addParams) {
        if (addParams == null || addParams.isEmpty()) {
            return;
        }

        Element elt = doc.createElement("addparams");

        for (CustomField param: addParams) {
            Element addParam = doc.createElement("addparam");

            addParam.setAttribute("id", param.name);
            addParam.setAttribute("v", param.hint != null ? param.hint : "");

            elt.appendChild(addParam);
        }

        doc.getDocumentElement().appendChild(elt);
    }

    /**
     * Names are matched case-insensitively, so "status" and "STATUS" both return the status as
     * text. Ints are rendered with Integer.toString, so an unset id gives "-1". The date goes
     * through DateUtils as dd.MM.yyyy, and unknown names give "".
     */
    public String getStrValueByFieldName(String fieldName) {
        if (fieldName.equalsIgnoreCase("BankRecordID")) {
            return bankRecordId;
        } else if (fieldName.equalsIgnoreCase("CustomerBankRecordID")) {
            return customerBankRecordId;
        } else if (fieldName.equalsIgnoreCase("BranchBankRecordID")) {
            return branchBankRecordId;
        } else if (fieldName.equalsIgnoreCase("Customer_ID")) {
            return Integer.toString(customerId);
        } else if (fieldName.equalsIgnoreCase("Branch_ID")) {
            return Integer.toString(branchId);
        } else if (fieldName.equalsIgnoreCase("Status")) {
            return Integer.toString(status);
        } else if (fieldName.equalsIgnoreCase("DocumentNumber")) {
            return documentNumber;
        } else if (fieldName.equalsIgnoreCase("DocumentDate")) {
            return DateUtils.formatMillis("dd.MM.yyyy", documentDate);
        } else if (fieldName.equalsIgnoreCase("MobileSignatures")) {
            return mobileSignatures;
        } else if (fieldName.equalsIgnoreCase("NoteFromBank")) {
            return noteFromBank;
        }
        return "";
    }

    /**
     * Each setter assigns the field first, so the field holds the value even when no meta field
     * exists. setFieldValue may then overwrite it with the meta field's converted value.
     */
    public final void setCustomerBankRecordId(String customerBankRecordId) {
        this.customerBankRecordId = customerBankRecordId;
        setFieldValue(customerBankRecordId, "CustomerBankRecordID");
    }

    public final void setBranchBankRecordId(String branchBankRecordId) {
        this.branchBankRecordId = branchBankRecordId;
        setFieldValue(branchBankRecordId, "BranchBankRecordID");
    }

    public final void setCustomerId(int customerId) {
        this.customerId = customerId;
        setFieldValue(customerId, "Customer_ID");
    }

    public final void setBranchId(int branchId) {
        this.branchId = branchId;
        setFieldValue(branchId, "Branch_ID");
    }

    public final void setStatus(int status) {
        this.status = status;
        setFieldValue(status, "Status");
    }

    public final void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
        setFieldValue(documentNumber, "DocumentNumber");
    }

    public final void setDocumentDate(Long documentDate) {
        this.documentDate = documentDate;
        setFieldValue(documentDate, "DocumentDate");
    }

    public final void setNoteFromBank(String noteFromBank) {
        this.noteFromBank = noteFromBank;
        setFieldValue(noteFromBank, "NoteFromBank");
    }

    @Override
    public boolean setFieldValue(Object value, String fieldName) {
        boolean parent = super.setFieldValue(value, fieldName);
        if (parent) {
            return true;
        }

        final BaseAbstractField field = getMetaField(fieldName);

        // With no meta field by this name, the Java field keeps whatever a setter assigned to it
        // directly.
        if (field == null) {
            return false;
        }

        switch (fieldName) {
            case "Status":
                status = field.asInteger(0);
                break;
            case "Customer_ID":
                customerId = field.asInteger(0);
                break;
            case "Branch_ID":
                branchId = field.asInteger(0);
                break;
            case "DocumentDate":
                documentDate = field.asLong(null);
                break;
            case "DocumentNumber":
                // String-typed names copy the stored value as it is, so a null stays null.
                documentNumber = (String) field.value;
                break;
            case "BranchBankRecordID":
                branchBankRecordId = (String) field.value;
                break;
            case "CustomerBankRecordID":
                customerBankRecordId = (String) field.value;
                break;
            case "MobileSignatures":
                mobileSignatures = (String) field.value;
                break;
            case "NoteFromBank":
                noteFromBank = (String) field.value;
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Reads this class's values after the superclass's, in the same order writeToParcel writes
     * them. documentDate uses readValue, so a null date survives the round trip.
     */
    public BaseDocument(final Parcel source) {
        super(source);

        customerBankRecordId = source.readString();
        branchBankRecordId = source.readString();

        customerId = source.readInt();
        branchId = source.readInt();

        status = source.readInt();
        documentNumber = source.readString();
        documentDate = (Long) source.readValue(Long.class.getClassLoader());

        mobileSignatures = source.readString();
        noteFromBank = source.readString();
        signatureData = source.readString();
    }

    /**
     * Copies the customer and branch record ids, both ids, status, number and date. It clears
     * bankRecordId, the note and both signature fields, so appendSignData emits nothing for the
     * copy.
     */
    public BaseDocument(final BaseDocument document) {
        super(document);

        setBankRecordId("");

        setCustomerBankRecordId(document.customerBankRecordId);
        setBranchBankRecordId(document.branchBankRecordId);

        setCustomerId(document.customerId);
        setBranchId(document.branchId);
        setStatus(document.status);

        setDocumentNumber(document.documentNumber);
        setDocumentDate(document.documentDate);

        mobileSignatures = "";
        setFieldValue("", "MobileSignatures");
        setNoteFromBank("");

        signatureData = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(customerBankRecordId);
        dest.writeString(branchBankRecordId);

        dest.writeInt(customerId);
        dest.writeInt(branchId);

        dest.writeInt(status);
        dest.writeString(documentNumber);
        // writeValue, not writeLong, keeps a null date distinct from a number.
        dest.writeValue(documentDate);

        dest.writeString(mobileSignatures);
        dest.writeString(noteFromBank);
        dest.writeString(signatureData);
    }
}
