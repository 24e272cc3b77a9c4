package com.valritix.mbcphone.widget.fields.model;

/**
 * Says which parts of a field's view take the colour of its validation result (error, warning or
 * normal): the input layout's accent and idle colours, the edit text's tint, or both.
 */
public interface HighlightSettings {
    boolean forInputLayout();

    boolean forEditText();
}
