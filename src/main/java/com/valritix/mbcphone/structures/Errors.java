/*
 * Carries one error: severity, a code split into a text prefix and a number, a message and extra
 * properties. Only severity, number and message go through a Parcel, so the Parcel constructor
 * leaves prefix, code and properties null.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.banking.StructureCreator;

public class Errors implements Parcelable {
    public int severity;
    public String prefix;
    public int number;
    public String code;
    public String message;
    public Properties  properties;

    public Errors() {
        this.severity = 0;
        this.prefix = "";
        this.number = 0;
        this.code = "";
        this.message = null;
        properties = new Properties();
    }

    public Errors(Parcel in) {
        severity = in.readInt();
        number = in.readInt();
        message = in.readString();
    }

    public Errors(String code, String message) {
        this.severity = 0;
        // Splits the code into leading non-digits and trailing digits: E042 gives prefix E and
        // number 42. No digits, as in ABC, makes parseInt throw NumberFormatException; a non-match
        // such as A1B leaves prefix and code null and number 0.
        Pattern p = Pattern.compile("(\\D*)(\\d*)");
        Matcher m = p.matcher(code);
        if (m.matches()) {
            this.prefix = m.group(1);
            this.number = Integer.parseInt(m.group(2));
            this.code = code;
        }
        this.message = message;
        properties = new Properties();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.severity);
        dest.writeInt(this.number);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<Errors> CREATOR = new StructureCreator(0);
}
