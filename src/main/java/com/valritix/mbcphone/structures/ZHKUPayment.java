/*
 * A utility services payment built on BaseStructure. The no-argument constructor loads the
 * "ZHKUPayment" field metadata first and then seeds the default values; the Parcel constructor
 * leaves all restoring to the superclass.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

/**
 * Оплата услуг ЖКХ
 */
public class ZHKUPayment extends BaseStructure {

    public static final Parcelable.Creator<ZHKUPayment> CREATOR = new ParcelableFactory(23);

    public ZHKUPayment(Parcel parcel) {
        super(parcel);
    }

    public ZHKUPayment() {
        this.loadMetaFields("ZHKUPayment");
        // Most fields start as empty strings, PayPeriod as null, the two Add ids as 0, and
        // ConsumerType as the text "1".
        this.setFieldValue("", "DocumentId");
        this.setFieldValue(null, "PayPeriod");
        this.setFieldValue("", "ZHKUId");
        this.setFieldValue("", "CommonPersonalAccount");
        this.setFieldValue("", "PlacementUniqueId");
        this.setFieldValue("", "PlacementNumber");
        this.setFieldValue("", "RoomNumber");
        this.setFieldValue("", "PhysicalPersonName");
        this.setFieldValue("", "LegalPersonINN");
        this.setFieldValue("", "GroundFinalValue");
        this.setFieldValue(0, "AddDocumentId");
        this.setFieldValue(0, "AddZHKUId");
        this.setFieldValue("1", "ConsumerType");
    }
}
