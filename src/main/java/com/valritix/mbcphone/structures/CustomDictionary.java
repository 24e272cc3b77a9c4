/*
 * Represents a generic dictionary entry with a value, a description and an enabled flag.
 * toContentValues2 builds a fresh row containing only Value and Description, without calling the
 * base class. getFieldValues returns those two for the matching requested columns, or null when
 * none match.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomDictionary extends BaseDictionaryData {
    public String value;
    public String description;
    
    /**
     * Defaults to false and is not included by toContentValues2 or getFieldValues.
     */
    public boolean enabled=false; 

    @Override
    public final ContentValues toContentValues2() {
        // Replaces the inherited contentValues with a new object instead of extending the base
        // row, so it holds only these two keys.
        contentValues = new ContentValues();
        contentValues.put("Value", value);
        contentValues.put("Description", description);
        return contentValues;
    }


    @Override
    public final HashMap<String, Object> getFieldValues(
            ArrayList<DictionaryField> columns) {
        HashMap<String, Object> hm =
                new HashMap<String, Object>();
        // Columns match case-insensitively and unknown ones are ignored.
        for (DictionaryField c : columns) {
            if (c.name.equalsIgnoreCase("Value")) {
                hm.put("Value", value);
            } else if (c.name.equalsIgnoreCase("Description")) {
                hm.put("Description", description);
            }
        }

        // When no requested column matches, the result is null rather than an empty map, so
        // callers must check for null.
        if (hm.size() > 0)
            return hm;
        else
            return null;
    }
}
