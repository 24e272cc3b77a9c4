package app.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point the map clusters: where it is.
 */
public interface MapItem {
    LatLng getPosition();
}
