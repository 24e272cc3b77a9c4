/*
 * A free-form message document sent to the bank, held as meta fields loaded under the
 * "FreeDocToBank" type. appendFields adds the base fields, then twelve named fields in a fixed
 * sequence, then passes the attachment list to appendAttachments. The no-argument constructor
 * gives ten of those named fields empty defaults. Parceling relies wholly on the base class.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

// Структура документа "Свободное сообщение в Банк для контрагента".
public class FreeDocumentToBank extends BaseDocument {
	@Override
	public final String getDocumentType() {
		return "FreeDocToBank";
	}

	@Override
	public final void appendFields(String parentTagName, Document document,
			Element parentElement) throws Exception {
		// The base fields are appended first, so they come before this type's own fields under
		// parentElement.
		super.appendFields("p", document, parentElement);
		Element element;
		BaseMetaField field;
		field = getMetaField("Title");
		// Each field is passed to createFieldElement as a string, with "" as the fallback. Output
		// follows the sequence of these blocks.
		element = createFieldElement(document, "Title", field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("Message");
		element = createFieldElement(document, "Message", field.asString(""),
				"p");
		parentElement.appendChild(element);

		field = getMetaField("NoteFromBank");
		element = createFieldElement(document, "NoteFromBank",
				field.asString(""), "p");
		parentElement.appendChild(element);

		// CustomerBankRecordID and BranchBankRecordID get no default in the constructor, unlike
		// the other named fields written here.
		field = getMetaField("CustomerBankRecordID");
		element = createFieldElement(document, "CustomerBankRecordID",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("BranchBankRecordID");
		element = createFieldElement(document, "BranchBankRecordID",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("BranchName");
		element = createFieldElement(document, "BranchName",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("MessageType");
		element = createFieldElement(document, "MessageType",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("MessageTypeId");
		element = createFieldElement(document, "MessageTypeId",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("ConversationID");
		element = createFieldElement(document, "ConversationID",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("ReplyForMessageID");
		element = createFieldElement(document, "ReplyForMessageID",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("SenderOfficials");
		element = createFieldElement(document, "SenderOfficials",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("PhoneOfficials");
		element = createFieldElement(document, "PhoneOfficials",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("Attachments");
		// The list is passed to appendAttachments as it is, including when it is null.
		List<DocumentAttachment> items = (List<DocumentAttachment>) field.value;
		appendAttachments(document, parentElement, items);
	}

	// Parcelable
	public static final Parcelable.Creator<FreeDocumentToBank> CREATOR = new StructureCreator(9);

	public FreeDocumentToBank(Parcel parcel) {
		super(parcel);
	}

	public FreeDocumentToBank() {
		super();
		// The fields for this document type must be loaded before setFieldValue can fill them.
		loadMetaFields(getDocumentType());

		setFieldValue("", "Title"); // String
		setFieldValue("", "Message"); // String
		setFieldValue("", "NoteFromBank"); // String
		setFieldValue("", "BranchName"); // String
		setFieldValue("", "MessageType"); // String
		setFieldValue("", "MessageTypeId"); // String
		setFieldValue("", "ConversationID"); // String
		setFieldValue("", "ReplyForMessageID"); // String
		setFieldValue("", "SenderOfficials"); // String
		setFieldValue("", "PhoneOfficials"); // String
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Only base-class state is written, so all document data must live in the meta fields to
		// survive parceling.
		super.writeToParcel(dest, flags);
	}
}
