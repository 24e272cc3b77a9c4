package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.banking.DictionaryItem;
import app.banking.NamedItemList;

public class BaseDictionaryData extends BaseStructure {

	/**
	 * идентификатор записи, присвоенный банком 
	 */
	public String bankRecordId="";

	/**
	 * получить величину поля идентификатора записи, присвоенный банком
	 * @return идентификатор записи
	 */
	public String getBankRecordId() 
	{
		return this.bankRecordId;
	}

	/**
	 * задать величину поля идентификатора записи, присвоенный банком
	 */
	public final void setBankRecordId(String bankRecordId) 
	{
		this.bankRecordId = bankRecordId;
		// Keeps the field and the BankRecordID meta field in step.
		setFieldValue(bankRecordId, "BankRecordID");
	}
	
	@Override
	public boolean setFieldValue(Object fieldValue, String fieldName)
	{
		// Returns true only when the base class took the value.
		if (super.setFieldValue(fieldValue, fieldName))
		{
			return true;
		}
		BaseAbstractField f = getMetaField(fieldName);
		if (f==null)
		{
			return false;
		}
		
		// Copies the meta field's current value into bankRecordId; the cast needs that value to be
		// a String or null.
		if ("BankRecordID".equals(fieldName))
		{
			this.bankRecordId = (String) f.value;
		}
		return false;
	}
	
	public BaseDictionaryData()
	{
		super();
	}
	
	public BaseDictionaryData(BaseStructure src) 
	{
		super(src);
	}
	
	/**
	 * Получение типа поля атрибута по его имени
	 * @param fieldName имя поля
	 */
	 public int getFieldType(String fieldName)
	 {
		// Codes are 1 for ID, 5 for the two timestamps and 3 for everything else; names match
		// ignoring case.
		if ("ID".equalsIgnoreCase(fieldName))
		{
			return 1;
		}
		else if ("DateTimeCreate".equalsIgnoreCase(fieldName) || "DateTimeLastUpdate".equalsIgnoreCase(fieldName))
		{
			return 5;
		}
		else
		{
			return 3;
		}
	 }
	
	/**
	 * Задание значения целочисленого поля по его имени
	 * @param fieldName имя поля
	 */
	 public void setIntegerField(String fieldName, Integer fieldValue)
	 {
		if ("ID".equalsIgnoreCase(fieldName)) 
		{
			this.setId(fieldValue);
		}
	 }
	 
    /**
     * Задание значения целочисленого поля по его имени
     * @param fieldName имя поля
     */
     public void setLongField(String fieldName, Long fieldValue)
     {
		 if ("DateTimeCreate".equalsIgnoreCase(fieldName)) 
	     { 
	            // The assignment inside the call updates both the field and the meta field with
	            // the same value.
	            this.setFieldValue(dateTimeCreate = fieldValue, "DateTimeCreate");
	     }
		 else if ("DateTimeLastUpdate".equalsIgnoreCase(fieldName)) 
	     { 
	            this.setFieldValue(dateTimeLastUpdate = fieldValue, "DateTimeLastUpdate");
	     }  
     }

	 /**
	 * Задание значения текстового поля по его имени
	 * @param fieldName имя поля
	 */
	 public void setStringField(String fieldName, String fieldValue)
	 {
		// Matched ignoring case, unlike the exact-case names in subclasses, which fall back to
		// this method.
		if ("BankRecordID".equalsIgnoreCase(fieldName))
		{
			this.setBankRecordId(fieldValue);
		} 
	 }

	 /**
	 * Задание значения дробного
	 * @param fieldName имя поля
	 */
	 public void setDoubleField(String fieldName, Double fieldValue)
	 {
	 }
	
	 /**
	 * получение ContentValues для записи в базу
	 * @return ContentValues для записи в базу
	 */
	public ContentValues toContentValues2() 
	{
		toContentValues();
		contentValues.put("BankRecordID", this.getBankRecordId());
		return contentValues;
	}
	
	 /**
	 * получение значений для ключевых полей
	 * @param fields поля справочника
	 * @return значения полей или null
	 */
	public HashMap getFieldValues(ArrayList<DictionaryField> fields)
	{
		return null;
	};
	
	/**
	 * получение значения целочисленого поля по его имени
	 * @param fieldName имя поля
	 * @return целочисленное значение поля
	 */
	public int getIdValue(String fieldName)
	{
		// Any other name gives 0, which cannot be told apart from an ID of 0.
		if ("ID".equalsIgnoreCase(fieldName))
		{
			return this.recordId;
		}
		else
			return 0;
	}
	
	/**
	 * получение значения целочисленого поля по его имени
	 * @param fieldName имя поля
	 * @return целочисленное значение поля
	 */
	public Long getLongValue(String fieldName)
	{
		// Unknown names give null, whereas getStringValue gives "" instead.
		if ("ID".equalsIgnoreCase(fieldName))
		{
			return (long) this.recordId;
		}
		else if ("DateTimeCreate".equalsIgnoreCase(fieldName))
		{
			return this.dateTimeCreate;
		}
		else if ("DateTimeLastUpdate".equalsIgnoreCase(fieldName))
		{
			return this.dateTimeLastUpdate;
		}
		else
			return null;
	}

	/**
	 * получение значения текстового поля по его имени
	 * @param fieldName имя поля
	 * @return текстовое значение поля
	 */
	public String getStringValue(String fieldName)
	{
		if ("BankRecordID".equalsIgnoreCase(fieldName))
		{
			return this.getBankRecordId();
		}
		else
			return "";
	}

	/** getStringValue under the name some callers use. */
	public final String getFieldValue(String fieldName)
	{
		return getStringValue(fieldName);
	}

	/**
	 * создать объект справочника
	 * @param dictionary описание справочника
	 * @param columns словарь полей справочника
	 * @return справочник
	 */
	static public NamedItemList createDictionary(DictionaryItem dictionary, List columns)
	{
		NamedItemList result = new NamedItemList(dictionary.name);
		// A null column list gives an empty dictionary.
		if (columns!=null)
			result.items.addAll(columns);
		return result;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Base fields come first, then bankRecordId; the Parcel constructor and subclasses rely on
		// this order.
		super.writeToParcel(dest, flags);
		dest.writeString(bankRecordId);
	}
	
	public static final Parcelable.Creator<BaseDictionaryData> CREATOR=new android.support.v4.media.a_2(16);

	
	public BaseDictionaryData(Parcel source)
	{
		super(source);
		bankRecordId = source.readString();
	}

}
