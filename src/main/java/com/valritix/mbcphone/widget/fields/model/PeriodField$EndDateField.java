/*
 * End part of a period, holding a key and a value. CREATOR lets it travel in a Parcel, and the
 * Parcel constructor reads the fields back in the order writeToParcel wrote them.
 */
package com.valritix.mbcphone.widget.fields.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

public class PeriodField$EndDateField extends PeriodField$PeriodPartField {
    public static final Parcelable.Creator<PeriodField$EndDateField> CREATOR = new ParcelableFactory(26);
    protected PeriodField$EndDateField() {
        super((String) null);
    }

    public PeriodField$EndDateField(String key) {
        super(key);
    }

    public PeriodField$EndDateField(Parcel in) {
        super(in);
    }
}
