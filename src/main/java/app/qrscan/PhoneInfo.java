package app.qrscan;

import android.telephony.TelephonyManager;

import org.json.JSONObject;

public final class PhoneInfo {

    public final String imei;
    public final String simSerial;
    public final String phoneType;
    public final String simOperatorName;
    public final String simCountryIso;
    public final String networkOperatorName;
    public final String networkCountryIso;
    public final int simCount;
    public final boolean roaming;
    public final String mmsAgent;
    public final String mmsUrl;

    public PhoneInfo(final DeviceContext dc) {
        phoneType = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? ((dc.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) ? "CDMA" : ((dc.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) ? "GSM" : "Unknown")) : null);
        networkOperatorName = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? dc.telephonyManager.getNetworkOperatorName() : null);
        simOperatorName = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? dc.telephonyManager.getSimOperatorName() : null);
        simSerial = DeviceContext.trimOrEmpty(null);
        roaming = (dc.telephonyManager != null && dc.telephonyManager.isNetworkRoaming());
        networkCountryIso = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? dc.telephonyManager.getNetworkCountryIso() : null);
        simCountryIso = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? dc.telephonyManager.getSimCountryIso() : null);
        simCount = ((dc.telephonyManager != null) ? dc.telephonyManager.getPhoneCount() : 0);
        mmsAgent = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? dc.telephonyManager.getMmsUserAgent() : null);
        mmsUrl = DeviceContext.trimOrEmpty((dc.telephonyManager != null) ? dc.telephonyManager.getMmsUAProfUrl() : null);
        imei = DeviceContext.trimOrEmpty(null);
    }
    public static JSONObject toJson(final PhoneInfo vo) {
        JSONObject objJson = null;
        try {
            objJson = new JSONObject();
            objJson.put("IMSI", "");
            objJson.put("phoneType", vo.phoneType);
            objJson.put("networkOperatorName", vo.networkOperatorName);
            objJson.put("simOperatorName", vo.simOperatorName);
            objJson.put("simCountryIso", vo.simCountryIso);
            objJson.put("networkCountryIso", vo.networkCountryIso);
            objJson.put("simCount", vo.simCount);
            objJson.put("simSerial", vo.simSerial);
            objJson.put("roaming", vo.roaming ? 1 : 0);
            objJson.put("mmsAgent", vo.mmsAgent);
            objJson.put("mmsUrl", vo.mmsUrl);
            objJson.put("imei", vo.imei);
        } catch (Exception e) {
            objJson = null;
        }
        return objJson;
    }
}
