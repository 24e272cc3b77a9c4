/*
 * Coordinates location access for a Fragment or an Activity. The constructor registers a
 * multiple-permission launcher, observes the owner's lifecycle and picks a provider: the fused one
 * when Google Play services are usable, otherwise the platform one. refreshLocationState checks
 * device features, location settings and permission, asks once for any missing permissions and,
 * when all checks pass, runs a LocationTask on the worker thread. stopUpdates falls back from the
 * fused to the platform provider, or reports failure. ON_RESUME restarts tracking, and ON_STOP
 * removes updates and ends the worker thread.
 */
package com.valritix.mbcphone.toolset.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.location.FusedLocationProvider;
import providers.LocationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geolocation.ActionFormListener;
import geolocation.LocationTask;
import geolocation.PlatformLocationProvider;
import geolocation.RequestMode;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import app.dialogs.ViewUtils;

import androidx.core.content.ContextCompat;

/**
 *  Управляет запросом разрешений и получением местоположения
 */
@SuppressWarnings("unused")
public class GeolocationManager implements LifecycleEventObserver, ActivityResultCallback {
    public final Context context;

    public final ActivityResultLauncher permissionLauncher;

    public final RequestMode requestMode;
    public ActionFormListener locationCallback;
    public LocationProvider activeProvider;
    public PlatformLocationProvider platformProvider;
    public HandlerThread handlerThread;
    /**
     * Set by refreshLocationState when every check passes and by each permission result; in
     * single-request mode, stopUpdates clears it once the platform provider has failed too.
     */
    public boolean locationGranted;
    /**
     * True while a permission request is outstanding, so refreshLocationState does not launch a
     * second one; onActivityResult resets it.
     */
    public boolean permissionRequested;

    public GeolocationManager(Fragment fragment, RequestMode mode) {
        // The fragment must already be attached: otherwise getContext returns null, and
        // initProvider uses the context straight away.
        this.context = fragment.getContext();
        this.requestMode = mode;

        // Registered here because registerForActivityResult must be called before the owner
        // reaches STARTED.
        permissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this);

        fragment.getLifecycle().addObserver(this);

        initProvider();
    }

    public GeolocationManager(AppCompatActivity activity, RequestMode mode) {
        this.context = activity;
        this.requestMode = mode;
        permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this);

        activity.getLifecycle().addObserver(this);

        initProvider();
    }

    @Override
    public final void onActivityResult(Object o) {
        Map<String, Boolean> result = (Map<String, Boolean>) o;
        // A permission missing from the map was not asked for, since refreshLocationState launches
        // only those not yet granted, so it does not count against the result.
        boolean coarseRequested = result.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineRequested = result.containsKey(Manifest.permission.ACCESS_FINE_LOCATION);

        boolean coarseGranted = Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_COARSE_LOCATION));
        boolean fineGranted = Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION));

        // Example: coarse is already held and only fine is asked for. A result of {FINE=true}
        // makes both parts true, so access is granted, while {COARSE=true, FINE=false} gives
        // false.
        locationGranted = (!coarseRequested || coarseGranted) && (!fineRequested || fineGranted);
        // Clearing the flag lets a later refreshLocationState ask again; this callback does not
        // start a location task itself.
        permissionRequested = false;

        if (locationCallback != null) {
            if (locationGranted) {
                locationCallback.onPermissionGranted();
            } else {
                locationCallback.onPermissionDenied();
            }
        }
    }

    public final void initProvider() {
        PackageManager pm = context.getPackageManager();
        boolean isHasFeatures = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                || pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
        // Without GPS or network location hardware, both providers stay null.
        if (!isHasFeatures) return;

        platformProvider = new PlatformLocationProvider(context);
        // Each provider gets a back-reference to this manager.
        platformProvider.manager = this;

        LocationProvider fusedProvider = null;
        // A result of 0 is ConnectionResult.SUCCESS, which means the services are present and
        // usable.
        boolean isPlayServicesAvailable = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(
                context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
        if (isPlayServicesAvailable) {
            fusedProvider = new FusedLocationProvider(context);
        }

        if (fusedProvider != null) {
            ((FusedLocationProvider) fusedProvider).manager = this;
        }

        // The platform provider is kept even while the fused one is active, because stopUpdates
        // falls back to it.
        activeProvider = fusedProvider != null ? fusedProvider : platformProvider;
    }

    /**
     * Every call posts to the one thread kept in the field, started by the first call, so the
     * tasks run in order on a live looper. That is the thread ON_STOP quits.
     */
    public final void startWorker(LocationTask task) {
        // Выполняем задачу в отдельном рабочем потоке
        if (handlerThread == null) {
            // Once ON_STOP has cleared the field, the next call starts a fresh thread.
            handlerThread = new HandlerThread(getClass().getSimpleName());
            handlerThread.start();
        }
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(task);
    }

    public final void stopUpdates() {
        // Moves from the fused provider to the platform one and runs task code 3 when tracking, or
        // 4 otherwise. activeProvider returns to the fused provider only if initProvider runs
        // again, so this fallback happens at most once until then.
        if (!activeProvider.equals(platformProvider)) {
            activeProvider = platformProvider;
            LocationTask task = (requestMode == RequestMode.LOCATION_TRACKING)
                    ? new LocationTask(this, 3)
                    : new LocationTask(this, 4);

            startWorker(task);
        } else {
            // Already on the platform provider, the failure is final; single-request mode also
            // drops the grant, which makes ON_STOP skip removeUpdates.
            if (requestMode == RequestMode.SINGLE_REQUESTS) {
                locationGranted = false;
            }
            if (locationCallback != null) locationCallback.onLocationFailed();
        }
    }

    public final void refreshLocationState() {
        boolean hasFeatures = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);

        boolean isLocationEnabled = ViewUtils.isLocationEnabled(context);
        boolean hasLocationPermission = ViewUtils.hasLocationPermission(context);

        // Missing hardware or disabled location settings are reported as a denial, with no request
        // made and no task started.
        if (!hasFeatures || !isLocationEnabled) {
            if (locationCallback != null) locationCallback.onPermissionDenied();
        }

        if (hasFeatures && isLocationEnabled && !hasLocationPermission) {
            if (!permissionRequested) { // only once
                int coarsePermissionState = ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION);

                int finePermissionState = ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION);

                // Only the permissions not yet granted are requested; with coarse already granted,
                // for example, only fine goes into the array.
                List<String> denied = new ArrayList<>();
                if (coarsePermissionState != PackageManager.PERMISSION_GRANTED) {
                    denied.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (finePermissionState != PackageManager.PERMISSION_GRANTED) {
                    denied.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                String[] accessDenied = denied.toArray(new String[0]);
                permissionLauncher.launch(accessDenied);
                permissionRequested = true;
            }
        }

        // This runs only when no prompt was launched above; after a prompt, the task waits for a
        // later call.
        boolean canRequestLocation = hasFeatures && isLocationEnabled && hasLocationPermission;
        if (canRequestLocation) {
            locationGranted = true;
            if (locationCallback != null) locationCallback.onPermissionGranted();
            LocationTask task = (requestMode == RequestMode.SINGLE_REQUESTS)
                    ? new LocationTask(this, 0)
                    : new LocationTask(this, 1);

            startWorker(task);
        }

    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // Only tracking mode resumes, and only after access was granted and a provider
                // exists; settings and permission are checked again because either may change
                // while the owner is not resumed.
                if (requestMode == RequestMode.LOCATION_TRACKING && locationGranted
                        && activeProvider != null) {

                    boolean isLocationEnabled = ViewUtils.isLocationEnabled(context);
                    boolean hasLocationPermission = ViewUtils.hasLocationPermission(context);
                    if (isLocationEnabled && hasLocationPermission) {
                        startWorker(new LocationTask(this, 2));
                    }
                }
                break;
            case ON_STOP:
                if (locationGranted && activeProvider != null) {
                    activeProvider.removeUpdates();
                }
                if (handlerThread != null) {
                    // quitSafely lets tasks that are already due finish before the looper ends.
                    handlerThread.quitSafely();
                    handlerThread = null;
                }
                break;
        }
    }
}
