package app.qrscan;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import app.network.NetworkClient;
import com.altatro.elbetor.sdk.DeviceInfo;

import java.util.UUID;

import org.json.JSONObject;

public final class DeviceContext {
    public final Context             context;
    public String sessionId;
    public String installId;
    public WifiManager       wifiManager;
    public WifiInfo wifiInfo;
    public long timestamp;
    public TelephonyManager telephonyManager;
    public LocationManager locationManager;
    public final LocationData location;
    public Sensor sensor;
    public ActivityManager activityManager;
    public WindowManager windowManager;
    public SensorInfo sensorInfo;
    public PhoneInfo phoneInfo;
    public app.finance.DeviceFingerprint wifiData;
    public DeviceInfo deviceInfo;
    public androidx.fragment.app.g_2 appInfo;
    public StorageInfo storageInfo;



    public DeviceContext(final Context ctx) {
        this.location = new LocationData();
        this.context = ctx;
        this.installId = UUID.randomUUID().toString();
        this.sessionId = UUID.randomUUID().toString();
    }
    public final JSONObject buildReport(int flags) {
        JSONObject resultObj = null;
        try {
            this.collect();
            resultObj = new JSONObject();
            resultObj.put("device", DeviceInfo.toJson(this.deviceInfo));
            resultObj.put("app", androidx.fragment.app.g_2.b(this.appInfo));
            if ((flags & PayKey.FLAG_DEVICE_BOUND) == PayKey.FLAG_DEVICE_BOUND) {
                resultObj.put("sim", PhoneInfo.toJson(this.phoneInfo));
            }
            resultObj.put("wifi", app.finance.DeviceFingerprint.toJson(this.wifiData));
            resultObj.put("sensor", (this.sensorInfo.available) ? SensorInfo.toJson(this.sensorInfo) : new JSONObject());
            resultObj.put("memory", StorageInfo.toJson(this.storageInfo));
            if ((flags & PayKey.FLAG_SIGNED) == PayKey.FLAG_SIGNED) {
                 resultObj.put("location", LocationData.toJson(this.location));
            }
            final String fingerprint = resultObj.toString();
        } catch (Exception e) {
            return null;
        }
        return resultObj;
    }
    public final void collect() {
        if (this.context != null) {
            final NetworkClient perm = new NetworkClient(this.context);
            this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
            if (this.wifiManager != null) {
                if (perm.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
                    this.wifiInfo = this.wifiManager.getConnectionInfo();
                }
            }
            if (perm.hasPermission("android.permission.READ_PHONE_STATE")) {
                this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            }
            if (perm.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                this.locationManager = (LocationManager) this.context.getSystemService("location");
            }
            this.activityManager = (ActivityManager) this.context.getSystemService("activity");
            this.windowManager = (WindowManager) this.context.getSystemService("window");
            final SensorManager SenMan = (SensorManager) this.context.getSystemService("sensor");
            if (SenMan != null) {
                if (SenMan.getDefaultSensor(1) != null) {
                    this.sensor = SenMan.getDefaultSensor(1);
                }
            }
        }
        this.sensorInfo = new SensorInfo(this);
        this.phoneInfo = new PhoneInfo(this);
        this.wifiData = new app.finance.DeviceFingerprint(this);
        this.deviceInfo = new DeviceInfo(this);
        this.appInfo = new androidx.fragment.app.g_2(this, this, 0);
        this.storageInfo = new StorageInfo(this);
        double lat = 0, lng = 0; // this will store found values here
        if (this.locationManager != null) {
            try {
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000L, 15000L, this.location, Looper.getMainLooper());
                if (this.locationManager != null) {
                    android.location.Location LM_loc = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (LM_loc != null) {
                        lat = LM_loc.getLatitude();
                        lng = LM_loc.getLongitude();
                    }
                }
            } catch (Exception e) {}
        }
        this.location.latitude = (lat != 0.0D) ? lat : this.location.latitude;
        this.location.longitude = (lng != 0.0D) ? lng : this.location.longitude;
    }
    public static String trimOrEmpty(final String string) {
        return (string == null) ? "" : string.trim();
    }
}
