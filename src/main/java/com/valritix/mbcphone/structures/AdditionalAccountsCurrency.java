/*
 * Holds one dictionary record of an additional-account currency: six text fields and two
 * permission flags. Values come in by field name through setStringField and setIntegerField, and
 * getFieldType marks the two flags as type 1. Names this class does not know go to
 * BaseDictionaryData. The record goes out as database columns through toContentValues2 or as a
 * Parcel, and the Parcel constructor must read fields in the exact order writeToParcel writes
 * them.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class AdditionalAccountsCurrency extends BaseDictionaryData 
{
	/**
	 * Код типа счета
	 */
	public String idType="";

	/**
	 * Договор
	 */
	public String agreementContent="";
	
	/**
	 * Срок действия договора
	 */
	public String agreementTerms="";
	
	public String agreementType="";
	
	/**
	 * ISO код валюты
	 */
	public String currencyIsoCode="";

	public boolean attachmentsByClientAllowed;
	
	public boolean commentByClientAllowed;

	/**
	 * Наименование валюты
	 */
	public String currencyName="";
	
	@Override
	public final int getFieldType(String fieldName)
	{
		// Names match exactly here, unlike the case-insensitive checks in the base class; every
		// other name gets the base type, which is 3 for any name other than ID or the timestamps.
		if ( "IsAttachmentsByClientAllowed".equals(fieldName) ||
			 "IsCommentByClientAllowed".equals(fieldName))
		{
			return 1;
		}
		else
		{
			return super.getFieldType(fieldName);
		}
	}
	
	@Override
	public final void setIntegerField(String fieldName, Integer fieldValue) 
	{
		if ("IsAttachmentsByClientAllowed".equals(fieldName))
		{
			// Only the value 1 turns a flag on; null, 0 or 2 all leave it false.
			attachmentsByClientAllowed = (fieldValue!=null && fieldValue==1) ? true : false;
		}
		else if ("IsCommentByClientAllowed".equals(fieldName))
		{
			commentByClientAllowed = (fieldValue!=null && fieldValue==1) ? true : false;
		}
		else 
		{
			super.setIntegerField(fieldName, fieldValue);
		}
	}
	
	@Override
	public final void setStringField(String fieldName, String fieldValue) 
	{
		if ("IdType".equals(fieldName))
		{
			idType = fieldValue;
		}
		else if ("AgreementContent".equals(fieldName))
		{
			agreementContent = fieldValue;
		}
		else if ("AgreementTerms".equals(fieldName))
		{
			agreementTerms = fieldValue;
		}
		else if ("AgreementType".equals(fieldName))
		{
			agreementType = fieldValue;
		}
		else if ("CurrencyISOCode".equals(fieldName))
		{
			currencyIsoCode = fieldValue;
		}
		else if ("CurrencyName".equals(fieldName))
		{
			currencyName = fieldValue;
		}
		else 
		{
			super.setStringField(fieldName, fieldValue);
		}
	}
	
	@Override
	public final ContentValues toContentValues2() 
	{
		// The base columns are built first, then ID, Version and the two timestamps are dropped,
		// so the row keeps BankRecordID and any other base column plus the ones added below.
		super.toContentValues2();
		
		contentValues.remove("ID");
		contentValues.remove("Version");
		contentValues.remove("DateTimeCreate");
		contentValues.remove("DateTimeLastUpdate");
				
		contentValues.put("IdType", idType);
		contentValues.put("AgreementContent", agreementContent);
		contentValues.put("AgreementTerms", agreementTerms);
		contentValues.put("AgreementType", agreementType);
		contentValues.put("CurrencyISOCode", currencyIsoCode);
		contentValues.put("CurrencyName", currencyName);
		contentValues.put("IsAttachmentsByClientAllowed", attachmentsByClientAllowed);
		contentValues.put("IsCommentByClientAllowed", commentByClientAllowed);

		return contentValues;
	}

	@Override	
	public final HashMap getFieldValues(ArrayList<DictionaryField> fields) 
	{
		HashMap hasmap= new HashMap();
		// CurrencyName is the only key field here, matched ignoring case, and other names are
		// skipped; a list without it, or an empty list, gives null rather than an empty map.
		for (DictionaryField f: fields)
		{
			if (f.name.equalsIgnoreCase("CurrencyName"))
			{
				hasmap.put("CurrencyName", currencyName);
			}
		}
		if (hasmap.size()>0)
			return hasmap;
		else
			return null;
	}
	
	public static final Parcelable.Creator<AdditionalAccountsCurrency> CREATOR = new android.support.v4.media.a_2(10);

	public AdditionalAccountsCurrency(Parcel parcel)
	{
		super(parcel);
		idType = parcel.readString();
		agreementContent = parcel.readString();
		agreementTerms = parcel.readString();
		agreementType =  parcel.readString();
		currencyIsoCode = parcel.readString();
		currencyName = parcel.readString();
		// Flags come back from the bytes 1 or 0 that writeToParcel writes; reads must follow the
		// same order as the writes, after the base part.
		attachmentsByClientAllowed = parcel.readByte() == 1;
		commentByClientAllowed = parcel.readByte() == 1;
	}

	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(idType);
		dest.writeString(agreementContent);
		dest.writeString(agreementTerms);
		dest.writeString(agreementType);
		dest.writeString(currencyIsoCode);
		dest.writeString(currencyName);
		dest.writeByte((byte) (attachmentsByClientAllowed?1:0));
		dest.writeByte((byte) (commentByClientAllowed?1:0));
	}

	public AdditionalAccountsCurrency() 
	{
		super();
	}
}
