/*
 * Holds one member bank dictionary row: name, international name, member id and BIC.
 * setStringField fills these by exact field name, toContentValues2 writes all four as columns, and
 * getFieldValues exposes only Name and Bic for display.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.ParcelableFactory;

public class SbpMemberBank extends BaseDictionaryData {

    public SbpMemberBank() {
    }

    public SbpMemberBank(Parcel parcel) {
        super(parcel);
    }
    public String name;
    public String nameInt;
    public String memberId;
    public String bic;

    public static final Parcelable.Creator<SbpMemberBank> CREATOR = new ParcelableFactory(4);

    @Override
    public final void setStringField(String name, String value) {
        // Case-sensitive exact matches; an unknown name goes to the base class, and a null name
        // throws NullPointerException from the switch.
        switch(name) {
            case "NameInt":
                this.nameInt = value;
                break;
            case "MemberId":
                this.memberId = value;
                break;
            case "Bic":
                this.bic = value;
                break;
            case "Name":
                this.name = value;
                break;
            default:
                super.setStringField(name, value);
                break;
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // Removes four base columns before adding the four bank columns to the same contentValues
        // object.
        contentValues.remove("ID");
        contentValues.remove("Version");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");

        contentValues.put("MemberId", memberId);
        contentValues.put("Bic", bic);
        contentValues.put("Name", name);
        contentValues.put("NameInt", nameInt);

        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList fields) {
        final HashMap map = new HashMap();
        for (DictionaryField field: (ArrayList<DictionaryField>) fields) {
            if (field.name.equalsIgnoreCase("Name")) {
                map.put("Name", name);
            } else if (field.name.equalsIgnoreCase("Bic")) {
                map.put("Bic", bic);
            }
        }

        // A request that names neither Name nor Bic gets null, not an empty map.
        if (map.size() <= 0) {
            return null;
        }
        return map;
    }
}
