/*
 * Holds the data shared by bank map points: address, working time, optional coordinates, an id, a
 * list of services and a computed distance. Fields are filled either from XML attributes through
 * Simple XML or from a Parcel. writeToParcel and the Parcel constructor must keep one field order,
 * and subclasses extend it by handling their own fields after calling super. As a GeoItem it
 * reports a null coordinate as 0 and leaves the title and snippet to subclasses.
 */
package com.valritix.mbcphone.screen.model.docs.bank;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.map.GeoItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public abstract class Point implements Parcelable, GeoItem {

    @Attribute(name="a",required=false)
    public String address;
    @Attribute(name="w",required=false)
    public String workingTime;
    @Attribute(name="t",required=false)
    public Double lat;
    @Attribute(name="g",required=false)
    public Double lon;
    @Attribute(name="o",required=false)
    public String internationalName;
    @Attribute(name="b",required=false)
    public String id;
    @ElementList(required = false, inline = true, entry = "s")
    public List<Service> services;
    /**
     * Distance in meters from the last successful calcDistance call; it stays -1 until then, and
     * also while lat or lon is null.
     */
    public double distance = -1; // по умолчанию расстояние неизвестно

    /**
     * Used when no parcel is given; services starts as an empty list rather than null.
     */
    public Point() {
        services= new ArrayList<>();
    }

    public Point(Parcel parcel) {
        address = parcel.readString();
        workingTime = parcel.readString();
        // A presence byte comes before each coordinate: 0 means null and no double follows,
        // matching what writeToParcel writes.
        if (parcel.readByte() == 0) {
            lat = null;
        } else {
            lat = parcel.readDouble();
        }
        if (parcel.readByte() == 0) {
            lon = null;
        } else {
            lon = parcel.readDouble();
        }
        internationalName = parcel.readString();
        id = parcel.readString();

        // readTypedList fills an existing list, so the list is created first.
        services = new ArrayList<>();
        parcel.readTypedList(services, Service.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double getLatitude() {
        // A missing latitude is reported as 0, so a point without coordinates lands at 0,0 on the
        // map.
        return lat == null ? 0 : lat;
    }

    @Override
    public void setLatitude(double latitude) {
        this.lat = latitude;
    }

    @Override
    public double getLongitude() {
        return lon == null ? 0 : lon;
    }

    @Override
    public void setLongitude(double longitude) {
        this.lon = longitude;
    }

    /**
     * Location.distanceBetween writes the straight-line distance in meters into results[0]. For
     * example, two points one degree of latitude apart give roughly 111000. If either own
     * coordinate is null, distance keeps its old value.
     */
    public void calcDistance(double lat, double lon) {
        if(this.lat != null && this.lon != null) {
            float[] results = new float[1];
            Location.distanceBetween(this.lat, this.lon, lat, lon, results);
            distance = results[0];
        }
    }

    @Override
    public abstract String getSnippet();

    @Override
    public abstract String getTitle();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(workingTime);
        if (lat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(lat);
        }
        if (lon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(lon);
        }
        dest.writeString(internationalName);
        dest.writeString(id);
        dest.writeTypedList(services);
    }

    /**
     * One service offered at a point, read from repeated inline s elements and parceled as id,
     * name and international name in that order.
     */
    @Root(strict=false)
    public static class Service implements Parcelable {
        @Attribute(name="i",required=false)
        public String id;

        @Attribute(name="j",required=false)
        public String name;

        @Attribute(name="k",required=false)
        public String internationalName;

        public Service(Parcel in){
            this.id = in.readString();
            this.name = in.readString();
            this.internationalName = in.readString();
        }

        public Service(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(internationalName);
        }

        public static final Creator<Service> CREATOR = new Creator<Service>() {

            @Override
            public Service createFromParcel(Parcel source) {
                return new Service(source);
            }

            @Override
            public Service[] newArray(int size) {
                return new Service[size];
            }
        };
    }
}
