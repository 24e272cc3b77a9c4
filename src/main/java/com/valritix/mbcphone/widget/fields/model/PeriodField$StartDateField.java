/*
 * Start part of a period, holding a key and a value. CREATOR lets it travel in a Parcel, and the
 * Parcel constructor reads the fields in the order they were written.
 */
package com.valritix.mbcphone.widget.fields.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

public class PeriodField$StartDateField extends PeriodField$PeriodPartField {
    public static final Parcelable.Creator<PeriodField$StartDateField> CREATOR = new ParcelableFactory(27);
    protected PeriodField$StartDateField() {
        super((String) null);
    }

    public PeriodField$StartDateField(String key) {
        super(key);
    }

    public PeriodField$StartDateField(Parcel in) {
        super(in);
    }
}
