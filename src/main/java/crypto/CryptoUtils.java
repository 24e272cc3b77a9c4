package crypto;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import com.valritix.mbcphone.application.MBSClient;

import org.json.JSONObject;

import java.security.MessageDigest;

import app.qrscan.ByteUtils;
import app.qrscan.HardwareKeyStore;

/**
 * Shared helpers (a shrinker merged them into this class): screen injection, the e-token's
 * tagged byte fields, hashes and key-store access, and reading stored key records.
 */
public final class CryptoUtils {

    private static final String TAG = "CryptoUtils";
    private static HardwareKeyStore keyStore;

    private CryptoUtils() {
    }

    /**
     * Fills the screen's injected fields from the application's injector.
     */
    public static void inject(Object screen) {
        MBSClient.instance.androidInjector().inject(screen);
    }

    public static void setUp(Object screen) {
        inject(screen);
    }

    public static void applySecureFlag(Object screen) {
        inject(screen);
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text);
    }

    public static int toInt(String text) {
        return Integer.parseInt(text);
    }

    /**
     * A stored record's text value; a missing or null entry is null.
     */
    public static String getString(JSONObject record, String name) {
        try {
            return !record.has(name) || record.isNull(name) ? null : record.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A stored record's number; a missing or null entry is 0.
     */
    public static int getInt(JSONObject record, String name) {
        try {
            return !record.has(name) || record.isNull(name) ? 0 : record.getInt(name);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A tagged field: the tag byte, the value's length in two bytes (big-endian), then the value.
     */
    public static byte[] tag(byte tag, byte[] value) {
        byte[] field = new byte[value.length + 3];
        field[0] = tag;
        field[1] = (byte) (value.length >> 8);
        field[2] = (byte) value.length;
        System.arraycopy(value, 0, field, 3, value.length);
        return field;
    }

    public static byte[] withTag(byte tag, byte[] value) {
        return tag(tag, value);
    }

    public static byte[] tagged(byte tag, byte[] value) {
        return tag(tag, value);
    }

    public static byte[] encodeTagged(byte tag, byte[] value) {
        return tag(tag, value);
    }

    /**
     * The time value of a code as its tagged field.
     */
    public static byte[] hmac(byte[] time) {
        return tag((byte) 24, time);
    }

    /**
     * The validity of a code as its tagged field.
     */
    public static byte[] wrapValue(byte[] validity) {
        return tag((byte) 23, validity);
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hashOf(byte[] data) {
        return sha256(data);
    }

    public static byte[] hash(byte[] data) {
        return sha256(data);
    }

    public static byte[] digest(byte[] data) {
        return sha256(data);
    }

    public static void logBytes(String name, byte[] data) {
        Log.d(TAG, name + ": " + ByteUtils.toHex(data));
    }

    public static void trace(String name, byte[] data) {
        logBytes(name, data);
    }

    /**
     * The device key store that encrypts stored key material.
     */
    public static synchronized HardwareKeyStore getInstance() {
        if (keyStore == null) {
            keyStore = new HardwareKeyStore();
        }
        return keyStore;
    }

    public static HardwareKeyStore getProvider() {
        return getInstance();
    }

    public static HardwareKeyStore cipher() {
        return getInstance();
    }
}
