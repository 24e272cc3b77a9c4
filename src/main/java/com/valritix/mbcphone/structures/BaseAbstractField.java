package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.banking.ColumnDefinition;
import app.banking.FieldValueType;
import util.ValueParser;

public class BaseAbstractField<T> implements Parcelable
{
	/**
	 * значение
	 */
	public Object value;
	
	/**
	 * внутреннее имя поля
	 */
	public String name;

	/**
	 * тип значения
	 */
	public FieldValueType valueType;
	
	public BaseAbstractField(String _name, Object _value, FieldValueType _valueType)
	{
		name = _name;
		value = _value;
		valueType = _valueType;
	}
	
	/**
	 * The value stays null until it is set.
	 */
	public BaseAbstractField(ColumnDefinition _field)
	{
		this.name=_field.name;
		this.valueType=_field.type;
	}
	
	/**
	 * значение в Double
	 * @param defaultValue значение по-умолчанию
	 * @return double
	 */
	public final Double asDouble(Double defaultValue)
	{
		// A null default becomes 0 here and in asInteger. asLong and asString pass a null default
		// on to the parser unchanged.
		Double result = (defaultValue!=null) ? defaultValue : Double.valueOf(0);
		return ValueParser.parseDouble(value, result);
	}

	/**
	 * значение в Integer
	 * @param defaultValue значение по-умолчанию
	 * @return int
	 */
	public final Integer asInteger(Integer defaultValue)
	{
		Integer result = (defaultValue!=null) ? defaultValue : Integer.valueOf(0);
		return ValueParser.parseInteger(value, result);
	}

	/**
	 * значение в Long
	 * @param defaultValue значение по-умолчанию
	 * @return long
	 */
	public final Long asLong(Long defaultValue)
	{
		return ValueParser.parseLong(value, defaultValue);
	}
	
	/**
	 * значение в String
	 * @param defaultValue значение по-умолчанию
	 * @return строка
	 */
	public final String asString(String defaultValue)
	{
		return ValueParser.parseString(value, defaultValue);
	}

	// The names other callers read a value by: asString, asLong (dates are epoch milliseconds)
	// and asDouble.
	public final String getStringValue(String defaultValue) { return asString(defaultValue); }

	public final String orDefault(String defaultValue) { return asString(defaultValue); }

	public final Long getLongValue(Long defaultValue) { return asLong(defaultValue); }

	public final Long asDate(Long defaultValue) { return asLong(defaultValue); }

	public final double compute(double defaultValue) { return asDouble(defaultValue); }

	@Override
	public int describeContents() {
		return 0;
	}

	public BaseAbstractField() {
		this.name="";
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeSerializable(valueType);
		// Lists carry the class name of their first item so the reader can pick a class loader. A
		// null or empty list writes only "" and no list data.
		if (valueType==FieldValueType.LIST)
		{
			if (value!=null && ((List) value).size()>0)
			{
				dest.writeString(((List) value).get(0).getClass().getName());  // имя класса элементов списка
				dest.writeList((List)value);
			}
			else
			{
				dest.writeString("");
			}
		}
		else
		{
			dest.writeValue(value);  
		}
	}

	public static final Parcelable.Creator<BaseAbstractField> CREATOR = new android.support.v4.media.a_2(15);
	
	public BaseAbstractField(Parcel source)
	{
		this.name = source.readString();
		this.valueType = (FieldValueType) source.readSerializable();
		if (this.valueType==FieldValueType.LIST)
		{
			List l = null;
			String className = source.readString();
			if (className!=null && className.length()>0)
			{
				Class<?> cls = null;
				try 
				{
					cls = Class.forName(className);
				} 
				catch (ClassNotFoundException e) {}
				if (cls!=null)
				{
					l = source.readArrayList(cls.getClassLoader());
				}
			}
			// An empty class name, or a class that cannot be loaded, yields an empty ArrayList, so
			// a null list comes back as empty.
			this.value = (l!=null) ? l : new ArrayList();
		}
		else
		{
			Class<?> valueClass=null;
			switch (valueType)
			{
				case INTEGER:
					valueClass=Integer.class;
					break;
				
				case LONG:
					valueClass=Long.class;
					break;
				
				case DOUBLE:
					valueClass=Double.class;
					break;
					
				case STRING:
					valueClass=String.class;
					break;
				
				default:
					break;
			}
			
			// INTEGER, LONG, DOUBLE and STRING values use their own class loader; any other type
			// is read with this class's loader.
			if (valueClass==null)
			{
				this.value = source.readValue(BaseAbstractField.class.getClassLoader());
				return;
			}
				
			this.value = source.readValue(valueClass.getClassLoader());
		}
	}
}
