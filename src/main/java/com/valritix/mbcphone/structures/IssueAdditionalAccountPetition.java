/*
 * Represents a petition of document type "AdditionalAcc" whose values sit in meta fields loaded
 * under "IssueAdditionalAccountPetition". Values are set through the parent first, and direct
 * assignment to a known meta field is the fallback. They are read back with defaults of 0, null or
 * "". appendFields writes a fixed list of string fields after the parent's elements, then the
 * attachments.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

public class IssueAdditionalAccountPetition extends BaseDocument {
	public static final Parcelable.Creator<IssueAdditionalAccountPetition> CREATOR = new StructureCreator(16);

	public IssueAdditionalAccountPetition(Parcel parcel) {
		super(parcel);
	}

	public IssueAdditionalAccountPetition() {
		super();
		loadMetaFields("IssueAdditionalAccountPetition");
		setFieldValue("", "AttachmentsByClient");
		setFieldValue("", "AgreementTerms");
		setFieldValue("", "Comment");
		setFieldValue("", "CommentAllowed");
		setFieldValue("", "Condition");
		// Attachments starts as an empty list, which appendFields passes on as a raw List.
		setFieldValue(new ArrayList<>(), "Attachments");
	}

	@Override
	public final String getDocumentType() {
		return "AdditionalAcc";
	}

	@Override
	public final String getFormName() {
		throw new NullPointerException();
	}

	@Override
	public final boolean setFieldValue(final Object value, final String name) {
		boolean rc = false;
		// The parent gets the first try. The value is stored straight into a meta field of that
		// name only if the parent returns false. The result is true only when this fallback
		// assigns the value, and false when no such field exists.
		if (!super.setFieldValue(value, name)) {
			final BaseAbstractField field = getMetaField(name);
			if (field != null) {
				rc = true;
				field.value = value;
			}
		}
		return rc;
	}

	@Override
	public final void appendFields(final String prefix, final Document document, final Element xmlns) throws Exception {
		// The prefix argument is not used, because the parent always receives "p".
		super.appendFields("p", document, xmlns);
		// The order of these calls is the order of the elements in the XML.
		appendStringField(document, xmlns, "CustomerBankRecordID");
		appendStringField(document, xmlns, "BranchBankRecordID");
		appendStringField(document, xmlns, "AgreementContent");
		appendStringField(document, xmlns, "AgreementTerms");
		appendStringField(document, xmlns, "AgreementType");
		appendStringField(document, xmlns, "AttachmentsByClient");
		appendStringField(document, xmlns, "BIC");
		appendStringField(document, xmlns, "BranchName");
		appendStringField(document, xmlns, "Comment");
		appendStringField(document, xmlns, "CommentAllowed");
		appendStringField(document, xmlns, "ContactPersonName");
		appendStringField(document, xmlns, "ContactPersonPhone");
		appendStringField(document, xmlns, "IDType");
		appendStringField(document, xmlns, "ISOCode");
		appendStringField(document, xmlns, "NameCurr");
		appendStringField(document, xmlns, "TypeAcc");

		appendAttachments(document, xmlns, (List) getMetaField("Attachments").value);
	}

	public final void appendStringField(final Document document, final Element xmlns, final String name) throws Exception {
		// A name with no meta field still produces an element, with "" as its text.
		final Element field = createFieldElement(document, name, getStringValue(name), "p");
		xmlns.appendChild(field);
	}

	@Override
	public final int getIdValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		return field != null ? field.asInteger(0) : super.getIdValue(name);
	}

	@Override
	public final Long getLongValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		return field != null ? field.asLong(null) : super.getLongValue(name);
	}

	@Override
	public final String getStringValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		// Unknown names give "" without asking the parent.
		return field != null ? field.asString("") : "";
	}

}
