package app.qrscan;

import android.hardware.Sensor;

import org.json.JSONObject;

public final class SensorInfo {

	public final String name, vendor;
	public final int version, type;
	public final float maxRange, minDelay, resolution;
	public final boolean available;
	public SensorInfo(final DeviceContext dc) {
		available = (dc.sensor != null);
		name = DeviceContext.trimOrEmpty((dc.sensor != null) ? dc.sensor.getName() : null);
		vendor = DeviceContext.trimOrEmpty((dc.sensor != null) ? dc.sensor.getVendor() : null);
		version = (dc.sensor != null) ? dc.sensor.getVersion() : 0;
		type = (dc.sensor != null) ? dc.sensor.getType() : 0;
		if (dc.sensor != null) {
			dc.sensor.getPower();
		}
		resolution = (dc.sensor != null) ? dc.sensor.getResolution() : 0;
		minDelay = (dc.sensor != null) ? dc.sensor.getMinDelay() : 0;
		maxRange = (dc.sensor != null) ? dc.sensor.getMaximumRange() : 0;
	}
	public static JSONObject toJson(SensorInfo vo) {
        JSONObject objJson = null;
        try {
            objJson = new JSONObject();
            objJson.put("name", vo.name);
            objJson.put("vendor", vo.vendor);
            objJson.put("version", vo.version);
            objJson.put("type", vo.type);
            objJson.put("maxRange", vo.maxRange);
            objJson.put("minDelay", vo.minDelay);
            objJson.put("resolution", vo.resolution);
        } catch (Exception e) {
            objJson = null;
        }
        return objJson;
    }
}
