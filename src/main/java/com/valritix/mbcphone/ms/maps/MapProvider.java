/*
 * Base for map providers: holds the flags given at construction plus a GoogleMap and MapCallbacks
 * assigned later, with lifecycle handling left to subclasses.
 */
package com.valritix.mbcphone.ms.maps;

import androidx.lifecycle.LifecycleEventObserver;

import app.map.Flags;
import app.map.GeoPoint;
import geo.MapCallbacks;
import com.google.android.gms.maps.GoogleMap;

public abstract class MapProvider<P extends GeoPoint> implements LifecycleEventObserver {
    public final Flags flags;
    public GoogleMap mapInstance;
    public MapCallbacks callbacks;

    public MapProvider(Flags flags) {
        this.flags = flags;
    }

}
