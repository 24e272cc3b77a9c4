package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CreditTerms.DocsBlock.Template, one template of a credit terms document block, and allocates typed arrays.
 */
public final class ConfirmListener implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditTerms.DocsBlock.Template(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditTerms.DocsBlock.Template[size];
    }
}
