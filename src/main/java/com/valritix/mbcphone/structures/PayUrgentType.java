/*
 * A dictionary record for an urgency type with a code and a description, set by case-insensitive
 * name and saved as ContentValues without the parent's ID column.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayUrgentType extends BaseDictionaryData {
	public String code;
	public String description;

	@Override
	public final void setStringField(String name, String value) {
		if("Code".equalsIgnoreCase(name)) {
			code = value;
		} else if("Description".equalsIgnoreCase(name)) {
			description = value;
		} else {
			super.setStringField(name, value);
		}
	}

	@Override
	public final ContentValues toContentValues() {
		super.toContentValues();
		contentValues.remove("ID");
		contentValues.put("Code", code);
		contentValues.put("Description", description);
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(ArrayList fields) {
		HashMap map = new HashMap();
		// Returns Code and Description for the requested names and ignores any other name; an
		// empty result is returned as null.
		Iterator iterator = fields.iterator();
		do {
			if(iterator.hasNext()) {
				DictionaryField field = (DictionaryField)iterator.next();
				if(field.name.equalsIgnoreCase("Code")) {
					map.put("Code", code);
					continue;
				}
				if(field.name.equalsIgnoreCase("Description"))
					map.put("Description", description);
			} else {
				return map.size() <= 0 ? null : map;
			}
		} while(true);
	}
}
