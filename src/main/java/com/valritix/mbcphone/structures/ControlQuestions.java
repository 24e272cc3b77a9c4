/*
 * Holds a single control question text on top of the base dictionary record, filling it from named
 * string values, exporting it to a ContentValues row and to a Parcel, and reporting it back when
 * it is among the edited fields.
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
 * Контрольные вопросы.
 */
public class ControlQuestions extends BaseDictionaryData {
    public static final Parcelable.Creator<ControlQuestions> CREATOR = new StructureCreator2(1);
    /** Контрольный вопрос **/
    public String question;

    public ControlQuestions() {
        this.question = "";
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        // Matching ignores case, so "question" and "QUESTION" both set the text; Version goes to
        // setVersion and anything else goes to the base setter.
        if ("Question".equalsIgnoreCase(fieldName)) {
            this.question = value;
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
        this.contentValues.put("Question", this.question);
        return this.contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList editedFields) {
        HashMap<String, Object> updatedFields = new HashMap<>();
        Iterator it = editedFields.iterator();
        while (it.hasNext()) {
            if (((DictionaryField) it.next()).name.equalsIgnoreCase("Question")) {
                updatedFields.put("Question", this.question);
            }
        }
        // Returns null rather than an empty map when Question was not among the edited fields, so
        // callers must check for null.
        if (updatedFields.size() > 0) {
            return updatedFields;
        }
        return null;
    }

    public ControlQuestions(Parcel source) {
        super(source);
        this.question = source.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.question);
    }
}
