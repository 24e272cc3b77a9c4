package app.inject;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The PIN and touch sign-in state of this device: whether a PIN is set (IS_PIN_ALREADY_SET), the
 * PIN value, the touch token sent for a fingerprint sign-in, whether touch sign-in is on, and
 * whether the server allows it (IS_ALLOW_SERVER_TOUCH).
 */
public final class CacheStore {

    private static final String PIN_SET = "IS_PIN_ALREADY_SET";
    private static final String PIN = "PIN_CODE";
    private static final String TOUCH_ENABLED = "IS_TOUCH_ENABLED";
    private static final String TOUCH_TOKEN = "TOUCH_TOKEN";
    private static final String TOUCH_ALLOWED = "IS_ALLOW_SERVER_TOUCH";

    public final SharedPreferences preferences;

    public CacheStore(Context context) {
        this.preferences = context.getSharedPreferences("CacheStore", Context.MODE_PRIVATE);
    }

    public void setPinAlreadySet(boolean set) {
        preferences.edit().putBoolean(PIN_SET, set).apply();
    }

    /** Whether a PIN is set up after the next login (SignInFragment's switch, read by LoginPresenter). */
    public void setPinEnabled(boolean enabled) {
        preferences.edit().putBoolean("SET_PIN_AFTER_LOGIN", enabled).apply();
    }

    public void setPinSetUp(boolean set) {
        setPinAlreadySet(set);
    }

    public boolean hasPin() {
        return preferences.getBoolean(PIN_SET, false);
    }

    public void savePin(String pin) {
        preferences.edit().putString(PIN, pin).apply();
    }

    public String getPin() {
        return preferences.getString(PIN, null);
    }

    public String getStoredPin() {
        return getPin();
    }

    public boolean isPinSaved() {
        return !TextUtils.isEmpty(getPin());
    }

    /** The PIN entered twice alike at set-up: the PIN is set (read as IS_PIN_ALREADY_SET). */
    public void setPinConfirmed(boolean confirmed) {
        setPinAlreadySet(confirmed);
    }

    /**
     * Drops the PIN and the touch token derived from it.
     */
    public void clearPin() {
        preferences.edit().remove(PIN).remove(TOUCH_TOKEN).remove(PIN_SET).apply();
    }

    public void setTouchEnabled(boolean enabled) {
        preferences.edit().putBoolean(TOUCH_ENABLED, enabled).apply();
    }

    public void setFingerprintEnabled(boolean enabled) {
        setTouchEnabled(enabled);
    }

    public void setTouchIdSetUp(boolean set) {
        setTouchEnabled(set);
    }

    public void setSaveLogin(boolean save) {
        setTouchEnabled(save);
    }

    public boolean isTouchEnabled() {
        return preferences.getBoolean(TOUCH_ENABLED, false);
    }

    public boolean isFingerprintEnabled() {
        return isTouchEnabled();
    }

    /**
     * The device cannot use its fingerprint key any more: touch sign-in is turned off.
     */
    public void onFingerprintUnavailable() {
        preferences.edit().putBoolean(TOUCH_ENABLED, false).remove(TOUCH_TOKEN).apply();
    }

    public void setTouchIdAllowed(boolean allowed) {
        preferences.edit().putBoolean(TOUCH_ALLOWED, allowed).apply();
    }

    public void storeTouchToken(String token) {
        preferences.edit().putString(TOUCH_TOKEN, token).apply();
    }

    public String getTouchIdToken() {
        return preferences.getString(TOUCH_TOKEN, null);
    }

    public String loadPinHash() {
        return getTouchIdToken();
    }
}
