package geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.valritix.mbcphone.toolset.location.GeolocationManager;

import providers.LocationProvider;

/**
 * Gets the location from the system LocationManager: GPS when it is on, else the network. A
 * request that cannot be made is reported to the manager as a failure.
 */
public final class PlatformLocationProvider implements LocationProvider, LocationListener {
    /** Minimum time between updates while tracking, ms. */
    public static final long UPDATE_INTERVAL = 15000L;

    public final LocationManager locationManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public GeolocationManager manager;

    public PlatformLocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private String enabledProvider() {
        if (locationManager == null) {
            return null;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    @Override
    public final void requestSingleUpdate() {
        String provider = enabledProvider();
        try {
            if (provider == null) {
                throw new IllegalArgumentException("No location provider is enabled");
            }
            locationManager.requestSingleUpdate(provider, this, Looper.myLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            fail();
        }
    }

    @Override
    public final void requestUpdates() {
        String provider = enabledProvider();
        try {
            if (provider == null) {
                throw new IllegalArgumentException("No location provider is enabled");
            }
            locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0f, this, Looper.myLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            fail();
        }
    }

    @Override
    public final void removeUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    private void fail() {
        handler.post(() -> manager.stopUpdates());
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // Handed over on the main thread, where the callbacks work with views.
        handler.post(() -> {
            if (manager.locationCallback != null) {
                manager.locationCallback.onLocationChanged(location);
            }
        });
    }
}
