/*
 * Dictionary record for a correspondent account: account number, BIC and a default marker. Values
 * come in through setters by exact field name. They go out as a map of requested fields, a
 * ContentValues row and a Parcel, and anything unrecognised is handed to BaseDictionaryData.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.banking.StructureCreator2;

public class CorrAccount extends BaseDictionaryData {

    public String accountNumber;
    public String bic;
    /**
     * Holds whatever integer the IsDefault field carries; -1 is the value until one is set.
     */
    public int isDefault;

    public CorrAccount() {
        this.accountNumber = "";
        this.bic = "";
        this.isDefault = -1;
    }

    /**
     * Each requested field among AccountNumber, BIC and IsDefault is copied as a string, so
     * isDefault -1 becomes "-1". Other names are skipped, and an empty result becomes null.
     */
    public HashMap getFieldValues(ArrayList fields) {
        HashMap fieldValues = new HashMap();
        Iterator iterator = fields.iterator();
        while (iterator.hasNext()) {
            DictionaryField field = (DictionaryField) iterator.next();
            if (field.name.equalsIgnoreCase("AccountNumber"))
                fieldValues.put("AccountNumber", this.accountNumber);
            else if (field.name.equalsIgnoreCase("BIC"))
                fieldValues.put("BIC", this.bic);
            else if (field.name.equalsIgnoreCase("IsDefault"))
                fieldValues.put("IsDefault", String.valueOf(this.isDefault));
        }
        return fieldValues.size() > 0 ? fieldValues : null;
    }

    public ContentValues toContentValues2() {
        // The base values lose ID, Version and both date columns before this class adds its own
        // three.
        super.toContentValues2();
        this.contentValues.remove("ID");
        this.contentValues.remove("Version");
        this.contentValues.remove("DateTimeCreate");
        this.contentValues.remove("DateTimeLastUpdate");
        this.contentValues.put("BIC", this.bic);
        this.contentValues.put("AccountNumber", this.accountNumber);
        this.contentValues.put("IsDefault", this.isDefault);
        return this.contentValues;
    }

    @Override
	public void setIntegerField(String name, Integer value) {
    	// Matching uses switch on the name, so it is case-sensitive, unlike the equalsIgnoreCase
    	// checks in the other dictionaries.
    	switch (name) {
    		case "IsDefault": isDefault = value;
    			break;
    		default: super.setIntegerField(name, value);
			break;
		}
	}

	@Override
	public void setStringField(String name, String value) {
		switch (name) {
    		case "AccountNumber":
    			accountNumber = value;
    			break;
    		case "BIC":
    			bic = value;
    			break;
    		default:
    			super.setStringField(name, value);
    			break;
		}
	}

	/**
	 * The read order mirrors writeToParcel: base fields, account number, BIC, then the int.
	 */
	public CorrAccount(Parcel parcel) {
    	super(parcel);
        accountNumber = parcel.readString();
        bic = parcel.readString();        
        isDefault = parcel.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
        dest.writeString(accountNumber);
    	dest.writeString(bic);
        dest.writeInt(isDefault);
    }
    
    public static final Parcelable.Creator<CorrAccount> CREATOR = new StructureCreator2(10);
}
