/*
 * Describes one corporate card operation using meta fields loaded from the "CorpCardOperation"
 * form: two amounts, two currency codes, a description, an outlet name, an operation type, a bank
 * record id and two dates. It extends BaseStructure rather than the dictionary base class and
 * declares only getters here; each getter returns 0.0 or an empty string when a field is missing.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator2;

import app.ui.list.UiUtils;

/**
 * Операция по корпоративной карте.
 */
public class CorpCardOperation extends BaseStructure {
    public static final Parcelable.Creator<CorpCardOperation> CREATOR = new StructureCreator2(7);
    /** Идентификатор записи в банке */
    private static final String BANK_RECORD_ID = "BankRecordID";
    /** Сумма в валюте операции */
    private static final String AMOUNT_IN_OPERATION_CURR = "AmountInOperationCurrency";
    /** Сумма в валюте карты */
    private static final String AMOUNT_IN_CARD_CURR = "AmountInCardCurrency";
    /** Валюта операции */
    private static final String OPERATION_CURR_CODE = "OperationCurrCode";
    /** Валюта карты */
    private static final String CARD_CURR_CODE = "CardCurrCode";
    /** Описание */
    private static final String DESCRIPTION = "Description";
    /** Дата операции */
    private static final String OPERATION_DATE = "OperationDate";
    /** Дата списания */
    private static final String CHANGE_OFF_DATE = "ChangeOffDate";
    /** Наименование торговой точки */
    private static final String OUTLET_NAME = "OutletName";
    /** Тип операции */
    private static final String OPERATION_TYPE = "OperationType";

    public final double getDoubleValue(String fieldName) {
        // Returns 0.0 when the field is missing; otherwise UiUtils.fieldValue reads it with 0.0 as
        // the default.
        BaseMetaField field = getMetaField(fieldName);
        return field != null ? UiUtils.fieldValue(0.0, field) : 0.0;
    }

    public final String getStringValue(String fieldName) {
        // Gives the same result as getStringFieldValue, since both resolve the field the same way.
        return getStringFieldValue(fieldName);
    }

    public final String getStringFieldValue(String fieldName) {
        BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asString("") : "";
    }

    public CorpCardOperation(Parcel parcel) {
        super(parcel);
    }

    /** Заполняем мета-поля */
    public CorpCardOperation() {
        // Defaults use typed boxes: 0.0 for the amounts, 0L for OperationDate and ChangeOffDate,
        // and empty strings elsewhere.
        loadMetaFields("CorpCardOperation");
        setFieldValue("", BANK_RECORD_ID);
        Double zero = 0.0;
        setFieldValue(zero, AMOUNT_IN_OPERATION_CURR);
        setFieldValue(zero, AMOUNT_IN_CARD_CURR);
        setFieldValue("", OPERATION_CURR_CODE);
        setFieldValue("", CARD_CURR_CODE);
        setFieldValue("", DESCRIPTION);
        Long zeroDate = 0L;
        setFieldValue(zeroDate, OPERATION_DATE);
        setFieldValue("", OUTLET_NAME);
        setFieldValue(zeroDate, CHANGE_OFF_DATE);
        setFieldValue("", OPERATION_TYPE);
    }

}
