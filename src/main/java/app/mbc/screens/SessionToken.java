/*
 * Holds a stored session token with the app version and timestamp it was saved with, and builds
 * one from text that is either JSON or a bare token.
 */
package app.mbc.screens;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionToken {

    public static final int NO_FLAGS = 0;
    public static final long TOKEN_TTL_MILLIS = TimeUnit.DAYS.toMillis(7);

    public final String token;
    public final String appVersion;
    public final long timestamp;

    public SessionToken(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * Null or empty input gives null. Text starting with "{" must hold token, appVersion and
     * timestamp, or the result is null. Any other text becomes the token itself, so "abc" gives
     * token "abc", a null version and timestamp 0.
     */
    public static SessionToken parse(String raw) {
        if (TextUtils.isEmpty(raw)) return null;
        if (raw.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(raw);
                return new SessionToken(json.getString("token"),
                        json.getString("appVersion"),
                        json.getLong("timestamp"));
            } catch (JSONException e) {
                e.toString();
                return null;
            }
        }
        return new SessionToken(raw, null, 0);
    }

}
