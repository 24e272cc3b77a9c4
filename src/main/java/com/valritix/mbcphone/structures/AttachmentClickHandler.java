package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CreditPetitionChangeRequest.Docs.Block, one block of the documents section of a credit petition change request, and allocates typed arrays.
 */
public final class AttachmentClickHandler implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditPetitionChangeRequest.Docs.Block(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditPetitionChangeRequest.Docs.Block[size];
    }
}
