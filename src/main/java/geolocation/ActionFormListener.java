package geolocation;

import android.location.Location;

/**
 * Told by a GeolocationManager whether the location can be had, when getting it failed, and each
 * location it got.
 */
public interface ActionFormListener {

    /** The location permission and setting are in place. */
    default void onPermissionGranted() {
    }

    /** No location: no location hardware, the setting is off or the permission was refused. */
    void onPermissionDenied();

    /** Every provider failed to give a location. */
    default void onLocationFailed() {
    }

    void onLocationChanged(Location location);
}
