/*
 * Makes a GeoPoint a cluster item; getPosition builds a new LatLng from its coordinates on each
 * call.
 */
package app.map;

import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

public interface GeoItem extends ClusterItem, GeoPoint {

    @Override
    public default LatLng getPosition() {
        return new LatLng(this.getLatitude(), this.getLongitude());
    }
}
