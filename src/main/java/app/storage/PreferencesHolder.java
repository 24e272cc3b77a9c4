package app.storage;

import android.content.Context;

/**
 * Holds one store of the app's preferences (preferences is its SharedPreferences), or, for the
 * holders built on a time source, that source.
 */
public class PreferencesHolder {
    public Object preferences;
    public final Object source;
    public final String name;
    public final String key;

    public PreferencesHolder(Object source) {
        this.source = source;
        this.name = null;
        this.key = null;
    }

    /**
     * The preferences are the private SharedPreferences file called name; the second name is kept
     * in key.
     */
    public PreferencesHolder(Context context, String name, String key) {
        this.source = null;
        this.name = name;
        this.key = key;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
