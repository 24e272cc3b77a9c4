package android.support.v4.media.session;

import android.content.Context;
import android.os.Bundle;

import com.valritix.mbcphone.structures.FunctionalitySettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.banking.ConfigKey;

/**
 * The app's small shared helpers (a shrinker merged them into this class): functionality flags,
 * bundles, tags, string joins and preferences.
 */
public final class e_2 {

    private e_2() {
    }

    /**
     * Whether the functionality setting of the key in the category has the expected value; no
     * settings or no value is false.
     */
    public static boolean v(ConfigKey key, FunctionalitySettings settings, String category, String expected) {
        if (settings == null) {
            return false;
        }
        return expected.equals(settings.getSetting(category, key.toString()));
    }

    /**
     * A date held as epoch milliseconds, as the user sees it; text that is not a number stays as
     * it is.
     */
    public static String h(String date) {
        try {
            return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(Long.parseLong(date.trim())));
        } catch (NumberFormatException e) {
            return date;
        }
    }

    public static Bundle b(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle c(String key1, String value1, String key2, String value2) {
        Bundle bundle = b(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    /**
     * A fragment's tag: the class's simple name with the suffix.
     */
    public static String e(Class cls, StringBuilder builder, String suffix) {
        builder.append(cls.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    public static void s(Context context, String prefsName, int mode, String key, String value) {
        context.getSharedPreferences(prefsName, mode).edit().putString(key, value).apply();
    }

    public static StringBuilder o(String text) {
        return new StringBuilder(text);
    }

    public static String n(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String i(String text, Object value) {
        return text + value;
    }

    public static StringBuilder q(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }

    public static String l(String first, String second) {
        return first + second;
    }

    public static String m(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Checks the value is there; a null throws NullPointerException.
     */
    public static void t(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
