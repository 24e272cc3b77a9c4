package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Справочник банков
 */
public class BankRu extends BaseDictionaryData {

	/**
	 * Вид адреса
	 */
	public String placeType;

	public String rkcbik;
	
	/**
	 * Статус кредитной организации как участника платежной системы
	 */
	public String bankStatusMark;

	/**
	 * Статус кредитной организации как участника платежной системы
	 */
	public String bankStatusDescription;
	
	public long internalUer;
	
	/**
	 * Индекс
	 */
	public String zip; 

	/**
	 * Адрес
	 */
	public String address;

	public String corrAccount;

	public long externalUer;
	
	/**
	 * Регистрационный номер
	 */
	public String license;
	
	/**
	 * Наименование
	 */
	public String name;

	public String gluedName;

	/**
	 * Телефон
	 */
	public String phone;

	/**
	 * Населенный пункт
	 */
	public String place;

	/**
	 * Регион
	 */
	public long region;
	
	public long uer;
	
	/**
	 * БИК
	 */
	public String bic;
	
	public String type;

	/**
	 * Region and the UER fields that setLongField stores report type code 5; the others report
	 * the base class's codes.
	 */
	@Override
	public final int getFieldType(String fieldName) {
		if ("Region".equals(fieldName) || "InternalUER".equals(fieldName) || "UER".equals(fieldName) || "ExternalUER".equals(fieldName))
			return 5;
		return super.getFieldType(fieldName);
	}

	@Override
	public final void setStringField(String fieldName, String fieldValue)
	{
		// Names match exactly. Unknown names, including BankRecordID, are passed to the base class.
		if ("Address".equals(fieldName)) 
		{
			address=fieldValue;
		}
		else if ("BIC".equals(fieldName)) 
		{
			bic=fieldValue;
		}
		else if ("BankStatusDescription".equals(fieldName)) 
		{
			bankStatusDescription=fieldValue;
		}
		else if ("BankStatusMark".equals(fieldName)) 
		{
			bankStatusMark=fieldValue;
		}
		else if ("CorrAccount".equals(fieldName)) 
		{
			corrAccount=fieldValue;
		}
		else if ("License".equals(fieldName)) 
		{
			license=fieldValue;
		}
		else if ("Name".equals(fieldName)) 
		{
			name=fieldValue;
		}
		else if ("GluedName".equals(fieldName)) 
		{
			gluedName=fieldValue;
		}
		else if ("Phone".equals(fieldName)) 
		{
			phone=fieldValue;
		}
		else if ("Place".equals(fieldName)) 
		{
			place=fieldValue;
		}
		else if ("PlaceType".equals(fieldName)) 
		{
			placeType=fieldValue;
		}		
		else if ("RKCBIK".equals(fieldName)) 
		{
			rkcbik=fieldValue;
		}					
		else if ("Type".equals(fieldName)) 
		{
			type=fieldValue;
		}
		else if ("ZIP".equals(fieldName)) 
		{
			zip=fieldValue;
		}
		else
		{
			super.setStringField(fieldName, fieldValue);
		}
	}

	@Override
	public final void setLongField(String fieldName, Long fieldValue)	
	{
		// Unknown names, including DateTimeCreate and DateTimeLastUpdate, are passed to the base class.
		if ("Region".equals(fieldName)) 
		{
			region = fieldValue != null ? fieldValue : 0;
		}
		else if ("InternalUER".equals(fieldName))
		{
			internalUer = fieldValue != null ? fieldValue : 0;
		}
		else if ("UER".equals(fieldName))
		{
			uer = fieldValue != null ? fieldValue : 0;
		}
		else if ("ExternalUER".equals(fieldName))
		{
			externalUer = fieldValue != null ? fieldValue : 0;
		}
		else
		{
			super.setLongField(fieldName, fieldValue);
		}
	}

	@Override
	public final ContentValues toContentValues2() {
		// The base toContentValues2 supplies the base columns and BankRecordID, and these columns
		// are added to them. String
		// fields start as null and long fields as 0, so unset values go in as null or 0.
		contentValues = super.toContentValues2();
		contentValues.put("Address", this.address); 
		contentValues.put("BIC", this.bic); 
		contentValues.put("BankStatusDescription", this.bankStatusDescription); 
		contentValues.put("BankStatusMark", this.bankStatusMark); 
		contentValues.put("CorrAccount", this.corrAccount); 
		contentValues.put("ExternalUER", this.externalUer); 
		contentValues.put("InternalUER", this.internalUer); 
		contentValues.put("License", this.license); 
		contentValues.put("Name", this.name); 
		contentValues.put("GluedName", this.gluedName); 
		contentValues.put("Phone", this.phone); 
		contentValues.put("Place", this.place); 
		contentValues.put("PlaceType", this.placeType);
		contentValues.put("RKCBIK", this.rkcbik);
		contentValues.put("Region", this.region);
		contentValues.put("Type", this.type);
		contentValues.put("UER", this.uer);
		contentValues.put("ZIP", this.zip);
		
		return contentValues;
	}

	
	@Override	
	public final HashMap getFieldValues(ArrayList<DictionaryField> fields) 
	{
		// BIC, Name and GluedName are the key fields. Matching ignores case, and the result is
		// null when none is listed.
		HashMap hasmap= new HashMap();
		for (DictionaryField f: fields)
		{
			if (f.name.equalsIgnoreCase("BIC"))
			{
				hasmap.put("BIC", bic);
			}
			else if (f.name.equalsIgnoreCase("Name"))
			{
				hasmap.put("Name", name);
			}
			else if (f.name.equalsIgnoreCase("GluedName"))
			{
				hasmap.put("GluedName", gluedName);
			}
		}
		if (hasmap.size()>0)
			return hasmap;
		else
			return null;
	}
	
}
