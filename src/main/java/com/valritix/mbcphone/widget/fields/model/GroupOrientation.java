/*
 * Layout direction of a container's children; FieldContainer starts at HORIZONTAL.
 */
package com.valritix.mbcphone.widget.fields.model;

public enum GroupOrientation {
    HORIZONTAL,
    VERTICAL
}
