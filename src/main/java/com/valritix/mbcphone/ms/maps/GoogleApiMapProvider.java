/*
 * Feeds GeoItems to a marker clusterer for a Google map and forwards activity lifecycle events to
 * its MapView. Item operations do nothing until the clusterer field is assigned. updateItems then
 * clears the map and ClusterManager held by clusterState, nudges items that share a position so
 * each marker stays visible, and adds and reclusters them. saveState and the lifecycle handler use
 * mapView directly, so it must be set before they run.
 */
package com.valritix.mbcphone.ms.maps;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.y_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.maps.android.clustering.ClusterManager;
import app.map.Flags;
import app.map.GeoItem;
import app.map.ListenerRegistry;
import com.google.android.gms.maps.MapsInitializer;

import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class GoogleApiMapProvider extends MapProvider<GeoItem> {

    public ClusterManager clusterer;
    public MapView mapView;

    public final y_2 clusterState;

    public GoogleApiMapProvider(Flags flags, ListenerRegistry listenerRegistry) {
        super(flags);
        this.clusterState = new y_2(listenerRegistry);
    }

    public final void clearItems() {
        if (!isReady())
            return;
        clusterState.h();
    }

    public final void initializeMaps(Context context) {
        try {
            // Serialized on MapsInitializer so concurrent callers never initialize at the same time.
            // Initialization failures are swallowed.
            synchronized (MapsInitializer.class) {
                MapsInitializer.initialize(context);
            }
        } catch (Exception error) {
        }
    }

    public final boolean isReady() {
        return clusterer != null;
    }

    /**
     * The map view's state goes into the bundle.
     */
    public final void saveState(Bundle state) {
        mapView.onSaveInstanceState(state);
    }

    public final void updateItems(ArrayList<? extends GeoItem> items) {
        if (!isReady())
            return;
        y_2 cluster = clusterState;
        ((Map) cluster.e).clear();
        ((ClusterManager) cluster.g).clearItems();
        if (items != null) {
            HashSet<Object> coords = new HashSet<>();
            for (GeoItem item : items) {
                // The first item at a position is kept as is. Items at exactly (0, 0) are never
                // moved, even when repeated, because && binds tighter than ||.
                if (!coords.contains(item.getPosition()) || Double.compare(item.getLatitude(), 0) == 0 && Double.compare(item.getLongitude(), 0) == 0) {
                    coords.add(item.getPosition());
                    continue;
                }
                // shift a duplicated point around its original position
                double k = 1.5678650381775136e-06;
                double lat = item.getLatitude() * Math.PI / 180.0;
                double lon = item.getLongitude() * Math.PI / 180.0;
                int d = 0;
                // Tries up to eight directions, 0 to 315 degrees in 45-degree steps, and stops at
                // the first free position; d = 0 moves east by k / cos(lat) and d = 90 moves north
                // by k. If all eight are taken, the item keeps the 315-degree position.
                while (d < 360 && coords.contains(item.getPosition())) {
                    double _lat = lat + k * Math.sin(Math.toRadians(d));
                    // Dividing by cos(lat) widens the longitude step away from the equator; at 60
                    // degrees latitude the step doubles to 2k.
                    double _lon = lon + k * Math.cos(Math.toRadians(d)) / Math.cos(lat);
                    item.setLatitude(_lat * 180 / Math.PI);
                    item.setLongitude(_lon * 180 / Math.PI);
                    d += 45;
                }
                // Items are changed in place, and the final position is recorded so later
                // duplicates avoid it.
                coords.add(item.getPosition());
            }
            // Items are added under the manager's lock, the same way they were cleared.
            ((ClusterManager) cluster.g).addItems(items);
            ((ClusterManager) cluster.g).cluster();
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME: {
                mapView.onResume();
                break;
            }
            case ON_PAUSE: {
                mapView.onPause();
                break;
            }
            case ON_DESTROY: {
                mapView.onDestroy();
                break;
            }
            default:
                break;
        }
    }

}
