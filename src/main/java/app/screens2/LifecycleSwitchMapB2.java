/*
 * Lookup table from Lifecycle.Event ordinal to case number: ON_START is 1, ON_STOP is 2, and any
 * other event is 0.
 */
package app.screens2;

public abstract class LifecycleSwitchMapB2 {
    public static final int[] $SwitchMap$androidx$lifecycle$l_2 = new int[androidx.lifecycle.Lifecycle.Event.values().length];

    static {
        // The NoSuchFieldError catches keep class loading going when an event constant does not
        // exist.
        try {
            $SwitchMap$androidx$lifecycle$l_2[androidx.lifecycle.Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$l_2[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
