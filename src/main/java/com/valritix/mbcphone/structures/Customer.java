/*
 * Holds an organisation customer record: names, tax and registration codes, location and an
 * address list. toContentValues5 turns it into database column values, findAddress looks up an
 * address by code, and the Parcel constructor and writeToParcel move the scalar fields after the
 * base fields in one shared order. The address and items lists are not part of the parcel, so a
 * customer rebuilt from a Parcel has them null.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.banking.StructureCreator2;

public class Customer extends BaseStructure {
    public String nameFull, nameShort, nameShortInt;
    public String propertyType;
    public String inn;
    public String bankRecordId;
    public String ogrn;
    public String country, stateProvince, locality;
    public String code;
    public String okpo;
    public String kpp;
    public String sbpId;

    // NOT DB fields
    public List<CustomerAddress> addresses;

    public ArrayList items;

    /**
     * Lets the base toContentValues fill the inherited contentValues map first, then drops ID,
     * DateTimeCreate and DateTimeLastUpdate and adds one column per customer field, so the result
     * carries no key or timestamps. The returned object is that inherited map, so a later call
     * overwrites it.
     */
    public final ContentValues toContentValues5() {
        toContentValues();
        contentValues.remove("ID");
        contentValues.put("PropertyType", propertyType);
        contentValues.put("NameFull", nameFull);
        contentValues.put("NameShort", nameShort);
        contentValues.put("NameShortInt", nameShortInt);

        contentValues.put("INN", inn);
        contentValues.put("KPP", kpp);
        contentValues.put("BankRecordId", bankRecordId);
        contentValues.put("OGRN", ogrn);

        contentValues.put("Country", country);
        contentValues.put("StateProvince", stateProvince);
        contentValues.put("Locality", locality);

        contentValues.put("Code", code);
        contentValues.put("OKPO", okpo);
        contentValues.put("SBPId", sbpId);

        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");
        return contentValues;
    }

    /**
     * Linear scan returning the first address whose code equals the argument, or null for a null
     * or empty list or no match. The argument must not be null when the list has entries, since
     * equals is called on it.
     */
    public final CustomerAddress findAddress(final String code) {
        if (addresses != null && !addresses.isEmpty()) {
            for (Object obj : addresses) {
                final CustomerAddress address = (CustomerAddress) obj;
                if (code.equals(address.code)) {
                    return address;
                }
            }
        }
        return null;
    }

    /**
     * Text fields start as empty strings except nameFull and kpp, which stay null; loadMetaFields
     * runs last, after both lists exist.
     */
    public Customer(int defaultRecordId, String defaultFormName) {
        super(defaultFormName, 0, 0, defaultRecordId);

        nameShort = nameShortInt = "";
        propertyType = inn = bankRecordId = ogrn = "";
        country = stateProvince = locality = code = okpo = sbpId = "";

        this.items = new ArrayList();
        addresses = new ArrayList();

        loadMetaFields("Customers");
    }

    public Customer(Parcel in) {
        super(in);
        propertyType = in.readString();
        nameFull = in.readString();
        nameShort = in.readString();
        nameShortInt = in.readString();
        inn = in.readString();
        kpp = in.readString();
        bankRecordId = in.readString();
        ogrn = in.readString();
        country = in.readString();
        stateProvince = in.readString();
        locality = in.readString();
        code = in.readString();
        okpo = in.readString();
        sbpId = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        // Falls back to an empty string when nameShort is null.
        return nameShort != null ? nameShort : "";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(propertyType);
        dest.writeString(nameFull);
        dest.writeString(nameShort);
        dest.writeString(nameShortInt);
        dest.writeString(inn);
        dest.writeString(kpp);
        dest.writeString(bankRecordId);
        dest.writeString(ogrn);
        dest.writeString(country);
        dest.writeString(stateProvince);
        dest.writeString(locality);
        dest.writeString(code);
        dest.writeString(okpo);
        dest.writeString(sbpId);
    }

    public static final Parcelable.Creator<Customer> CREATOR = new StructureCreator2(24);
}
