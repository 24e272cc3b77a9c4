/*
 * Holds a status code and a status comment, filled by name through setStringField and exported
 * through toContentValues2 and getFieldValues. Input names are matched ignoring case, while the
 * output keys always use the spellings Stat1256 and StatusComment.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Данные статуса 1256
 */
public class Stat1256 extends BaseDictionaryData {

    @Override
    public final void setStringField(final String fieldName, final String strValue) {
        if ("Stat1256".equalsIgnoreCase(fieldName)) {
            stat1256Code = strValue;
        } else if ("StatusComment".equalsIgnoreCase(fieldName)) {
            statusComment = strValue;
        } else {
            super.setStringField(fieldName, strValue);
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // The base call fills the inherited contentValues; its ID entry is dropped before the two
        // own columns are added.
        contentValues.remove("ID");
        contentValues.put("Stat1256", stat1256Code);
        contentValues.put("StatusComment", statusComment);
        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(final ArrayList dictFields) {
        final HashMap result = new HashMap();
        for (final Object o : dictFields) {
            final DictionaryField dictField = (DictionaryField)o;
            if (dictField.name.equalsIgnoreCase("Stat1256"))
                result.put("Stat1256", stat1256Code);
            else if (dictField.name.equalsIgnoreCase("StatusComment"))
                result.put("StatusComment", statusComment);
        }
        // A request naming neither field gives null rather than an empty map.
        return (result.size() > 0 ? result : null);
    }

    public String stat1256Code;
    public String statusComment;
}
