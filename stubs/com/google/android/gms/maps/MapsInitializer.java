// Stand-in for Google Play services maps (com.google.android.gms.maps.MapsInitializer): nothing to load in the stand-in.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
