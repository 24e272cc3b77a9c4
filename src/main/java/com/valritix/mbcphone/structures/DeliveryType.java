/*
 * Holds a delivery type dictionary entry that has only a name beyond the base fields. It is filled
 * by name through setStringField, written to columns by toContentValues2, exposed through
 * getFieldValues and getStringValue, and parceled after the base fields.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.banking.StructureCreator2;

public class DeliveryType extends BaseDictionaryData {
    public String name;

    public DeliveryType() {
        this.name = "";
    }


    public final void setStringField(final String fieldName, final String value) {
        if ("Name".equalsIgnoreCase(fieldName)) {
            name = value;
        } else if ("Version".equalsIgnoreCase(fieldName)) {
            // Version is passed to setVersion instead of the generic base handler.
            setVersion(value);
        } else {
            super.setStringField(fieldName, value);
        }
    }


    public final ContentValues toContentValues2() {
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put("Name", name);
        return contentValues;
    }


    public final HashMap getFieldValues(ArrayList fields) {
        final HashMap values = new HashMap();
        final Iterator itor = fields.iterator();
        DictionaryField field;
        while (itor.hasNext()) {
            field = (DictionaryField) itor.next();
            if (field.name.equalsIgnoreCase("Name")) {
                values.put("Name", this.name);
            }
        }
        // Gives null instead of an empty map when no Name field was requested.
        return values.size() > 0 ? values : null;
    }


    public final String getStringValue(String fieldName) {
        // Returns the name for every field name; the argument is not checked.
        return this.name;
    }


    public static final Parcelable.Creator<DeliveryType> CREATOR = new StructureCreator2(26);


    public DeliveryType(Parcel in) {
        super(in);
        name = in.readString();
    }


    public final void writeToParcel(Parcel paramParcel, int flags) {
        super.writeToParcel(paramParcel, flags);
        paramParcel.writeString(name);
    }
}
