/*
 * Holds an income-type dictionary entry made of a code and a description. The entry is filled from
 * name/value string pairs, exported as ContentValues and carried through a Parcel. Names other
 * than "Code" and "Description" go to the parent's setStringField. The Parcel constructor reads
 * the two strings after the parent's data, in the same order writeToParcel writes them.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

public class IncomeType extends BaseDictionaryData {

	public static final Parcelable.Creator<IncomeType> CREATOR = new StructureCreator(11);

	public String code = "";
	public String description = "";

	public IncomeType() {
	}

	@Override
	public final void setStringField(String name, String value) {
		switch (name) {
			case "Description":
				description = value;
				break;
			case "Code":
				code = value;
				break;
			default:
				super.setStringField(name, value);
				break;
		}
	}

	@Override
	public final ContentValues toContentValues2() {
		super.toContentValues2();

		// Edits the contentValues field that the parent call filled and returns that same object.
		// It first drops the ID, Version, DateTimeCreate and BankRecordID keys, then adds this
		// entry's own values.
		contentValues.remove("ID");
		contentValues.remove("Version");
		contentValues.remove("DateTimeCreate");
		contentValues.remove("BankRecordID");
		contentValues.put("Code", code);
		contentValues.put("Description", description);
		// Description_SR gets a lower-cased copy, so "Salary" is stored as "salary". toLowerCase()
		// with no argument uses the default locale.
		contentValues.put("Description_SR", description.toLowerCase());

		return contentValues;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////// PARCELABLE ////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Восстанавливает объект из Parcel в порядке записи в writeToParcel
	 */
	public IncomeType(final Parcel in) {
		super(in);

		code = in.readString();
		description = in.readString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// необходимо соблюдать адекватность чтения выполненого здесь и в
		// конструкторе IncomeType(Parcel)
		super.writeToParcel(dest, flags);

		dest.writeString(code);
		dest.writeString(description);
	}

}
