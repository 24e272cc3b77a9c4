/*
 * Keeps all keys as a single JSON array string in a private SharedPreferences file, and reads it
 * back as either PayKey objects or KeyRecord entries. The constructor does one-time first-launch
 * setup and sets fingerprint_version to 3 when nothing fingerprint-related is stored yet. saveKeys
 * later moves version 1 to 3 once no saved key needs a fingerprint. The loaders swallow parse
 * errors and return whatever was read before the failure.
 */
package app.qrscan;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.CryptoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** SharedPreferences-backed storage for PayKeys. */
public final class KeyRepository {
    public final Context context;

    public KeyRepository(Context context) {
        this.context = context;
        // A missing flag counts as a first launch. The provider's isAvailable result is discarded,
        // and the flag is then written as false so this block runs only once.
        if (context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getBoolean("ElbeTorFirstLaunch", true)) {
            CryptoUtils.getProvider().isAvailable();
            SharedPreferences.Editor editor = context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ElbeTorFirstLaunch", false);
            editor.apply();
        }
        // The version becomes 3 only when neither a fingerprint_random string nor a version is
        // stored. An existing nonzero version or a stored random value is left alone.
        if (context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getString("fingerprint_random", "").isEmpty()
                && context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getInt("fingerprint_version", 0) == 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).edit();
            editor.putInt("fingerprint_version", 3);
            editor.apply();
        }
    }

    /** Normalize date string to dd.MM.yyyy for display/serialization. */
    public static String formatDateDisplay(String rawDate) {
        // Only the first 10 characters are parsed as yyyy-MM-dd and rebuilt with a two-digit day
        // and month, so month 3, day 5 comes out as 05.03. followed by the year. The parser is
        // lenient by default, so an out-of-range month or day rolls over instead of failing. Text
        // that doesn't parse is returned cut to 10 characters.
        if (rawDate == null) return "";
        String datePart = rawDate.substring(0, Math.min(rawDate.length(), 10));
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
            Date date = parser.parse(datePart);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date.getTime());
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);
            StringBuilder result = new StringBuilder();
            result.append(day < 10 ? "0" + day : day).append(".");
            result.append(month < 10 ? "0" + month : month).append(".");
            result.append(year);
            return result.toString();
        } catch (ParseException e) {
            return datePart;
        }
    }

    /** Loads keys from storage. */
    public ArrayList loadKeys(boolean load_for_generator) {
        // The flag decides whether key_value and private_key are decoded. A parse error stops the
        // loop but keeps the keys already added, and fromJson can add a null or partly filled key
        // for an entry it can't read.
        ArrayList keys = new ArrayList();
        Context ctx = context;
        String json = ctx.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getString("ElbeTorKeysList", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++)
                keys.add(PayKey.fromJson(array.getJSONObject(index), load_for_generator));
        } catch (Exception e) {
        }
        return keys;
    }

    /** Persists keys to storage + syncs fingerprint flags. */
    public void saveKeys(ArrayList keys) {
        // Replaces the whole stored list. If one put throws, the fields after it are missing from
        // that entry, but the entry is still stored. Elements that are not PayKey throw
        // ClassCastException.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).edit();
        JSONArray keysListJson = new JSONArray();
        int version = context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getInt("fingerprint_version", 0);
        boolean hasFingerprintKey = false;
        for (Object instance : keys) {
            PayKey key = (PayKey) instance;
            JSONObject keyJson = new JSONObject();
            try {
                keyJson.put("_id", key.id);
                keyJson.put("key_name", key.keyName);
                keyJson.put("key_value", ByteUtils.toHex(key.keyValue));
                keyJson.put("user_id", key.userId);
                keyJson.put("key_type_system", key.type.ordinal());
                keyJson.put("key_id_system", key.systemKeyId);
                keyJson.put("key_keys_flag", key.flags);
                keyJson.put("key_fingerprint_set", key.fingerprintSet ? 1 : 0);
                keyJson.put("key_url_online", key.urlOnline);
                keyJson.put("key_url_is", key.urlIs);
                keyJson.put("date", key.getDateString());
                keyJson.put("encrypting_algorithm", key.algorithm);
                keyJson.put("key_devicetoken", key.deviceToken);
                keyJson.put("key_security_token", key.securityToken);
                keyJson.put("key_uuid", key.uuid);
                keyJson.put("key_checksum_key_value", key.checksumKeyValue);
                keyJson.put("key_checksum_private_key", key.checksumPrivateKey);
                keyJson.put("public_key", ByteUtils.toHex(key.publicKey));
                keyJson.put("private_key", ByteUtils.toHex(key.privateKey));
            } catch (Exception e) {
            }
            keysListJson.put(keyJson);
            if (key.isFingerprintRequired()) hasFingerprintKey = true;
        }
        // Version 1 changes to 3 only when no saved key has the fingerprint flag; no other version
        // is changed here.
        if ((version == 1) && (!hasFingerprintKey)) {
            SharedPreferences.Editor editor2 = context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).edit();
            editor2.putInt("fingerprint_version", 3);
            editor2.apply();
        }
        editor.putString("ElbeTorKeysList", keysListJson.toString());
        editor.apply();
    }

    public KeyRecord[] loadKeyArray() {
        // Stored text that isn't a JSON array yields an empty array. A failure partway through
        // leaves the later slots null.
        KeyRecord[] keys = new KeyRecord[0];
        String json = context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getString("ElbeTorKeysList", "[]");
        try {
            JSONArray array = new JSONArray(json);
            keys = new KeyRecord[array.length()];
            for (int index = 0; index < array.length(); index++)
                keys[index] = KeyRecord.fromJson(array.getJSONObject(index));
        } catch (Exception e) {
        }
        return keys;
    }

    /** Returns index of a key by ID, or -1 if not found. */
    public static int indexOfKey(String uuid, ArrayList keys) {
        // Matches against PayKey.id (the _id field), not uuid, ignoring case; the first match
        // wins.
        int index = 0;
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            if (((PayKey) iter.next()).id.equalsIgnoreCase(uuid))
                return index;
            index++;
        }
        return -1;
    }
}
