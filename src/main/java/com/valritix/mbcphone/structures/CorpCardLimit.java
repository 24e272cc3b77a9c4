/*
 * Holds one corporate card limit in meta fields loaded from the "CorpCardLimit" form: a name, a
 * type id and a message as strings, plus the limit amount and the remaining amount as doubles.
 * Every incoming string is stored under its own name, and toContentValues2 reads the five fields
 * back with empty-string and 0.0 fallbacks. Equality is defined by comparing those rows.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.content.ContentValues;
import android.os.Parcelable;

import app.banking.StructureCreator2;

import app.ui.list.UiUtils;

/**
 * Лимит корпоративной карты.
 */
public class CorpCardLimit extends BaseDictionaryData {
    public static final Parcelable.Creator<CorpCardLimit> CREATOR = new StructureCreator2(5);

    /** Название лимита */
    private static final String NAME = "Name";
    /** Сумма лимита */
    private static final String AMOUNT = "Amount";
    /** Остаток лимита */
    private static final String REST_AMOUNT = "RestAmount";
    /** Идентификатор типа лимита */
    private static final String TYPE_ID = "TypeId";
    /** Сообщение */
    private static final String MESSAGE = "Message";

    public CorpCardLimit(Parcel parcel) {
        super(parcel);
    }

    /** Заполняем мета-поля */
    public CorpCardLimit() {
        loadMetaFields("CorpCardLimit");
        setFieldValue("", NAME);
        // The amounts default to 0.0 as Double values, and the other fields default to empty
        // strings.
        Double zero = 0.0;
        setFieldValue(zero, AMOUNT);
        setFieldValue("", TYPE_ID);
        setFieldValue("", MESSAGE);
        setFieldValue(zero, REST_AMOUNT);
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        // No filtering is done: any name, including base-level ones, becomes a meta field value
        // and never reaches the base setter.
        setFieldValue(value, fieldName);
    }

    public final double getDoubleValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);
        return field != null ? UiUtils.fieldValue(0.0, field) : 0.0;
    }

    @Override
    public final String getStringValue(String fieldName) {
        BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asString("") : "";
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put(NAME, getStringValue(NAME));
        contentValues.put(AMOUNT, getDoubleValue(AMOUNT));
        contentValues.put(TYPE_ID, getStringValue(TYPE_ID));
        contentValues.put(MESSAGE, getStringValue(MESSAGE));
        contentValues.put(REST_AMOUNT, getDoubleValue(REST_AMOUNT));
        return contentValues;
    }

    @Override
    public final boolean equals(Object o) {
        // Two limits are equal when their toContentValues2 rows match, so any key the base adds
        // also counts. Each call rewrites entries in that object's own contentValues.
        return o != null && (o instanceof CorpCardLimit) &&
                this.toContentValues2().equals(((CorpCardLimit) o).toContentValues2());
    }
}
