/*
 * Describes access parameters for one payment service: display texts, flags, an order value, tags,
 * and three groups each of document blocks and custom fields. Blocks are kept in maps keyed by
 * block code and fields in maps keyed by field name, so callers can look them up directly. For
 * parcelling, each map is flattened to a list of its values, or to null when it is empty. The
 * reading constructor rebuilds the maps through indexBlocks and indexFields, so all six maps are
 * non-null after either constructor.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.banking.ParcelableFactory;

/**
 * Параметры доступа к сервису платежа.
 */
public class ServiceParams implements Parcelable {
    /**
     * Only the code and the six empty maps are set; the texts and tags stay null and the flags
     * false until filled from outside.
     */
    public ServiceParams(final String code) {
        this.code = code;
        this.mainBlocks = new HashMap<>();
        this.extraBlocks = new HashMap<>();
        this.footerBlocks = new HashMap<>();
        mainFields = new HashMap<>();
        extraFields = new HashMap<>();
        footerFields = new HashMap<>();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(hint);
        dest.writeString(note);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeInt(order);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeStringList(tags);
        // HashMap values come out in no fixed order, so the order of blocks inside the parcel is
        // arbitrary; lookups by code after reading are unaffected. An empty map is written as
        // null, and the reader turns that back into an empty map.
        dest.writeTypedList(!mainBlocks.isEmpty() ? new ArrayList(mainBlocks.values()) : null);
        dest.writeTypedList(!extraBlocks.isEmpty() ? new ArrayList(extraBlocks.values()) : null);
        dest.writeTypedList(!footerBlocks.isEmpty() ? new ArrayList(footerBlocks.values()) : null);
        dest.writeTypedList(!mainFields.isEmpty() ? new ArrayList(mainFields.values()) : null);
        dest.writeTypedList(!extraFields.isEmpty() ? new ArrayList(extraFields.values()) : null);
        dest.writeTypedList(!footerFields.isEmpty() ? new ArrayList(footerFields.values()) : null);
    }

    public ServiceParams(final Parcel in) {
        code = in.readString();
        name = in.readString();
        label = in.readString();
        hint = in.readString();
        note = in.readString();
        required = in.readByte() == 1;
        visible = in.readByte() == 1;
        editable = in.readByte() == 1;
        order = in.readInt();
        active = in.readByte() == 1;
        // A null tags list was written as a null marker and is read back as null.
        tags = in.createStringArrayList();
        // The six lists are read in the write order: main, extra and footer blocks, then main,
        // extra and footer fields.
        mainBlocks = indexBlocks(in.createTypedArrayList(ServiceDocsBlock.CREATOR));
        extraBlocks = indexBlocks(in.createTypedArrayList(ServiceDocsBlock.CREATOR));
        footerBlocks = indexBlocks(in.createTypedArrayList(ServiceDocsBlock.CREATOR));
        mainFields = indexFields(in.createTypedArrayList(CustomField.CREATOR));
        extraFields = indexFields(in.createTypedArrayList(CustomField.CREATOR));
        footerFields = indexFields(in.createTypedArrayList(CustomField.CREATOR));
    }

    /**
     * Builds a map from field name to field, sized to the list; a null list gives an empty map.
     * When two fields share a name the later one replaces the earlier, so for fields named x, y, x
     * the map holds y and the second x.
     */
    public static HashMap indexFields(ArrayList fieldList) {
        final HashMap indexedFieldList = new HashMap((fieldList == null) ? 0 : fieldList.size());
        if (fieldList != null) {
            for (CustomField field : (ArrayList<CustomField>) fieldList) {
                indexedFieldList.put(field.name, field);
            }
        }
        return indexedFieldList;
    }

    /**
     * Works like indexFields but keys blocks by code; a duplicate code keeps the last block, and a
     * null or empty list gives an empty map.
     */
    public static HashMap indexBlocks(ArrayList blocks) {
        final HashMap indexedBlocks = new HashMap((blocks == null) ? 0 : blocks.size());
        if (blocks != null) {
            for (ServiceDocsBlock block : (ArrayList<ServiceDocsBlock>) blocks) {
                indexedBlocks.put(block.code, block);
            }
        }
        return indexedBlocks;
    }

    public static final Parcelable.Creator<ServiceParams> CREATOR = new ParcelableFactory(8);

    public final String code;

    public String name;

    public String label;

    public String hint;

    public String note;

    public boolean required;

    public boolean visible;

    public boolean editable;

    public int order;

    public boolean active;

    public List tags;

    // словари блоков (по кодам блоков)
    public final HashMap mainBlocks, extraBlocks, footerBlocks;

    // словари полей (по кодам полей)
    public final HashMap mainFields, extraFields, footerFields;
}
