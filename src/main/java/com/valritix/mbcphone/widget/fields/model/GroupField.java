/*
 * Describes a named group of fields with its level, title and display flags; clone gives a shallow
 * copy.
 */
package com.valritix.mbcphone.widget.fields.model;

public class GroupField implements Cloneable {
    public final String name;
    public String title;
    public String labelKey;
    public boolean collapsed;
    public String description;
    public boolean visible = true;
    public boolean hidden = false;
    /** Set once fields from outside the form description were added to this group. */
    public boolean hasAddedFields;
    public int level;

    public GroupField(String name, int level, String title) {
        this.level = level;
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    @Override
    public final GroupField clone() {
        // Object.clone copies each field as is, so the copy shares the name and title strings;
        // null is returned if cloning throws.
        try {
            return (GroupField) super.clone();
        } catch (Exception e) {
            return null;
        }
    }
}
