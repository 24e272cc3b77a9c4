/*
 * Models a document sent by the bank whose data live in meta fields loaded under the name
 * DocFromBank. The constructor loads those fields and fills defaults, the typed getters read them
 * with fallbacks, and appendFields serialises them into an XML element as child field elements
 * with prefix p, followed by attachments and additional parameters taken from the Attachments and
 * Attributes list fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator2;

public class DocFromBank extends BaseDocument {
    /**
     * The prefix argument is not used; base fields and every child here are written with prefix p.
     */
    public final void appendFields(String prefix, Document xmlDoc, Element elem) throws Exception {
	super.appendFields("p", xmlDoc, elem);

        appendTextElement(xmlDoc, elem, "BankAcceptDate");
        appendTextElement(xmlDoc, elem, "BankAcceptOfficialName");
        appendTextElement(xmlDoc, elem, "BankMessage");
        appendTextElement(xmlDoc, elem, "BankMessageAuthor");
        appendTextElement(xmlDoc, elem, "BIC");
        appendTextElement(xmlDoc, elem, "BranchName");
        appendTextElement(xmlDoc, elem, "BranchBankRecordID");
        appendTextElement(xmlDoc, elem, "ContactPersonEmail");
        appendTextElement(xmlDoc, elem, "ContactPersonName");
        appendTextElement(xmlDoc, elem, "ContactPersonPhone");
        appendTextElement(xmlDoc, elem, "CustomerBankRecordID");
        // Written through getIdValue instead of as text, so the value is the field's integer form
        // with 0 as default; the constructor sets it to -1.
        elem.appendChild(createFieldElement(xmlDoc, "DeclineCommentIsMandatory", Integer.toString(getIdValue("DeclineCommentIsMandatory")), "p"));
        appendTextElement(xmlDoc, elem, "Description");
        appendTextElement(xmlDoc, elem, "DocumentName");
        appendTextElement(xmlDoc, elem, "DocumentType");
        appendTextElement(xmlDoc, elem, "OperationDate");
        appendTextElement(xmlDoc, elem, "RelevantTo");
        appendTextElement(xmlDoc, elem, "ReqComment");
        appendTextElement(xmlDoc, elem, "ReqText");
        appendTextElement(xmlDoc, elem, "ShortDescription");
        appendTextElement(xmlDoc, elem, "URL");
        // Both fields must hold List values, as the constructor sets them, for these casts to
        // succeed.
        appendAttachments(xmlDoc, elem, (List) getMetaField("Attachments").value);
        appendAddParams(xmlDoc, (List) getMetaField("Attributes").value);
    }

    public final void appendTextElement(Document xmlDoc, Element elem, final String fieldName) throws Exception { elem.appendChild(createFieldElement(xmlDoc, fieldName, getStringValue(fieldName), "p")); };

    public final String getFormName() { throw null; }

    public final String getDocumentType() {return "DocFromBank";}

    public final boolean setFieldValue(Object value, String fieldName) {
        // The base class gets the first chance; only if it declines is the value stored on the
        // meta field with that name, and an unknown name gives false.
        if (!super.setFieldValue(value, fieldName)) {
            final BaseAbstractField field = getMetaField(fieldName);
            if (field == null) {
                return false;
            }
            field.value = value;
            return true;
        }
        return false;
    };

    public final int getIdValue(String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        // A present meta field wins over the base lookup and is read as an integer with 0 as
        // default.
        return field != null ? field.asInteger(0).intValue() : super.getIdValue(fieldName);
    }

    public final Long getLongValue(String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asLong(null) : super.getLongValue(fieldName);
    };

    public final String getStringValue(String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        // Unlike the other getters there is no base fallback: a missing meta field yields an empty
        // string.
        return field != null ? field.asString("") : "";
    };

    public DocFromBank(Parcel parcel) {
        // Restores only what the base class reads from the Parcel; no meta fields are loaded here.
        super(parcel);
    }

    public DocFromBank() {
        // Must run before the defaults below, since the fallback in setFieldValue needs the meta
        // field to exist.
        loadMetaFields("DocFromBank");
        setFieldValue(new ArrayList(), "Attachments");
        setFieldValue(new ArrayList(), "Attributes");
        setFieldValue("", "AgreementTerms");
        setFieldValue("", "BankAcceptDate");
        setFieldValue("", "BankAcceptOfficialName");
        setFieldValue("", "BankMessage");
        setFieldValue("", "BankMessageAuthor");
        setFieldValue("", "BranchName");
        setFieldValue("", "BIC");
        setFieldValue("", "ContactPersonEmail");
        setFieldValue("", "ContactPersonName");
        setFieldValue("", "ContactPersonPhone");
        setFieldValue(-1, "DeclineCommentIsMandatory");
        setFieldValue("", "Description");
        setFieldValue("", "DocumentName");
        setFieldValue("", "DocumentType");
        setFieldValue(null, "OperationDate");
        setFieldValue(null, "RelevantTo");
        setFieldValue("", "ReqComment");
        setFieldValue("", "ReqText");
        setFieldValue("", "ShortDescription");
        setFieldValue("", "URL");
    };

    public static final Parcelable.Creator<DocFromBank> CREATOR = new StructureCreator2(27);
}
