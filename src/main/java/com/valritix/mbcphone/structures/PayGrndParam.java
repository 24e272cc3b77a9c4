/*
 * A dictionary record holding a payment-ground parameter, its comment and three numeric values,
 * filled field by field through the name-based setters and saved as ContentValues. Names are
 * matched ignoring case, and any name not handled here is passed to BaseDictionaryData.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayGrndParam extends BaseDictionaryData {
	public long docDateParamNull;
	public long docNumParamNull;
	public String payGrndComment;
	public String payGrndParam;
	public long taxPeriodDataType;

	@Override
	public final int getFieldType(String name) {
		// Returns 1 for the three names that setLongField stores here; any other name keeps the
		// type the parent reports.
		int fieldType = super.getFieldType(name);
		return "DocDateParamNull".equalsIgnoreCase(name)
				|| "DocNumParamNull".equalsIgnoreCase(name)
				|| "TaxPeriodDataType".equalsIgnoreCase(name) ? 1 : fieldType;
	}

	@Override
	public final void setLongField(String name, Long value) {
		if("DocDateParamNull".equalsIgnoreCase(name)) {
			docDateParamNull = value.longValue();
		} else if("DocNumParamNull".equalsIgnoreCase(name)) {
			docNumParamNull = value.longValue();
		} else if("TaxPeriodDataType".equalsIgnoreCase(name)) {
			taxPeriodDataType = value.longValue();
		} else {
			super.setLongField(name, value);
		}
	}

	@Override
	public final void setStringField(String name, String value) {
		if("PayGrndComment".equalsIgnoreCase(name)) {
			payGrndComment = value;
		} else if("PayGrndParam".equalsIgnoreCase(name)) {
			payGrndParam = value;
		} else {
			super.setStringField(name, value);
		}
	}

	@Override
	public final ContentValues toContentValues() {
		super.toContentValues();
		// The parent's ID column is dropped, and the record's bankRecordId is stored under
		// BankRecordID instead.
		contentValues.remove("ID");
		contentValues.put("BankRecordID", bankRecordId);
		contentValues.put("DocDateParamNull", Long.valueOf(docDateParamNull));
		contentValues.put("DocNumParamNull", Long.valueOf(docNumParamNull));
		contentValues.put("PayGrndComment", payGrndComment);
		contentValues.put("PayGrndParam", payGrndParam);
		contentValues.put("TaxPeriodDataType", Long.valueOf(taxPeriodDataType));
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(ArrayList fields) {
		// Reports only PayGrndParam and PayGrndComment, with keys in that fixed case, and skips
		// every other name. For fields [PayGrndParam, X] the result is
		// {PayGrndParam=payGrndParam}; when nothing matches, the method returns null rather than
		// an empty map.
		HashMap map = new HashMap();
		Iterator iterator = fields.iterator();
		do {
			if(iterator.hasNext()) {
				DictionaryField field = (DictionaryField)iterator.next();
				if(field.name.equalsIgnoreCase("PayGrndParam")) {
					map.put("PayGrndParam", payGrndParam);
					continue;
				}
				if(field.name.equalsIgnoreCase("PayGrndComment"))
					map.put("PayGrndComment", payGrndComment);
			} else {
				return map.size() <= 0 ? null : map;
			}
		} while(true);
	}
}
