/*
 * Plain holder for one group of attachments: captions, validation texts, flags, limits and the
 * list of AttachmentItem entries. It does not extend FormField and has no methods, so nothing here
 * checks maxSize, limit or required.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.List;

public final class AttachmentGroup {
    public String code;
    public String label;
    public String title;
    public String subtitle;
    public long total;
    public List<AttachmentItem> attachments;
    public List items;
    public String id;
    public boolean expanded;
    public boolean editable;
    public String key;
    public String description;
    public String comment;
    public String hint;
    public String error;
    public String message;
    public String titleInfo;
    public int order;
    public boolean required;
    public boolean invalid;
    public boolean addDisabled;
    public long maxSize;
    public double limit;
}
