/*
 * Adds a single name to the dictionary data kept by BaseDictionaryData. The names Name and Version
 * are matched ignoring case when values arrive through setStringField, and other names go to the
 * base class. For storage it reuses the base ContentValues, minus the ID entry, plus the name.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.ParcelableFactory;

/**
 * Настройки поиска, соответствующие определенному пункту
 */
public class SpinnerParam extends BaseDictionaryData {

    public SpinnerParam(final Parcel in) {
        // The base state is read before the name, matching writeToParcel.
        super(in);
        name = in.readString();
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<SpinnerParam> CREATOR = new ParcelableFactory(10);

    public SpinnerParam() {
        super();
        name = "";
    }

    @Override
    public final void setStringField(final String fieldName, final String strValue) {
        if ("Name".equalsIgnoreCase(fieldName)) {
            name = strValue;
        } else if ("Version".equalsIgnoreCase(fieldName)) {
            setVersion(strValue);
        } else {
            super.setStringField(fieldName, strValue);
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        // The base call fills the inherited contentValues; ID is removed before Name is added.
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put("Name", name);
        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(final ArrayList dictFields) {
        final HashMap result = new HashMap();
        for (final Object o : dictFields) {
            final DictionaryField dictField = (DictionaryField)o;
            if (dictField.name.equalsIgnoreCase("Name"))
                result.put("Name", name);
        }
        // Returns null, not an empty map, when no requested field is named Name; for example, a
        // list holding only a field named Code gives null.
        return (result.size() > 0 ? result : null);
    }

    public String name;
}
