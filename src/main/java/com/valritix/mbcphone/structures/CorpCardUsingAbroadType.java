/*
 * Dictionary record for a way of using corporate cards abroad: a name and a selective flag.
 * Setters store values by field name, and the record goes out as a ContentValues row and
 * round-trips through a Parcel. Unknown names are passed to BaseDictionaryData.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.StructureCreator2;

/**
 * Справочник способов использования корп. карт за границей.
 */
public class CorpCardUsingAbroadType extends BaseDictionaryData {
	public String name = "";
	public boolean isSelectively = false;

	//-------------Доступ к полям стуктуры--------------
	@Override
	public int getIdValue(String fieldName) {
		// Returns the flag as 1 or 0 for every field name, so the base id is never reached through
		// this method.
		return isSelectively ? 1 : 0;
	}
	
	@Override
	public void setStringField(String name, String value) {
		if("Name".equalsIgnoreCase(name))
			this.name = value;
		else if("Version".equalsIgnoreCase(name))
			setVersion(value);
		else
			super.setStringField(name, value);
	}
	
	@Override
	public void setIntegerField(String name, Integer value) {
		// Only an exact 1 sets the flag; null or any other number clears it.
		if("IsSelectively".equalsIgnoreCase(name))
			isSelectively = value != null && value == 1;
		else
			super.setIntegerField(name, value);
	}
	
	@Override
	public int getFieldType(String name) {
		if("IsSelectively".equalsIgnoreCase(name))
			return 1;
		else
			return super.getFieldType(name);
	}
	
	@Override
	public ContentValues toContentValues2() {
		super.toContentValues2();
		// Both "ID" and "BankRecordID" are removed from the base values, and the flag is stored as
		// the integer 1 or 0 rather than as a boolean.
		contentValues.remove("ID");
		contentValues.remove("BankRecordID");
		contentValues.put("Name", name);
		contentValues.put("IsSelectively", isSelectively ? 1 : 0);
		return contentValues;
	}
	

	@Override
	public HashMap getFieldValues(ArrayList<DictionaryField> fieldsList) {
		HashMap<String, String> fieldValues = new HashMap<>();
		for(DictionaryField field : fieldsList){
			if(field.name.equalsIgnoreCase("Name")){
				fieldValues.put("Name", name);
			}
		}
		// Returns null when "Name" was not requested.
		return fieldValues.size()>0?fieldValues:null;
	}

	public CorpCardUsingAbroadType() {
		super();
	}

	/**
	 * The read order must match writeToParcel: base fields, then the name, then a single flag
	 * byte.
	 */
	public CorpCardUsingAbroadType(Parcel parcel) {
		super(parcel);
		name = parcel.readString();
		isSelectively = parcel.readByte() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeByte((byte) (isSelectively?1:0));
	}

	public static final Parcelable.Creator<CorpCardUsingAbroadType> CREATOR = new StructureCreator2(9);
}
