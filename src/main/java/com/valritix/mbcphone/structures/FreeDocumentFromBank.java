/*
 * A free-form message document from the bank, held as meta fields loaded under the
 * "FreeDocFromBank" type. appendFields adds the base fields, then eleven named fields in a fixed
 * sequence, then one element for each attachment carrying its id and file name. isRead reports
 * whether the WasRead flag is set. The no-argument constructor sets defaults for every field
 * except Attachments, and parceling is left entirely to the base class.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

public class FreeDocumentFromBank extends BaseDocument {
	@Override
	public final String getDocumentType() {
		return "FreeDocFromBank";
	}

	/**
	 * True only when WasRead is exactly 1. The constructor sets it to 0, so a new document reads
	 * as unread.
	 */
	public final boolean isRead() {
		return getMetaField("WasRead").asInteger(0) == 1;
	}

	@Override
	public final void appendFields(String parentTagName, Document document,
			Element parentElement) throws Exception {
		// The base fields are appended before this type's own fields, so they come first among
		// parentElement's children.
		super.appendFields("p", document, parentElement);
		Element element;

		BaseMetaField field;

		// Each field is passed to createFieldElement as a string, with "" as the fallback.
		// Elements are appended in the sequence of this code, so moving a block changes the
		// output.
		field = getMetaField("Title");
		element = createFieldElement(document, "Title",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("Message");
		element = createFieldElement(document, "Message",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("Favorite");
		element = createFieldElement(document, "Favorite",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("MessageType");
		element = createFieldElement(document, "MessageType",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("MustRead");
		element = createFieldElement(document, "MustRead",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("WasRead");
		element = createFieldElement(document, "WasRead",
				field.asString(""), "p");
		parentElement.appendChild(element);
		field = getMetaField("ConversationID");
		element = createFieldElement(document, "ConversationID",
				field.asString(""), "p");
		parentElement.appendChild(element);

		field = getMetaField("MessageTypeId");
		element = createFieldElement(document, "MessageTypeId",
				field.asString(""), "p");
		parentElement.appendChild(element);
		field = getMetaField("CanReply");
		element = createFieldElement(document, "CanReply",
				field.asString(""), "p");
		parentElement.appendChild(element);
		field = getMetaField("BranchID");
		element = createFieldElement(document, "BranchID",
				field.asString(""), "p");
		parentElement.appendChild(element);
		field = getMetaField("BranchName");
		element = createFieldElement(document, "BranchName",
				field.asString(""), "p");
		parentElement.appendChild(element);
		field = getMetaField("Attachments");
		// The Attachments value is cast to a list of DocumentAttachment. The constructor sets no
		// default for it, so when it holds null no attachment elements are written.
		List<DocumentAttachment> items = (List<DocumentAttachment>) field.value;
		if (items != null) {
			for (int index = 0; index < items.size(); index++) {
				DocumentAttachment item = items.get(index);
				// Each attachment becomes an "s" element: attribute "j" holds its AttachmentID and
				// attribute "i" holds its FileName. An empty list adds nothing.
				element = document.createElement("s");
				element.setAttribute("j", item
						.getMetaField("AttachmentID").asString(
								""));
				element.setAttribute("i", item
						.getMetaField("FileName").asString(""));
				parentElement.appendChild(element);
			}
		}
	}

	// Parcelable
	public static final Parcelable.Creator<FreeDocumentFromBank> CREATOR = new StructureCreator(8);

	public FreeDocumentFromBank(Parcel parcel) {
		super(parcel);
	}

	public FreeDocumentFromBank() {
		super();
		loadMetaFields(getDocumentType());

		setFieldValue("", "Title"); // String
		setFieldValue("", "Message"); // String
		// Favorite is a Boolean, while MustRead, WasRead and CanReply are integers, so isRead's
		// comparison with 1 works on a new document.
		setFieldValue(Boolean.FALSE, "Favorite"); // Boolean
		setFieldValue("", "MessageType"); // String
		setFieldValue(0, "MustRead"); // Integer
		setFieldValue(0, "WasRead"); // Integer
		setFieldValue("", "ConversationID"); // String
		setFieldValue("", "MessageTypeId"); // String
		setFieldValue(0, "CanReply");// Integer;
		setFieldValue("", "BranchID");// String;
		setFieldValue("", "BranchName");// String;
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
