/*
 * Stores one reference-list entry as a key and a value that cannot change after construction, and
 * passes it through a Parcel. Two items are equal when both key and value match, with null
 * matching null, and hashCode is built from the same two fields, so equal items also hash alike in
 * a HashMap or HashSet.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.banking.ParcelableFactory;

/**
 * Простая запись справочника.
 */
public final class SimpleDictItem implements Parcelable {

    public final String key;
    public final String value;

    public SimpleDictItem(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public SimpleDictItem(final Parcel in) {
        // Reads in the write order, key first and then value.
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Creator<SimpleDictItem> CREATOR = new ParcelableFactory(9);

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || SimpleDictItem.class != o.getClass()) return false;

        SimpleDictItem that = (SimpleDictItem) o;
        return Objects.equals(key, that.key)
                && Objects.equals(value, that.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(key, value);
    }
}
