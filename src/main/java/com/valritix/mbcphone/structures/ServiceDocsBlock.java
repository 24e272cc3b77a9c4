/*
 * Holds one block of service documents: a code, a sort position, a title, a required flag and a
 * description, plus optional lists of text templates and attached files. Blocks move between
 * components as Parcelables, so writeToParcel and the Parcel constructor must keep one field
 * order. clone gives a copy with new lists, each template recreated and each attachment passed
 * through the DocumentAttachment copy constructor, so adding or removing entries on the copy
 * leaves the original's lists untouched.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.banking.ParcelableFactory;

import comparators.ByIndexComparator;

public class ServiceDocsBlock implements Parcelable, Cloneable {

    @Override
    public final ServiceDocsBlock clone() {
        // The scalar fields are copied by value and the strings shared; a list left null on the
        // original stays null on the copy, because this constructor does not set the lists.
        ServiceDocsBlock result = new ServiceDocsBlock(code, sortOrder, title, required, description);
        if (templates != null) {
            ArrayList<Template> myTemplates = new ArrayList<>(templates.size());
            // The raw list is cast entry by entry, so a non-Template entry throws
            // ClassCastException here.
            for (Template template : (List<Template>) templates) {
                myTemplates.add((Template) template.clone());
            }
            result.templates = myTemplates;
        }
        if (attachments != null) {
            ArrayList<DocumentAttachment> myAttachments = new ArrayList<>(attachments.size());
            for (DocumentAttachment documentAttachment: (List<DocumentAttachment>)attachments) {
                myAttachments.add(new DocumentAttachment(documentAttachment));
            }
            result.attachments = myAttachments;
        }
        return result;
    }

    /**
     * A nested template of three final strings; since nothing in it can change, its clone can
     * share the same string references.
     */
    public static class Template implements Parcelable, Cloneable {

        public Template(final String type, final String label, final String content) {
            this.type = type;
            this.label = label;
            this.content = content;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            // The fields are written as type, label, content, and the Parcel constructor below
            // reads them back in that same order.
            dest.writeString(type);
            dest.writeString(label);
            dest.writeString(content);
        }

        @Override
        public final Object clone() {
            return new Template(type, label, content);
        }

        public final String type;

        public final String label;

        public final String content;

        public Template(final Parcel in) {
            type = in.readString();
            label = in.readString();
            content = in.readString();
        }

        public static final Parcelable.Creator<Template> CREATOR = new ServiceDocsTemplateCreator();
    }

    /**
     * Leaves sortOrder at 0, required false, and description, templates and attachments null.
     */
    public ServiceDocsBlock(
            final String code,
            final String title) {
        this.code = code;
        this.title = title;
    }

    public ServiceDocsBlock(
            final String code,
            final int sortOrder,
            final String title,
            final boolean required,
            final String description) {
        this.code = code;
        this.sortOrder = sortOrder;
        this.title = title;
        this.required = required;
        this.description = description;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeInt(sortOrder);
        dest.writeString(title);
        dest.writeByte((byte)(required ? 1 : 0));
        dest.writeString(description);
        // A null list is written as a marker that createTypedArrayList turns back into null, so an
        // absent list comes back as null, not as an empty list.
        dest.writeTypedList(templates);
        dest.writeTypedList(attachments);
    }

    public ServiceDocsBlock(final Parcel in) {
        code = in.readString();
        sortOrder = in.readInt();
        title = in.readString();
        required = in.readByte() == 1;
        description = in.readString();
        // The reads follow the exact order of writeToParcel; adding a field to one side only
        // misaligns every later read.
        templates = in.createTypedArrayList(Template.CREATOR);
        attachments = in.createTypedArrayList(DocumentAttachment.CREATOR);
    }

    public static final Parcelable.Creator<ServiceDocsBlock> CREATOR = new ParcelableFactory(7);

    public static final ByIndexComparator SORT_ORDER = new ByIndexComparator(9);

    /**
     * The only final field, set once by each constructor and passed straight through by clone.
     */
    public final String code;

    public int sortOrder;

    public String title;

    public boolean required;

    public String description;

    public List templates;

    // Список приложенных файлов
    public List attachments;
}
