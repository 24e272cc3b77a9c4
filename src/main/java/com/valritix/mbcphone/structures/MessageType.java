/*
 * Dictionary row with type, message and sign strings, each defaulting to "". setStringField maps
 * names case-insensitively and passes unknown names to the parent. toContentValues2 exports the
 * three strings without ID, and getFieldValues returns only Type when it is requested.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// -----------------------------------------------------------------------------
public class MessageType extends BaseDictionaryData {
    public String type = "";
    public String message = "";
    public String sign = "";

    public MessageType() {}

    // ----------------------------------------------------------------------------
    @Override
    public final void setStringField( String fieldName, String s ) {
        if ( "Type".equalsIgnoreCase( fieldName ) ) {
            type = s;
        } else
        if ( "Message".equalsIgnoreCase( fieldName ) ) {
            message = s;
        } else
        if ( "Sign".equalsIgnoreCase( fieldName ) ) {
            sign = s;
        } else {
            super.setStringField( fieldName, s );
        }
    }

    // ----------------------------------------------------------------------------
    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();

        // ID is dropped from the parent's shared values before this row's columns are added.
        contentValues.remove( "ID" );
        contentValues.put( "Type", type );
        contentValues.put( "Message", message );
        contentValues.put( "Sign", sign );

        return contentValues;
    }

    @Override
    public final HashMap getFieldValues( ArrayList dtList ) {
        HashMap valuesMap = new HashMap();
        for ( Iterator i = dtList.iterator(); i.hasNext(); ) {
            DictionaryField field = (DictionaryField)i.next();
            // Only "Type" is recognised, so a request for "Message" or "Sign" contributes nothing.
            if ( field.name.equalsIgnoreCase( "Type" ) ) {
                valuesMap.put( "Type", type );
            }
        }

        // Returns null rather than an empty map when dtList has no "Type" entry.
        return !valuesMap.isEmpty() ? valuesMap : null;
    }

    @Override
    public final String getStringValue( String fieldName ) {
        return type;
    }
}
