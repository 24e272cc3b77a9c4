package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.valritix.mbcphone.toolset.location.GeolocationManager;

import providers.LocationProvider;

/**
 * Gets the location from Play Services' fused provider. A request the client refuses is
 * reported to the manager, which then falls back to the platform provider.
 */
public final class FusedLocationProvider implements LocationProvider {
    /** Interval of updates while tracking, ms. */
    public static final long UPDATE_INTERVAL = 15000L;

    public final FusedLocationProviderClient client;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LocationEvent event = new LocationEvent(this);
    public GeolocationManager manager;
    public Location lastLocation;

    public FusedLocationProvider(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    public final void requestSingleUpdate() {
        request(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL)
                .setMaxUpdates(1).build());
    }

    @Override
    public final void requestUpdates() {
        request(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL).build());
    }

    private void request(LocationRequest request) {
        try {
            client.requestLocationUpdates(request, event, Looper.myLooper())
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            manager.stopUpdates();
                        }
                    });
        } catch (SecurityException e) {
            handler.post(() -> manager.stopUpdates());
        }
    }

    @Override
    public final void removeUpdates() {
        client.removeLocationUpdates(event);
    }

    /**
     * Gives the last location to the manager's callback. A result without locations is a
     * failure.
     */
    public final void deliverLocation() {
        if (lastLocation == null) {
            manager.stopUpdates();
        } else if (manager.locationCallback != null) {
            manager.locationCallback.onLocationChanged(lastLocation);
        }
    }
}
