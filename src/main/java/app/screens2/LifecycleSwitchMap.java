/*
 * Maps Lifecycle.Event ordinals to case numbers: ON_START to 1, ON_STOP to 2, and any other event
 * to 0.
 */
package app.screens2;

import androidx.lifecycle.Lifecycle;

// Ordinal table for switching on lifecycle events
public abstract class LifecycleSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];

    static {
        // Separate try blocks keep one missing constant from skipping the next entry.
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
