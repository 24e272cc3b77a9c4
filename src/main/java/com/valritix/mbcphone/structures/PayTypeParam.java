/*
 * A dictionary record pairing a payment-type parameter with its comment. Both are set by
 * case-insensitive name and written as ContentValues after the parent's ID column is dropped.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayTypeParam extends BaseDictionaryData {
	public String payTypeComment;
	public String payTypeParam;

	@Override
	public final void setStringField(String name, String value) {
		if("PayTypeComment".equalsIgnoreCase(name)) {
			payTypeComment = value;
		} else if("PayTypeParam".equalsIgnoreCase(name)) {
			payTypeParam = value;
		} else {
			super.setStringField(name, value);
		}
	}

	@Override
	public final ContentValues toContentValues() {
		super.toContentValues();
		contentValues.remove("ID");
		contentValues.put("PayTypeComment", payTypeComment);
		contentValues.put("PayTypeParam", payTypeParam);
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(ArrayList fields) {
		HashMap map = new HashMap();
		// Returns PayTypeParam and PayTypeComment for the requested names, with keys in fixed
		// case, and returns null when neither name is requested.
		Iterator iterator = fields.iterator();
		do {
			if(iterator.hasNext()) {
				DictionaryField field = (DictionaryField)iterator.next();
				if(field.name.equalsIgnoreCase("PayTypeParam")) {
					map.put("PayTypeParam", payTypeParam);
					continue;
				}
				if(field.name.equalsIgnoreCase("PayTypeComment"))
					map.put("PayTypeComment", payTypeComment);
			} else {
				return map.size() <= 0 ? null : map;
			}
		} while(true);
	}
}
