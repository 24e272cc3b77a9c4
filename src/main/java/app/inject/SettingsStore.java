package app.inject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in settings kept between runs (IS_SAVE_LOGIN, LOGIN_NAME).
 */
public final class SettingsStore {

    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        this.preferences = context.getSharedPreferences("SettingsStore", Context.MODE_PRIVATE);
    }
}
