package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

import java.util.ArrayList;

/**
 * A kind of service package with the tariffs of that kind; hasParam tells whether a petition for
 * it names a parameter (paramText is its caption).
 */
public class TariffGroup implements Parcelable {

    public static final Parcelable.Creator<TariffGroup> CREATOR = new ParcelableFactory(16);

    public int priority;
    public String id;
    public String name;
    public String description;
    public String color;
    public boolean hasParam;
    public String paramText;
    public ArrayList<Tariff> tariffs = new ArrayList<>();

    public TariffGroup() {
    }

    public TariffGroup(Parcel in) {
        priority = in.readInt();
        id = in.readString();
        name = in.readString();
        description = in.readString();
        color = in.readString();
        hasParam = in.readInt() != 0;
        paramText = in.readString();
        tariffs = in.createTypedArrayList(Tariff.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(color);
        dest.writeInt(hasParam ? 1 : 0);
        dest.writeString(paramText);
        dest.writeTypedList(tariffs);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
