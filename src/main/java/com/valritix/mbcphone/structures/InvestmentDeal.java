/*
 * Represents a deal under an investment petition as a BaseDocument whose values sit in meta fields
 * loaded under the name "InvestmentDeal". The no-argument constructor loads those fields and seeds
 * their defaults, and the Parcel constructor leaves all restoring to the parent. The getters look
 * names up among the meta fields first. For unknown names, ids and longs fall back to the parent,
 * but strings do not.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

/**
 * Сделка инвестиционного заявления
 */
public class InvestmentDeal extends BaseDocument {

	public static final Parcelable.Creator<InvestmentDeal> CREATOR = new StructureCreator(12);

	public InvestmentDeal(Parcel parcel) {
		super(parcel);
	}

	public InvestmentDeal() {
		super();

		// The field set is loaded first so that the setFieldValue calls below can find their
		// fields by name.
		loadMetaFields("InvestmentDeal");
		setFieldValue("", "PetitionBankRecordId");
		setFieldValue(null, "PetitionDate");
		setFieldValue("", "PetitionNumber");
		setFieldValue(3, "PetitionStatus");
		setFieldValue("", "ProductType");
		setFieldValue("", "Account");
		setFieldValue("", "ProductName");
		setFieldValue("", "ProductUserName");
		setFieldValue(0d, "Amount");
		setFieldValue(0d, "CurrentBalance");
		setFieldValue("", "CurrCodeISO");
		setFieldValue("", "InterestRate");
		setFieldValue(null, "PlacementPeriod");
		setFieldValue(null, "PlacementPeriodStartDate");
		setFieldValue(null, "PlacementPeriodEndDate");
		setFieldValue(null, "ReplenishmentTerm");
		setFieldValue("0", "InArchive");
		setFieldValue(null, "InArchive");
		setFieldValue(null, "InArchive");
		setFieldValue("", "BgFirstColor");
		setFieldValue("", "BgSecondColor");
		setFieldValue("", "TextColor");
	}

	@Override
	public final String getFormName() {
		throw new NullPointerException();
	}

	@Override
	public final String getDocumentType() {
		return "InvestmentDeal";
	}

	@Override
	public final int getIdValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		// asInteger(0) gives 0 when a known field holds no integer value.
		return field != null ? field.asInteger(0) : super.getIdValue(name);
	}

	@Override
	public final Long getLongValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		// asLong(null) keeps an unset value, such as an empty date, as null rather than 0.
		return field != null ? field.asLong(null) : super.getLongValue(name);
	}

	@Override
	public final String getStringValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		// An unknown name returns "" here instead of asking the parent.
		return field != null ? field.asString("") : "";
	}

}
