/*
 * A dictionary record for a send type with a code, a description and a default flag, set by
 * case-insensitive name and saved as ContentValues without the parent's ID column.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PaySendType extends BaseDictionaryData {
	public String code;
	public String description;
	public int isDefault;

	@Override
	public final void setIntegerField(String name, Integer value) {
		if("IsDefault".equalsIgnoreCase(name))
			isDefault = value != null ? value.intValue() : 0;
		else
			super.setIntegerField(name, value);
	}

	@Override
	public final void setStringField(String name, String value) {
		if("Description".equalsIgnoreCase(name))
			description = value;
		else
		if("Code".equalsIgnoreCase(name))
			code = value;
		else
		super.setStringField(name, value);
	}

	@Override
	public final ContentValues toContentValues() {
		super.toContentValues();
		contentValues.remove("ID");
		contentValues.put("Code", code);
		contentValues.put("Description", description);
		contentValues.put("IsDefault", Integer.valueOf(isDefault));
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(ArrayList fields) {
		HashMap map = new HashMap();
		// Collects Code, Description and IsDefault for the requested names, with IsDefault given
		// as text, so 1 becomes "1". When nothing matches, the method returns null instead of an
		// empty map.
		Iterator iterator = fields.iterator();
		do {
			if(iterator.hasNext()) {
				DictionaryField field = (DictionaryField)iterator.next();
				if(field.name.equalsIgnoreCase("Code")) {
					map.put("Code", code);
					continue;
				}
				if(field.name.equalsIgnoreCase("Description")) {
					map.put("Description", description);
					continue;
				}
				if(field.name.equalsIgnoreCase("IsDefault"))
					map.put("IsDefault", String.valueOf(isDefault));
				continue;
			} else {
				return map.size() <= 0 ? null : map;
			}
		} while(true);
	}
}
