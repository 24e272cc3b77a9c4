// Stand-in for android-maps-utils clustering (com.google.maps.android.clustering), used with the Google maps stand-in: it keeps the items put on the map and, on cluster(), has its renderer show them (one marker each; the
// stand-in does not group them).
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> {
    private final Context context;
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public synchronized boolean addItems(Collection<T> newItems) {
        return items.addAll(newItems);
    }

    public synchronized boolean addItem(T item) {
        return items.add(item);
    }

    public synchronized void clearItems() {
        items.clear();
    }

    public synchronized List<T> getItems() {
        return new ArrayList<>(items);
    }

    public void cluster() {
        if (renderer != null) {
            renderer.render(getItems());
        }
    }

    public GoogleMap getMap() {
        return map;
    }
}
