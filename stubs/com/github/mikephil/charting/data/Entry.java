/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One point of a chart: x and y, and the data the app attached to it. */
public class Entry implements Parcelable {
    private float x;
    private float y;
    private Object data;

    public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel source) {
            return new Entry(source);
        }

        @Override
        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };

    protected Entry(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        if (in.readInt() == 1) {
            data = in.readParcelable(Object.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        if (data instanceof Parcelable) {
            dest.writeInt(1);
            dest.writeParcelable((Parcelable) data, flags);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
