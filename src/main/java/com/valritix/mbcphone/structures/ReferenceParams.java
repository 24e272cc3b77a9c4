/*
 * Describes one reference type: its fixed code, display and input settings, allowed options and
 * custom fields, and carries it through an Android Parcel. The Parcel constructor reads in exactly
 * the order writeToParcel writes, so a new field must be added to both at the same position.
 * Custom fields are sent as a list and rebuilt into a map keyed by name.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.banking.StructureCreator;

public class ReferenceParams implements Parcelable {
	public static final Creator<ReferenceParams> CREATOR = new StructureCreator(27);
	public String comment;
	public final String code;
	public String name;
	public String description;
	public boolean required;
	public boolean active;
	public Integer sortOrder;
	public boolean readOnly;
	public boolean visible;
	public boolean enabled;
	public String format;
	public String label;
	public String hint;
	public List options;

	public Map fieldsByName;
	public boolean multiple;
	public String defaultValue;
	/** Settings of a reference type as the reference list gives them. */
	public boolean selectAccount;
	/**
	 * Like selectAccount, these settings are not written by writeToParcel, so an instance read
	 * back from a parcel holds false, null or zero for them.
	 */
	public boolean period;
	public boolean commentByClient;
	public String term;
	public String price;
	public boolean allowStatement;
	public String deliveryType;
	public String context;
	public boolean closeAccount;
	public Integer numberOfAccounts;

	public ReferenceParams(String aCode) {
		// multiple starts as false; the Parcel constructor then overwrites it from the byte
		// written after the custom fields.
		multiple = false;
		code = aCode;
	}

	public ReferenceParams(Parcel in) {
		multiple = false;
		code = in.readString();
		name = in.readString();
		description = in.readString();
		comment = in.readString();
		required = in.readByte() == 1;
		active = in.readByte() == 1;
		sortOrder = (Integer)in.readValue(Integer.class.getClassLoader());
		readOnly = in.readByte() == 1;
		visible = in.readByte() == 1;
		enabled = in.readByte() == 1;
		format = in.readString();
		label = in.readString();
		hint = in.readString();
		options = in.createStringArrayList();
		List fields = in.createTypedArrayList(CustomField.CREATOR);
		// The map is keyed by CustomField name, so a later duplicate replaces an earlier one. A
		// null list gives an empty map.
		Map map = new HashMap(fields != null ? fields.size() : 0);
		if(fields != null)
			for(Iterator iterator = fields.iterator(); iterator.hasNext(); ) {
				CustomField f = (CustomField)iterator.next();
				map.put(f.name, f);
			}

		fieldsByName = map;
		multiple = in.readByte() == 1;
		defaultValue = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(comment);
		dest.writeByte((byte)(required ? 1 : 0));
		dest.writeByte((byte)(active ? 1 : 0));
		dest.writeValue(sortOrder);
		dest.writeByte((byte)(readOnly ? 1 : 0));
		dest.writeByte((byte)(visible ? 1 : 0));
		dest.writeByte((byte)(enabled ? 1 : 0));
		dest.writeString(format);
		dest.writeString(label);
		dest.writeString(hint);
		dest.writeStringList(options);
		// A null or empty map is written as a null list, which the reader turns back into an empty
		// map. multiple and defaultValue follow, matching the read order.
		dest.writeTypedList(fieldsByName != null && !fieldsByName.isEmpty() ? new ArrayList(fieldsByName.values()) : null);
		dest.writeByte((byte)(multiple ? 1 : 0));
		dest.writeString(defaultValue);
	}

}
