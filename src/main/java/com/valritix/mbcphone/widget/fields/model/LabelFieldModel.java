package com.valritix.mbcphone.widget.fields.model;

/**
 * Adds only the bold flag and is copied shallowly like FormField.
 */
public final class LabelFieldModel extends FormField {
    public boolean bold;
    public boolean showTopDivider;
    /** Shown whatever the state of the group around it. */
    public boolean alwaysShown;
}
