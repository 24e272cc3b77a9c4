/*
 * Models a request to connect a bank service, keeping its data in meta fields loaded under
 * EnableServicePetition. appendFields builds the XML request: base and text fields with prefix p
 * under the given element, then account and attachment blocks under the document's root element,
 * with additional parameters in between. Each attachment block comes from a ServiceDocsBlock,
 * whose own files go through the appendAttachments override.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator2;
import files.FileUtils;

public class EnableServicePetition extends BaseDocument {
    public final String getDocumentType() { return "ServiceConnection"; }
    public final String getFormName() { throw null; }

    public final void appendAttachments(Document xmlDoc, Element root, final List attachments) {
        // A null list adds nothing, but a non-null empty list still adds an empty files element.
        // Each DocumentAttachment becomes a file element whose id, tempId, name and comment
        // attributes default to empty strings.
        if (attachments == null) { return; }

        Element files = xmlDoc.createElement("files");
        DocumentAttachment attachment;
        Element file;
        String id, tempId, name, comment, filePath;
        for (Object obj : attachments) {
            attachment = (DocumentAttachment) obj;
            file = xmlDoc.createElement("file");

            id = attachment.getMetaField("AttachmentID").asString("");
            tempId = attachment.getMetaField("AttachmentTempID").asString("");
            name = attachment.getMetaField("FileName").asString("");
            comment = attachment.getMetaField("Comment").asString("");
            // Holds what FileUtils.getFileContent returns for the stored path, not the path
            // itself; when it is null the file element gets no text.
            filePath = FileUtils.getFileContent(attachment.getMetaField("FilePath").asString(""));

            file.setAttribute("id", id);
            file.setAttribute("tempId", tempId);
            file.setAttribute("name", name);
            file.setAttribute("comment", comment);
            if (filePath != null) { file.setTextContent(filePath); }
            files.appendChild(file);
        }

        root.appendChild(files);
    }

    public final void appendFields(String prefix, Document xmlDoc, Element root) throws Exception{
        super.appendFields("p", xmlDoc, root);

        appendTextElement(xmlDoc, root, "CustomerBankRecordID");
        appendTextElement(xmlDoc, root, "BranchBankRecordID");
        appendTextElement(xmlDoc, root, "ServiceName");
        appendTextElement(xmlDoc, root, "ServiceId");
        appendTextElement(xmlDoc, root, "ServiceDesc");
        appendTextElement(xmlDoc, root, "ConText");
        // Tariff is written as the integer from getIdValue, with 0 as default; the constructor
        // also sets it to 0.
        root.appendChild(createFieldElement(xmlDoc, "Tariff", String.valueOf(getIdValue("Tariff")), "p"));
        appendTextElement(xmlDoc, root, "BranchName");
        appendTextElement(xmlDoc, root, "ContractID");
        appendTextElement(xmlDoc, root, "ContactPersonName");
        appendTextElement(xmlDoc, root, "ContactPersonPhone");
        appendTextElement(xmlDoc, root, "ServiceTypeName");
        appendTextElement(xmlDoc, root, "ParamName");
        /** вставка списка счетов */
        final List accounts = (List) getMetaField("Accounts").value;
        if (accounts != null && !accounts.isEmpty()) {
            final Element rmzsWrapper = xmlDoc.createElement("accounts");
            Element rmz;
            for (Object account : accounts) {
                rmz = xmlDoc.createElement("account");
                rmz.setAttribute("a", (String) account);
                rmzsWrapper.appendChild(rmz);
            }
            // Goes under the document's root element rather than the root argument, as does the
            // attachments block below.
            xmlDoc.getDocumentElement().appendChild(rmzsWrapper);
        }

        BaseDocument.appendAddParams(xmlDoc, (List) getMetaField("AddParams").value);

        /** вставка приложений */
        final List libraries = (List) getMetaField("Attachments").value;
        if (libraries != null && !libraries.isEmpty()) {
            final Element libsWrapper = xmlDoc.createElement("attachments");
            ServiceDocsBlock library;
            Element lib;
            for (Object obj : libraries) {
                library = (ServiceDocsBlock) obj;
                lib = xmlDoc.createElement("attachment");
                lib.setAttribute("id", library.code != null ? library.code : "");
                lib.setAttribute("name", library.title != null ? library.title : "");
                appendAttachments(xmlDoc, lib, library.attachments);
                libsWrapper.appendChild(lib);
            }
            xmlDoc.getDocumentElement().appendChild(libsWrapper);
        }
    }

    public final void appendTextElement(Document xmlDoc, Element elem, final String fieldName) throws Exception {
        elem.appendChild(createFieldElement(xmlDoc, fieldName, getStringValue(fieldName), "p"));
    }

    public final int getIdValue(String fieldName) {
        // A present meta field takes priority, otherwise the base class answers; getStringValue
        // instead returns an empty string for a missing field.
        final BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asInteger(0).intValue() : super.getIdValue(fieldName);
    }

    public final Long getLongValue(String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asLong(null) : super.getLongValue(fieldName);
    }

    public final String getStringValue(String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asString("") : "";
    }

    public EnableServicePetition(Parcel parcel) {
        super(parcel);
    }

    public EnableServicePetition() {
        // Meta fields are loaded first so the defaults below have fields to land on; Accounts,
        // Attachments and AddParams get no default here.
        loadMetaFields("EnableServicePetition");
        setFieldValue("", "ServiceName");
        setFieldValue("", "ServiceId");
        setFieldValue("", "ServiceDesc");
        setFieldValue(0, "Tariff");
        setFieldValue("", "BranchName");
        setFieldValue("", "ContractID");
        setFieldValue("", "ConText");
        setFieldValue("", "ContactPersonName");
        setFieldValue("", "ContactPersonPhone");
        setFieldValue("", "ServiceTypeName");
        setFieldValue("", "ParamName");
    };

    public static final Parcelable.Creator<EnableServicePetition> CREATOR = new StructureCreator2(29);
}
