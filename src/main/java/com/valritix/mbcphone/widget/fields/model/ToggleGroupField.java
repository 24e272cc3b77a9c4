/*
 * Form field with options, a multi-select flag, and a selected set and a SparseArray that are
 * created with each instance.
 */
package com.valritix.mbcphone.widget.fields.model;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.List;

public final class ToggleGroupField extends FormField {
    public List options;
    public boolean multiSelect;

    /**
     * These are final and built once. The inherited shallow copy shares these same collections
     * with the original.
     */
    public final HashSet selected = new HashSet();
    public final SparseArray items = new SparseArray();
}
