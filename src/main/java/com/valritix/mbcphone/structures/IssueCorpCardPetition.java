/*
 * Builds a corporate card issue petition on top of CorpCardPetition, with document type
 * "CorpCardNew" and form name "IssueCorpCardPetition". The constructor seeds the urgency,
 * address-match and agreement flags and creates empty Limits and Attachments lists. appendFields
 * writes the whole XML body itself in a fixed order. That order is ids and status, signature data,
 * organisation, card and holder details, identity and stay documents, registration address,
 * optional residence address, contacts and flags, attachments, and limit rows. Three helpers write
 * date, integer and string fields as "p" elements.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

public class IssueCorpCardPetition extends CorpCardPetition {

	public static final Parcelable.Creator<IssueCorpCardPetition> CREATOR = new StructureCreator(17);

	public IssueCorpCardPetition(Parcel parcel) {
		super(parcel);
	}

	public IssueCorpCardPetition() {
		super();

		// New petitions start with IsUrgently and AgreementAccepted at 0, and both are later
		// written as integers.
		setFieldValue(0, "IsUrgently");
		// при наличии галочки "Адрес проживания и регистрации совпадают" - выставлять 1, при ее отсутствии - 0
		setFieldValue(1, "HolderAddressMatch");
		setFieldValue(0, "AgreementAccepted");
		// appendFields reads both lists back as raw Lists, one for attachments and one for limit
		// rows.
		setFieldValue(new ArrayList<>(), "Limits");
		setFieldValue(new ArrayList<>(), "Attachments");
	}

	@Override
	public final void appendFields(final String prefix, final Document document, final Element xmlns) throws Exception {
		// The parent's appendFields is not called and the prefix argument is not used. Every
		// element therefore comes from the calls below, in this order.
		appendStringField(document, xmlns, "BankRecordID");
		// Status is written as a decimal integer string through appendIntField.
		appendIntField(document, xmlns, "Status");
		// Dates are written as their long value, or as "" when unset.
		appendDateField(document, xmlns, "DocumentDate");
		appendStringField(document, xmlns, "DocumentNumber");
		appendStringField(document, xmlns, "CustomerBankRecordID");
		appendStringField(document, xmlns, "BranchBankRecordID");
		// The signature data goes between the branch id and the branch name.
		appendSignData(document, xmlns);
		appendStringField(document, xmlns, "BranchName");
		appendStringField(document, xmlns, "OrgName");
		appendStringField(document, xmlns, "OrgInn");
		appendStringField(document, xmlns, "OrgOKPO");
		appendStringField(document, xmlns, "Additional");
		appendStringField(document, xmlns, "MainCardId");
		appendStringField(document, xmlns, "MainCardNumber");
		appendStringField(document, xmlns, "MainCardNumberMasked");
		appendStringField(document, xmlns, "MainCardTypeName");
		appendIntField(document, xmlns, "IsUrgently");
		appendStringField(document, xmlns, "CardTypeId");
		appendStringField(document, xmlns, "CardTypeName");
		appendStringField(document, xmlns, "Account");
		appendStringField(document, xmlns, "CardCurrencyCode");
		appendStringField(document, xmlns, "CardCurrencyIsoCode");
		appendStringField(document, xmlns, "PassWord");
		appendStringField(document, xmlns, "Delivery");
		appendStringField(document, xmlns, "DeliveryBranchId");
		appendStringField(document, xmlns, "DeliveryBranchName");
		appendStringField(document, xmlns, "DeliveryId");
		appendStringField(document, xmlns, "DeliveryAddressFull");
		appendStringField(document, xmlns, "CardHolderName");
		appendStringField(document, xmlns, "CardHolderMiddleName");
		appendStringField(document, xmlns, "CardHolderSurname");
		appendStringField(document, xmlns, "CardEmbossedName");
		appendStringField(document, xmlns, "CardHolderNameFull");
		appendDateField(document, xmlns, "HolderBirthDate");
		appendStringField(document, xmlns, "HolderBirthPlace");
		appendStringField(document, xmlns, "CardHolderSGender");
		appendStringField(document, xmlns, "CardHolderCountryBirth");
		appendStringField(document, xmlns, "HolderNationalityCode");
		appendStringField(document, xmlns, "HolderNationalityIsoCode");
		appendStringField(document, xmlns, "HolderNationality");
		appendStringField(document, xmlns, "PersonalDocTypeId");
		appendStringField(document, xmlns, "PersonalDocTypeName");
		appendStringField(document, xmlns, "DocumentGivenSerial");
		appendStringField(document, xmlns, "DocumentGivenNumber");
		appendStringField(document, xmlns, "DocumentGivenPlace");
		appendDateField(document, xmlns, "DocumentGivenFrom");
		appendDateField(document, xmlns, "DocumentGivenTo");
		appendStringField(document, xmlns, "DocumentGivenCode");
		appendStringField(document, xmlns, "MigrationCardSerial");
		appendStringField(document, xmlns, "MigrationCardNumber");
		appendDateField(document, xmlns, "MigrationCardFrom");
		appendDateField(document, xmlns, "MigrationCardTo");
		appendStringField(document, xmlns, "DocStayRFId");
		appendStringField(document, xmlns, "DocStayRFName");
		appendStringField(document, xmlns, "DocStayRFSerial");
		appendStringField(document, xmlns, "DocStayRFNumber");
		appendDateField(document, xmlns, "DocStayRFFrom");
		appendDateField(document, xmlns, "DocStayRFTo");

		// The registration address is one element that carries its parts as attributes, not a
		// group of field elements. Each part comes from getStringValue.
		final Element registrationAddress = document.createElement("registrationaddress");
		registrationAddress.setAttribute("countryCode", getStringValue("RegistrationCountryCode"));
		registrationAddress.setAttribute("countryIsoCode", getStringValue("RegistrationCountryIsoCode"));
		registrationAddress.setAttribute("country", getStringValue("RegistrationCountry"));
		registrationAddress.setAttribute("subject", getStringValue("RegistrationSubject"));
		registrationAddress.setAttribute("district", getStringValue("RegistrationDistrict"));
		registrationAddress.setAttribute("city", getStringValue("RegistrationCity"));
		registrationAddress.setAttribute("place", getStringValue("RegistrationPlace"));
		registrationAddress.setAttribute("street", getStringValue("RegistrationStreet"));
		registrationAddress.setAttribute("house", getStringValue("RegistrationHouse"));
		registrationAddress.setAttribute("building", getStringValue("RegistrationBuilding"));
		registrationAddress.setAttribute("flat", getStringValue("RegistrationFlat"));
		registrationAddress.setAttribute("zipcode", getStringValue("RegistrationZipCode"));
		registrationAddress.setAttribute("phone", getStringValue("RegistrationPhone"));
		// livingDate is the long value as text, so 42 becomes "42". It is "" when no long value is
		// set.
		registrationAddress.setAttribute("livingDate",
				getLongValue("RegistrationLivingDate") != null ? getLongValue("RegistrationLivingDate").toString() : "");
		xmlns.appendChild(registrationAddress);

		// адрес проживания передаётся, только если он не совпадает с адресом регистрации
		if (!"1".equals(getStringValue("HolderAddressMatch"))) {
			final Element residenceAddress = document.createElement("residenceaddress");
			residenceAddress.setAttribute("countryCode", getStringValue("ResidenceCountryCode"));
			residenceAddress.setAttribute("countryIsoCode", getStringValue("ResidenceCountryIsoCode"));
			residenceAddress.setAttribute("country", getStringValue("ResidenceCountry"));
			residenceAddress.setAttribute("subject", getStringValue("ResidenceSubject"));
			residenceAddress.setAttribute("district", getStringValue("ResidenceDistrict"));
			residenceAddress.setAttribute("city", getStringValue("ResidenceCity"));
			residenceAddress.setAttribute("place", getStringValue("ResidencePlace"));
			residenceAddress.setAttribute("street", getStringValue("ResidenceStreet"));
			residenceAddress.setAttribute("house", getStringValue("ResidenceHouse"));
			residenceAddress.setAttribute("building", getStringValue("ResidenceBuilding"));
			residenceAddress.setAttribute("flat", getStringValue("ResidenceFlat"));
			residenceAddress.setAttribute("zipcode", getStringValue("ResidenceZipCode"));
			residenceAddress.setAttribute("phone", getStringValue("ResidencePhone"));
			xmlns.appendChild(residenceAddress);
		}

		appendStringField(document, xmlns, "HolderEmail");
		appendStringField(document, xmlns, "HolderPhone");
		appendStringField(document, xmlns, "SmsNotificationPhone");
		// HolderAddressMatch is also written as its own integer field after the addresses.
		appendIntField(document, xmlns, "HolderAddressMatch");
		appendIntField(document, xmlns, "AgreementAccepted");
		appendStringField(document, xmlns, "PersonClientId");
		appendStringField(document, xmlns, "DigitalCard");
		appendAttachments(document, xmlns, (List) getMetaField("Attachments").value);
		// appendChild returns the Limits element it adds, so the limit rows are placed inside that
		// element.
		appendLimitRows(document, xmlns.appendChild(createFieldElement(document, "Limits", "", "p")),
				(List) getMetaField("Limits").value);
	}

	/**
	 * A null long, such as an unset date, becomes an element with "" as its text.
	 */
	public final void appendDateField(final Document document, final Element xmlns, final String name) throws Exception {
		final Long value = getLongValue(name);
		xmlns.appendChild(createFieldElement(document, name, value != null ? value.toString() : "", "p"));
	}

	/**
	 * The value comes from getIdValue and is written as a decimal string, so 1 becomes "1".
	 */
	public final void appendIntField(final Document document, final Element xmlns, final String name) throws Exception {
		xmlns.appendChild(createFieldElement(document, name, Integer.toString(getIdValue(name)), "p"));
	}

	/**
	 * The text comes from getStringValue, so that method's handling of unknown names applies here.
	 */
	public final void appendStringField(final Document document, final Element xmlns, final String name) throws Exception {
		xmlns.appendChild(createFieldElement(document, name, getStringValue(name), "p"));
	}

	@Override
	public final String getDocumentType() {
		return "CorpCardNew";
	}

	@Override
	public final String getFormName() {
		return "IssueCorpCardPetition";
	}
}
