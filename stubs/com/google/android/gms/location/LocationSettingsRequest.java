// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsRequest): the settings a location request needs.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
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
}
