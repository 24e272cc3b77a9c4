/*
 * An immutable code-and-name pair for a payment periodicity that can cross an Android Parcel; two
 * instances are equal when both the code and the name match.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.banking.StructureCreator;

public class PaymentPeriodicity implements Parcelable {
	public static final Creator<PaymentPeriodicity> CREATOR = new StructureCreator(26);
	public final String code;
	public final String name;

	public PaymentPeriodicity(String aCode, String aName) {
		code = aCode;
		name = aName;
	}

	public PaymentPeriodicity(Parcel in) {
		code = in.readString();
		name = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean flag = true;
		if(this == obj)
			return flag;
		if(obj == null || getClass() != obj.getClass())
			return false;
		PaymentPeriodicity other = (PaymentPeriodicity)obj;
		// Both fields are compared null-safely, and hashCode hashes the same two fields, so equal
		// values hash alike.
		return Objects.equals(code, other.code) && Objects.equals(name, other.name) ? flag : false;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(code, name);
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Written in the order the Parcel constructor reads them: code first, then name.
		dest.writeString(code);
		dest.writeString(name);
	}

}
