/*
 * One chip: value and label are fixed when it is built, enabled starts true, and checked and
 * partial start false.
 */
package com.valritix.mbcphone.widget.fields.model;

public final class ChipItem {
    public final String value;
    public final String label;
    public boolean checked;
    public boolean enabled;
    public boolean partial;

    public ChipItem(String value, String label) {
        this.value = value;
        this.label = label;
        enabled = true;
    }
}
