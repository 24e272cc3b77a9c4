/*
 * Dictionary record for a country with a name and its ISO alpha-2, alpha-3 and numeric codes.
 * Setters store values by case-insensitive field name, and getStringValue reads them back the same
 * way. The record is written to a ContentValues row or a Parcel, and unknown names go to
 * BaseDictionaryData.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.StructureCreator2;

/**
 * Справочник стран
 */
public class Country extends BaseDictionaryData {
	public String name;
	public String isoAlpha2Code;
	public String isoAlpha3Code;
	public String isoNumericCode;

	public Country() {
		name = "";
		isoAlpha2Code = "";
		isoAlpha3Code = "";
		isoNumericCode = "";
	}

	@Override
	public ContentValues toContentValues2() {
		super.toContentValues2();
		// ID, Version and both date columns are stripped from the base values, then the four
		// country columns are added.
		contentValues.remove("ID");
		contentValues.remove("Version");
		contentValues.remove("DateTimeCreate");
		contentValues.remove("DateTimeLastUpdate");
		contentValues.put("Name", name);
		contentValues.put("ISOAlpha2Code", isoAlpha2Code);
		contentValues.put("ISOAlpha3Code", isoAlpha3Code);
		contentValues.put("ISONumericCode", isoNumericCode);
		return contentValues;
	}

	@Override
	public HashMap getFieldValues(ArrayList<DictionaryField> fieldsList) {
		HashMap<String, String> hashMap = new HashMap<>();
		// A requested "ISONumericCode" gets the numeric code, a space and the alpha-2 code joined
		// together, so "123" and "AB" give "123 AB". The result is null when neither field was
		// requested.
		for(DictionaryField field : fieldsList)
			if (field.name.equalsIgnoreCase("Name"))
				hashMap.put("Name", name);
			else 
			if(field.name.equalsIgnoreCase("ISONumericCode"))
				hashMap.put("ISONumericCode", isoNumericCode.concat(" ").concat(isoAlpha2Code));
		return hashMap.size()>0?hashMap:null;
	}
	@Override
	public String getStringValue(String fieldName) {
		// Version is answered from the inherited version field here, and only names not listed
		// fall through to the base class.
		if("Name".equalsIgnoreCase(fieldName))
			return name;
		else
		if("ISOAlpha2Code".equalsIgnoreCase(fieldName))
			return isoAlpha2Code;
		else
		if("ISOAlpha3Code".equalsIgnoreCase(fieldName))
			return isoAlpha3Code;
		else
		if("ISONumericCode".equalsIgnoreCase(fieldName))
			return isoNumericCode;
		else
		if("Version".equalsIgnoreCase(fieldName))
			return version;
		else
			return super.getStringValue(fieldName);
	}
	@Override
	public void setStringField(String name, String value) {
		// Version goes through setVersion rather than a plain assignment.
		if ("Name".equalsIgnoreCase(name))
			this.name = value;
		else if ("ISOAlpha2Code".equalsIgnoreCase(name))
			isoAlpha2Code = value;
		else if ("ISOAlpha3Code".equalsIgnoreCase(name))
			isoAlpha3Code = value;
		else if ("ISONumericCode".equalsIgnoreCase(name))
			isoNumericCode = value;
		else if ("Version".equalsIgnoreCase(name))
			setVersion(value);
		else
			super.setStringField(name, value);
	}

	/**
	 * Four strings are read after the base fields, in the same order writeToParcel writes them.
	 */
	public Country(Parcel parcel) {
		super(parcel);
		name = parcel.readString();
		isoAlpha2Code = parcel.readString();
		isoAlpha3Code = parcel.readString();
		isoNumericCode = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(isoAlpha2Code);
		dest.writeString(isoAlpha3Code);
		dest.writeString(isoNumericCode);
	}

	public static final Parcelable.Creator<Country> CREATOR = new StructureCreator2(11);
}
