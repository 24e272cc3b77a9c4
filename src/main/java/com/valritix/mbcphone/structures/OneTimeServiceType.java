/*
 * Describes one kind of one-time service, identified by a fixed code, and carries it through an
 * Android Parcel. Fields are written and read in one fixed order, so a new field must go at the
 * same position in both writeToParcel and the Parcel constructor. Custom fields travel as a list
 * and are rebuilt into a map keyed by field name.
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

public class OneTimeServiceType implements Parcelable {
	public static final Creator<OneTimeServiceType> CREATOR = new StructureCreator(23);

	public final String code;
	public String name;
	public String description;
	public String comment;
	public boolean archived;
	public boolean defaultType;
	public Integer sortOrder;
	public boolean enabled;
	public List allowedTypes;
	public Map fieldsByName;
	public List attachmentBlocks;

	public OneTimeServiceType(String aCode, String aName) {
		code = aCode;
		name = aName;
	}

	public OneTimeServiceType(String aCode) {
		code = aCode;
	}

	public OneTimeServiceType(Parcel in) {
		code = in.readString();
		name = in.readString();
		description = in.readString();
		comment = in.readString();
		// Booleans travel as single bytes, 1 for true and 0 for false; sortOrder goes through
		// writeValue and readValue so that a null survives.
		archived = in.readByte() == 1;
		defaultType = in.readByte() == 1;
		sortOrder = (Integer)in.readValue(Integer.class.getClassLoader());
		enabled = in.readByte() == 1;
		allowedTypes = in.createStringArrayList();

		List fields = in.createTypedArrayList(CustomField.CREATOR);
		// The map is keyed by CustomField name, so if two fields share a name the later one wins.
		// A null list yields an empty map.
		Map map = new HashMap(fields != null ? fields.size() : 0);
		if(fields != null)
			for(Iterator iterator = fields.iterator(); iterator.hasNext(); ) {
				CustomField field = (CustomField)iterator.next();
				map.put(field.name, field);
			}

		fieldsByName = map;
		attachmentBlocks = in.createTypedArrayList(ServiceDocsBlock.CREATOR);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel aDest, int aFlags) {
		aDest.writeString(code);
		aDest.writeString(name);
		aDest.writeString(description);
		aDest.writeString(comment);
		aDest.writeByte((byte)(archived ? 1 : 0));
		aDest.writeByte((byte)(defaultType ? 1 : 0));
		aDest.writeValue(sortOrder);
		aDest.writeByte((byte)(enabled ? 1 : 0));
		aDest.writeStringList(allowedTypes);
		// The map's values are sent as a list. A null or empty map is written as a null list,
		// which reads back as an empty map.
		aDest.writeTypedList(fieldsByName != null && !fieldsByName.isEmpty() ? new ArrayList(fieldsByName.values()) : null);
		aDest.writeTypedList(attachmentBlocks);
	}
}
