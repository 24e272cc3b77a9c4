package com.valritix.mbcphone.widget.action.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcel creator of CompositeAction.Step.
 */
public final class AmountErrorAction implements Parcelable.Creator<CompositeAction.Step> {

    @Override
    public final CompositeAction.Step createFromParcel(Parcel in) {
        return new CompositeAction.Step(in);
    }

    @Override
    public final CompositeAction.Step[] newArray(int size) {
        return new CompositeAction.Step[size];
    }
}
