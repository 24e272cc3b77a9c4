/*
 * Menu entry row holding a name, main and bottom menu visibility flags, and order positions.
 * getFieldType reports 1 for the two order fields, which setIntegerField stores as ints, while the
 * name and visibility strings go through setStringField. Both setters match names
 * case-insensitively and pass unknown names to the parent. toContentValues2 drops several parent
 * columns and writes these five values.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

// ----------------------------------------------------------------------------
public class MenuItem extends BaseDictionaryData {
    // ----------------------------------------------------------------------------
    public MenuItem( String name) {
        // A new item is visible in the main menu ("1"). Bottom visibility stays null and both
        // order positions start at 0.
        this.name = name;
        visibleInMainMenu = "1";
    }

    @Override
    public final int getFieldType( String fieldName ) {
        // Any other name keeps the parent's type.
        if ("OrderInMainMenu".equalsIgnoreCase( fieldName ) ||
            "OrderInBottomMenu".equalsIgnoreCase( fieldName ) )
            return 1;

        return super.getFieldType( fieldName );
    }

    @Override
    public final void setIntegerField( String fieldName, Integer n ) {
        if ( "OrderInMainMenu".equalsIgnoreCase( fieldName ) ) {
            // n must be non-null, because intValue() is called on it directly.
            orderInMainMenu = n.intValue();
        } else
        if ( "OrderInBottomMenu".equalsIgnoreCase( fieldName ) ) {
            orderInBottomMenu = n.intValue();
        } else {
            super.setIntegerField( fieldName, n );
        }
    }

    @Override
    public final void setStringField( String fieldName, String s ) {
        if ( "Name".equalsIgnoreCase( fieldName ) ) {
            name = s;
        } else
        if ( "VisibleInBottomMenu".equalsIgnoreCase( fieldName ) ) {
            visibleInBottomMenu = s;
        } else
        if ( "VisibleInMainMenu".equalsIgnoreCase( fieldName ) ) {
            visibleInMainMenu = s;
        } else {
            super.setStringField( fieldName, s );
        }
    }    

    // ----------------------------------------------------------------------------
    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();

        // ID, BankRecordID, Version and both timestamps are removed, so only the remaining parent
        // entries plus the five menu columns are written.
        contentValues.remove( "ID" );
        contentValues.remove( "BankRecordID" );
        contentValues.remove( "Version" );
        contentValues.remove( "DateTimeCreate" );
        contentValues.remove( "DateTimeLastUpdate" );

        contentValues.put( "Name", name );
        contentValues.put( "VisibleInMainMenu", visibleInMainMenu );
        contentValues.put( "VisibleInBottomMenu", visibleInBottomMenu );
        contentValues.put( "OrderInMainMenu", orderInMainMenu );
        contentValues.put( "OrderInBottomMenu", orderInBottomMenu );

        return contentValues;
    }


    public String name;
    public String visibleInMainMenu;
    public String visibleInBottomMenu;
    public int orderInMainMenu;
    public int orderInBottomMenu;
}
