/*
 * Credit contract document whose values are held in meta fields loaded by form name. Setters store
 * raw objects into those fields, and getters read them back as Long or String.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator2;

/**
 * Документ
 * <b>Кредитный договор</b>
 */
public class CreditContract extends BaseDocument {
    public static final Parcelable.Creator<CreditContract> CREATOR = new StructureCreator2(13);

    @Override
    public boolean setFieldValue(Object value, String fieldName) {
        // The value is stored here only when the base setter declines it and the meta field
        // exists, and true is returned only in that case.
        if (!super.setFieldValue(value, fieldName)) {
            BaseMetaField field = getMetaField(fieldName);

            if (field == null) return false;

            else {
                field.value = value;

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public Long getLongValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);

        return field != null ? field.asLong(null) : super.getLongValue(fieldName);
    }

    @Override
    public String getStringValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);

        // Unknown names give "" without asking the base class.
        return field != null ? field.asString("") : "";
    }

    public CreditContract(Parcel parcel) {
        super(parcel);
    }

    public CreditContract() {
        super();
        // loadMetaFields runs with the form name so that the lookups above can find fields.
        loadMetaFields(getFormName());
    }

    @Override
    public String getFormName() {
        return "CreditContract";
    }

    @Override
    public String getDocumentType() {
        return "CreditContract";
    }
}
