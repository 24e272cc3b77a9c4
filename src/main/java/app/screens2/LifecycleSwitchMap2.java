/*
 * Builds a table indexed by Lifecycle.Event ordinal: ON_START gives 1, ON_STOP gives 2, all other
 * events 0.
 */
package app.screens2;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to switch case indexes.
public abstract class LifecycleSwitchMap2 {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];

    static {
        // Each entry has its own try, so a missing enum constant leaves only that slot at 0.
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
