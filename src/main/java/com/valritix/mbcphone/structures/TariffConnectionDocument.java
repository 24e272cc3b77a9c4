package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

/**
 * A connection document sent for a tariff under one contract: the document's id, the contract's
 * id, the service it enables and the document's status.
 */
public class TariffConnectionDocument implements Parcelable {

    public static final Parcelable.Creator<TariffConnectionDocument> CREATOR = new ParcelableFactory(15);

    public int status;
    public String contractId;
    public String bankRecordId;
    public String serviceId;

    public TariffConnectionDocument() {
    }

    public TariffConnectionDocument(Parcel in) {
        status = in.readInt();
        contractId = in.readString();
        bankRecordId = in.readString();
        serviceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(contractId);
        dest.writeString(bankRecordId);
        dest.writeString(serviceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
