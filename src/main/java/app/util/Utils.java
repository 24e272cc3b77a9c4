package app.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Utils {

    /** An empty table, shared by the holders that start with no characters. */
    public static final char[] CHAR_TABLE = new char[0];

    /**
     * A map that holds expectedSize entries without growing.
     */
    public static Map newMapWithCapacity(int expectedSize) {
        return new LinkedHashMap(expectedSize < 3 ? expectedSize + 1 : (int) Math.ceil(expectedSize / 0.75f));
    }

    /**
     * Detaches a view from the layout it was last added to, so it can be added again.
     */
    public static void prepareView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
