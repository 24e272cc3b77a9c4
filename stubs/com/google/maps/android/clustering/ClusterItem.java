// Stand-in for android-maps-utils clustering (com.google.maps.android.clustering), used with the Google maps stand-in: a point that can be clustered.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
