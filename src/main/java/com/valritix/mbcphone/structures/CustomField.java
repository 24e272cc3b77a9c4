/*
 * Describes one input field of a form: its fixed name, display order, input type, required flag
 * and text attributes such as label, mask and help text. Instances can be copied field by field
 * with clone and sent through an Android Parcel, and writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.InputFieldType;
import app.banking.StructureCreator2;
import comparators.ByIndexComparator;

public class CustomField<T> implements Parcelable, Cloneable{
    /** Имя реквизита */
    public final String name;
    /** Порядок */
    public int order;
    /** Тип поля (см. InputFieldType) */
    public InputFieldType type;
    /** Обязательность заполнения (required is true , none required is false) */
    public boolean required;
    /** Наименование */
    public String label;
    /** Значение по умолчанию*/
    public String defaultValue;
    /** Шаблон */
    public String pattern;
    /** Формат */
    public String format;
    /** Маска ввода */
    public String mask;
    /** Текст-подсказка */
    public String helpText;
    public String hint;

    @Override
    public final int describeContents() {
        return 0;
    }
    /**
     * Only the name is set here; type starts as TEXT, order at 0, required false and every text
     * attribute null.
     */
    public CustomField(String  name) {
        this.name = name;
        this.type = InputFieldType.TEXT;
    }


    /**
     * Builds the copy through the name constructor instead of super.clone, then copies each
     * remaining field; String fields are shared by reference between original and copy.
     */
    public final CustomField clone() {
        CustomField clone = new CustomField(this.name);
        clone.type = this.type;
        clone.order = this.order;
        clone.required = this.required;
        clone.label = this.label;
        clone.defaultValue = this.defaultValue;
        clone.pattern = this.pattern;
        clone.format = this.format;
        clone.mask = this.mask;
        clone.helpText = this.helpText;
        clone.hint = this.hint;
        return clone;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, with hint right after label; a
     * change to one method must be mirrored in the other.
     */
    public CustomField(Parcel in) {
        name = in.readString();
        order = in.readInt();
        type = (InputFieldType) in.readSerializable();
        // required travels as a single byte, where 1 means true and anything else false.
        required = in.readByte() == 1;
        label = in.readString();
        hint = in.readString();
        defaultValue = in.readString();
        pattern = in.readString();
        format = in.readString();
        mask = in.readString();
        helpText = in.readString();

    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(order);
        dest.writeSerializable(this.type);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(label);
        dest.writeString(hint);
        dest.writeString(defaultValue);
        dest.writeString(pattern);
        dest.writeString(format);
        dest.writeString(mask);
        dest.writeString(helpText);
    }
    public final static Parcelable.Creator<CustomField> CREATOR = new StructureCreator2(23);
    public final static ByIndexComparator defaultFactory = new ByIndexComparator(6);
}
