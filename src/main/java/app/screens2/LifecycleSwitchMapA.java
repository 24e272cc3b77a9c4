/*
 * Maps lifecycle event ordinals to switch cases: ON_START is 1, ON_STOP is 2, and every other
 * event is 0. Each store has its own try, so a missing event constant is skipped instead of
 * failing class initialisation.
 */
package app.screens2;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleSwitchMapA {
    // Switch case indices by lifecycle event ordinal
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event =
        new int[Lifecycle.Event.values().length];

    static {
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
