/*
 * States an attachment item can be in; AttachmentItem starts each one at NEW.
 */
package com.valritix.mbcphone.widget.fields.model;

public enum AttachmentStatus {
    NEW,
    SUCCESS,
    WARNING
}
