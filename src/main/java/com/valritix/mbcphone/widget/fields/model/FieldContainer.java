/*
 * Node of the form field tree. It holds an ordered list of children, each either a FormField or a
 * nested FieldContainer, and links back to its parent container and its group. addChild keeps the
 * list free of duplicates, lookups scan it in order, and clone makes a deep copy whose children
 * point to the new container. The visibility counts skip invisible children and fields of type
 * HIDDEN.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.ArrayList;

public final class FieldContainer implements Cloneable, FormFieldBase {
    public final String name;
    public boolean visible = true;
    public FieldContainer parent;
    public GroupField group;
    /**
     * The list is raw, but the code casts every element to FormFieldBase, and clone casts each one
     * that is not a container to FormField, so only those two kinds may be added.
     */
    public ArrayList children = new ArrayList();
    public GroupOrientation orientation = GroupOrientation.HORIZONTAL;

    public FieldContainer(String name) {
        this.name = name;
    }

    @Override
    public final FieldContainer getParent() {
        return parent;
    }

    @Override
    public final void setParent(FieldContainer container) {
        this.parent = container;
    }

    @Override
    public final GroupField getGroup() {
        return group;
    }

    @Override
    public final void setGroup(GroupField groupField) {
        this.group = groupField;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    public final void addChild(FormFieldBase field) {
        // Duplicates are found with equals, so adding the same field twice keeps one entry. The
        // child's parent is not set here.
        int index = this.children.indexOf(field);
        if (index < 0)
            this.children.add(field);
    }

    /**
     * The callers' name for addChild when the child is a field.
     */
    public final void addField(FormField field) {
        addChild(field);
    }

    /**
     * Children a field view shows: visible ones, less fields of type HIDDEN.
     */
    public final int getVisibleFieldCount() {
        int count = 0;
        for (FormFieldBase child : (ArrayList<FormFieldBase>) children) {
            // Example: a visible TEXT field, a visible HIDDEN field and an invisible container
            // give a count of 1; visible containers count.
            if (child.isVisible() && !(child instanceof FormField && ((FormField) child).fieldType == FieldType.HIDDEN)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The field called name among the children, looking into nested containers too; null when
     * there is none.
     */
    public final FormField findField(String name) {
        // A depth-first search where the first match in child order wins, even when it sits inside
        // a nested container. A null name throws NullPointerException from equals.
        for (FormFieldBase child : (ArrayList<FormFieldBase>) children) {
            if (child instanceof FormField && name.equals(child.getName())) {
                return (FormField) child;
            }
            if (child instanceof FieldContainer) {
                FormField found = ((FieldContainer) child).findField(name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public final FieldContainer clone() {
        FieldContainer cloned = null;
        try {
            // The shallow copy shares name, parent, group and orientation with the original; its
            // parent is still the original's until the caller changes it.
            cloned = (FieldContainer) super.clone();
            ArrayList originalChildren = cloned.children;
            cloned.children = new ArrayList();

            for (FormFieldBase child : (ArrayList<FormFieldBase>) originalChildren) {
                FormFieldBase clonedChild;
                if (child instanceof FieldContainer) {
                    clonedChild = ((FieldContainer) child).clone();
                } else {
                    // Fields are copied with copyField, and setParent then points each copy at the
                    // new container. For a FormField, setParent also sets its rangeField.
                    clonedChild = ((FormField) child).copyField();
                }

                clonedChild.setParent(cloned);
                cloned.children.add(clonedChild);
            }
        } catch (Exception e) {
            // Ignored
        }

        // Exceptions are swallowed, so the caller gets null when the shallow copy itself fails.
        return cloned;
    }

    /**
     * Unlike findField, this looks only at direct children and skips nested containers.
     */
    public final FormField getField(String fieldName) {
        for (FormFieldBase f : (ArrayList<FormFieldBase>) this.children) {
            if (f instanceof FormField && f.getName().equals(fieldName)) {
                return (FormField) f;
            }
        }

        return null;
    }

    /**
     * Counts by the same rule as getVisibleFieldCount.
     */
    public final int countVisibleFields() {
        int count = 0;
        for (FormFieldBase f : (ArrayList<FormFieldBase>) this.children) {
            if (f.isVisible() && (!(f instanceof FormField) || ((FormField) f).fieldType != FieldType.HIDDEN)) {
                ++count;
            }
        }
        return count;
    }
}
