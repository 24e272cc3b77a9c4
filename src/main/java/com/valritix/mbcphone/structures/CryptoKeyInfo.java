/*
 * Describes a selectable key or confirmation option: a name, a ConfirmationMethod, a numeric code,
 * a description, a comment and a selected flag. The Parcel form carries every field except
 * selected, in a fixed order mirrored by the Parcel constructor. toString returns the description,
 * using "" when it is null.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ConfirmationMethod;
import app.banking.StructureCreator2;

public class CryptoKeyInfo implements Parcelable {
	public String name;
	public ConfirmationMethod type;
	public int code;
	public String description;
	public String comment;
	public boolean selected;

	/**
	 * A new instance starts with empty strings, type NONE, code -1 and selected false.
	 */
	public CryptoKeyInfo() {
		this.name = "";
		this.type = ConfirmationMethod.NONE;
		this.code = -1;
		this.description = "";
		this.comment = "";
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.name);
		// The enum travels as a Serializable and is cast back after readSerializable in the Parcel
		// constructor.
		out.writeSerializable(this.type);
		out.writeInt(this.code);
		out.writeString(this.description);
		out.writeString(this.comment);
	}

	public CryptoKeyInfo(Parcel in) {
		this.name = in.readString();
		this.type = ((ConfirmationMethod) in.readSerializable());
		this.code = in.readInt();
		this.description = in.readString();
		this.comment = in.readString();
	}

	@Override
	public final String toString() {
		// A null description becomes "", so toString never returns null.
		String tmp = this.description;
		if (tmp == null) tmp = "";
		return tmp;
	}

	public static final Parcelable.Creator<CryptoKeyInfo> CREATOR = new StructureCreator2(18);
}
