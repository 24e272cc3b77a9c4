/*
 * Lets Android rebuild CreditDocs.Block objects from a Parcel through their Parcel constructor,
 * and makes typed arrays of them with null slots.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

public final class CreditDocsBlockCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditDocs.Block(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditDocs.Block[size];
    }
}
