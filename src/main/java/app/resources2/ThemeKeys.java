package app.resources2;

import com.valritix.mbcphone.R;

/**
 * Holds one int ID per theme key string resource, read by name and set from the generated R. The class is
 * abstract and never instantiated. Fields are not final, so they are read at run time.
 */
public abstract class ThemeKeys {
    public static int key_primaryTextColor = R.string.key_primaryTextColor;
    public static int key_secondaryTextColor = R.string.key_secondaryTextColor;
}
