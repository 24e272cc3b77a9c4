/*
 * Represents a currency dictionary entry with an ISO code, a numeric code and a name.
 * toContentValues2 prepares a storage row that also holds lowercase copies of the code and name
 * under "_SR" keys. getFieldValues maps requested column names to values, and joinCodeAndName
 * joins two parts with a space while dropping empty ones. The Parcel form carries the three
 * strings in a fixed order.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.banking.StructureCreator2;

public class Currency extends BaseDictionaryData {
    public String isoCode;
    public String numericCode;
    public String name;

    /**
     * Null and "" both count as empty. For example, ("A", "B") gives "A B", ("", "B") gives "B",
     * ("A", null) gives "A", and two empty parts give "".
     */
    public static String joinCodeAndName(String code, String name) {
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(name))
            return "";
        if (TextUtils.isEmpty(code))
            return name;
        if (TextUtils.isEmpty(name))
            return code;
        return String.format("%s %s", code, name);
    }

    @Override
    public final ContentValues toContentValues2() {
        // Lets the base class fill contentValues, then drops "ID" and adds this entry's columns.
        // isoCode and name must be non-null here, because toLowerCase is called on them.
        super.toContentValues2();
        contentValues.remove("ID");
        contentValues.put("IsoCode", isoCode);
        contentValues.put("IsoCode_SR", isoCode.toLowerCase());
        contentValues.put("NumericCode", numericCode);

        contentValues.put("Name", name);
        contentValues.put("Name_SR", name.toLowerCase());
        return contentValues;
    }

    @Override
    public final HashMap<String, Object> getFieldValues(ArrayList<DictionaryField> columns) {
        HashMap<String, Object> hm =
                new HashMap<String, Object>();
        // Column names match case-insensitively and unmatched columns are skipped. MergedCode puts
        // the numeric code before the ISO code.
        for (DictionaryField c : columns) {
            if (c.name.equalsIgnoreCase("MergedCode")) {
                hm.put("MergedCode", joinCodeAndName(numericCode, isoCode));
            } else if (c.name.equalsIgnoreCase("Name")) {
                hm.put("Name", this.name);
            }
        }

        return hm;
    }

    public Currency() {
        isoCode="";
        numericCode="";
        name="";
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them.
     */
    public Currency(Parcel in) {
        super();
        this.isoCode = in.readString();
        this.numericCode = in.readString();
        this.name = in.readString();
    }

    /**
     * The name starts as "" so that toContentValues2 can call toLowerCase on it.
     */
    public Currency(String isoCode, String numericCode) {
        this.isoCode = isoCode;
        this.numericCode = numericCode;
        this.name = "";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isoCode);
        dest.writeString(this.numericCode);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<Currency> CREATOR = new StructureCreator2(22);
    public static final Currency defaultCurrency =
            new Currency("RUR", "810");
}
