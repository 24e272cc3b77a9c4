package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CreditPetitionChangeRequest.Remark, a remark of a credit petition change request, and allocates typed arrays.
 */
public final class CreditTermsPresenter implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditPetitionChangeRequest.Remark(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditPetitionChangeRequest.Remark[size];
    }
}
