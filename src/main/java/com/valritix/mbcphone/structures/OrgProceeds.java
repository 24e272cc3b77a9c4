package com.valritix.mbcphone.structures;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.banking.StructureCreator;
import app.dalrelix.Localization;
import app.resources2.StringIds;

/**
 * An organisation's proceeds band of a credit offer: its id and the bounds "from" and "to", both
 * in unit.
 */
public final class OrgProceeds implements Parcelable {
    public final String id;
    public final String from;
    public final String to;
    public final String unit;

    public OrgProceeds(String id, String from, String to, String unit) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.unit = unit;
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public OrgProceeds(Parcel parcel) {
        id = parcel.readString();
        from = parcel.readString();
        to = parcel.readString();
        unit = parcel.readString();
    }

    public static final Parcelable.Creator<OrgProceeds> CREATOR = new StructureCreator(24);

    /**
     * "From ... to ..." with both bounds, "From ..." or "To ..." with one, followed by the unit.
     * With no bound the text is the unit alone.
     */
    public static String describe(Context context, String from, String to, String unit) {
        String text;
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            text = Localization.getLocalizedFormat(context, StringIds.rangeAmountTmpl, from, to);
        } else if (!TextUtils.isEmpty(from)) {
            text = Localization.getLocalizedFormat(context, StringIds.fromAmountTmpl, from);
        } else if (!TextUtils.isEmpty(to)) {
            text = Localization.getLocalizedFormat(context, StringIds.toDateTmpl, to);
        } else {
            text = "";
        }
        if (TextUtils.isEmpty(unit)) {
            return text;
        }
        return text.isEmpty() ? unit : text + " " + unit;
    }

    public String getDisplayText(Context context) {
        return describe(context, from, to, unit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(from);
        parcel.writeString(to);
        parcel.writeString(unit);
    }
}
