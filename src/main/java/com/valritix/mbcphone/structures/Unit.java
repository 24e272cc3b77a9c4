/*
 * A client's organizational unit held as dictionary data with a customer id and a name. It is
 * filled by field name, written to a ContentValues row, and passed through a Parcel whose read
 * order mirrors its write order.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.ParcelableFactory;

/**
 * Структурное подразделение Клиента
 */
public class Unit extends BaseDictionaryData {
    public int customerId;
    public String name;

    public Unit() {
        customerId = 0;
        name = "";
    }

    @Override
    public final int getFieldType(String fieldName) {
        if ("Customer_ID".equalsIgnoreCase(fieldName)) {
            return 1;
        }
        return super.getFieldType(fieldName);
    }

    @Override
    public final void setIntegerField(String fieldName, Integer fieldValue) {
        if ("Customer_ID".equalsIgnoreCase(fieldName)) {
            customerId = fieldValue;
        } else {
            super.setIntegerField(fieldName, fieldValue);
        }
    }

    @Override
    public final void setStringField(String fieldName, String fieldValue) {
        if ("Name".equalsIgnoreCase(fieldName)) {
            name = fieldValue;
        } else if ("Version".equalsIgnoreCase(fieldName)) {
            // A Version text is passed to the inherited setVersion rather than stored in this
            // class.
            setVersion(fieldValue);
        } else super.setStringField(fieldName, fieldValue);
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // Only ID is dropped from the superclass row, and then Name and Customer_ID are added.
        contentValues.remove("ID");
        contentValues.put("Name", name);
        contentValues.put("Customer_ID", customerId);
        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList columns) {
        HashMap row = new HashMap();
        // Each column must be a DictionaryField. Only a column named Name, in any case, adds an
        // entry, and its key is always "Name".
        for (DictionaryField field : (ArrayList<DictionaryField>) columns) {
            if (field.name.equalsIgnoreCase("Name")) {
                row.put("Name", name);
            }
        }
        // If no column matches, the result is null rather than an empty map: columns [Code, Name]
        // give {Name=name}, while columns [Code] give null.
        return row.size() > 0 ? row : null;
    }
    public static final Parcelable.Creator<Unit> CREATOR = new ParcelableFactory(20);

    @SuppressWarnings("WeakerAccess")
    public Unit(Parcel p) {
        super(p);
        customerId = p.readInt();
        name = p.readString();
    }
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(customerId);
        parcel.writeString(name);
    }
}
