/*
 * One filter condition made of a field name, an operator, and one or more values. Every
 * constructor sets the operator to "=". The constructors cover a single value for any field, a
 * list of BankRecordID values, and a single Customer_ID value. The class is Parcelable, so a
 * condition can be passed between components.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.banking.StructureCreator;

public class FilterStatement$Statement implements Parcelable {
	public final String fieldName;

	public final ArrayList<String> values;

	public final String operator;

	public FilterStatement$Statement(String fieldName, String value) {
		super();
		this.operator = "=";
		this.values = new ArrayList<String>(1);
		this.values.add(value);
		this.fieldName = fieldName;
	}

	/**
	 * Keeps a reference to the caller's list, so later changes to that list show up in this
	 * statement.
	 */
	public FilterStatement$Statement(ArrayList<String> values) {
		super();
		this.operator = "=";
		this.values = values;
		this.fieldName = "BankRecordID";
	}

	public FilterStatement$Statement(String customerId) {
		super();
		this.operator = "=";
		this.values = new ArrayList<String>(1);
		this.values.add(customerId);
		this.fieldName = "Customer_ID";
	}

	// Parcelable interface
	public static final Parcelable.Creator<FilterStatement$Statement> CREATOR = new StructureCreator(7);

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these three values in the same sequence.
		dest.writeString(fieldName);
		dest.writeStringList(values);
		dest.writeString(operator);
	}

	public FilterStatement$Statement(Parcel in) {
		super();
		this.fieldName = in.readString();
		this.values = new ArrayList<String>();
		// readStringList fills the list created just above, so values is never null after
		// unparceling.
		in.readStringList(this.values);
		this.operator = in.readString();
	}
}
