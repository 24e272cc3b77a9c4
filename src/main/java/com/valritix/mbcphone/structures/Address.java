/*
 * Represents an address whose fields are meta fields loaded under the name "Address" when the
 * object is built.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * адрес
 *
 */
public class Address extends BaseStructure {

	@Override
	public final String getFormName() 
	{
		throw new NullPointerException();
	}
	
	@Override
	public final boolean setFieldValue(Object fieldValue, String fieldName)
	{
		if (super.setFieldValue(fieldValue, fieldName))
		{
			return true;
		}
		// A name the base class does not handle is stored in the matching meta field; an unknown
		// name returns false and stores nothing.
		BaseAbstractField f = getMetaField(fieldName);
		if (f==null)
		{
			return false;
		}
		f.value=fieldValue;
		return true;
	}
	
	 public Address(Parcel parcel) {
	     super(parcel);
	 }

	 public Address() 
	 {
		 loadMetaFields("Address");
	 }
	 
	public static final Parcelable.Creator<Address> CREATOR=new android.support.v4.media.a_2(12);
	
}
