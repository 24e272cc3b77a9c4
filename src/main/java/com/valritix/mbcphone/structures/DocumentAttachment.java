/*
 * Describes a file attached to a document, with its data kept in meta fields loaded under
 * DocumentAttachment. Besides the default and Parcel constructors it has a copy constructor that
 * copies the base state and then eight attachment values one by one.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator2;

public class DocumentAttachment extends BaseStructure {
    @Override
    public final int describeContents() {
        return 0;
    }
    public final void writeToParcel(Parcel dest, int flags) {
        // Adds nothing to the base parcel data.
        super.writeToParcel(dest, flags);
    }

    public final String getDocumentType() { return "DocumentAttachment"; }
    public final String getFormName() { throw null; }

    public DocumentAttachment(Parcel parcel) {
        super(parcel);
    }

    public DocumentAttachment() {
        super();
        loadMetaFields("DocumentAttachment");
    }

    /** Конструктор для копирования */
    public DocumentAttachment(DocumentAttachment documentAttachment) {
        super(documentAttachment);
        // Meta fields are loaded before copying so setFieldValue has fields to store into; each
        // value is read from the source's field of the same name.
        loadMetaFields("DocumentAttachment");
        setFieldValue(documentAttachment.getMetaField("AttachmentID").value, "AttachmentID");
        setFieldValue(documentAttachment.getMetaField("AttachmentTempID").value, "AttachmentTempID");
        setFieldValue(documentAttachment.getMetaField("FileName").value, "FileName");
        setFieldValue(documentAttachment.getMetaField("FilePath").value, "FilePath");
        setFieldValue(documentAttachment.getMetaField("FileSize").value, "FileSize");
        setFieldValue(documentAttachment.getMetaField("CRC").value, "CRC");
        setFieldValue(documentAttachment.getMetaField("Comment").value, "Comment");
        setFieldValue(documentAttachment.getMetaField("IsTemplate").value, "IsTemplate");
    };

    public static final Parcelable.Creator<DocumentAttachment> CREATOR = new StructureCreator2(28);
}
