/*
 * Describes one kind of exchange deal as a dictionary record: flags for what is allowed or
 * required, a rate source, and pairs of codes and texts. setStringField and setIntegerField fill
 * it one column name at a time, and any name they do not handle goes to the base class.
 * toContentValues2 turns it back into columns, and the Parcel constructor with writeToParcel
 * carries it between components. getFieldType reports the flag columns and Customer_ID as type 1
 * and leaves every other name to the base class.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.banking.RateSource;
import app.banking.StructureCreator;

public class ExchangeDealType extends BaseDictionaryData {
	/**
	 * Becomes 0 when the Customer_ID value is null.
	 */
	public int customerId;

	public boolean areAllCurPairsAllowed;

	public boolean areTwoAmountsAllowed;

	public boolean isExternalPaymentAllowed;

	public boolean checkCurPair;

	public boolean checkCurPairCrqts;

	public boolean isCommentRequired;

	public boolean isExecutorRequired;

	/**
	 * Null when no "RateType" text was given; otherwise it is parsed from that text in
	 * setStringField.
	 */
	public RateSource rateType;

	public String comment = "";

	public String name = "";

	public String notEnoughMoneyCode = "";

	public String notEnoughMoneyText = "";

	public String praimNotExistCode = "";

	public String praimNotExistText = "";

	public String rateNotExistCode = "";

	public String rateNotExistText = "";

	public String rateTypeCode = "";

	public String rateTypeName = "";

	public String roundTypeCode = "";

	public String roundTypeName = "";

	public String timeNotExistCode = "";

	public String timeNotExistText = "";

	@Override
	public final ContentValues toContentValues2() {
		super.toContentValues2();
		contentValues.remove("ID");
		contentValues.remove("Version");
		contentValues.remove("DateTimeCreate");
		contentValues.remove("DateTimeLastUpdate");

		contentValues.put("Customer_ID", customerId);

		// Flags go in as Boolean values. On the way back, setIntegerField treats only the integer
		// 1 as true.
		contentValues.put("AreAllCurPairsAllowed", areAllCurPairsAllowed);
		contentValues.put("AreTwoAmountsAllowed", areTwoAmountsAllowed);
		contentValues.put("IsExternalPaymentAllowed", isExternalPaymentAllowed);
		contentValues.put("CheckCurPair", checkCurPair);
		contentValues.put("CheckCurPairCrqts", checkCurPairCrqts);

		contentValues.put("Comment", comment);
		contentValues.put("Name", name);
		contentValues.put("NotEnoughMoneyText", notEnoughMoneyText);
		contentValues.put("NotEnoughMoneyCode", notEnoughMoneyCode);
		contentValues.put("PraimNotExistText", praimNotExistText);
		contentValues.put("PraimNotExistCode", praimNotExistCode);
		contentValues.put("RateNotExistText", rateNotExistText);
		contentValues.put("RateNotExistCode", rateNotExistCode);
		contentValues.put("RateTypeName", rateTypeName);
		contentValues.put("RateTypeCode", rateTypeCode);
		contentValues.put("RoundTypeName", roundTypeName);
		contentValues.put("RoundTypeCode", roundTypeCode);

		contentValues.put("IsCommentRequired", isCommentRequired);
		contentValues.put("IsExecutorRequired", isExecutorRequired);
		contentValues.put("TimeNotExistText", timeNotExistText);
		contentValues.put("TimeNotExistCode", timeNotExistCode);

		// The enum is stored through toString, and a null rateType becomes a null column.
		// setStringField parses the text back by upper-casing it and calling valueOf.
		contentValues.put("RateType", rateType != null ? rateType.toString()
				: null);

		return contentValues;
	}

	@Override
	public final void setStringField(String name, String value) {
		// Names must match exactly, letter case included. Any unmatched name reaches
		// BaseDictionaryData through the default branch.
		switch (name) {
			case "Name" :
				this.name = value;
				break;
			case "PraimNotExistCode" :
				praimNotExistCode = value;
				break;
			case "PraimNotExistText" :
				praimNotExistText = value;
				break;
			case "RateNotExistCode" :
				rateNotExistCode = value;
				break;
			case "RateNotExistText" :
				rateNotExistText = value;
				break;
			case "NotEnoughMoneyCode" :
				notEnoughMoneyCode = value;
				break;
			case "NotEnoughMoneyText" :
				notEnoughMoneyText = value;
				break;
			case "TimeNotExistCode" :
				timeNotExistCode = value;
				break;
			case "TimeNotExistText" :
				timeNotExistText = value;
				break;
			case "Comment" :
				comment = value;
				break;

			case "RateTypeCode" :
				rateTypeCode = value;
				break;
			case "RateTypeName" :
				rateTypeName = value;
				break;
			case "RoundTypeName" :
				roundTypeName = value;
				break;
			case "RoundTypeCode" :
				roundTypeCode = value;
				break;
			case "RateType" :
				// Null or empty text clears rateType. Any other text is upper-cased first, so
				// "abc" is looked up as ABC. Text with no matching RateSource constant makes
				// valueOf throw IllegalArgumentException.
				rateType = !TextUtils.isEmpty(value)
						? RateSource.valueOf(value.toUpperCase())
						: null;
				break;
			default :
				super.setStringField(name, value);
		}
	}

	@Override
	public final void setIntegerField(String name, Integer value) {
		// A null value gives 0 or false instead of throwing. Any number other than 1, for example
		// 2, also gives false.
		switch (name) {
			case "Customer_ID" :
				customerId = value != null ? value : 0;
				break;
			case "AreAllCurPairsAllowed" :
				areAllCurPairsAllowed = value != null && value == 1;
				break;
			case "AreTwoAmountsAllowed" :
				areTwoAmountsAllowed = value != null && value == 1;
				break;
			case "IsExternalPaymentAllowed" :
				isExternalPaymentAllowed = value != null && value == 1;
				break;
			case "CheckCurPair" :
				checkCurPair = value != null && value == 1;
				break;
			case "CheckCurPairCrqts" :
				checkCurPairCrqts = value != null && value == 1;
				break;
			case "IsCommentRequired" :
				isCommentRequired = value != null && value == 1;
				break;
			case "IsExecutorRequired" :
				isExecutorRequired = value != null && value == 1;
				break;
			default :
				super.setIntegerField(name, value);
				break;
		}
	}

	@Override
	public final int getFieldType(String fieldName) {
		// Lists the same names that setIntegerField handles. Any other name gets its type from the
		// base class.
		switch (fieldName) {
			case "Customer_ID" :
			case "AreAllCurPairsAllowed" :
			case "AreTwoAmountsAllowed" :
			case "IsExternalPaymentAllowed" :
			case "CheckCurPair" :
			case "CheckCurPairCrqts" :
			case "IsCommentRequired" :
			case "IsExecutorRequired" :
				// numeric field
				return 1;

			default :
				return super.getFieldType(fieldName);
		}
	}

	// Parcelable interface

	public static final Parcelable.Creator<ExchangeDealType> CREATOR = new StructureCreator(4);

	public ExchangeDealType() {
	}

	/**
	 * Reads in exactly the sequence writeToParcel writes, starting with the base part through
	 * super(in). One swapped line would shift every read after it.
	 */
	public ExchangeDealType(Parcel in) {
		super(in);
		customerId = in.readInt();
		// Each flag takes one byte: 1 for true, 0 for false.
		areAllCurPairsAllowed = in.readByte() == 1;
		areTwoAmountsAllowed = in.readByte() == 1;
		isExternalPaymentAllowed = in.readByte() == 1;
		checkCurPair = in.readByte() == 1;
		checkCurPairCrqts = in.readByte() == 1;
		comment = in.readString();
		name = in.readString();
		notEnoughMoneyText = in.readString();
		notEnoughMoneyCode = in.readString();
		praimNotExistText = in.readString();
		praimNotExistCode = in.readString();
		rateNotExistText = in.readString();
		rateNotExistCode = in.readString();
		rateTypeName = in.readString();
		rateTypeCode = in.readString();
		roundTypeName = in.readString();
		roundTypeCode = in.readString();
		isCommentRequired = in.readByte() == 1;
		isExecutorRequired = in.readByte() == 1;
		timeNotExistText = in.readString();
		timeNotExistCode = in.readString();
		rateType = (RateSource) in.readSerializable();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The base fields must be written first, to match the super(in) call in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(customerId);
		dest.writeByte((byte) (areAllCurPairsAllowed ? 1 : 0));
		dest.writeByte((byte) (areTwoAmountsAllowed ? 1 : 0));
		dest.writeByte((byte) (isExternalPaymentAllowed ? 1 : 0));
		dest.writeByte((byte) (checkCurPair ? 1 : 0));
		dest.writeByte((byte) (checkCurPairCrqts ? 1 : 0));
		dest.writeString(comment);
		dest.writeString(name);
		dest.writeString(notEnoughMoneyText);
		dest.writeString(notEnoughMoneyCode);
		dest.writeString(praimNotExistText);
		dest.writeString(praimNotExistCode);
		dest.writeString(rateNotExistText);
		dest.writeString(rateNotExistCode);
		dest.writeString(rateTypeName);
		dest.writeString(rateTypeCode);
		dest.writeString(roundTypeName);
		dest.writeString(roundTypeCode);
		dest.writeByte((byte) (isCommentRequired ? 1 : 0));
		dest.writeByte((byte) (isExecutorRequired ? 1 : 0));
		dest.writeString(timeNotExistText);
		dest.writeString(timeNotExistCode);
		// rateType is written last as a Serializable, so a null value comes back as null.
		dest.writeSerializable(rateType);
	}
}
