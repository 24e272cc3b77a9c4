/*
 * Lookup table from Lifecycle.Event ordinal to a switch case number, 1 for ON_START and 2 for
 * ON_STOP.
 */
package app.screens2;

public abstract class LifecycleStateSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$l_2 = new int[androidx.lifecycle.Lifecycle.Event.values().length];
    static {
        // Each entry is set in its own try, so a constant missing at runtime leaves just that
        // entry at 0.
        try { $SwitchMap$androidx$lifecycle$l_2[androidx.lifecycle.Lifecycle.Event.ON_START.ordinal()] = 1; } catch (java.lang.NoSuchFieldError ex) { }
        try { $SwitchMap$androidx$lifecycle$l_2[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 2; } catch (java.lang.NoSuchFieldError ex) { }
    }
}
