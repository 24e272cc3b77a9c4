package com.valritix.mbcphone.structures;

import app.banking.FormatType;

public class DictionaryField extends BaseAbstractField {
    /** Значение по умолчанию */
    public String defaultValue;
    /** Тип данных */
    public FormatType dataType;
    /** Обязательность заполнения */
    public boolean required;
    /** Признак уникальности значения поля */
    public boolean unique;
    /** Признак «только для чтения» */
    public boolean readOnly;
    /** Размер поля */
    public int size;


    /**
     * Defaults: empty default value, STRING type, and every flag false. size stays 0.
     */
    public DictionaryField() {
        this.defaultValue = "";
        this.dataType = FormatType.STRING;
        this.required = false;
        this.unique = false;
        this.readOnly = false;
    }
}
