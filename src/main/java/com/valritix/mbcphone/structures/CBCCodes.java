/*
 * Keeps one budget classification code with its description and maps it to and from named fields.
 * Setters and getFieldValues match field names without regard to case, while the stored keys
 * always use the fixed spellings "CBCcode" and "CBCComment".
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Класс для хранения кодов БК (бюджетной классификации)
 */
public class CBCCodes extends BaseDictionaryData {
    /**
     * Код БК
     */
    public String cbcCode;
    /**
     * Описание кода БК
     */
    public String cbcComment;

    /**
     * установить строковое поле
     *
     * @param fieldName имя поля;
     * @param fieldValue значение поля;
     */
    @Override
    public final void setStringField(final String fieldName, final String fieldValue) {
        // Case is ignored, so "cbccode" also lands here. Any other name goes to the base setter.
        if ("CBCcode".equalsIgnoreCase(fieldName)) {
            cbcCode = fieldValue;
        } else if ("CBCComment".equalsIgnoreCase(fieldName)) {
            cbcComment = fieldValue;
        } else {
            super.setStringField(fieldName, fieldValue);
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // ID, Version and both timestamps that the base added are dropped before the two code
        // columns are put. The row then holds the remaining base values plus these two.
        contentValues.remove("ID");
        contentValues.remove("Version");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");
        contentValues.put("CBCcode", cbcCode);
        contentValues.put("CBCComment", cbcComment);
        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(final ArrayList dictionaryFields) {
        final HashMap fieldValues = new HashMap();

        // Only the two code fields produce entries, and their keys use fixed spelling whatever
        // case the request used. For example, a request for "cbccode" and "Description" yields one
        // entry, "CBCcode".
        for (final Object dictionaryField1 : dictionaryFields) {
            final DictionaryField dictionaryField = (DictionaryField) dictionaryField1;
            if (dictionaryField.name.equalsIgnoreCase("CBCcode")) {
                fieldValues.put("CBCcode", cbcCode);
            } else if (dictionaryField.name.equalsIgnoreCase("CBCComment")) {
                fieldValues.put("CBCComment", cbcComment);
            }
        }
        // An empty map becomes null, so callers must check for null. A request listing neither
        // code field returns null.
        return fieldValues.size() <= 0 ? null : fieldValues;
    }
}
