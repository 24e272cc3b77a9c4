/*
 * Holds a card limit type as three strings (name, description and type id), all empty by default.
 * Values arrive by name, matched ignoring case; they leave as a ContentValues row without the base
 * ID and cross a Parcel in declaration order. getFieldValues reports only the name.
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
 * Тип лимита корп.карты
 */
public class CorpCardLimitType extends BaseDictionaryData {
    public static final Parcelable.Creator<CorpCardLimitType> CREATOR = new StructureCreator2(6);
    /** Наименование типа лимита карты*/
    public String name;
    /** Описание типа лимита карты*/
    public String description;
    /** Идентификатор типа */
    public String typeId;

    public CorpCardLimitType() {
        this.name = "";
        this.description = "";
        this.typeId = "";
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        // Matching ignores case; Version goes to setVersion and unmatched names go to the base
        // setter.
        if ("Name".equalsIgnoreCase(fieldName)) {
            this.name = value;
        } else if ("Description".equalsIgnoreCase(fieldName)) {
            this.description = value;
        } else if ("TypeId".equalsIgnoreCase(fieldName)) {
            this.typeId = value;
        } else if ("Version".equalsIgnoreCase(fieldName)) {
            setVersion(value);
        } else {
            super.setStringField(fieldName, value);
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        this.contentValues.remove("ID");
        this.contentValues.put("Name", this.name);
        this.contentValues.put("Description", this.description);
        this.contentValues.put("TypeId", this.typeId);
        return this.contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList editedFields) {
        HashMap<String, Object> updatedFields = new HashMap<>();
        Iterator it = editedFields.iterator();
        while (it.hasNext()) {
            // Edits to Description and TypeId are not reported; only a Name entry, in any case,
            // adds a value, and the result is null if there is none.
            if (((DictionaryField) it.next()).name.equalsIgnoreCase("Name")) {
                updatedFields.put("Name", this.name);
            }
        }
        if (updatedFields.size() > 0) {
            return updatedFields;
        }
        return null;
    }

    public CorpCardLimitType(Parcel source) {
        // Reads name, description and typeId after the base part, which is the order writeToParcel
        // uses.
        super(source);
        this.name = source.readString();
        this.description = source.readString();
        this.typeId = source.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.typeId);
    }

}
