/*
 * A payment document with its own form name and document type. It reuses the SbpPayment field
 * layout, adds one RefOperationID string field and writes it after all the parent's fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.ColumnDefinition;
import app.banking.FieldValueType;
import app.banking.ParcelableFactory;

public class SbpBackPayment extends SbpPayment{

    public SbpBackPayment() {
    }

    public SbpBackPayment(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<SbpBackPayment> CREATOR =
            new ParcelableFactory(3);

    @Override
    public final String getFormName() {
        return "SbpBackPayment";
    }

    @Override
    public final String getDocumentType() {
        return "SystemFastPayBack";
    }

    @Override
    public final void loadMetaFields(final String formName) {
        super.loadMetaFields("SbpPayment");
        ColumnDefinition column = new ColumnDefinition("RefOperationID", FieldValueType.STRING);
        metaFields.put("RefOperationID", new BaseMetaField(column));
    }

    @Override
    public final void appendFields(String prefix, Document doc, Element element) throws Exception
    {
        prefix = "p";
        super.appendFields(prefix, doc, element);
        appendField(doc, element, "RefOperationID");
    }
}
