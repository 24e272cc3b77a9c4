/*
 * Holds one product line of an invoice in meta fields loaded under "InvoiceGoods": name, price,
 * amount, units, NdsType, NdsPercent and sum. A copy takes every value except TableRecordID, which
 * starts as "" in the copy.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

public class InvoiceGoods extends BaseStructure {

	public static final Parcelable.Creator<InvoiceGoods> CREATOR = new StructureCreator(15);

	public InvoiceGoods(Parcel parcel) {
		super(parcel);
	}

	public InvoiceGoods() {
		super();

		loadMetaFields("InvoiceGoods");
		setFieldValue("", "TableRecordID");
		setFieldValue("", "Name");
		setFieldValue(0.0, "Price");
		setFieldValue(0, "Amount");
		setFieldValue("", "Units");
		setFieldValue("", "NdsType");
		setFieldValue("", "NdsPercent");
		setFieldValue(0.0, "Sum");
	}

	/**
	 * конструктор копирования
	 */
	public InvoiceGoods(final InvoiceGoods other) {
		super(other);
		loadMetaFields("InvoiceGoods");
		setFieldValue("", "TableRecordID");
		setFieldValue(other.getMetaField("Name").asString(""), "Name");
		setFieldValue(other.getMetaField("Price").asDouble(0.0), "Price");
		// Amount is read back as a double with a 0.0 default, even though a new line seeds it with
		// the integer 0.
		setFieldValue(other.getMetaField("Amount").asDouble(0.0), "Amount");
		setFieldValue(other.getMetaField("Units").asString(""), "Units");
		setFieldValue(other.getMetaField("NdsType").asString(""), "NdsType");
		setFieldValue(other.getMetaField("NdsPercent").asString(""), "NdsPercent");
		setFieldValue(other.getMetaField("Sum").asDouble(0.0), "Sum");
	}
}
