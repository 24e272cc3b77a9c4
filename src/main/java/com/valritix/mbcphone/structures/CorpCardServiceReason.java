/*
 * Dictionary record for a corporate card service reason: a name plus two flags. Values come in by
 * field name through the setters, are read back by name, written to a ContentValues row by
 * toContentValues2 and carried across a Parcel. Any field name this class does not recognise goes
 * to BaseDictionaryData.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.StructureCreator2;

/**
 * Справочник причин обслуживания корп. карт.
 */
public class CorpCardServiceReason extends BaseDictionaryData {
	public String reasonName = "";
	public boolean isOtherReason = false;
	public boolean isChangeHolderNameReason = false;

	//-------------Доступ к полям стуктуры--------------
	@Override
	public String getStringValue(String fieldName) {
		// Returns reasonName for any field name; the argument is not used.
		return reasonName;
	}

	@Override
	public int getIdValue(String fieldName) {
		// Both flags are read back as 1 or 0 by case-insensitive name, and any other name goes to
		// the base class.
		if("IsOtherReason".equalsIgnoreCase(fieldName))
			return isOtherReason ? 1 : 0;
		else if("IsChangeHolderNameReason".equalsIgnoreCase(fieldName))
			return isChangeHolderNameReason ? 1 : 0;
		else
			return super.getIdValue(fieldName);
	}
	
	@Override
	public void setStringField(String name, String value) {
		if("Name".equalsIgnoreCase(name))
			reasonName = value;
		else if("Version".equalsIgnoreCase(name))
			setVersion(value);
		else
			super.setStringField(name, value);
	}
	
	@Override
	public void setIntegerField(String name, Integer value) {
		// Only an exact 1 sets a flag; null, 0 or any other number clears it.
		if("IsOtherReason".equalsIgnoreCase(name))
			isOtherReason = value != null && value == 1;
		else if("IsChangeHolderNameReason".equalsIgnoreCase(name))
			isChangeHolderNameReason = value != null && value == 1;
		else
			super.setIntegerField(name, value);
	}
	
	@Override
	public int getFieldType(String name) {
		// Both flag names report type 1, and these are the same names that setIntegerField turns
		// into booleans.
		if("IsOtherReason".equalsIgnoreCase(name) || "IsChangeHolderNameReason".equalsIgnoreCase(name))
			return 1;
		else
			return super.getFieldType(name);
	}
	
	@Override
	public ContentValues toContentValues2() {
		// The base call fills the shared contentValues first. "ID" is then dropped, and the three
		// columns of this class are added, with the flags stored as booleans.
		super.toContentValues2();
		contentValues.remove("ID");
		contentValues.put("Name", reasonName);
		contentValues.put("IsOtherReason",isOtherReason);
		contentValues.put("IsChangeHolderNameReason",isChangeHolderNameReason);
		return contentValues;
	}
	

	@Override
	public HashMap getFieldValues(ArrayList<DictionaryField> fieldsList) {
		HashMap<String, String> fieldValues = new HashMap<>();
		for(DictionaryField field : fieldsList){
			if(field.name.equalsIgnoreCase("Name")){
				fieldValues.put("Name", reasonName);
			}
		}
		// Only a requested "Name" field is copied, and the result is null rather than an empty map
		// when it was not requested.
		return fieldValues.size()>0?fieldValues:null;
	}

	public CorpCardServiceReason() {
		super();
	}

	/**
	 * Reads in the same order writeToParcel writes: base fields, then the name, then one byte per
	 * flag, where 1 means true.
	 */
	public CorpCardServiceReason(Parcel parcel) {
		super(parcel);
		reasonName = parcel.readString();
		isOtherReason = parcel.readByte() == 1;
		isChangeHolderNameReason = parcel.readByte() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(reasonName);
		dest.writeByte((byte) (isOtherReason?1:0));
		dest.writeByte((byte) (isChangeHolderNameReason?1:0));
	}

	public static final Parcelable.Creator<CorpCardServiceReason> CREATOR = new StructureCreator2(8);
}
