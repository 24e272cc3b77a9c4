/*
 * A goods dictionary entry held as meta fields loaded under "Goods": Name, Price, Units, NdsType,
 * NdsPercent and CustomerBankRecordID. The setters write straight into the meta fields, and
 * toContentValues2 turns those fields into storage columns. getFieldValues builds display text for
 * the requested dictionary columns and adds a currency label to the price. vatPercentFromCode maps
 * an NdsType code to a whole percent.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.banking.StructureCreator;
import app.ui.list.UiUtils;

public class Goods extends BaseDictionaryData {
	@Override
	public final void setStringField(String fieldName, String value) {
		// Every name is stored as a meta field here, so none falls through to the base class.
		setFieldValue(value, fieldName);
	}

	@Override
	public final void setDoubleField(String fieldName, Double value) {
		setFieldValue(value, fieldName);
	}

	@Override
	public final String getStringValue(String fieldName) {
		// A name with no field gives "" instead of null.
		BaseAbstractField field = getMetaField(fieldName);
		return field != null ? field.asString("") : "";
	}

	// always reads the "Price" field
	public final double getPrice(String fieldName) {
		BaseMetaField field = getMetaField("Price");
		return field != null ? UiUtils.fieldValue(0.0, field) : 0.0;
	}

	@Override
	public final ContentValues toContentValues2() {
		// Builds on the contentValues map filled by super.toContentValues2(). ID is dropped, then
		// the six goods columns are written, with Price as a double and the rest as text.
		super.toContentValues2();
		contentValues.remove("ID");

		contentValues.put("Name", getStringValue("Name"));
		contentValues.put("Price", getPrice("Price"));
		contentValues.put("Units", getStringValue("Units"));
		contentValues.put("NdsType", getStringValue("NdsType"));
		contentValues.put("NdsPercent", getStringValue("NdsPercent"));
		contentValues.put("CustomerBankRecordID",
				getStringValue("CustomerBankRecordID"));

		return contentValues;
	}

	@Override
	public final HashMap<String, String> getFieldValues(
			ArrayList<DictionaryField> dictionaryFields) {
		HashMap<String, String> values = new HashMap<String, String>();

		// Only Name and Price are filled in. Any other requested column is left out of the
		// returned map.
		for (DictionaryField field : dictionaryFields) {
			if (field.name.equalsIgnoreCase("Name")) {
				values.put("Name", getStringValue("Name"));
			} else if (field.name.equalsIgnoreCase("Price")) {
				// The formatted price gets a space and the currency label appended. When
				// AmountFormatter has no name for the default currency's ISO code, the code itself
				// is used as the label.
				String value = NumberFormatter.formatAmount(
						getPrice("Price"), null, -1, -1);

				// выводим сокращение вместо кода валюты, если оно есть
				final String defaultCurrencyISOCode = Currency.defaultCurrency.isoCode;
				final String currencyName = AmountFormatter
						.getCurrencyName(defaultCurrencyISOCode);
				final String currencyISOCode = (currencyName != null) ? currencyName
						: defaultCurrencyISOCode;
				value += " ".concat(currencyISOCode);
				values.put("Price", value);
			}
		}

		return values;
	}

	public static Integer vatPercentFromCode(String ndsTypeCode) {
		// Matching is case-sensitive. "noNds" and any unrecognized code both give 0. A null code
		// throws NullPointerException, because switching on a String dereferences it.
		switch (ndsTypeCode) {
			case "nds20" :
				return 20;
			case "nds18" :
				return 18;
			case "nds10" :
				return 10;
			case "noNds" :
				return 0;
			default :
				return 0;
		}
	}

	// Parcelable interface

	public static final Parcelable.Creator<Goods> CREATOR = new StructureCreator(10);

	public Goods(Parcel parcel) {
		super(parcel);
	}

	public Goods() {
		// The field set must be loaded before the defaults below can be set.
		loadMetaFields("Goods");

		setFieldValue("", "Name"); // String
		setFieldValue(0.0D, "Price"); // Double
		setFieldValue("", "Units"); // String
		setFieldValue("", "NdsType"); // String
		setFieldValue("", "NdsPercent"); // String
		setFieldValue("", "CustomerBankRecordID"); // String
	}
}
