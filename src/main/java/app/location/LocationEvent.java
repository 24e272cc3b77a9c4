package app.location;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * The fused client's callback for one FusedLocationProvider: keeps the last location of each
 * result on the provider and hands it over on the provider's handler.
 */
public final class LocationEvent extends LocationCallback {
    public final FusedLocationProvider provider;

    public LocationEvent(FusedLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Location lastLocation = null;
        List<Location> list = locationResult.getLocations();
        if (!list.isEmpty()) {
            lastLocation = list.get(list.size() - 1);
        }
        provider.lastLocation = lastLocation;
        provider.handler.post(provider::deliverLocation);
    }
}
