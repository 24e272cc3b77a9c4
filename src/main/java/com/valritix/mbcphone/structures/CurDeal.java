package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.banking.StructureCreator2;

/**
 * A currency deal of a currency transfer, with its operations, ground documents and attachments,
 * joined to it by the deal's id.
 */
public class CurDeal implements Parcelable {

    public static final Parcelable.Creator<CurDeal> CREATOR = new StructureCreator2(20);

    public String id;
    /** Number and date of the deal's ground document (the contract). */
    public String number;
    public Long date;
    public Long registrationDate;
    public String name;
    public String note;
    public String details;
    public double totalAmount;
    public boolean isRegisteredInBank;

    public List<Operation> operations;
    public List<GroundDoc> groundDocs;
    public List<Attachment> attachments;

    public CurDeal() {
    }

    public CurDeal(Parcel in) {
        id = in.readString();
        number = in.readString();
        date = (Long) in.readValue(Long.class.getClassLoader());
        registrationDate = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        note = in.readString();
        details = in.readString();
        totalAmount = in.readDouble();
        isRegisteredInBank = in.readInt() != 0;
        operations = in.createTypedArrayList(Operation.CREATOR);
        groundDocs = in.createTypedArrayList(GroundDoc.CREATOR);
        attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(number);
        dest.writeValue(date);
        dest.writeValue(registrationDate);
        dest.writeString(name);
        dest.writeString(note);
        dest.writeString(details);
        dest.writeDouble(totalAmount);
        dest.writeInt(isRegisteredInBank ? 1 : 0);
        dest.writeTypedList(operations);
        dest.writeTypedList(groundDocs);
        dest.writeTypedList(attachments);
    }

    /** An operation under the deal. */
    public static class Operation implements Parcelable {

        public static final Parcelable.Creator<Operation> CREATOR = new CurDealOperationCreator();

        public String id;
        public String dealId;
        public String operCode;
        public String operCodeName;
        public double amount;
        public String currency;

        public Operation() {
        }

        public Operation(Parcel in) {
            id = in.readString();
            dealId = in.readString();
            operCode = in.readString();
            operCodeName = in.readString();
            amount = in.readDouble();
            currency = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(dealId);
            dest.writeString(operCode);
            dest.writeString(operCodeName);
            dest.writeDouble(amount);
            dest.writeString(currency);
        }
    }

    /** A ground document of the deal. */
    public static class GroundDoc implements Parcelable {

        public static final Parcelable.Creator<GroundDoc> CREATOR = new CurDealGroundDocCreator();

        public String id;
        public String dealId;
        public String documentType;
        public String documentNumber;
        public Long date;
        public String note;

        public GroundDoc() {
        }

        public GroundDoc(Parcel in) {
            id = in.readString();
            dealId = in.readString();
            documentType = in.readString();
            documentNumber = in.readString();
            date = (Long) in.readValue(Long.class.getClassLoader());
            note = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(dealId);
            dest.writeString(documentType);
            dest.writeString(documentNumber);
            dest.writeValue(date);
            dest.writeString(note);
        }
    }

    /** A file attached to the deal; bankRecordId is its id in the bank. */
    public static class Attachment implements Parcelable {

        public static final Parcelable.Creator<Attachment> CREATOR = new CurDealAttachmentCreator();

        public String bankRecordId;
        public String dealId;
        public String name;
        public String fileType;
        public int fileSize;

        public Attachment() {
        }

        public Attachment(Parcel in) {
            bankRecordId = in.readString();
            dealId = in.readString();
            name = in.readString();
            fileType = in.readString();
            fileSize = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankRecordId);
            dest.writeString(dealId);
            dest.writeString(name);
            dest.writeString(fileType);
            dest.writeInt(fileSize);
        }
    }
}
