/*
 * Describes one typed field of a structure. The superclass holds the name, type and value, and
 * this class adds a field code, a format affinity, a hint and a label. A field is built from a
 * ColumnDefinition when BaseStructure loads a form's properties and copied when a structure is
 * unparcelled. It is parcelled with label, code, format and hint after the superclass data.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;

import app.banking.ColumnAffinity;
import app.banking.ColumnDefinition;
import util.ValueParser;

public class BaseMetaField extends BaseAbstractField {
    public static final Creator<BaseMetaField> CREATOR = new android.support.v4.media.a_2(18);

    public final String fieldCode;
    public final ColumnAffinity format;
    public final String hint;
    public String label;

    /**
     * Maps the column's constraints to fieldCode, its affinity to format and its references to
     * hint. label is not set here and stays null.
     */
    public BaseMetaField(ColumnDefinition columnDefinition) {
        super(columnDefinition);
        this.fieldCode = columnDefinition.constraints;
        this.format = columnDefinition.affinity;
        this.hint = columnDefinition.references;

        // The starting value is the parsed default: DOUBLE falls back to 0.0, LONG to null and
        // INTEGER to 0, while STRING keeps the raw default and LIST starts as an empty list. Other
        // types keep what the superclass set.
        switch (this.valueType) {
            case DOUBLE:
                this.value = ValueParser.parseDouble(columnDefinition.getDefaultValue(), Double.valueOf(0.0d));
                return;
            case LONG:
                this.value = ValueParser.parseLong(columnDefinition.getDefaultValue(), null);
                return;
            case INTEGER:
                this.value = ValueParser.parseInteger(columnDefinition.getDefaultValue(), 0);
                return;
            case STRING:
                this.value = columnDefinition.getDefaultValue();
                return;
            case LIST:
                // A list field (Attachments, Limits) starts empty: readers add to it in place.
                this.value = new java.util.ArrayList();
            default:
                return;
        }
    }

    /**
     * value is assigned by reference. For a LIST field the copy and the source therefore share one
     * ArrayList, and items added through either are seen by both.
     */
    public BaseMetaField(BaseMetaField baseMetaField) {
        super(baseMetaField.name, baseMetaField.value, baseMetaField.valueType);
        this.fieldCode = baseMetaField.fieldCode;
        this.format = baseMetaField.format;
        this.hint = baseMetaField.hint;
        this.label = baseMetaField.label;
        this.value = baseMetaField.value;
    }

    /**
     * Reads in the order writeToParcel writes: label, fieldCode, format as a Serializable, then
     * hint.
     */
    public BaseMetaField(Parcel parcel) {
        super(parcel);
        this.label = parcel.readString();
        this.fieldCode = parcel.readString();
        this.format = (ColumnAffinity) parcel.readSerializable();
        this.hint = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.label);
        parcel.writeString(this.fieldCode);
        parcel.writeSerializable(this.format);
        parcel.writeString(this.hint);
    }
}
