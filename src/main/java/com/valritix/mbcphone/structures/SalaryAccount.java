/*
 * Holds one salary account dictionary row, an account number and a branch id, and carries them
 * through parcels and database columns. The parcel constructor reads the two strings in the order
 * writeToParcel writes them, after the base class data.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

public class SalaryAccount extends BaseDictionaryData {

    public String accountNumber = "";
    public String branchId = "";

    public static final Parcelable.Creator<SalaryAccount> CREATOR = new ParcelableFactory(1);

    public SalaryAccount() {
    }

    @Override
    public final void setStringField(String name, String value) {
        // Names must match exactly and with the same case here; any other name goes to the base
        // class.
        switch(name) {
            case "AccountNumber":
                accountNumber = value;
                break;
            case "BranchId":
                branchId = value;
                break;
            default:
                super.setStringField(name, value);
                break;
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // Drops four base columns before adding the two account columns.
        contentValues.remove("ID");
        contentValues.remove("Version");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("BankRecordID");
        contentValues.put("AccountNumber", accountNumber);
        contentValues.put("BranchId", branchId);
        return contentValues;
    }

    public SalaryAccount(Parcel in) {
        super(in);
        accountNumber = in.readString();
        branchId = in.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(accountNumber);
        dest.writeString(branchId);
    }
}
