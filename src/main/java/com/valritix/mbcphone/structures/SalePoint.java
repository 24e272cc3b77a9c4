/*
 * Stores one sale point dictionary row: its registration date, names, merchant category, owner,
 * location and bank details. Values arrive by field name through setLongField and setStringField
 * and go out as database columns through toContentValues2. getFieldValues supplies them for
 * display, and the parcel constructor and writeToParcel carry them across processes, keeping the
 * same field order. Every string starts as "" and the date as 0.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.ParcelableFactory;

public class SalePoint extends BaseDictionaryData {
    public long   registrationDate = 0L;
    public String name              = "";
    public String customName        = "";
    public String mccCode           = "";
    public String mccName           = "";
    public String customerId        = "";
    public String sbpCustomerId     = "";
    public String customerName      = "";
    public String country           = "";
    public String postCode          = "";
    public String registrationDivisionCode = "";
    public String city              = "";
    public String address           = "";
    public String phone             = "";
    public String bankName          = "";
    public String bankPhone         = "";
    public String bankAddress       = "";

    public static final Parcelable.Creator<SalePoint> CREATOR = new ParcelableFactory(2);

    @Override
    public int getFieldType(String name) {
        // RegistrationDate is a timestamp, so it reaches setLongField.
        return "RegistrationDate".equals(name) ? 5 : super.getFieldType(name);
    }

    @Override
    public final void setLongField(String name, Long longValue) {
        if("RegistrationDate".equals(name)) {
            // A null date is stored as 0, matching the field's initial value.
            this.registrationDate = (null != longValue) ? longValue : 0L;
        } else {
            super.setLongField(name, longValue);
        }
    }

    @Override
    public final void setStringField(String name, String value) {
        // Names must match exactly and with the same case; an unknown name goes to the base class.
        // A null name throws NullPointerException from the switch.
        switch(name) {
            case "Name":
                this.name = value;
                break;
            case "CustomName":
                this.customName = value;
                break;
            case "MccCode":
                this.mccCode = value;
                break;
            case "MccName":
                this.mccName = value;
                break;
            case "CustomerId":
                this.customerId = value;
                break;
            case "SbpCustomerId":
                this.sbpCustomerId = value;
                break;
            case "CustomerName":
                this.customerName = value;
                break;
            case "Country":
                this.country = value;
                break;
            case "PostCode":
                this.postCode = value;
                break;
            case "RegistrationDivisionCode":
                this.registrationDivisionCode = value;
                break;
            case "City":
                this.city = value;
                break;
            case "Address":
                this.address = value;
                break;
            case "Phone":
                this.phone = value;
                break;
            case "BankName":
                this.bankName = value;
                break;
            case "BankPhone":
                this.bankPhone = value;
                break;
            case "BankAddress":
                this.bankAddress = value;
                break;
            default:
                super.setStringField(name, value);
                break;
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        // Starts from the base class's values and removes its ID, both timestamp and Version
        // columns before adding every sale point field, with the date as a long.
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");
        contentValues.remove("Version");

        contentValues.put("RegistrationDate", registrationDate);
        contentValues.put("Name", name);
        contentValues.put("CustomName", customName);
        contentValues.put("MccCode", mccCode);
        contentValues.put("MccName", mccName);
        contentValues.put("CustomerId", customerId);
        contentValues.put("SbpCustomerId", sbpCustomerId);
        contentValues.put("CustomerName", customerName);
        contentValues.put("Country", country);
        contentValues.put("PostCode", postCode);
        contentValues.put("RegistrationDivisionCode", registrationDivisionCode);
        contentValues.put("City", city);
        contentValues.put("Address", address);
        contentValues.put("Phone", phone);
        contentValues.put("BankName", bankName);
        contentValues.put("BankPhone", bankPhone);
        contentValues.put("BankAddress", bankAddress);

        return contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList fields) {
        final HashMap map = new HashMap();
        // Only Name, BankRecordID and Address are exported, under keys in this fixed spelling
        // whatever case the request used.
        for (DictionaryField field: (ArrayList<DictionaryField>) fields) {
            if (field.name.equalsIgnoreCase("Name")) {
                // The custom name wins when set. For example, customName "" with name "Shop 1"
                // gives "Shop 1", while customName "Front desk" gives "Front desk";
                // TextUtils.isEmpty also treats null as empty.
                map.put("Name", TextUtils.isEmpty(customName) ? name : customName);
            } else if (field.name.equalsIgnoreCase("BankRecordID")) {
                map.put("BankRecordID", bankRecordId);
            } else if (field.name.equalsIgnoreCase("Address")) {
                map.put("Address", address);
            }
        }

        // With no matching field the result is null, not an empty map.
        if (map.size() <= 0) {
            return null;
        }
        return map;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the base data, then the date as a long,
     * then the 16 strings. Adding or moving a field here without the same change in writeToParcel
     * shifts every later value.
     */
    public SalePoint(Parcel in) {
        super(in);
        registrationDate = in.readLong();
        name = in.readString();
        customName = in.readString();
        mccCode = in.readString();
        mccName = in.readString();
        customerId = in.readString();
        sbpCustomerId = in.readString();
        customerName = in.readString();
        country = in.readString();
        postCode = in.readString();
        registrationDivisionCode = in.readString();
        city = in.readString();
        address = in.readString();
        phone = in.readString();
        bankName = in.readString();
        bankPhone = in.readString();
        bankAddress = in.readString();
    }

    public SalePoint() {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The date goes first as a long, then the strings in the order the parcel constructor
        // reads them.
        dest.writeLong(registrationDate);
        dest.writeString(name);
        dest.writeString(customName);
        dest.writeString(mccCode);
        dest.writeString(mccName);
        dest.writeString(customerId);
        dest.writeString(sbpCustomerId);
        dest.writeString(customerName);
        dest.writeString(country);
        dest.writeString(postCode);
        dest.writeString(registrationDivisionCode);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(bankName);
        dest.writeString(bankPhone);
        dest.writeString(bankAddress);
    }
}
