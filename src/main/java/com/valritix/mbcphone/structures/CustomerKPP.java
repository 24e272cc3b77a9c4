/*
 * Holds one KPP code of a customer with its branch and customer ids, comment and main flag. Values
 * arrive one column at a time through the typed set*Field methods, matched by name without regard
 * to case, and unknown names go to the base class; toContentValues2 writes them back as columns
 * and getFieldValues picks values for a requested field list.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CustomerKPP extends BaseDictionaryData {
    public long branchId;
    public long customerId;
    public String code;
    public String comment;
    /** Признак главного КПП */
    public boolean isMain;

    public CustomerKPP() {
        branchId = -1;
        customerId = -1;
        code = "";
        comment = "";
        isMain = false;
    }


    /**
     * Reports type code 1 for IsMain in any letter case and the base type for every other name.
     */
    public final int getFieldType(final String fieldName) {
        final int type = super.getFieldType(fieldName);
        return "IsMain".equalsIgnoreCase(fieldName) ? 1 : type;
    }


    public final void setIntegerField(final String fieldName, final Integer value) {
        if ("IsMain".equalsIgnoreCase(fieldName)) {
            // Only an exact 1 sets the flag; null, 0 or 2 all give false.
            isMain = value != null && value == 1;
        } else {
            super.setIntegerField(fieldName, value);
        }
    }


    public final void setLongField(final String fieldName, final Long value) {
        if ("Branch_ID".equalsIgnoreCase(fieldName)) {
            // value is unboxed here, so a null Long for Branch_ID or Customer_ID throws
            // NullPointerException.
            branchId = value;
        } else if ("Customer_ID".equalsIgnoreCase(fieldName)) {
            customerId = value;
        } else {
            super.setLongField(fieldName, value);
        }
    }


    public final void setStringField(final String fieldName, final String value) {
        if ("Code".equalsIgnoreCase(fieldName)) {
            code = value;
        } else if ("Comment".equalsIgnoreCase(fieldName)) {
            comment = value;
        } else {
            super.setStringField(fieldName, value);
        }
    }


    public final ContentValues toContentValues2() {
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put("Branch_ID", branchId);
        contentValues.put("Customer_ID", customerId);
        contentValues.put("Code", code);
        contentValues.put("Comment", comment);

        contentValues.put("IsMain", isMain);
        return contentValues;
    }


    public final HashMap getFieldValues(ArrayList fields) {
        final HashMap values = new HashMap();
        final Iterator itor = fields.iterator();
        DictionaryField field;
        while (itor.hasNext()) {
            field = (DictionaryField) itor.next();
            if (field.name.equalsIgnoreCase("Code")) {
                values.put("Code", code);
            } else if (field.name.equalsIgnoreCase("Comment")) {
                values.put("Comment", comment);
            }
        }

        // Keys use fixed spelling whatever the case in the field list, so a field named code
        // yields key Code; an empty result is returned as null rather than an empty map.
        return values.size() > 0 ? values : null;
    }
}
