/*
 * Holds a table from KeyState ordinals to the case numbers 1, 2 and 3.
 */
package com.valritix.mbcphone.dialogs;

// Maps KeyState constants to switch case indices
public abstract class KeyStateSwitchMap {
    /**
     * Sized to every constant; a NoSuchFieldError is swallowed so a missing constant leaves its
     * slot 0 instead of failing class loading.
     */
    public static final int[] $SwitchMap$com$valritix$mbcphone$dialogs$KeyState = new int[KeyState.values().length];

    static {
        try {
            $SwitchMap$com$valritix$mbcphone$dialogs$KeyState[KeyState.NOT_CHECKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$dialogs$KeyState[KeyState.WRONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$dialogs$KeyState[KeyState.CORRECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
