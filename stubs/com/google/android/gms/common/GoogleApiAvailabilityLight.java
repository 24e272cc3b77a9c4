// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailabilityLight): there are no
// Play services here, so they report SERVICE_MISSING (1) and callers take their platform path.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    public static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return SERVICE_MISSING;
    }
}
