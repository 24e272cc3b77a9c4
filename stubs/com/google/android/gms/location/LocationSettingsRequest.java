// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsRequest): the settings a location request needs.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationSettingsRequest implements Parcelable {
    private final boolean alwaysShow;
    private final boolean needBle;

    public LocationSettingsRequest(boolean alwaysShow, boolean needBle) {
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public boolean needBle() {
        return needBle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alwaysShow ? 1 : 0);
        dest.writeInt(needBle ? 1 : 0);
    }

    public static final Creator<LocationSettingsRequest> CREATOR = new Creator<LocationSettingsRequest>() {
        @Override
        public LocationSettingsRequest createFromParcel(Parcel in) {
            return new LocationSettingsRequest(in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public LocationSettingsRequest[] newArray(int size) {
            return new LocationSettingsRequest[size];
        }
    };
}
