package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

import app.ui.list.UiUtils;

/**
 * Restriction record. Missing fields read as null, "" or 0 depending on the getter used.
 */
public class RestrictionItem extends BaseStructure {

    public static final Parcelable.Creator<RestrictionItem> CREATOR =
        new ParcelableFactory(0);

    public RestrictionItem(Parcel parcel) {
        super(parcel);
    }

    public RestrictionItem() {
        loadMetaFields("RestrictionItem");

        setFieldValue("", "BankRecordID");
        setFieldValue("", "RestrictionActionStatus");
        setFieldValue("", "RestrictionAccount");
        // Dates start as 0L rather than null, so getLongField returns 0 for an unset date.
        setFieldValue(0L, "RestrictionDate");
        setFieldValue("", "RestrictionNumber");
        setFieldValue("", "OrganizationID");
        setFieldValue("", "RestrictionOrganizationName");
        setFieldValue(0d, "RestrictionAmount");
        setFieldValue(0d, "RestrictionAmountAccCurrency");
        setFieldValue("", "RestrictionAccCurrCode");
        setFieldValue("", "RestrictionLimitAmountAllFunds");
        setFieldValue(0L, "RestrictionDateReceiptToBank");
        setFieldValue(0L, "RestrictionDateInstall");
        setFieldValue("", "RestrictionCancellationDecisionNumber");
        setFieldValue(0L, "RestrictionReleaseDate");
        setFieldValue("", "RestrictionGround");
        setFieldValue("", "RestrictionCreditorName");
        setFieldValue("", "RestrictionType");

    }

    /**
     * Get field value as Long.
     *
     * @param name
     *            the name of field.
     * @return the value if field exists else null.
     */
    public final Long getLongField(String name) {
        final BaseAbstractField<?> field = getMetaField(name);

        // No default is substituted. A present field with no value also gives null.
        return field != null ? field.asLong(null) : null;
    }

    /**
     * Get field value as String.
     *
     * @param name
     *            the name of field.
     * @return the value if field exists else empty string.
     */
    public final String getStringField(String name) {
        final BaseAbstractField<?> field = getMetaField(name);

        return field != null ? field.asString("") : "";
    }

    /**
     * Get field value as Double.
     *
     * @param name
     *            the name of field.
     * @return the value if field exists else 0.
     */
    public final double getDoubleField(String name) {
        final BaseMetaField field = getMetaField(name);

        // A missing field gives 0 without calling UiUtils.fieldValue.
        return field != null ? UiUtils.fieldValue(0d, field) : 0d;
    }
}
