/*
 * A payment-recipient record holding bank details, INN, names, contacts, budget and confirmed
 * flags, and a reliability colour code with its text. Values come in by name through
 * setIntegerField, for the two flags, and setStringField, with every name matched without case.
 * toContentValues2 writes them as a database row that includes a lowercased copy of the short
 * name. getFieldValues exposes five of the fields. The parcel constructor and writeToParcel carry
 * every field in one fixed order, including docType, which setStringField does not fill.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("serial")
public class Contractor extends BaseDictionaryData {

	public String docType;
	public String account;
	public String address;
	public String bic;
	public String bankName;
	public String bankPlace;
	public String bankPlaceType;
	public String bankType;
	public String corrAccount;
	public String fiscalReasonCode;
	public String ground;
	public String inn;
	public String nameShort;
	public String remark;
	/** Юридический адрес */
	public String legalAddress;
	/** Email */
	public String email;
	/** Телефон */
	public String phone;
	/** Бюджетный получатель */
	public boolean isBudget;
	/** Подтвержденный */
	public boolean isConfirmed;
	/** Кода цвета с уровнем надежности реквизитов */
	public String trafficLightColorCode;
	/** Уровень надежности реквизитов */
	public String trafficLightShortReportText;

	@Override
	public final int getFieldType(final String fieldName) {
		// 1 — код целочисленного типа поля
		if ("IsBudget".equalsIgnoreCase(fieldName) || "IsConfirmed".equalsIgnoreCase(fieldName)) {
			// Both flags are reported as integer type, so their values come in through
			// setIntegerField.
			return 1;

		} else {
			return super.getFieldType(fieldName);
		}
	}

	@Override
	public final void setIntegerField(final String name, final Integer value) {
		if ("IsBudget".equalsIgnoreCase(name)) {
			// Only 1 sets the flag. Null or any other number clears it, and the same holds for
			// IsConfirmed.
			isBudget = value != null && value.intValue() == 1;

		} else if ("IsConfirmed".equalsIgnoreCase(name)) {
			isConfirmed = value != null && value.intValue() == 1;

		} else {
			super.setIntegerField(name, value);
		}
	}

	@Override
	public final void setStringField(final String name, final String value) {
		// The first case-insensitive match wins, and names matching nothing go to the base setter.
		if ("Account".equalsIgnoreCase(name)) {
			account = value;
		} else if ("Address".equalsIgnoreCase(name)) {
			address = value;
		} else if ("BIC".equalsIgnoreCase(name)) {
			bic = value;
		} else if ("BankName".equalsIgnoreCase(name)) {
			bankName = value;
		} else if ("BankPlace".equalsIgnoreCase(name)) {
			bankPlace = value;
		} else if ("BankPlaceType".equalsIgnoreCase(name)) {
			bankPlaceType = value;
		} else if ("BankType".equalsIgnoreCase(name)) {
			bankType = value;
		} else if ("CorrAccount".equalsIgnoreCase(name)) {
			corrAccount = value;
		} else if ("Ground".equalsIgnoreCase(name)) {
			ground = value;
		} else if ("INN".equalsIgnoreCase(name)) {
			inn = value;
		} else if ("NameShort".equalsIgnoreCase(name)) {
			nameShort = value;
		} else if ("Remark".equalsIgnoreCase(name)) {
			remark = value;
		} else if ("FiscalReasonCode".equalsIgnoreCase(name)) {
			fiscalReasonCode = value;
		} else if ("LegalAddress".equalsIgnoreCase(name)) {
			legalAddress = value;
		} else if ("Email".equalsIgnoreCase(name)) {
			email = value;
		} else if ("Phone".equalsIgnoreCase(name)) {
			phone = value;
		} else if ("Version".equalsIgnoreCase(name)) {
			// Version is stored through setVersion. toContentValues2 later drops the Version
			// column, so the value stays on the object and is not in the row.
			setVersion(value);
		} else if ("TrafficLightColorCode".equalsIgnoreCase(name)) {
			trafficLightColorCode = value;
		} else if ("TrafficLightShortReportText".equalsIgnoreCase(name)) {
			trafficLightShortReportText = value;
		} else {
			super.setStringField(name, value);
		}
	}

	/**
	 * метаданные полей для этого справочника не загружаются
	 */
	@Override
	public final void loadMetaFields(final String docType) {
	}

	@Override
	public final ContentValues toContentValues2() {
		super.toContentValues2();
		// The base fills contentValues first. ID, both timestamps and Version are then removed
		// before every field of this class is put under its column.
		contentValues.remove("ID");
		contentValues.remove("DateTimeCreate");
		contentValues.remove("DateTimeLastUpdate");
		contentValues.remove("Version");
		contentValues.put("Account", account);
		contentValues.put("Address", address);
		contentValues.put("BIC", bic);
		contentValues.put("BankName", bankName);
		contentValues.put("BankPlace", bankPlace);
		contentValues.put("BankPlaceType", bankPlaceType);
		contentValues.put("BankType", bankType);
		contentValues.put("CorrAccount", corrAccount);
		contentValues.put("Ground", ground);
		contentValues.put("INN", inn);
		contentValues.put("NameShort", nameShort);
		contentValues.put("Remark", remark);
		contentValues.put("FiscalReasonCode", fiscalReasonCode);
		contentValues.put("LegalAddress", legalAddress);
		contentValues.put("Email", email);
		contentValues.put("Phone", phone);
		// Lowercased copy of nameShort using the default locale. Stored as null when nameShort
		// is null.
		contentValues.put("NameShort_SR", nameShort == null ? null : nameShort.toLowerCase());
		// Both flags go in as Boolean values, while reads come back through setIntegerField, where
		// only 1 is true.
		contentValues.put("IsBudget", isBudget);
		contentValues.put("IsConfirmed", isConfirmed);
		contentValues.put("TrafficLightColorCode", trafficLightColorCode);
		contentValues.put("TrafficLightShortReportText", trafficLightShortReportText);

		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(final ArrayList dictionaryFields) {
		final HashMap fieldValues = new HashMap();
		for (final Object dictionaryField1 : dictionaryFields) {
			final DictionaryField dictionaryField = (DictionaryField) dictionaryField1;
			// Only Account, BankName, CorrAccount, INN and NameShort are answered. Keys use those
			// fixed spellings whatever case the request used.
			if (dictionaryField.name.equalsIgnoreCase("Account")) {
				fieldValues.put("Account", account);
			} else if (dictionaryField.name.equalsIgnoreCase("BankName")) {
				fieldValues.put("BankName", bankName);
			} else if (dictionaryField.name.equalsIgnoreCase("CorrAccount")) {
				fieldValues.put("CorrAccount", corrAccount);
			} else if (dictionaryField.name.equalsIgnoreCase("INN")) {
				fieldValues.put("INN", inn);
			} else if (dictionaryField.name.equalsIgnoreCase("NameShort")) {
				fieldValues.put("NameShort", nameShort);
			}
		}

		// Returns null when none of those five names was requested.
		return fieldValues.size() <= 0 ? null : fieldValues;
	}
	public Contractor() {
	}


	public Contractor(Parcel source) {
		// The order must match writeToParcel: base data, then docType through phone, the two flag
		// bytes, then the two traffic-light strings. Strings may be null, because readString
		// returns what writeString stored.
		super(source);
		docType = source.readString();
		account = source.readString();
		address = source.readString();
		bic = source.readString();
		bankName = source.readString();
		bankPlace = source.readString();
		bankPlaceType = source.readString();
		bankType = source.readString();
		corrAccount = source.readString();
		fiscalReasonCode = source.readString();
		ground = source.readString();
		inn = source.readString();
		nameShort = source.readString();
		remark = source.readString();
		legalAddress = source.readString();
		email = source.readString();
		phone = source.readString();
		// A byte of 1 means true, and any other byte means false.
		isBudget = source.readByte() == 1;
		isConfirmed = source.readByte() == 1;
		trafficLightColorCode = source.readString();
		trafficLightShortReportText = source.readString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// docType is carried first after the base data, even though no setter in this class fills
		// it.
		dest.writeString(docType);
		dest.writeString(account);
		dest.writeString(address);
		dest.writeString(bic);
		dest.writeString(bankName);
		dest.writeString(bankPlace);
		dest.writeString(bankPlaceType);
		dest.writeString(bankType);
		dest.writeString(corrAccount);
		dest.writeString(fiscalReasonCode);
		dest.writeString(ground);
		dest.writeString(inn);
		dest.writeString(nameShort);
		dest.writeString(remark);
		dest.writeString(legalAddress);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeByte((byte) (isBudget ? 1 : 0));
		dest.writeByte((byte) (isConfirmed ? 1 : 0));
		dest.writeString(trafficLightColorCode);
		dest.writeString(trafficLightShortReportText);
	}

	public static final Parcelable.Creator<Contractor> CREATOR = new android.support.v4.media.a_2(28);
}
