/*
 * Reads the phone's Wi-Fi IP address, network name, browser user agent and wlan0 hardware address
 * from a DeviceContext into four strings. toJson turns those strings into a JSON object. The
 * no-argument constructor skips collection so the same fields can carry other values.
 */
package app.finance;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebSettings;

import app.qrscan.DeviceContext;

import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONObject;

public final class DeviceFingerprint {
    public String ipAddress;
    public String ssid;
    public String userAgent;
    public String macAddress;

    /**
     * Used as the push history filter: macAddress holds the history type, ipAddress the period
     * type, ssid and userAgent the period's start and end.
     */
    public DeviceFingerprint() {
    }

    public DeviceFingerprint(DeviceContext deviceContext) {
        WifiManager wifiManager = deviceContext.wifiManager;
        String property = null;
        WifiInfo wifiInfo;
        if (wifiManager != null && (wifiInfo = deviceContext.wifiInfo) != null) {
            int ipAddress = wifiInfo.getIpAddress();
            // WifiInfo packs the address low byte first, so 0x0100A8C0 prints as 192.168.0.1.
            // Masking each shifted value with 0xFF also drops the sign bits that the top byte
            // would otherwise spread.
            property =  (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
        }
        this.ipAddress = DeviceContext.trimOrEmpty(property);
        // Uses the same null checks as the IP step, so the SSID is null whenever there is no Wi-Fi
        // manager or connection info.
        String ssid2 = (deviceContext.wifiManager == null || (wifiInfo = deviceContext.wifiInfo) == null) ? null : wifiInfo.getSSID();
        // Removes the double quotes that getSSID wraps around a named network, so "Home" becomes
        // Home.
        this.ssid = DeviceContext.trimOrEmpty(ssid2).replaceAll("\"", "");
        Context context = deviceContext.context;
        String property2 = null;
        if (context != null) {
            String property3 = System.getProperty("http.agent");
            // Joins the WebView default agent and the JVM http.agent property with "__". If the
            // property is unset, the literal text null follows the separator.
            property2 = WebSettings.getDefaultUserAgent(context) + "__" + property3;
        }
        this.userAgent = DeviceContext.trimOrEmpty(property2);
        // Hardware address of the wlan0 interface as colon-separated hex bytes
        String wlanMac = null;
        try {
            // Formats the address of every interface that has one, but keeps only wlan0's; other
            // interfaces are discarded.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // With a Byte argument, %02X prints negative bytes unsigned, so -1 gives
                        // FF.
                        sb.append(String.format("%02X:", Byte.valueOf(b)));
                    }
                    if (sb.length() > 0) {
                        // Drops the trailing colon, so bytes 0x02 and 0xAB give 02:AB.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    String sb2 = sb.toString();
                    if (networkInterface.getName().equals("wlan0")) {
                        wlanMac = sb2;
                    }
                }
            }
        } catch (Exception unused) {
        }
        this.macAddress = DeviceContext.trimOrEmpty(wlanMac);
    }

    /**
     * The JSON keys differ from the field names: localIp holds ipAddress and SSID holds ssid. Any
     * exception while building returns null rather than a partial object.
     */
    public static JSONObject toJson(DeviceFingerprint deviceFingerprint) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("macAddress", deviceFingerprint.macAddress);
            jSONObject.put("localIp", deviceFingerprint.ipAddress);
            jSONObject.put("SSID", deviceFingerprint.ssid);
            jSONObject.put("userAgent", deviceFingerprint.userAgent);
        } catch (Exception unused) {
            jSONObject = null;
        }
        return jSONObject;
    }
}
