/*
 * A dictionary entry that holds only a name. "Name" is taken in any letter case, and other columns
 * go to the base class. The name is stored as a column with ID removed, and it is the only value
 * returned for display.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

// Документ, подтверждающий право проживания (справочник)
public class IdentityResidenceDoc extends BaseDictionaryData {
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
		// The fieldName argument is ignored, so the name is returned for any field.
		return name;
	}

	@Override
	public final HashMap<String, String> getFieldValues(
			ArrayList<DictionaryField> dictionaryFields) {
		HashMap<String, String> values = new HashMap<String, String>();

		for (DictionaryField field : dictionaryFields) {
			if (field.name.equalsIgnoreCase("Name")) {
				// A requested column named "Name", in any letter case, is the only one that
				// produces an entry.
				values.put("Name", name);
			}
		}

		return values;
	}
}
