/*
 * Base of a period's start and end parts: a fixed key and a mutable value, written to a Parcel as
 * two strings.
 */
package com.valritix.mbcphone.widget.fields.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class PeriodField$PeriodPartField implements Parcelable {
    public final String key;
    public String value;

    public PeriodField$PeriodPartField(String key) {
        this.key = key;
    }

    public PeriodField$PeriodPartField(Parcel in) {
        // The read order, key then value, must match writeToParcel, or the two strings swap.
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }
}
