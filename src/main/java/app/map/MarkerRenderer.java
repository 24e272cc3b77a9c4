package app.map;

import android.content.Context;

import androidx.appcompat.widget.y_2;

import app.clustering.ItemManager;
import app.clustering.MapItem;
import files.FileUtils;
import app.mapview.MapController;
import com.google.android.gms.maps.model.Marker;
import app.rendering.ItemRenderer;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Map;

public final class MarkerRenderer extends ItemRenderer {
    public final y_2 holder;

    public MarkerRenderer(y_2 holder, Context context, MapController cache, ItemManager itemManager) {
        super(context, cache, itemManager);
        this.holder = holder;
        // Overrides the base minClusterSize with 5 for this renderer.
        minClusterSize = 5;
    }

    @Override
    public final void applyMarkerOptions(MapItem item, MarkerOptions markerOptions) {
        // Every item passed here must be a GeoItem; any other MapItem throws ClassCastException.
        markerOptions.d = FileUtils.toMarkerIcon(this.holder.q((GeoItem) item, false));
    }

    @Override
    public final void storeItem(MapItem clusterItem, Marker marker) {
        ((Map) this.holder.e).put(marker, (GeoItem) clusterItem);
    }
}
