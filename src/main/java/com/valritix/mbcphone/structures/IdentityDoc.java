/*
 * A dictionary entry that holds only a name. setStringField captures "Name" in any letter case and
 * passes other columns to the base class. toContentValues2 stores the name with the ID column
 * removed, and both getters return the name for display.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

// Удостоверение, удостоверяющее личность (справочник).
public class IdentityDoc extends BaseDictionaryData {
	public String name = "";

	@Override
	public final void setStringField(String fieldName, String value) {
		if ("Name".equalsIgnoreCase(fieldName)) {
			name = value;
		} else {
			super.setStringField(fieldName, value);
		}
	}

	@Override
	public final ContentValues toContentValues2() {
		super.toContentValues2();
		contentValues.remove("ID");
		contentValues.put("Name", name);

		return contentValues;
	}

	@Override
	public final String getStringValue(String fieldName) {
		// Returns the name whatever field name is given.
		return name;
	}

	@Override
	public final HashMap<String, String> getFieldValues(
			ArrayList<DictionaryField> dictionaryFields) {
		HashMap<String, String> values = new HashMap<String, String>();

		for (DictionaryField field : dictionaryFields) {
			if (field.name.equalsIgnoreCase("Name")) {
				// Only a requested "Name" column gets an entry, in any letter case; any other
				// requested column is left out.
				values.put("Name", name);
			}
		}

		return values;
	}
}
