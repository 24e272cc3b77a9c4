/*
 * Lets Android rebuild CurDeal.Attachment objects from a Parcel through their Parcel constructor,
 * and makes typed arrays of them with null slots.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

public final class CurDealAttachmentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CurDeal.Attachment(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CurDeal.Attachment[size];
    }
}
