/*
 * Holds a one-time service request as a set of named meta fields and turns it into XML. The
 * no-argument constructor loads the field set and seeds defaults. The copy constructor rebuilds
 * the same set from another instance, and the Parcel constructor leaves the work to the parent.
 * appendFields writes each scalar field as a "p" element into the body element, then adds
 * accounts, additional parameters and attachment blocks at the document root; appendAttachments
 * nests one block's files. The typed getters supply every value written and substitute empty text,
 * zero or the parent's value when a field or value is missing.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.banking.StructureCreator;
import files.FileUtils;

public class OneTimeService extends BaseDocument {
	public static final Parcelable.Creator<OneTimeService> CREATOR = new StructureCreator(22);

	public OneTimeService(Parcel parcel) {
		super(parcel);
	}

	public OneTimeService() {
		// The field set is loaded first; each default below is then stored under one of its names.
		loadMetaFields("OneTimeService");
		setFieldValue("", "BranchName");
		setFieldValue("", "BranchBIC");
		setFieldValue("", "OneTimeServiceTypeName");
		setFieldValue("", "OneTimeServiceTypeID");
		setFieldValue(0, "InArchive");
		setFieldValue("", "ServiceDescription");
		setFieldValue("", "ContractID");
		// OperationDate starts as null, so appendFields writes it as an empty string until a date
		// is set.
		setFieldValue(null, "OperationDate");
		setFieldValue("", "ContactPersonName");
		setFieldValue("", "ContactPersonPhone");
		// Attachments starts as an empty list rather than null; appendFields skips the attachments
		// element in both cases.
		setFieldValue(new ArrayList<ServiceDocsBlock>(), "Attachments");
		setFieldValue("", "ConText");
	}

	@Override
	public final void appendAttachments(Document aDocument, Element aField, List aAttachmentList) {
		// A null file list adds nothing at all, while an empty list still adds an empty files
		// element.
		if(aAttachmentList == null)
			return;
		Element xmlAttachmentsElm = aDocument.createElement("files");
		for(DocumentAttachment attachment : (List<DocumentAttachment>) aAttachmentList) {
			Element xmlAttachmentElm = aDocument.createElement("file");
			String attachmentId = attachment.getMetaField("AttachmentID").asString("");
			String tempId = attachment.getMetaField("AttachmentTempID").asString("");
			String fileName = attachment.getMetaField("FileName").asString("");
			String comment = attachment.getMetaField("Comment").asString("");
			String filePath = attachment.getMetaField("FilePath").asString("");
			// filePath is replaced by whatever FileUtils.getFileContent returns for that path, and
			// that result becomes the element's text.
			filePath =  FileUtils.getFileContent(filePath);
			xmlAttachmentElm.setAttribute("id", attachmentId);
			xmlAttachmentElm.setAttribute("tempId", tempId);
			xmlAttachmentElm.setAttribute("name", fileName);
			xmlAttachmentElm.setAttribute("comment", comment);

			// When that lookup yields null, the file element keeps its four attributes but has no
			// text.
			if(filePath != null)
				xmlAttachmentElm.setTextContent(filePath);
			xmlAttachmentsElm.appendChild(xmlAttachmentElm);
		}
		aField.appendChild(xmlAttachmentsElm);
	}

	@Override
	public final String getDocumentType() {
		return "OneTimeService";
	}

	@Override
	public final String getFormName() {
		throw null;
	}

	@Override
	public final void appendFields(String aPrefix, Document aDocument, Element aBodyElem) throws Exception {
		// The parent's fields are written with the prefix "p" whatever aPrefix holds, the same
		// prefix every field below uses.
		super.appendFields("p", aDocument, aBodyElem);
		appendTextField(aDocument, aBodyElem, "CustomerBankRecordID");
		appendTextField(aDocument, aBodyElem, "BranchBankRecordID");
		appendTextField(aDocument, aBodyElem, "BranchName");
		appendTextField(aDocument, aBodyElem, "BranchBIC");
		appendTextField(aDocument, aBodyElem, "OneTimeServiceTypeName");
		appendTextField(aDocument, aBodyElem, "OneTimeServiceTypeID");
		// InArchive is an integer field, written as text through getIdValue, so an unset value
		// comes out as "0".
		aBodyElem.appendChild(createFieldElement(aDocument, "InArchive", String.valueOf(getIdValue("InArchive")), "p"));
		appendTextField(aDocument, aBodyElem, "ServiceDescription");
		appendTextField(aDocument, aBodyElem, "ContractID");
		// getLongValue gives null when no date is set; the ternary turns that into an empty string
		// instead of the text "null".
		Long operationDate = getLongValue("OperationDate");
		aBodyElem.appendChild(createFieldElement(aDocument, "OperationDate", operationDate != null ? String.valueOf(operationDate) : "", "p"));
		appendTextField(aDocument, aBodyElem, "ContactPersonName");
		appendTextField(aDocument, aBodyElem, "ContactPersonPhone");
		appendTextField(aDocument, aBodyElem, "ConText");

		// Accounts, extra parameters and attachments are attached to the document's root element,
		// not to aBodyElem. A null or empty account list adds no accounts element.
		List<String> accounts = (List<String>)getMetaField("Accounts").value;
		if(accounts != null && !accounts.isEmpty()) {
			Node accountsElem = aDocument.createElement("accounts");
			for(String accId : accounts) {
				Element accountElem = aDocument.createElement("account");
				// Each account id goes into attribute a of its own account element, in list order.
				accountElem.setAttribute("a", accId);
				accountsElem.appendChild(accountElem);
			}
			aDocument.getDocumentElement().appendChild(accountsElem);
		}

		BaseDocument.appendAddParams(aDocument, (List) getMetaField("AddParams").value);

		List<ServiceDocsBlock> attachments = (List<ServiceDocsBlock>)getMetaField("Attachments").value;
		if(attachments != null && !attachments.isEmpty()) {
			Node attachmentsElm = aDocument.createElement("attachments");
			for(ServiceDocsBlock block : attachments) {
				Element xmlAttachmentElm = aDocument.createElement("attachment");
				// A null code or title becomes an empty attribute, and the block's own file list
				// is nested through appendAttachments.
				String id = (block.code != null ? block.code : "");
				xmlAttachmentElm.setAttribute("id", id);
				String name = (block.title != null ? block.title : "");
				xmlAttachmentElm.setAttribute("name", name);
				appendAttachments(aDocument, xmlAttachmentElm, block.attachments);
				attachmentsElm.appendChild(xmlAttachmentElm);
			}

			aDocument.getDocumentElement().appendChild(attachmentsElm);
		}
	}

	public final void appendTextField(Document aDocument, Element aBodyElem, String aField) throws Exception {
		// The value comes from getStringValue, so a missing field is written as an empty "p"
		// element.
		aBodyElem.appendChild(createFieldElement(aDocument, aField, getStringValue(aField), "p"));
	}

	@Override
	public final String getStringValue(String aField) {
		BaseAbstractField metaField = getMetaField(aField);
		// A missing field reads as empty text, and a present field reads through asString with
		// empty text as its default.
		return metaField != null ? metaField.asString("") : "";
	}

	@Override
	public final int getIdValue(String aField) {
		BaseAbstractField metaField = getMetaField(aField);
		// Returns the value as an int, 0 when it is unset, and asks the parent only when no such
		// field exists.
		return metaField != null ? metaField.asInteger(0).intValue() : super.getIdValue(aField);
	}

	@Override
	public final Long getLongValue(String aField) {
		BaseAbstractField metaField = getMetaField(aField);
		// Unlike getIdValue, an unset value stays null, so callers can tell "no date" apart from
		// zero.
		return metaField != null ? metaField.asLong(null) : super.getLongValue(aField);
	}

	public OneTimeService(OneTimeService aOneTimeService) {
		// After the parent copy, the field set is loaded again and each field is copied through
		// the getters. Values therefore arrive normalised: missing text becomes empty and a
		// missing InArchive becomes 0.
		super(aOneTimeService);
		loadMetaFields("OneTimeService");
		setFieldValue(aOneTimeService.getStringValue("BranchName"), "BranchName");
		setFieldValue(aOneTimeService.getStringValue("BranchBIC"), "BranchBIC");
		setFieldValue(aOneTimeService.getStringValue("OneTimeServiceTypeName"), "OneTimeServiceTypeName");
		setFieldValue(aOneTimeService.getStringValue("OneTimeServiceTypeID"), "OneTimeServiceTypeID");
		setFieldValue(aOneTimeService.getIdValue("InArchive"), "InArchive");
		setFieldValue(aOneTimeService.getStringValue("ServiceDescription"), "ServiceDescription");
		setFieldValue(aOneTimeService.getStringValue("ContractID"), "ContractID");
		setFieldValue(aOneTimeService.getLongValue("OperationDate"), "OperationDate");
		setFieldValue(aOneTimeService.getStringValue("ContactPersonName"), "ContactPersonName");
		setFieldValue(aOneTimeService.getStringValue("ContactPersonPhone"), "ContactPersonPhone");

		List<String> accounts = (List<String>) aOneTimeService.getMetaField("Accounts").value;
		// The account ids are copied into a new list, and an empty list becomes null.
		setFieldValue(accounts == null || accounts.isEmpty() ? null : new ArrayList<>(accounts), "Accounts");
		List<CustomField> addParams = (List<CustomField>) aOneTimeService.getMetaField("AddParams").value;

		List<CustomField> newAddParams = null;
		if(addParams != null && !addParams.isEmpty()) {
			newAddParams = new ArrayList<>(addParams.size());
			// Extra parameters are rebuilt from clone() results, so the copy never shares the
			// source's list; a null or empty list becomes null.
			for(CustomField f : addParams)
				newAddParams.add((CustomField)f.clone());
		}
		setFieldValue(newAddParams, "AddParams");

		List<ServiceDocsBlock> attachments = (List<ServiceDocsBlock>)aOneTimeService.getMetaField("Attachments").value;
		List<ServiceDocsBlock> newAttachments = null;
		// Attachment blocks follow the same rule, so here an empty list yields null, whereas the
		// no-argument constructor starts with an empty list.
		if(attachments != null && !attachments.isEmpty()) {
			newAttachments = new ArrayList<>(attachments.size());
			for(ServiceDocsBlock item : attachments)
				newAttachments.add((ServiceDocsBlock)item.clone());
		}
		setFieldValue(newAttachments, "Attachments");

		setFieldValue(aOneTimeService.getStringValue("ConText"), "ConText");
	}
}
