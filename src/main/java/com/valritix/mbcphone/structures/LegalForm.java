/*
 * Dictionary entry holding a short and a full name. The two strings are written to and read from a
 * Parcel after the parent's data, are set by name through setStringField, and are exported by
 * toContentValues2. getFieldValues returns only the ShortName or BankRecordID values that were
 * requested.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// -----------------------------------------------------------------------------
public class LegalForm extends BaseDictionaryData {
    public String shortName;
    public String fullName;

    // ----------------------------------------------------------------------------
    public LegalForm() {
        shortName = "";
        fullName = "";
    }
    
    /**
     * The parent's data is read first, then shortName and fullName, matching the order in
     * writeToParcel.
     */
    public LegalForm(Parcel parcel) {
        super(parcel);

        shortName = parcel.readString();
        fullName = parcel.readString();
    }    

    public static final Parcelable.Creator<LegalForm> CREATOR = new StructureCreator(21);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The parent's data must be written first so the Parcel constructor reads the fields back
        // in the same positions.
        super.writeToParcel(parcel, flags);

        parcel.writeString(shortName);
        parcel.writeString(fullName);
    }

    // ----------------------------------------------------------------------------
    @Override
    public final void setStringField( String fieldName, String s ) {
        // Names match case-insensitively, so "shortname" also sets shortName. Any other name is
        // passed to the parent.
        if ( "ShortName".equalsIgnoreCase( fieldName ) ) {
            shortName = s;
        } else
        if ( "FullName".equalsIgnoreCase( fieldName ) ) {
            fullName = s;
        } else {
            super.setStringField( fieldName, s );
        }
    }

 // ----------------------------------------------------------------------------
    @Override
    public final ContentValues toContentValues2() {
        // The parent fills the shared contentValues. ID is then removed so it is not written, and
        // the same shared object is returned.
        super.toContentValues2();

        contentValues.remove( "ID" );

        contentValues.put( "ShortName", shortName );
        contentValues.put( "FullName", fullName );

        return contentValues;
    }

    // ----------------------------------------------------------------------------
    @Override
    public final HashMap getFieldValues(ArrayList dtList) {
        // Only names found in dtList contribute, and a repeated name overwrites the same key. A
        // list asking only for "FullName" gives null, because an empty map is never returned.
        HashMap valuesMap = new HashMap();
        for( Iterator i = dtList.iterator(); i.hasNext(); ) {
            DictionaryField field = (DictionaryField)i.next();
            if ( field.name.equalsIgnoreCase( "ShortName" ) ) {
                valuesMap.put( "ShortName", shortName );
            } else if ( field.name.equalsIgnoreCase( "BankRecordID" ) ) {
                valuesMap.put( "BankRecordID", bankRecordId );
            }
        }

        return valuesMap.size() > 0 ? valuesMap : null;
    }
  }
