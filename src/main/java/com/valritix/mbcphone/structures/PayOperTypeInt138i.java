/*
 * A dictionary record with a code, four descriptions and five numeric values, filled through
 * name-based setters and saved as ContentValues. Names are matched ignoring case, and anything not
 * handled here is passed to BaseDictionaryData. Besides its own columns, toContentValues adds
 * lowercase copies of code and description in the _SR columns.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayOperTypeInt138i extends BaseDictionaryData {
	public long inCB;
	public long inCS;
	public long inConv;
	public long inMCS;
	public long inPDC;
	public String code;
	public String description;
	public String description1;
	public String description2;
	public String description3;

	public PayOperTypeInt138i() {
		// The strings start empty rather than null, so the lowercased _SR columns can be built
		// even when no value was ever set.
		code = "";
		description = "";
		description1 = "";
		description2 = "";
		description3 = "";
	}

	@Override
	public final int getFieldType(String name) {
		int fieldType = super.getFieldType(name);
		// Returns 1 for the five names that setLongField stores here; every other name keeps the
		// type the parent reports.
		return "InCB".equalsIgnoreCase(name)
				|| "InCS".equalsIgnoreCase(name)
				|| "InConv".equalsIgnoreCase(name)
				|| "InMCS".equalsIgnoreCase(name)
				|| "InPDC".equalsIgnoreCase(name) ? 1 : fieldType;
	}

	@Override
	public final void setLongField(String name, Long value) {
		if("InCB".equalsIgnoreCase(name)) {
			inCB = value.longValue();
		} else if("InCS".equalsIgnoreCase(name)) {
			inCS = value.longValue();
		} else if("InConv".equalsIgnoreCase(name)) {
			inConv = value.longValue();
		} else if("InMCS".equalsIgnoreCase(name)) {
			inMCS = value.longValue();
		} else if("InPDC".equalsIgnoreCase(name)) {
			inPDC = value.longValue();
		} else {
			super.setLongField(name, value);
		}
	}

	@Override
	public final void setStringField(String name, String value) {
		if("Code".equalsIgnoreCase(name)) {
			code = value;
		} else if("Description".equalsIgnoreCase(name)) {
			description = value;
		} else if("Description1".equalsIgnoreCase(name)) {
			description1 = value;
		} else if("Description2".equalsIgnoreCase(name)) {
			description2 = value;
		} else if("Description3".equalsIgnoreCase(name)) {
			description3 = value;
		} else {
			super.setStringField(name, value);
		}
	}

	@Override
	public final ContentValues toContentValues() {
		super.toContentValues();
		// The parent's ID column is removed before this record's columns are added.
		contentValues.remove("ID");
		contentValues.put("Code", code);
		contentValues.put("Description", description);
		contentValues.put("InCB", Long.valueOf(inCB));
		contentValues.put("InCS", Long.valueOf(inCS));
		contentValues.put("InConv", Long.valueOf(inConv));
		contentValues.put("InMCS", Long.valueOf(inMCS));
		contentValues.put("InPDC", Long.valueOf(inPDC));
		contentValues.put("Description1", description1);
		contentValues.put("Description2", description2);
		contentValues.put("Description3", description3);
		// These are lowercased copies: for example, code "AB1" gives Code_SR "ab1".
		contentValues.put("Code_SR", code.toLowerCase());
		contentValues.put("Description_SR", description.toLowerCase());
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(ArrayList fields) {
		HashMap map;
		Iterator iterator;
		map = new HashMap();
		// Reports only Code and Description, with keys in that exact case whatever case the
		// request used. A request matching neither name returns null rather than an empty map.
		iterator = fields.iterator();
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
