/*
 * Holds a card delivery type: a name and a flag saying whether a delivery address is required. The
 * flag arrives as an integer and is stored as a boolean. getFieldType reports it as type 1,
 * getIdValue returns it as 1 or 0, and it travels through the Parcel as a single byte after the
 * name.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.banking.StructureCreator2;

/**
 * Тип доставки корп.карты
*/
public class CorpCardDeliveryType extends BaseDictionaryData {
    public static final Parcelable.Creator<CorpCardDeliveryType> CREATOR = new StructureCreator2(4);
    /** Наименование типа доставки */
    public String name;
    /** Флаг обязательности ввода адреса доставки карты */
    public boolean isAddressRequired;

    public CorpCardDeliveryType() {
        this.name = "";
        this.isAddressRequired = false;
    }

    @Override
    public final int getFieldType(String fieldName) {
        // IsAddressRequired, matched ignoring case, reports type 1, the same code CorpCard gives
        // IsDigital.
        if ("IsAddressRequired".equalsIgnoreCase(fieldName)) {
            return 1;
        }
        return super.getFieldType(fieldName);
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        if ("Name".equalsIgnoreCase(fieldName)) {
            this.name = value;
        } else if ("Version".equalsIgnoreCase(fieldName)) {
            setVersion(value);
        } else {
            super.setStringField(fieldName, value);
        }
    }

    @Override
    public final void setIntegerField(String fieldName, Integer value) {
        if ("IsAddressRequired".equalsIgnoreCase(fieldName)) {
            // Only the value 1 sets the flag; null, 0 and any other number, such as 2, clear it.
            this.isAddressRequired = value != null && value == 1;
        } else {
            super.setIntegerField(fieldName, value);
        }
    }

    @Override
    public final String getStringValue(String fieldName) {
        // Returns the name for any field name asked for.
        return this.name;
    }

    @Override
    public final int getIdValue(String fieldName) {
        // Returns 1 or 0 from the flag for any field name.
        return this.isAddressRequired ? 1 : 0;
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put("Name", this.name);
        // The boolean is put as is, so the row holds a Boolean rather than the integer the setter
        // took.
        contentValues.put("IsAddressRequired", this.isAddressRequired);
        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList editedFields) {
        HashMap<String, Object> updatedFields = new HashMap<>();
        Iterator it = editedFields.iterator();
        while (it.hasNext()) {
            if (((DictionaryField) it.next()).name.equalsIgnoreCase("Name")) {
                updatedFields.put("Name", this.name);
            }
        }
        // Returns null when Name, in any case, was not among the edited fields.
        if (updatedFields.size() > 0) {
            return updatedFields;
        }
        return null;
    }

    public CorpCardDeliveryType(Parcel source) {
        super(source);
        this.name = source.readString();
        // A byte of 1 means true, matching writeToParcel; any other byte reads as false.
        this.isAddressRequired = source.readByte() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.isAddressRequired ? 1 : 0));
    }
}
