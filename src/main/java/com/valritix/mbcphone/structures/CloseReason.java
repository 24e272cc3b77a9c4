/*
 * Holds one account-closing reason with its code, text and list position, and passes it between
 * components as a Parcelable. The parcel constructor and writeToParcel handle the three fields in
 * the same order: code, text, order.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * класс для хранения наименования причин закрытия счета
 */
public class CloseReason implements Parcelable {
    /**
     * код причины закрытия
     */
    public int reasonCode = -1;
    /**
     * текстовое описание причины закрытия
     */
    public String reasonText = "";
    /**
     * порядковый номер в списке закрытия
     */
    public int reasonOrder = -1;

    public CloseReason() {
    }

    public CloseReason(Parcel in) {
        // The reads must follow the exact order of writeToParcel, or the fields shift.
        reasonCode = in.readInt();
        reasonText = in.readString();
        reasonOrder = in.readInt();
    }

    public static final Parcelable.Creator<CloseReason> CREATOR = new android.support.v4.media.a_2(25);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reasonCode);
        dest.writeString(reasonText);
        dest.writeInt(reasonOrder);
    }

    @Override
    public final String toString() {
        // Returns only the text, so the code and order play no part in this string.
        return reasonText;
    }
}
