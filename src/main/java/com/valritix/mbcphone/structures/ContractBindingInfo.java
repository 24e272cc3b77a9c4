/*
 * A dictionary record tying a customer and a branch to a contract number, date and tariff. Values
 * arrive through typed setters: ContractDate as a long, IsTariffEnabled as an integer, and four
 * strings. They leave as a database row through toContentValues2, by name through getFieldValues
 * and getStringValue, and across processes through the parcel constructor and writeToParcel.
 * getDescription builds the display label on every call instead of storing it.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;
import java.util.HashMap;

import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.resources2.StringIds;
import app.dalrelix.Localization;

/**
 * Информация о договоре
 */
@SuppressWarnings("serial")
public class ContractBindingInfo extends BaseDictionaryData {

	/** Ид записи клиента в банке */
	public String customerBankRecordId = "";
	/** Ид записи отделения в банке */
	public String branchBankRecordId = "";
	/** Номер договора */
	public String contractNumber = "";
	/** Дата договора */
	public Long contractDate;
	/** Ид тарифа */
	public String tariffId = "";
	/** Флаг активности тарифа */
	public boolean tariffEnabled;

	public ContractBindingInfo() {
	}
	
	@Override
	public final int getFieldType(String fieldName) {
		// коды типов полей: 5 — Long, 1 — Integer
		if ("ContractDate".equals(fieldName)) {
			return 5;
		} else if ("IsTariffEnabled".equals(fieldName)) {
			return 1;
		} else {
			return super.getFieldType(fieldName);
		}
	}
	
	/**
	 * установить целочисленное поле
	 * 
	 * @param fieldName
	 *            имя поля;
	 * @param fieldValue
	 *            значение поля;
	 */
	@Override
	public final void setIntegerField(final String fieldName, final Integer fieldValue) {

		if ("IsTariffEnabled".equalsIgnoreCase(fieldName)) {
			// Only exactly 1 sets the flag. Null, 0 or any other number clears it.
			tariffEnabled = fieldValue != null && fieldValue == 1;

		} else {
			super.setIntegerField(fieldName, fieldValue);
		}
	}
	
	@Override
	public final void setLongField(final String fieldName, final Long fieldValue) {
		
		// Matching is exact here, as in getFieldType, while setIntegerField ignores case.
		if ("ContractDate".equals(fieldName)) {
			contractDate = fieldValue;

		} else {
			super.setLongField(fieldName,fieldValue);
		}
	}

	/**
	 * установить строковое поле
	 * 
	 * @param fieldName
	 *            имя поля;
	 * @param fieldValue
	 *            значение поля;
	 */
	@Override
	public final void setStringField(final String fieldName,
                                  final String fieldValue) {
		// A string switch is case-sensitive and throws NullPointerException on a null name.
		// Unknown names go to the base.
		switch (fieldName) {
            case "CustomerBankRecordID":
                this.customerBankRecordId = fieldValue;
                break;
            case "BranchBankRecordID":
                this.branchBankRecordId = fieldValue;
                break;
            case "ContractNumber":
                this.contractNumber = fieldValue;
                break;
            case "TariffID":
                this.tariffId = fieldValue;
                break;
            default:
                super.setStringField(fieldName, fieldValue);
                break;
        }
    }

	public final String getDescription() {

		// bankRecordId comes from the base. When it is null or empty, the "not selected" label is
		// returned instead of the number and date.
		if (TextUtils.isEmpty(bankRecordId)) {
			return DocumentUtils2.getAccountNotSelectedLabel("ContractBindingInfo");
		}

		// Fills the date-and-number template with contractNumber and the formatted contractDate,
		// using the application instance as context.
		return Localization.getLocalizedFormat(MBSClient.instance, StringIds.documentDateNumberTmpl,
				contractNumber, DateUtils.formatDate(contractDate));
	}

	/**
	 * метаданные полей для этого справочника не загружаются
	 */
	@Override
	public final void loadMetaFields(final String docType) {
	}

	/**
	 * Метод устанавливает значения полей должным образом
	 * 
	 * @return подготовленный контейнер для вставки в БД
	 */
	@Override
	public final ContentValues toContentValues2() {
		// Does not call the base toContentValues2, so the row holds these eight columns plus
		// anything already present in the inherited contentValues.
		contentValues.put("BankRecordID", bankRecordId);
		contentValues.put("CustomerBankRecordID", customerBankRecordId);
		contentValues.put("BranchBankRecordID", branchBankRecordId);
		contentValues.put("ContractDate", contractDate);
		contentValues.put("ContractNumber", contractNumber);
		contentValues.put("TariffID", tariffId);
		// The flag goes in as a Boolean. On the way back it arrives through setIntegerField, where
		// only 1 counts as true.
		contentValues.put("IsTariffEnabled", tariffEnabled);
		// Description is computed at write time, so it reflects the number and date at that
		// moment.
		contentValues.put("Description", getDescription());
		return contentValues;
	}

	@Override
	public final HashMap getFieldValues(final ArrayList dictionaryFields) {
		final HashMap fieldValues = new HashMap();
		for (final Object dictionaryField1 : dictionaryFields) {
			final DictionaryField dictionaryField = (DictionaryField) dictionaryField1;
			// Every requested name gets an entry, with its value from getStringValue, and names
			// that method does not know go to the base.
			fieldValues.put(dictionaryField.name, getStringValue(dictionaryField.name));
		}

		// Every requested field adds a key, so null comes back only for an empty dictionaryFields
		// list.
		return fieldValues.size() <= 0 ? null : fieldValues;
	}

	/**
	 * Получить значение строкового поля
	 * 
	 * @return :String строка со значением поля
	 */
	@Override
	public final String getStringValue(String fielName) {
		// Names are compared without case here, unlike setStringField. ContractDate and
		// IsTariffEnabled are not handled here and go to the base.
		if ("CustomerBankRecordID".equalsIgnoreCase(fielName)) {
			return customerBankRecordId;
		} else if ("BranchBankRecordID".equalsIgnoreCase(fielName)) {
			return branchBankRecordId;
		} else if ("ContractNumber".equalsIgnoreCase(fielName)) {
			return contractNumber;
		} else if ("TariffID".equalsIgnoreCase(fielName)) {
			return tariffId;
		} else if ("Description".equalsIgnoreCase(fielName)) {
			return getDescription();
		} else {
			return super.getStringValue(fielName);
		}
	}

	public static final Parcelable.Creator<ContractBindingInfo> CREATOR = new android.support.v4.media.a_2(26);

	public ContractBindingInfo(Parcel source) {
		// Must match writeToParcel: base data, customer id, branch id, date, number, tariff id,
		// then the flag byte. Date comes before number here, unlike the field declarations.
		super(source);
		customerBankRecordId = source.readString();
		branchBankRecordId = source.readString();
		// writeValue and readValue let a null date survive the round trip, which writeString or
		// writeLong would not do for a Long.
		contractDate = (Long) source.readValue(Long.class.getClassLoader());
		contractNumber = source.readString();
		tariffId = source.readString();
		tariffEnabled = source.readByte() == 1;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(customerBankRecordId);
		dest.writeString(branchBankRecordId);
		dest.writeValue(contractDate);
		dest.writeString(contractNumber);
		dest.writeString(tariffId);
		// The flag is written as the single byte 1 or 0, and the constructor treats only 1 as
		// true.
		dest.writeByte((byte) ((tariffEnabled) ? 1 : 0));
	}
}
