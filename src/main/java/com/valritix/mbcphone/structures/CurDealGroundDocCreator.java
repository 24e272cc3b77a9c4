/*
 * Lets Android rebuild CurDeal.GroundDoc objects from a Parcel through their Parcel constructor,
 * and makes typed arrays of them with null slots.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

public final class CurDealGroundDocCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CurDeal.GroundDoc(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CurDeal.GroundDoc[size];
    }
}
