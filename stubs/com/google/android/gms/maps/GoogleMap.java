// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap): the markers put on the map;
// nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;

    /** Told of a tap on a marker; true when it handled the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** A tap on the marker, handed to the listener as the map hands a user's tap; false when none handled it. */
    public boolean tap(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map (not removed). */
    public List<Marker> getMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) {
                shown.add(marker);
            }
        }
        return shown;
    }
}
