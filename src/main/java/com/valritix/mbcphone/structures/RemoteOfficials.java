/*
 * Holds one dictionary row for an official: duties, name and phone, plus branch and customer ids.
 * Field names are matched case-insensitively when values are set, when types are reported and when
 * values are read back for display. toContentValues2 turns the row into database columns.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoteOfficials extends BaseDictionaryData {

    public String duties;
    public String name;
    public String phone;
    public long   branchId;
    public long   customerId;

    @Override
    public final int getFieldType(String fieldName) {
        // Reports type 5 for these two id columns, which are the same names setLongField handles
        // below.
        if ("Branch_ID".equalsIgnoreCase(fieldName) || "Customer_ID".equalsIgnoreCase(fieldName)) {
            return 5;
        }
        return super.getFieldType(fieldName);
    }

    @Override
    public final void setLongField(String fieldName, Long longValue) {
        if ("Branch_ID".equalsIgnoreCase(fieldName)) {
            branchId = longValue;
        } else if ("Customer_ID".equalsIgnoreCase(fieldName)) {
            customerId = longValue;
        } else {
            super.setLongField(fieldName, longValue);
        }
    }

    @Override
    public final void setStringField(String fieldName, String stringValue) {
        if ("Duties".equalsIgnoreCase(fieldName)) {
            duties = stringValue;
        } else if ("Name".equalsIgnoreCase(fieldName)) {
            name = stringValue;
        } else if ("Phone".equalsIgnoreCase(fieldName)) {
            phone = stringValue;
        } else {
            super.setStringField(fieldName, stringValue);
        }
    }

    @Override
    public final HashMap getFieldValues(ArrayList fields) {
        final HashMap map = new HashMap();
        for (DictionaryField field: (ArrayList<DictionaryField>) fields) {
            if (field.name.equalsIgnoreCase("Duties")) {
                map.put("Duties", duties);
            } else if (field.name.equalsIgnoreCase("Name")) {
                map.put("Name", name);
            } else if (field.name.equalsIgnoreCase("Phone")) {
                map.put("Phone", phone);
            }
        }

        // When none of the requested fields match, the result is null rather than an empty map, so
        // callers must check for null.
        if (map.size() <= 0) {
            return null;
        }
        return map;
    }

    @Override
    public final ContentValues toContentValues2() {
        // Builds on the values the base class puts into contentValues, drops its ID column and
        // returns that same object.
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put("Duties", duties);
        contentValues.put("Name", name);
        contentValues.put("Phone", phone);
        contentValues.put("Branch_ID", branchId);
        contentValues.put("Customer_ID", customerId);
        return contentValues;
    }
}
