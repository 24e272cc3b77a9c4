/*
 * Represents a currency transfer payment document backed by meta fields loaded under the name
 * "CurTransfer". It reads amounts as doubles through UiUtils.fieldValue, longs through the meta
 * field when one exists, and strings only from meta fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator2;
import app.ui.list.UiUtils;

public class CurTransfer extends BasePayDocument {
    @Override
    public final String getFormName() {
        throw null;
    }

    /**
     * A missing field gives 0, and 0 is also the fallback passed to UiUtils.fieldValue. An
     * absent amount therefore reads the same as zero.
     */
    public final double getAmount(String fieldName) {
        final BaseMetaField mf = getMetaField(fieldName);
        return mf != null ? UiUtils.fieldValue(0., mf) : 0.;
    }

    @Override
    public final String getDocumentType() {
        return "CurTransfer";
    }

    @Override
    public final Long getLongValue(String fieldName) {
        final BaseAbstractField mf = getMetaField(fieldName);
        // A meta field answers with null passed as asLong's fallback; only names without one fall
        // through to the base class.
        if (mf != null) {
            return mf.asLong(null);
        }
        return super.getLongValue(fieldName);
    }

    @Override
    public final String getStringValue(String fieldName) {
        // Returns "" for any name without a meta field.
        final BaseAbstractField mf = getMetaField(fieldName);
        if (mf != null)
            return mf.asString("");
        return "";
    }

    /**
     * Restores through the base Parcel constructor without calling loadMetaFields.
     */
    public CurTransfer(Parcel parcel) {
        super(parcel);
    }

    /**
     * Loads the "CurTransfer" meta field set that getAmount and the getters look up by name.
     */
    public CurTransfer() {
        loadMetaFields("CurTransfer");
    }

    public static final Parcelable.Creator<CurTransfer> CREATOR = new StructureCreator2(21);
}
