package app.offices;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.ClusterManager;
import com.valritix.mbcphone.ms.maps.GoogleApiMapProvider;

import java.util.ArrayList;

import app.map.Flags;
import app.map.ListenerRegistry;
import app.map.MarkerRenderer;

/**
 * The map page of the offices screen: the points as clustered markers (markers), and the user's
 * place once the first location arrives (location, kept by OfficesFragment.onLocationReceived).
 */
public final class SheetPage extends Fragment implements OnMapReadyCallback {
    public final GoogleApiMapProvider markers = new GoogleApiMapProvider(new Flags(), new ListenerRegistry(1));
    public Location location;
    /** The points shown once the map is ready. */
    public ArrayList points;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        markers.initializeMaps(requireContext());
        MapView mapView = new MapView(requireContext());
        mapView.onCreate(savedInstanceState);
        markers.mapView = mapView;
        getViewLifecycleOwner().getLifecycle().addObserver(markers);
        mapView.getMapAsync(this);
        return mapView;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        if (getContext() == null) {
            return;
        }
        markers.mapInstance = map;
        ClusterManager clusterManager = new ClusterManager(getContext(), map);
        clusterManager.setRenderer(new MarkerRenderer(markers.clusterState, getContext(), map, clusterManager));
        markers.clusterState.g = clusterManager;
        markers.clusterer = clusterManager;
        markers.updateItems(points);
        // A tap on a marker opens its office's or ATM's details, as a tap on its row does.
        map.setOnMarkerClickListener(marker -> {
            Object item = ((java.util.Map) markers.clusterState.e).get(marker);
            if (item instanceof com.valritix.mbcphone.screen.model.docs.bank.Point && getParentFragment() != null) {
                ((OfficesFragment) getParentFragment()).showPointDetails((com.valritix.mbcphone.screen.model.docs.bank.Point) item);
                return true;
            }
            return false;
        });
        showLocation();
    }

    /** Shows the user's place on the map once both the map and a location are there. */
    public final void showLocation() {
        if (markers.mapInstance != null && location != null) {
            markers.mapInstance.setMyLocationEnabled(true);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (markers.mapView != null) {
            markers.saveState(outState);
        }
    }
}
