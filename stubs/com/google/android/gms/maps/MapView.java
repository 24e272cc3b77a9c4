// Stand-in for Google Play services maps (com.google.android.gms.maps.MapView): a plain view with its map; the lifecycle calls are kept,
// nothing is drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    private Bundle savedState;
    private boolean resumed;
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle state) {
        created = true;
        savedState = state != null ? new Bundle(state) : null;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
        resumed = false;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }
}
