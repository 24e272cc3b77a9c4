/*
 * Lookup table from Lifecycle.Event ordinal to a switch case number: 1 for ON_START, 2 for
 * ON_STOP, and 0 for every other event.
 */
package app.screens2;

public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$l_2 = new int[androidx.lifecycle.Lifecycle.Event.values().length];
    static {
        try { $SwitchMap$androidx$lifecycle$l_2[androidx.lifecycle.Lifecycle.Event.ON_START.ordinal()] = 1; } catch (java.lang.NoSuchFieldError ex) { }
        try { $SwitchMap$androidx$lifecycle$l_2[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 2; } catch (java.lang.NoSuchFieldError ex) { }
    }
}
