package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CreditPetitionChangeRequest.Docs, the documents section of a credit petition change request, and allocates typed arrays.
 */
public final class DialogUtils implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditPetitionChangeRequest.Docs(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditPetitionChangeRequest.Docs[size];
    }
}
