/*
 * Lets Android rebuild IssueCreditPetition.Attribute objects from a Parcel through their Parcel
 * constructor, and makes typed arrays of them with null slots.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

public final class IssueCreditPetitionAttributeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new IssueCreditPetition.Attribute(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IssueCreditPetition.Attribute[size];
    }
}
