/*
 * Holds one filing record as named meta fields instead of Java fields. The no-argument constructor
 * loads the "FilingItem" field set and gives each listed field a typed default. The two getters
 * read any field by name and fall back to a default when no field has that name. The Parcel
 * constructor rebuilds the record entirely through the base class.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;
import app.ui.list.UiUtils;

public class FilingItem extends BaseStructure {
	/**
	 * Returns 0.0 when no meta field has that name. Otherwise UiUtils.fieldValue converts the
	 * field, with 0.0 as its default.
	 */
	public final double getDoubleField(String fieldName) {
		BaseMetaField field = getMetaField(fieldName);

		return field != null ? UiUtils.fieldValue(0.0, field) : 0.0;
	}

	/**
	 * A name with no field gives "" instead of null.
	 */
	public final String getStringField(String fieldName) {
		BaseAbstractField field = getMetaField(fieldName);

		return field != null ? field.asString("") : "";
	}
	// Parcelable interface
	public static final Parcelable.Creator<FilingItem> CREATOR = new StructureCreator(6);

	public FilingItem(Parcel parcel) {
		super(parcel);
	}

	public FilingItem() {
		// loadMetaFields has to run before the setFieldValue calls so they have fields to fill.
		// The two dates start as 0L, the two amounts as 0.0D, and every other field as empty text.
		loadMetaFields("FilingItem");
		this.setFieldValue("", "FilingAccount");
		this.setFieldValue("", "FilingDocumentAccept");
		this.setFieldValue(0L, "FilingDateFrom");
		this.setFieldValue("", "FilingDocumentNumber");
		this.setFieldValue(0.0D, "FilingDocumentAmount");
		this.setFieldValue("", "FilingDocumentCurrency");
		this.setFieldValue("", "FilingDocumentType");
		this.setFieldValue("", "FilingDocumentTypeSystemName");
		this.setFieldValue("", "BankRecordID");
		this.setFieldValue("", "FilingOrganizationID");
		this.setFieldValue("", "FilingOrganizationName");
		this.setFieldValue(0.0D, "FilingRemainingAmount");
		this.setFieldValue("", "FilingType");
		this.setFieldValue("", "FilingReceiver");
		this.setFieldValue(0L, "FilingDocumentDate");
		this.setFieldValue("", "FilingDebetAccount");
		this.setFieldValue("", "FilingPaymentPurpose");
		this.setFieldValue("", "FilingReceiverAccount");
		this.setFieldValue("", "FilingBIC");
		this.setFieldValue("", "FilingCorrAccount");
		this.setFieldValue("", "FilingBankName");
		this.setFieldValue("", "FilingINN");
		this.setFieldValue("", "FilingIncomeTypeCode");
	}
}
