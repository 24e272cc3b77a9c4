/*
 * Holds the working state of a form in three maps, a Bundle and a few scalar fields. reset returns
 * every field to empty strings, zeros and cleared containers, and the constructor calls it, so no
 * string starts null.
 */
package app.banking;

import android.os.Bundle;

import java.util.HashMap;

public final class FormState {

    public String name;
    public String label;
    public final HashMap options = new HashMap();
    public final HashMap values = new HashMap();
    public final HashMap items = new HashMap();
    public int level;
    public String message;
    public int count;
    public int phase;
    public final Bundle extras = new Bundle();

    public FormState() {
        // Keeps the initial state identical to what reset produces.
        reset();
    }

    /**
     * The maps and Bundle are final, so they are cleared rather than replaced, and any reference
     * held elsewhere sees them emptied.
     */
    public final void reset() {
        name = "";
        label = "";
        level = 0;
        message = "";
        options.clear();
        count = 0;
        phase = 0;
        extras.clear();
        values.clear();
        items.clear();
    }

    /**
     * Returns null for a missing key; a value of another type in items throws ClassCastException
     * here.
     */
    public final LimitMode getItem(String s) {
        return (LimitMode) items.get(s);
    }

    /**
     * True only while phase is exactly 1; reset sets it back to 0.
     */
    public final boolean isReady() {
        return phase == 1;
    }
}
