/*
 * Dictionary row describing a calculation type: an integer type plus description, hint, template
 * and system name. getFieldType reports 1 for "Type", and setIntegerField stores that value.
 * setStringField handles the four strings case-insensitively and passes other names to the parent.
 * toContentValues2 exports all five without ID, and getFieldValues returns Type and Description
 * when requested.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// -----------------------------------------------------------------------------
public class NDSCalculationType extends BaseDictionaryData {
    public String description;
    public int type;
    public String ndsHint;
    public String template;
    public String systemName;

    public NDSCalculationType() {}
    
    // ----------------------------------------------------------------------------
    @Override
    public final int getFieldType( String fieldName ) {
        // The parent's answer is computed first and replaced only for "Type", so every other name
        // keeps the parent's type.
        int retVal = super.getFieldType( fieldName );

        if ( "Type".equalsIgnoreCase( fieldName ) ) {
            retVal = 1;
        }

        return retVal;
    }

    // ----------------------------------------------------------------------------
    @Override
    public final void setIntegerField( String fieldName, Integer n ) {
        if ( "Type".equalsIgnoreCase( fieldName ) ) {
            // n must be non-null, because intValue() is called on it directly.
            type = n.intValue();
        } else {
            super.setIntegerField( fieldName, n );
        }
    }

    // ----------------------------------------------------------------------------
    @Override
    public final void setStringField( String fieldName, String s ) {
        if ( "Description".equalsIgnoreCase( fieldName ) ) {
            description = s;
        } else
        if ( "NDSHint".equalsIgnoreCase( fieldName ) ) {
            ndsHint = s;
        } else
        if ( "Template".equalsIgnoreCase( fieldName ) ) {
            template = s;
        } else
        if ( "SystemName".equalsIgnoreCase( fieldName ) ) {
            systemName = s;
        } else {
            super.setStringField( fieldName, s );
        }
    }

    // ----------------------------------------------------------------------------
    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();

        // ID is removed from the parent's shared values before this row's columns are added.
        contentValues.remove( "ID" );
        contentValues.put( "Description", description );
        contentValues.put( "NDSHint", ndsHint );
        contentValues.put( "Template", template );
        // The type is stored as an Integer column, not as text.
        contentValues.put( "Type", type );
        contentValues.put( "SystemName", systemName );

        return contentValues;
    }

    // ----------------------------------------------------------------------------
    @Override
    public final HashMap getFieldValues(ArrayList dtList) {
        HashMap valuesMap = new HashMap();
        for( Iterator i = dtList.iterator(); i.hasNext(); ) {
            DictionaryField field = (DictionaryField)i.next();
            if ( field.name.equalsIgnoreCase( "Type" ) ) {
                // The int is widened and written as decimal text, so 3 becomes "3".
                valuesMap.put( "Type", Long.toString( type ) );
            } else if ( field.name.equalsIgnoreCase( "Description" ) ) {
                valuesMap.put( "Description", description );
            }
        }

        // Returns null when dtList asks for neither "Type" nor "Description".
        return valuesMap.size() > 0 ? valuesMap : null;
    }
  }
