/*
 * Describes a cash machine location that Simple XML reads through AtmConverter and that travels
 * between Android components as a Parcelable. Its parcel holds Point's fields followed by name,
 * and on the map the title shows the name and the snippet shows the address.
 */
package com.valritix.mbcphone.screen.model.docs.bank;

import android.os.Parcel;

import com.valritix.mbcphone.screen.model.common.converters.AtmConverter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Convert(AtmConverter.class)
@Root(strict=false)
public class Atm extends Point {

    public static final Creator<Atm> CREATOR = new Creator<Atm>() {
        @Override
        public Atm createFromParcel(Parcel source) {
            return new Atm(source);
        }

        @Override
        public Atm[] newArray(int size) {
            return new Atm[size];
        }
    };
    @Attribute(name="p",required=false)
    public String name;

    /**
     * Reads name after Point's fields, matching the order in which writeToParcel writes them.
     */
    public Atm(Parcel parcel) {
        super(parcel);
        name = parcel.readString();
    }

    public Atm() {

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
        dest.writeString(name);
    }
}
