/*
 * Renders clustered GeoItem markers: each item's icon is the holder's q result converted by
 * FileUtils.toMarkerIcon, and each drawn marker is stored with its item in the holder's e map,
 * keyed by the Marker.
 */
package app.map;

import android.content.Context;

import androidx.appcompat.widget.y_2;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import files.FileUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Map;

public final class MarkerRenderer extends DefaultClusterRenderer {
    public final y_2 holder;

    public MarkerRenderer(y_2 holder, Context context, GoogleMap cache, ClusterManager itemManager) {
        super(context, cache, itemManager);
        this.holder = holder;
        // Groups smaller than five are drawn as separate markers; for example four close items
        // show four pins, while five show one cluster.
        setMinClusterSize(5);
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // Every item passed here must be a GeoItem; any other ClusterItem throws ClassCastException.
        markerOptions.icon(FileUtils.toMarkerIcon(this.holder.q((GeoItem) item, false)));
    }

    @Override
    public final void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
        ((Map) this.holder.e).put(marker, (GeoItem) clusterItem);
    }
}
