/*
 * Common interface of FormField and FieldContainer, letting a container's children list hold
 * either and follow the parent and group links.
 */
package com.valritix.mbcphone.widget.fields.model;

public interface FormFieldBase {
    FieldContainer getParent();
    void setParent(FieldContainer container);
    GroupField getGroup();
    void setGroup(GroupField group);
    String getName();
    boolean isVisible();
}
