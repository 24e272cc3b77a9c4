/*
 * A dictionary record for how a contract gets signed, holding a type code and a docs string.
 * getSignatureDescription turns the type code into a localized label, which getFieldValues returns
 * for "Description". setStringField fills type and docs, toContentValues2 writes them, and the
 * parcel constructor and writeToParcel carry them after the base data.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;
import java.util.HashMap;

import app.resources2.StringIds;
import app.dalrelix.Localization;

@SuppressWarnings("serial")
public class ContractSign extends BaseDictionaryData {

	/** Тип подписи */
	public String type = "";
	/** Документы */
	public String docs = "";

	/**
	 * Тип подписи
	 * 
	 * @param context: для получения локализованного имени
	 * @param type: тип
	 * @return String
	 */
	public static String getSignatureDescription(Context context, String type) {

		int resId = 0;

		// A null type is switched on as "" so the switch cannot throw. Codes "1", "2" and "3" pick
		// the electronic-signature, branch and courier strings, and any other code leaves resId at
		// 0.
		switch (type != null ? type : "") {
            case "1":
                resId = StringIds.electronicSignature;
                break;
            case "2":
                resId = StringIds.signatureAtBankBranch;
                break;
            case "3":
                resId = StringIds.deliveryForSignatureByCourier;
                break;
        }

		// 0 means no match, so for example type "4" yields "" without a resource lookup.
		return resId != 0 ? Localization.getLocalizedString(context, resId) : "";
	}

	public ContractSign() {
	}

	@Override
	public final void setStringField(final String fieldName,
                                  final String fieldValue) {

		// Names are compared without case, and unmatched names go to the base setter.
		if ("Type".equalsIgnoreCase(fieldName)) {
			type = fieldValue;
		} else if ("Docs".equalsIgnoreCase(fieldName)) {
			docs = fieldValue;
		} else {
			super.setStringField(fieldName, fieldValue);
		}
	}

	/**
	 * Метод устанавливает значения полей должным образом
	 * 
	 * @return подготовленный контейнер для вставки в БД
	 */
	@Override
	public final ContentValues toContentValues2() {
		super.toContentValues2();
		// Only ID is removed after the base fill. Version and the timestamps stay in the row,
		// unlike in CBCCodes.
		contentValues.remove("ID");
		contentValues.put("Type", type);
		contentValues.put("Docs", docs);
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(final ArrayList dictionaryFields) {
		final HashMap fieldValues = new HashMap();
		for (final Object dictionaryField1 : dictionaryFields) {
			final DictionaryField dictionaryField = (DictionaryField) dictionaryField1;
			// Names are compared exactly here, while setStringField ignores case. Each key is the
			// requested name.
			if ("Type".equals(dictionaryField.name)) {
				fieldValues.put(dictionaryField.name, type);
			} else if ("Docs".equals(dictionaryField.name)) {
				fieldValues.put(dictionaryField.name, docs);
			} else if ("Description".equals(dictionaryField.name)) {
				// Computed from the current type with the application instance as context.
				fieldValues.put(dictionaryField.name, getSignatureDescription(
						MBSClient.instance, type));
			}
		}

		// Returns null when none of Type, Docs or Description was requested.
		return fieldValues.size() <= 0 ? null : fieldValues;
	}

	public static final Parcelable.Creator<ContractSign> CREATOR = new android.support.v4.media.a_2(27);

	public ContractSign(Parcel source) {
		// The reads follow writeToParcel: base data, then type, then docs.
		super(source);
		type = source.readString();
		docs = source.readString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(type);
		dest.writeString(docs);
	}
}
