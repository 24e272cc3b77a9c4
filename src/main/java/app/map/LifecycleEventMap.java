/*
 * Maps each Lifecycle.Event ordinal to a case number so a switch can branch on events; ON_RESUME,
 * ON_PAUSE and ON_DESTROY get 1 to 3, all others stay 0.
 */
package app.map;

import androidx.lifecycle.Lifecycle;

/** Switch indices for the lifecycle events handled by the map screen. */
public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];

    static {
        // Each assignment has its own catch, so if one event constant is absent at run time the
        // rest are still filled in.
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
