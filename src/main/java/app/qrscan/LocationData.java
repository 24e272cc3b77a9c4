package app.qrscan;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Locale;

public final class LocationData implements LocationListener {
    public double latitude;
    public double longitude;
    public static JSONObject toJson(LocationData vo) {
        JSONObject objJson = null;
        try {
            objJson = new JSONObject();
            objJson.put("latitude", String.format(Locale.US, "%.2f", vo.latitude));
            objJson.put("longitude", String.format(Locale.US, "%.2f", vo.longitude));
        } catch (Exception e) {
            objJson = null;
        }
        return objJson;
    }
    @Override
    public final void onLocationChanged(final Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }
    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
    @Override
    public final void onProviderEnabled(final String provider) {

    }
    @Override
    public final void onProviderDisabled(final String provider) {
    }
}
