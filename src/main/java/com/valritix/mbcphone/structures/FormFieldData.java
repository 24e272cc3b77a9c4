package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CreditTerms.DocsBlock, the document blocks of credit terms, and allocates typed arrays.
 */
public final class FormFieldData implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditTerms.DocsBlock(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditTerms.DocsBlock[size];
    }
}
