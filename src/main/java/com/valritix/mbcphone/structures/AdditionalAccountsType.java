/*
 * Holds a dictionary record pairing an account type code with an ISO currency code. setStringField
 * fills the two fields by exact name and passes any other name to BaseDictionaryData.
 * toContentValues2 and the Parcel methods carry the two fields out in that same order.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class AdditionalAccountsType extends BaseDictionaryData 
{
	/**
	 * Код типа счета
	 */
	public String accountType="";

	/**
	 * ISO код валюты
	 */
	public String currencyIsoCode="";
	
	@Override
	public final void setStringField(String fieldName, String fieldValue) 
	{
		if ("AccountType".equals(fieldName))
		{
			accountType = fieldValue;
		}
		else if ("CurrencyISOCode".equals(fieldName))
		{
			currencyIsoCode = fieldValue;
		}
		else 
		{
			super.setStringField(fieldName, fieldValue);
		}
	}

	@Override
	public final ContentValues toContentValues2() 
	{
		super.toContentValues2();
		
		// The record ID, version and timestamps are left out of the row, while BankRecordID from
		// the base stays.
		contentValues.remove("ID");
		contentValues.remove("Version");
		contentValues.remove("DateTimeCreate");
		contentValues.remove("DateTimeLastUpdate");
				
		contentValues.put("AccountType", accountType);
		contentValues.put("CurrencyISOCode", currencyIsoCode);

		return contentValues;
	}
	
	@Override	
	public final HashMap getFieldValues(ArrayList<DictionaryField> fields) 
	{
		HashMap hasmap= new HashMap();
		// Names match ignoring case, and a repeated name just overwrites the same key; if neither
		// name is present the result is null.
		for (DictionaryField f: fields)
		{
			if (f.name.equalsIgnoreCase("AccountType"))
			{
				hasmap.put("AccountType", accountType);
			}
			else if (f.name.equalsIgnoreCase("CurrencyISOCode"))
			{
				hasmap.put("CurrencyISOCode", currencyIsoCode);
			}

		}
		if (hasmap.size()>0)
			return hasmap;
		else
			return null;
	}
	
	public static final Parcelable.Creator<AdditionalAccountsType> CREATOR = new android.support.v4.media.a_2(11);

	public AdditionalAccountsType(Parcel parcel)
	{
		super(parcel);
		// Read order must match writeToParcel: base part first, then account type, then currency
		// code.
		accountType = parcel.readString();
		currencyIsoCode = parcel.readString();
	}

	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(accountType);
		dest.writeString(currencyIsoCode);
	}

	public AdditionalAccountsType() 
	{
		super();
	}
}
