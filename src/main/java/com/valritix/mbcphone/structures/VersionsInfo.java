package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

/**
 * One row of the VersionsInfo table: the version of a document type of the given name and
 * context.
 */
public class VersionsInfo implements Parcelable {

    public static final Parcelable.Creator<VersionsInfo> CREATOR = new ParcelableFactory(22);

    public String itemType;
    public String itemName;
    public String itemContext;
    public String version;

    public VersionsInfo(Parcel in) {
        itemType = in.readString();
        itemName = in.readString();
        itemContext = in.readString();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType);
        dest.writeString(itemName);
        dest.writeString(itemContext);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
