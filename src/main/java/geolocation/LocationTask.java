package geolocation;

import com.valritix.mbcphone.toolset.location.GeolocationManager;

/**
 * The request GeolocationManager runs on its worker thread. Kinds 0 and 4 ask the active provider
 * for one location (4 after the fallback to the platform provider); kinds 1, 2 and 3 start
 * updates (on the first request, on resume, and after the fallback).
 */
public final class LocationTask implements Runnable {
    public final GeolocationManager manager;
    public final int kind;

    public LocationTask(GeolocationManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (manager.activeProvider == null) {
            return;
        }
        switch (kind) {
            case 0:
            case 4:
                manager.activeProvider.requestSingleUpdate();
                break;
            default:
                manager.activeProvider.requestUpdates();
                break;
        }
    }
}
