/*
 * Holds one form field's hint and validation settings as dictionary data. Fields are set by name
 * through getFieldType and the typed setters, and toContentValues2 turns them into a database row.
 * The Parcel constructor reads values back in exactly the order writeToParcel writes them, and
 * both handle the superclass part first.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

/**
 * Подсказки для полей на форме.
 */
public class Tooltip extends BaseDictionaryData {

    /**
     * Инициализация внутренних полей по умолчанию
     */
    public Tooltip() {
        // Only the three text fields get empty defaults; required stays null, maxLength stays 0
        // and both error texts stay null until they are set.
        documentName = "";
        fieldName = "";
        tooltipText = "";
    }

    public String documentName;
    public String fieldName;
    public String tooltipText;
    public Boolean required;
    public String requiredError;
    public int maxLength;
    public String maxLengthError;

    @Override
    public final int getFieldType(String fieldName) {
        // Names are matched ignoring case. These two report type 1, the same two names
        // setIntegerField handles itself, and every other name is left to the superclass.
        if ("IsRequired".equalsIgnoreCase(fieldName) || "MaxLength".equalsIgnoreCase(fieldName))
            return 1;
        return super.getFieldType(fieldName);
    }

    @Override
    public final void setIntegerField(String fieldName, Integer fieldValue) {
        // IsRequired is three-valued: 1 gives true, any other number (0 or 2, say) gives false,
        // and null stays null.
        if ("IsRequired".equalsIgnoreCase(fieldName))
            required = fieldValue != null ? fieldValue == 1 : null;
        else if ("MaxLength".equalsIgnoreCase(fieldName))
            maxLength = fieldValue;
        else super.setIntegerField(fieldName, fieldValue);
    }

    @Override
    public final void setStringField(String fieldName, String fieldValue) {
        // Unlike the integer path, this switch matches names exactly, so "documentname" goes to
        // the superclass instead of setting documentName.
        switch (fieldName) {
            case "DocumentName":
                documentName = fieldValue;
                break;
            case "FieldName":
                this.fieldName = fieldValue;
                break;
            case "TooltipText":
                tooltipText = fieldValue;
                break;
            case "RequiredError":
                requiredError = fieldValue;
                break;
            case "MaxLengthError":
                maxLengthError = fieldValue;
            default:
                super.setStringField(fieldName, fieldValue);
                break;
        }
    }
    
    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // The superclass fills the shared contentValues first; these four inherited keys are then
        // dropped so they never reach the tooltip row.
        contentValues.remove("ID");
        contentValues.remove("Version");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("BankRecordID");

        contentValues.put("DocumentName",documentName);
        contentValues.put("FieldName",fieldName);
        contentValues.put("TooltipText",tooltipText);
        contentValues.put("IsRequired",required);
        contentValues.put("RequiredError",requiredError);
        contentValues.put("MaxLength",maxLength);
        contentValues.put("MaxLengthError",maxLengthError);
        
        return contentValues;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(documentName);
        parcel.writeString(fieldName);
        parcel.writeString(tooltipText);
        parcel.writeValue(required);
        parcel.writeString(requiredError);
        parcel.writeInt(maxLength);
        parcel.writeString(maxLengthError);
    }
    
    /**
     * Android looks up this public static CREATOR field to rebuild a Tooltip; construction is
     * handed to ParcelableFactory.
     */
    public static final Parcelable.Creator<Tooltip> CREATOR = new ParcelableFactory(18);

    @SuppressWarnings("WeakerAccess")
    public Tooltip(Parcel p) {
        super(p);
        documentName = p.readString();
        fieldName = p.readString();
        tooltipText = p.readString();
        // readValue returns the Boolean, or null, as writeValue stored it; a null class loader is
        // enough for this platform type.
        required = (Boolean) p.readValue(null);
        requiredError = p.readString();
        maxLength = p.readInt();
        maxLengthError = p.readString();
    }

}
