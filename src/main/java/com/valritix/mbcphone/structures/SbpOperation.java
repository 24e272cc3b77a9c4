/*
 * Holds one payment operation as public fields and moves it between processes as an Android
 * Parcelable. Text fields start as "", amount and fee as 0, and the two dates as null.
 * operationType and refundDate are final, so only a constructor sets them. The parcel constructor
 * and writeToParcel walk the fields in the same order and put a presence byte before each nullable
 * date.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

public class SbpOperation implements Parcelable {

    public String operationId = "";
    public String operationStatus = "";
    public double amount = 0;
    public final String operationType;
    public String senderName = "";
    public String senderAccount = "";
    public String senderBic = "";
    public String senderBankName = "";
    public String receiverName = "";
    public String receiverAccount = "";
    /**
     * Nullable, so it is parcelled as a presence byte followed by a long rather than as a plain
     * long.
     */
    public Long operationDate = null;
    public String paymentPurpose = "";
    public String receiverBic = "";
    public String receiverBankName = "";
    public String currencyCode = "";
    public String paymentCode = "";
    public String errorCode = "";
    public String errorText = "";
    public String memberId = "";
    public String statusCode = "";
    public String statusText = "";
    public String createdAt = "";
    public String updatedAt = "";
    public String qrCodeId = "";
    public String qrCodeData = "";
    public String merchantName = "";
    public String merchantId = "";
    public String terminalId = "";
    public String attrC = "";
    public String pinNumber = "";
    public String aid = "";
    public String orderNumber = "";
    /**
     * Final and null after the no-argument constructor, so only the parcel constructor can give it
     * a value.
     */
    public final Long refundDate;
    public String refundId = "";
    public String refundReason = "";
    public String refundStatus = "";
    public String feeCode = "";
    public String feeText = "";
    public double fee = 0;
    public String noteText = "";
    public String noteType = "";
    public String extraFieldOne = "";
    public String extraFieldTwo = "";
    public String extraFieldThree = "";

    public static final Creator<SbpOperation> CREATOR = new ParcelableFactory(5);

    /**
     * Both final fields must be assigned here; every other field keeps its declared default.
     */
    public SbpOperation() {
        operationType = "";
        refundDate = null;
    }

    /**
     * Reads strictly in writeToParcel's order. A new field must go at the same position in both
     * methods, or every later read shifts.
     */
    public SbpOperation(Parcel in) {
        operationId = in.readString();
        operationStatus = in.readString();
        amount = in.readDouble();
        operationType = in.readString();
        senderName = in.readString();
        senderAccount = in.readString();
        senderBic = in.readString();
        senderBankName = in.readString();
        receiverName = in.readString();
        receiverAccount = in.readString();
        // Byte 0 means no date was written; any other byte is followed by the date's long value.
        if (in.readByte() == 0) {
            operationDate = null;
        } else {
            operationDate = in.readLong();
        }
        paymentPurpose = in.readString();
        receiverBic = in.readString();
        receiverBankName = in.readString();
        currencyCode = in.readString();
        paymentCode = in.readString();
        errorCode = in.readString();
        errorText = in.readString();
        memberId = in.readString();
        statusCode = in.readString();
        statusText = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        qrCodeId = in.readString();
        qrCodeData = in.readString();
        merchantName = in.readString();
        merchantId = in.readString();
        terminalId = in.readString();
        orderNumber = in.readString();
        // The refund date follows the same presence-byte rule and sits between orderNumber and
        // refundId in the stream.
        if (in.readByte() == 0) {
            refundDate = null;
        } else {
            refundDate = in.readLong();
        }
        refundId = in.readString();
        refundReason = in.readString();
        refundStatus = in.readString();
        feeCode = in.readString();
        feeText = in.readString();
        fee = in.readDouble();
        noteText = in.readString();
        noteType = in.readString();
        extraFieldOne = in.readString();
        extraFieldTwo = in.readString();
        extraFieldThree = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operationId);
        dest.writeString(operationStatus);
        // amount is the third value written, as a double, matching the readDouble at the same
        // position in the constructor.
        dest.writeDouble(amount);
        dest.writeString(operationType);
        dest.writeString(senderName);
        dest.writeString(senderAccount);
        dest.writeString(senderBic);
        dest.writeString(senderBankName);
        dest.writeString(receiverName);
        dest.writeString(receiverAccount);
        // For example, a null date writes the single byte 0, while 5L writes byte 1 and then 5,
        // which the reader turns back into 5L.
        if (operationDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(operationDate);
        }
        dest.writeString(paymentPurpose);
        dest.writeString(receiverBic);
        dest.writeString(receiverBankName);
        dest.writeString(currencyCode);
        dest.writeString(paymentCode);
        dest.writeString(errorCode);
        dest.writeString(errorText);
        dest.writeString(memberId);
        dest.writeString(statusCode);
        dest.writeString(statusText);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(qrCodeId);
        dest.writeString(qrCodeData);
        dest.writeString(merchantName);
        dest.writeString(merchantId);
        dest.writeString(terminalId);
        dest.writeString(orderNumber);
        if (refundDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(refundDate);
        }
        dest.writeString(refundId);
        dest.writeString(refundReason);
        dest.writeString(refundStatus);
        dest.writeString(feeCode);
        dest.writeString(feeText);
        dest.writeDouble(fee);
        dest.writeString(noteText);
        dest.writeString(noteType);
        dest.writeString(extraFieldOne);
        dest.writeString(extraFieldTwo);
        dest.writeString(extraFieldThree);
    }

}
