/*
 * Dictionary record for a corporate card type: three strings and a digital flag. They are set by
 * field name, read back as the type text and written to a ContentValues row. Unknown field names
 * go to BaseDictionaryData.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Справочник типов корп. карт.
 */
public class CorpCardType extends BaseDictionaryData {
	public String typeId;
	public String type;
	public String issueAvailable;
	public boolean isDigital;

	public CorpCardType() {
		// Every string starts empty and the flag starts false, so toContentValues2 puts null for a
		// string only after a setter has stored null.
		typeId = "";
		type = "";
		issueAvailable = "";
		isDigital = false;
	}

	@Override
	public ContentValues toContentValues2() {
		// After the base fill, "ID" is removed and all four columns are put, with IsDigital stored
		// as a boolean.
		super.toContentValues2();
		this.contentValues.remove("ID");
		this.contentValues.put("TypeId", typeId);
		this.contentValues.put("Type", type);
		this.contentValues.put("IssueAvailable", issueAvailable);
		this.contentValues.put("IsDigital", isDigital);
		return this.contentValues;
	}

	public HashMap getFieldValues(ArrayList fieldsList) {
		HashMap fieldValues = new HashMap();
		Iterator iterator = fieldsList.iterator();
		while (iterator.hasNext()) {
			DictionaryField field = (DictionaryField) iterator.next();
			if (field.name.equalsIgnoreCase("Type"))
				fieldValues.put("Type", this.type);
		}
		// Unlike the other dictionaries here, this returns an empty map rather than null when
		// "Type" is not requested.
		return fieldValues;
	}
	@Override
	public int getFieldType(String name) {
		if ("IsDigital".equalsIgnoreCase(name))
			return 1;
		else
			return super.getFieldType(name);
	}
	@Override
	public void setIntegerField(String name, Integer value) {
		// Only an exact 1 marks the type digital; null or any other number clears the flag.
		if ("IsDigital".equalsIgnoreCase(name))
			isDigital = value != null && value == 1;
		else
			super.setIntegerField(name, value);
	}
	@Override
	public void setStringField(String name, String value) {
		if ("TypeId".equalsIgnoreCase(name))
			typeId = value;
		else if ("Type".equalsIgnoreCase(name))
			type = value;
		else if ("IssueAvailable".equalsIgnoreCase(name))
			issueAvailable = value;
		else
			super.setStringField(name, value);
	}

	public String getStringValue(String fieldName) {
		// Returns type whatever name is passed.
		return type;
	}
}
