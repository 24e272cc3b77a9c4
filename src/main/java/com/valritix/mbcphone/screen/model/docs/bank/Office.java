/*
 * Describes a bank office location that Simple XML reads through OfficeConverter and that is
 * passed between components as a Parcelable. It adds phone, name and the fiz and legal strings to
 * Point's shared fields. The title shows the name and the snippet the address, and the parcel
 * carries Point's data first, then the four added strings.
 */
package com.valritix.mbcphone.screen.model.docs.bank;

import android.os.Parcel;

import com.valritix.mbcphone.screen.model.common.converters.OfficeConverter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Convert(OfficeConverter.class)
@Root(strict=false)
public class Office extends Point {

    /**
     * Office type codes numbered 0 to 3.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_REISSUE_COR_CARD = 1;
    public static int TYPE_ISSUE_COR_CARD = 2;
    public static int TYPE_LEGAL_PERSONS = 3;
    public static final Creator<Office> CREATOR = new Creator<Office>() {
        @Override
        public Office createFromParcel(Parcel source) {
            return new Office(source);
        }

        @Override
        public Office[] newArray(int size) {
            return new Office[size];
        }
    };
    @Attribute(name="p",required=false)
    public String phone;

    @Attribute(name="n",required=false)
    public String name;

    @Attribute(name="f",required=false)
    public String fiz; // Физ.лица

    @Attribute(name="l",required=false)
    public String legal; // Юр.лица

    /**
     * Reads phone, name, fiz and legal in that order after Point's fields; any change here must be
     * mirrored in writeToParcel, or the values shift into one another.
     */
    public Office(Parcel parcel) {
        super(parcel);
        phone = parcel.readString();
        name = parcel.readString();
        fiz = parcel.readString();
        legal = parcel.readString();
    }

    public Office() {

    }

    @Override
    public String getSnippet() {
        return this.address;
    }

    @Override
    public String getTitle() {
        return this.name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(fiz);
        dest.writeString(legal);
    }
}
