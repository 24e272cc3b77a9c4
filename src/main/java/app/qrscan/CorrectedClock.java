/*
 * Adds a whole-second offset, stored in the default shared preferences as timeCorrectionSeconds,
 * to the system clock. The offset is read once and cached under a lock. The registered change
 * listener clears the cache when that key changes, so the next read reloads it.
 */
package app.qrscan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Time correction kept in the default shared preferences. */
public final class CorrectedClock implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SharedPreferences prefs;
    public final Object lock = new Object();
    public Integer cachedCorrection;

    public CorrectedClock(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /** Current time with correction applied. */
    public long getCorrectedMillis() {
        // The int offset is promoted to long by the 1000L factor, so a correction of 90 adds 90000
        // ms without int overflow.
        return System.currentTimeMillis() + getCorrectionSeconds() * 1000L;
    }

    /** Corrected time in seconds. */
    public long getCorrectedSeconds() {
        // Integer division truncates, so 1700000000999 ms gives 1700000000 s.
        return getCorrectedMillis() / 1000L;
    }

    /** Total correction in seconds. */
    public int getCorrectionSeconds() {
        synchronized (lock) {
            if (cachedCorrection == null) {
                try {
                    cachedCorrection = prefs.getInt("timeCorrectionSeconds", 0);
                } catch (ClassCastException e) {
                    // A value stored as a string, such as "-30", makes getInt throw, so it is
                    // parsed from the string instead.
                    cachedCorrection = Integer.valueOf(
                            prefs.getString("timeCorrectionSeconds", "0"));
                }
            }
            return cachedCorrection;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is ignored, which leaves the cached value in place.
        if (key == null) return;
        switch (key) {
            case "timeCorrectionSeconds":
                cachedCorrection = null;
                break;
        }
    }
}
