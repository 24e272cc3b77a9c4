/*
 * Holds a currency account entry: number, ISO and internal currency codes, deal type, branch, BIC,
 * available balance and operation type. Column values arrive one at a time through setStringField
 * and setDoubleField, matched by exact, case-sensitive name; toContentValues2 writes them back
 * without key, version or timestamps, and the Parcel constructor and writeToParcel keep one shared
 * field order after the base fields.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.banking.OperationType;
import app.banking.StructureCreator;

/**
 * Валютный счет (счет в валюте)
 */
public class ExchangeAccount extends BaseDictionaryData {
    public String accountNumber;
    public String currCodeIso;
    public String currCode;
    public String dealTypeId;
    public String branchBankRecordId;
    public String bic;
    /** Доступный остаток */
    public Double availableRest;
    public OperationType type;

    public ExchangeAccount() {
        accountNumber = "";
        currCodeIso = "";
        currCode = "";
        dealTypeId = "";
        branchBankRecordId = "";
        bic = "";
    }

    @Override
    public final int getFieldType(final String fieldName) {
        // A switch on a String is case-sensitive and throws NullPointerException for a null name;
        // only AvailableRest maps to type code 2.
        switch (fieldName) {
            case "AvailableRest":
                return 2;
            default:
                return super.getFieldType(fieldName);
        }
    }

    @Override
    public final void setDoubleField(String fieldName, Double value) {
        // Only AvailableRest is handled; every other name is ignored, with no call to the base
        // class.
        switch (fieldName) {
            case "AvailableRest":
                this.availableRest = value;
                break;
        }
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        switch (fieldName) {
            case "AccountNumber":
                accountNumber = value;
                break;
            case "CurrCodeISO":
                currCodeIso = value;
                break;
            case "CurrCode":
                currCode = value;
                break;
            case "Type":
                // The text is upper-cased before the enum lookup, so its case doesn't matter; an
                // empty or null value clears the type, and a name that matches no constant makes
                // valueOf throw IllegalArgumentException.
                type = !TextUtils.isEmpty(value) ? OperationType.valueOf(value.toUpperCase()) : null;
                break;
            case "DealTypeID":
                dealTypeId = value;
                break;
            case "BranchBankRecordID":
                branchBankRecordId = value;
                break;
            case "BIC":
                bic = value;
                break;
            default:
                super.setStringField(fieldName, value);
                break;
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.remove("Version");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");

        contentValues.put("AccountNumber", accountNumber);
        contentValues.put("CurrCodeISO", currCodeIso);
        contentValues.put("CurrCode", currCode);
        // availableRest and type may be null, and a null is written as a null column value.
        contentValues.put("AvailableRest", availableRest);
        contentValues.put("Type", type != null ? type.toString() : null);
        contentValues.put("DealTypeID", dealTypeId);
        contentValues.put("BranchBankRecordID", branchBankRecordId);
        contentValues.put("BIC", bic);
        return contentValues;
    }

    public ExchangeAccount(Parcel in) {
        super(in);
        accountNumber = in.readString();
        currCodeIso = in.readString();
        currCode = in.readString();
        dealTypeId = in.readString();
        // readValue and writeValue carry the nullable balance with a type marker, so null survives
        // the round trip; type goes as a Serializable enum.
        availableRest = (Double) in.readValue(Double.class.getClassLoader());
        type = (OperationType) in.readSerializable();
        branchBankRecordId = in.readString();
        bic = in.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(accountNumber);
        dest.writeString(currCodeIso);
        dest.writeString(currCode);
        dest.writeString(dealTypeId);
        dest.writeValue(availableRest);
        dest.writeSerializable(type);
        dest.writeString(branchBankRecordId);
        dest.writeString(bic);
    }

    public static final Parcelable.Creator<ExchangeAccount> CREATOR = new StructureCreator(1);

}
