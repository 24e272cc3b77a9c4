/*
 * Describes one attachment file: name, path, size and tempId are fixed when it is built, and the
 * remaining fields are mutable display and status state.
 */
package com.valritix.mbcphone.widget.fields.model;

public final class AttachmentItem {
    public final double size;
    public final String name;
    public final String path;
    public final String tempId;
    public String error;
    public String description;
    public String id;
    public String url;
    public AttachmentStatus status;
    public boolean enabled;
    public String key;
    public String value;
    public String comment;
    public String crc;
    public String message;
    public boolean highlighted;
    public boolean editable;

    public AttachmentItem(String name, String path, double size, String tempId) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.tempId = tempId;
        // A new item starts enabled and in status NEW; the other fields stay null or false until
        // set.
        this.enabled = true;
        this.status = AttachmentStatus.NEW;
    }
}
