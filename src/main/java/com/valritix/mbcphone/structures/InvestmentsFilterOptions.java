/*
 * Holds an immutable set of criteria for filtering an investments list. These are the search text,
 * five on/off flags, optional integer amount bounds, rate and sum ranges, and a list of payment
 * periodicities. The object is built directly or restored from a Parcel. The Parcel constructor
 * must read every value in exactly the order and encoding that writeToParcel uses, or each later
 * value is read from the wrong bytes.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.banking.StructureCreator;

public class InvestmentsFilterOptions implements Parcelable {

	public static final Creator<InvestmentsFilterOptions> CREATOR = new StructureCreator(14);

	public final String searchText;
	public final boolean showActive;
	public final boolean showClosed;
	public final boolean showPending;
	public final boolean showExpired;
	public final boolean onlyOwn;
	/**
	 * The amount bounds are boxed and may be null. A presence byte carries null through the
	 * Parcel.
	 */
	public final Integer minAmount;
	public final Integer maxAmount;
	public final float minRate;
	public final float maxRate;
	public final double minSum;
	public final double maxSum;
	public final List<PaymentPeriodicity> periodicities;

	public InvestmentsFilterOptions(
			final String searchText,
			final boolean showActive, final boolean showClosed, final boolean showPending, final boolean showExpired, final boolean onlyOwn,
			final Integer minAmount, final Integer maxAmount, final float minRate, final float maxRate, final double minSum, final double maxSum,
			final List<PaymentPeriodicity> periodicities
			) {
		this.searchText = searchText;
		this.showActive = showActive;
		this.showClosed = showClosed;
		this.showPending = showPending;
		this.showExpired = showExpired;
		this.onlyOwn = onlyOwn;
		this.minAmount = minAmount;
		this.maxAmount = maxAmount;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.minSum = minSum;
		this.maxSum = maxSum;
		this.periodicities = periodicities;
	}

	/**
	 * Восстанавливает объект из Parcel в порядке записи в writeToParcel
	 */
	public InvestmentsFilterOptions(final Parcel in) {
		searchText = in.readString();
		// Each flag is stored as one byte, and any non-zero byte reads back as true.
		showActive = in.readByte() != 0;
		showClosed = in.readByte() != 0;
		showPending = in.readByte() != 0;
		showExpired = in.readByte() != 0;
		onlyOwn = in.readByte() != 0;
		// A presence byte of 0 means null, and no int follows it. Otherwise the int is read, so a
		// minAmount of 500 travels as byte 1 followed by int 500.
		minAmount = in.readByte() == 0 ? null : in.readInt();
		maxAmount = in.readByte() == 0 ? null : in.readInt();
		minRate = in.readFloat();
		maxRate = in.readFloat();
		minSum = in.readDouble();
		maxSum = in.readDouble();
		// Reads the list that writeToParcel wrote with writeTypedList, building each element
		// through PaymentPeriodicity.CREATOR.
		periodicities = in.createTypedArrayList(PaymentPeriodicity.CREATOR);
	}

	@Override
	public final int describeContents() {
		// Returns 0 because no special objects, such as file descriptors, are written.
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(searchText);
		dest.writeByte((byte) (showActive ? 1 : 0));
		dest.writeByte((byte) (showClosed ? 1 : 0));
		dest.writeByte((byte) (showPending ? 1 : 0));
		dest.writeByte((byte) (showExpired ? 1 : 0));
		dest.writeByte((byte) (onlyOwn ? 1 : 0));
		// Writes the presence byte that the Parcel constructor checks before reading the int.
		if (minAmount == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(minAmount);
		}
		if (maxAmount == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(maxAmount);
		}
		dest.writeFloat(minRate);
		dest.writeFloat(maxRate);
		dest.writeDouble(minSum);
		dest.writeDouble(maxSum);
		dest.writeTypedList(periodicities);
	}

}
