/*
 * Holds one customer address as type, code and description strings, all empty by default, on top
 * of the base structure fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator2;

public class CustomerAddress extends BaseStructure {
    public String type, code, description;

    public CustomerAddress() {
        type = code = description = "";
    }

    /**
     * Reads the three strings after the base fields, in the order writeToParcel writes them.
     */
    public CustomerAddress(Parcel in) {
        super(in);
        type = in.readString();
        code = in.readString();
        description = in.readString();
    }

    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(description);
    }

    public final static Parcelable.Creator<CustomerAddress> CREATOR = new StructureCreator2(25);
}
