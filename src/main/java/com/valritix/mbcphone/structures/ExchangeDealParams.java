/*
 * Holds the parameters of one currency exchange deal in public fields and carries them between
 * Android components as a Parcelable. hashOfFields, and getHash which returns the same value,
 * combine all eleven fields into one number so two snapshots of a deal can be compared.
 * writeToParcel and the Parcel constructor have to use the same field sequence for a round trip to
 * restore the object.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.banking.PartyType;
import app.banking.StructureCreator;
import app.banking.TransferDirection;

public class ExchangeDealParams implements Parcelable {
	public String firstCurrency = "";

	public String secondCurrency = "";

	public String dealCode = "";

	public String dealComment = "";

	public String dealStatus = "";

	public String dealDate = "";

	public String dealAccount = "";

	/**
	 * Boxed, so a deal can have no amount. The amounts and both enums start as null, while the
	 * strings start empty.
	 */
	public Double firstAmount;

	public Double secondAmount;

	public TransferDirection dealRateInfo;

	public PartyType dealLimitInfo;

	/**
	 * Objects.hash accepts null members, so a deal with no amounts or enums still produces a hash.
	 */
	public final int hashOfFields() {
		return Objects.hash(firstCurrency, secondCurrency, dealCode,
				dealStatus, dealComment, dealDate, dealAccount, firstAmount,
				secondAmount, dealRateInfo, dealLimitInfo);
	}

	/** hashOfFields under the name the conversion form compares hashes by. */
	public final int getHash() {
		return hashOfFields();
	}

	public ExchangeDealParams() {
	}

	// Parcelable interface
	public static final Parcelable.Creator<ExchangeDealParams> CREATOR = new StructureCreator(3);

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The write sequence differs from the declaration sequence: dealDate and dealAccount come
		// before the amounts, and dealStatus comes after them. The Parcel constructor reads in
		// exactly this sequence, so both must change together.
		dest.writeString(firstCurrency);
		dest.writeString(secondCurrency);
		dest.writeString(dealCode);
		dest.writeString(dealDate);
		dest.writeString(dealAccount);
		// writeValue lets a null amount come back as null, which writeDouble could not do.
		dest.writeValue(firstAmount);
		dest.writeValue(secondAmount);
		dest.writeString(dealStatus);
		dest.writeString(dealComment);
		dest.writeSerializable(dealRateInfo);
		dest.writeSerializable(dealLimitInfo);
	}

	public ExchangeDealParams(Parcel in) {
		super();

		this.firstCurrency = in.readString();
		this.secondCurrency = in.readString();
		this.dealCode = in.readString();
		this.dealDate = in.readString();
		this.dealAccount = in.readString();
		this.firstAmount = (Double) in.readValue(Double.class.getClassLoader());
		this.secondAmount = (Double) in.readValue(Double.class.getClassLoader());
		this.dealStatus = in.readString();
		this.dealComment = in.readString();
		this.dealRateInfo = (TransferDirection) in.readSerializable();
		this.dealLimitInfo = (PartyType) in.readSerializable();
	}
}
