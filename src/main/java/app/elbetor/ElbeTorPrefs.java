/*
 * A PreferencesHolder subclass. One constructor passes an NtpClient for mode 1 and a TimeSource
 * otherwise; the other passes a Context with two fixed names.
 */
package app.elbetor;

import android.content.Context;

import app.ntp.NtpClient;
import app.storage.PreferencesHolder;
import app.time.TimeSource;

public final class ElbeTorPrefs extends PreferencesHolder {
    public ElbeTorPrefs(int mode) {
        super(mode != 1 ? new TimeSource(20, null) : new NtpClient(20, null));
    }

    public ElbeTorPrefs(Context context) {
        super(context, "PC_PREFS", "PC_PREFERENCES");
    }
}
