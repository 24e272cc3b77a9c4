package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ServiceDocsBlock.Template, the document templates of a service documents block, and allocates typed arrays.
 */
public final class ServiceDocsTemplateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ServiceDocsBlock.Template(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ServiceDocsBlock.Template[size];
    }
}
