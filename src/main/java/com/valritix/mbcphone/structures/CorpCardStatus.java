/*
 * Dictionary record for a corporate card status, holding a display name and a system status
 * string. Both are set by field name and written to a ContentValues row, and this class adds no
 * Parcel support of its own.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Справочник статусов корп. карт.
 */
public class CorpCardStatus extends BaseDictionaryData {
	public String statusName = "";
	public String systemStatus = "";

	//-------------Доступ к полям стуктуры--------------
	@Override
	public String getStringValue(String fieldName) {
		// Returns statusName for any field name, so systemStatus is never returned here.
		return statusName;
	}

	@Override
	public void setStringField(String name, String value) {
		if("StatusName".equalsIgnoreCase(name))
			statusName = value;
		else if("SystemStatus".equalsIgnoreCase(name))
			systemStatus = value;
		else
			super.setStringField(name, value);
	}
	
	@Override
	public ContentValues toContentValues2() {
		// The base values are filled first, then "ID" is removed and both status columns are
		// added.
		super.toContentValues2();
		contentValues.remove("ID");
		contentValues.put("StatusName", statusName);
		contentValues.put("SystemStatus", systemStatus);
		return contentValues;
	}
	

	@Override
	public HashMap getFieldValues(ArrayList<DictionaryField> fieldsList) {
		HashMap<String, String> fieldValues = new HashMap<>();
		for(DictionaryField field : fieldsList){
			if(field.name.equalsIgnoreCase("StatusName")){
				fieldValues.put("StatusName", statusName);
			}
		}
		// Returns null when "StatusName" was not among the requested fields.
		return fieldValues.isEmpty() ? null : fieldValues;
	}

	public CorpCardStatus() {
		super();
	}
}
