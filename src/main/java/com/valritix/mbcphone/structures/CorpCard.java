/*
 * Stores a corporate card in meta fields loaded from the "CorpCard" form rather than in Java
 * fields, keyed by the string constants declared at the top. Typed setters decide which incoming
 * values are kept: strings go straight into meta fields except BankRecordID, which the base class
 * handles; double values other than Balance and BlockedFunds are dropped; and long and integer
 * values other than ExpiryDate and IsDigital go to the base setters. Typed getters read the meta
 * fields back with fallbacks, and toContentValues2 uses them to build a row with one key per
 * constant.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.StructureCreator2;

import app.ui.list.UiUtils;

/**
 * Корпоративная карта.
*/
public class CorpCard extends BaseDictionaryData {
    public static final Parcelable.Creator<CorpCard> CREATOR = new StructureCreator2(3);

    /** Номер карты маскированный */
    private static final String CARD_NUMBER_MASKED = "CardNumberMasked";
    /** Номер карты зашифрованный */
    private static final String CARD_NUMBER_ENCODED = "CardNumberEncoded";
    /** Имя владельца */
    private static final String OWNER_NAME = "OwnerName";
    /** Имя владельца тисненое */
    private static final String OWNER_NAME_EMBOSSED = "OwnerNameEmbossed";
    /** Статус карты */
    private static final String STATUS = "Status";
    /** The bank's name of the status */
    private static final String STATUS_NAME = "StatusName";
    /** Тип карты */
    private static final String TYPE = "Type";
    /** Идентификатор записи в банке */
    private static final String BANK_RECORD_ID = "BankRecordID";
    /** Номер счета */
    private static final String ACCOUNT_NUMBER = "AccountNumber";
    /** Идентификатор клиента в банке */
    private static final String CUSTOMER_BANK_RECORD_ID = "CustomerBankRecordID";
    /** Идентификатор подразделения банка */
    private static final String BRANCH_BANK_RECORD_ID = "BranchBankRecordID";
    /** Баланс */
    private static final String BALANCE = "Balance";
    /** Блокированная сумма */
    private static final String BLOCKED_FUNDS = "BlockedFunds";
    /** Код валюты ISO */
    private static final String CURR_ISO_CODE = "CurrISOCode";
    /** Код валюты */
    private static final String CURR_CODE = "CurrCode";
    /** Идентификатор типа карты */
    private static final String TYPE_ID = "TypeId";
    /** срок действия карты */
    private static final String EXPIRY_DATE = "ExpiryDate";
    /** признак того, что карта является Цифровой */
    private static final String IS_DIGITAL = "IsDigital";
    /** id владельца карты */
    private static final String OWNER_ID = "OwnerId";
    /** ссылка на изображение карты */
    public static final String TYPE_LOGO = "TypeLogo";

    public CorpCard(Parcel parcel) {
        // Adds nothing after the base Parcel constructor; unlike the no-argument constructor, it
        // neither loads the CorpCard meta fields nor sets defaults.
        super(parcel);
    }

    /** Заполняем мета-поля */
    public CorpCard() {
        // Meta fields are loaded first, and then every key except StatusName gets a typed default:
        // 0.0 for the two amounts, 0L for ExpiryDate, 0 for IsDigital, and empty strings
        // elsewhere.
        this.loadMetaFields("CorpCard");
        this.setFieldValue("", BANK_RECORD_ID);
        this.setFieldValue("", CUSTOMER_BANK_RECORD_ID);
        this.setFieldValue("", ACCOUNT_NUMBER);
        this.setFieldValue("", BRANCH_BANK_RECORD_ID);
        // Boxing to Double here, together with 0L and a plain 0 below, keeps each default's type
        // in line with getFieldType: 2 for the amounts, 5 for ExpiryDate and 1 for IsDigital.
        Double zero = 0.0;
        this.setFieldValue(zero, BALANCE);
        this.setFieldValue(zero, BLOCKED_FUNDS);
        this.setFieldValue("", CURR_CODE);
        this.setFieldValue("", CURR_ISO_CODE);
        this.setFieldValue("", CARD_NUMBER_MASKED);
        this.setFieldValue("", CARD_NUMBER_ENCODED);
        this.setFieldValue("", OWNER_NAME);
        this.setFieldValue("", OWNER_NAME_EMBOSSED);
        this.setFieldValue("", TYPE);
        this.setFieldValue("", TYPE_ID);
        this.setFieldValue("", STATUS);
        this.setFieldValue(0L, EXPIRY_DATE);
        this.setFieldValue(0, IS_DIGITAL);
        this.setFieldValue("", OWNER_ID);
        this.setFieldValue("", TYPE_LOGO);
    }

    @Override
    public final void setDoubleField(String fieldName, Double value) {
        // Only Balance and BlockedFunds are stored; any other double is dropped without
        // reaching the base setter.
        if (BALANCE.equals(fieldName) || BLOCKED_FUNDS.equals(fieldName)) {
            setFieldValue(value, fieldName);
        }
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        // Every string except BankRecordID is written straight into a meta field by name,
        // including names with no declared constant; BankRecordID goes to the base setter instead.
        if (!BANK_RECORD_ID.equals(fieldName)) {
            setFieldValue(value, fieldName);
        } else {
            super.setStringField(fieldName, value);
        }
    }

    @Override
    public final void setIntegerField(String fieldName, Integer value) {
        // IsDigital is kept as an Integer meta field; other integers go to the base setter.
        if (IS_DIGITAL.equals(fieldName)) {
            setFieldValue(value, fieldName);
        } else {
            super.setIntegerField(fieldName, value);
        }
    }

    @Override
    public final void setLongField(String fieldName, Long value) {
        // ExpiryDate is kept as a Long meta field; other long values go to the base setter.
        if (EXPIRY_DATE.equals(fieldName)) {
            setFieldValue(value, fieldName);
        } else {
            super.setLongField(fieldName, value);
        }
    }

    public final double getDoubleValue(String fieldName) {
        // Returns 0.0 when the form has no such meta field; otherwise UiUtils.fieldValue reads the
        // field with 0.0 as the default.
        BaseMetaField field = getMetaField(fieldName);
        return field != null ? UiUtils.fieldValue(0.0, field) : 0.0;
    }

    // Всегда возвращает признак цифровой карты
    @Override
    public final int getIdValue(String fieldName) {
        // Gives 0 when the field is missing, and passes 0 as the default to asInteger.
        BaseAbstractField field = getMetaField(IS_DIGITAL);
        return field != null ? field.asInteger(0).intValue() : 0;
    }

    // Всегда возвращает срок действия карты
    @Override
    public final Long getLongValue(String fieldName) {
        // Unlike the other getters, the fallback is null, so the row built by toContentValues2 can
        // carry a null ExpiryDate.
        BaseAbstractField field = getMetaField(EXPIRY_DATE);
        return field != null ? field.asLong(null) : null;
    }

    @Override
    public final String getStringValue(String fieldName) {
        // Missing fields read as an empty string, so toContentValues2 puts "" rather than null;
        // StatusName has no default in the constructor, so its value depends on what was set by
        // name.
        BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asString("") : "";
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // The base identity, version and timestamp keys are removed, so the row holds only the
        // card columns below.
        contentValues.remove("ID");
        contentValues.remove("Version");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");
        // Each card column is read through the typed getters, so missing meta fields become "" or
        // 0.0, IsDigital becomes 0 when absent, and ExpiryDate may be null.
        contentValues.put(CUSTOMER_BANK_RECORD_ID, getStringValue(CUSTOMER_BANK_RECORD_ID));
        contentValues.put(ACCOUNT_NUMBER, getStringValue(ACCOUNT_NUMBER));
        contentValues.put(BRANCH_BANK_RECORD_ID, getStringValue(BRANCH_BANK_RECORD_ID));
        contentValues.put(BALANCE, getDoubleValue(BALANCE));
        contentValues.put(BLOCKED_FUNDS, getDoubleValue(BLOCKED_FUNDS));
        contentValues.put(CURR_CODE, getStringValue(CURR_CODE));
        contentValues.put(CURR_ISO_CODE, getStringValue(CURR_ISO_CODE));
        contentValues.put(CARD_NUMBER_MASKED, getStringValue(CARD_NUMBER_MASKED));
        contentValues.put(CARD_NUMBER_ENCODED, getStringValue(CARD_NUMBER_ENCODED));
        contentValues.put(OWNER_NAME, getStringValue(OWNER_NAME));
        contentValues.put(OWNER_NAME_EMBOSSED, getStringValue(OWNER_NAME_EMBOSSED));
        contentValues.put(TYPE, getStringValue(TYPE));
        contentValues.put(TYPE_ID, getStringValue(TYPE_ID));
        contentValues.put(STATUS, getStringValue(STATUS));
        contentValues.put(STATUS_NAME, getStringValue(STATUS_NAME));
        contentValues.put(EXPIRY_DATE, getLongValue(EXPIRY_DATE));
        contentValues.put(IS_DIGITAL, getIdValue(IS_DIGITAL));
        contentValues.put(OWNER_ID, getStringValue(OWNER_ID));
        contentValues.put(TYPE_LOGO, getStringValue(TYPE_LOGO));
        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList editedFields) {
        // Only Type and CardNumberMasked are reported, compared case-sensitively. Unlike the other
        // structures here, this returns an empty map rather than null when neither was edited. The
        // raw list is cast, so every element must be a DictionaryField.
        HashMap<String, Object> updatedFields = new HashMap<>();
        for (DictionaryField field : (ArrayList<DictionaryField>) editedFields) {
            if (TYPE.equals(field.name)) {
                updatedFields.put(TYPE, getStringValue(TYPE));
            } else if (CARD_NUMBER_MASKED.equals(field.name)) {
                updatedFields.put(CARD_NUMBER_MASKED, getStringValue(CARD_NUMBER_MASKED));
            }
        }
        return updatedFields;
    }

    @Override
    public final String getFormName() {
        throw null;
    }

    @Override
    public final int getFieldType(String fieldName) {
        // Type codes: 2 for the two amounts, 5 for ExpiryDate and 1 for IsDigital; all other names
        // defer to the base class.
        if (BALANCE.equals(fieldName) || BLOCKED_FUNDS.equals(fieldName)) {
            return 2;
        }
        if (EXPIRY_DATE.equals(fieldName)) {
            return 5;
        }
        if (IS_DIGITAL.equals(fieldName)) {
            return 1;
        }
        return super.getFieldType(fieldName);
    }

}
