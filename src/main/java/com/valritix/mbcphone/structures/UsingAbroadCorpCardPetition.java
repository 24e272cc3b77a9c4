/*
 * A request to allow corporate card operations abroad. It extends CorpCardPetition with type,
 * country, date-range and selectivity fields. The no-argument constructor seeds these fields, and
 * appendFields adds them to the XML field list after the inherited ones.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.ParcelableFactory;

/**
 * Заявление на разрешение операций на корпоративной карте за границей
 */
public class UsingAbroadCorpCardPetition extends CorpCardPetition {

    public static final Parcelable.Creator<UsingAbroadCorpCardPetition> CREATOR = new ParcelableFactory(21);

    @Override
    public final void appendFields(String prefix, Document xmlDocument, Element fieldsElement) throws Exception {
        // The given prefix is ignored: "p" goes to the superclass call and to each field below.
        super.appendFields("p", xmlDocument, fieldsElement);

        fieldsElement.appendChild(createFieldElement(xmlDocument, "UsingAbroadType", getStringValue("UsingAbroadType"), "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "CountryCode", getStringValue("CountryCode"), "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "CountryName", getStringValue("CountryName"), "p"));
        Long fromDate = getLongValue("FromDate");
        Long toDate = getLongValue("ToDate");
        // A date left null, as the constructor leaves both dates, is written as an empty value;
        // otherwise the Long is written in decimal digits.
        fieldsElement.appendChild(createFieldElement(xmlDocument, "FromDate", fromDate != null ? String.valueOf(fromDate) : "", "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "ToDate", toDate != null ? String.valueOf(toDate) : "", "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "UsingSelectively", String.valueOf(getIdValue("UsingSelectively")), "p"));
    }

    public UsingAbroadCorpCardPetition(Parcel parcel) {
        super(parcel);
    }

    public UsingAbroadCorpCardPetition() {
        this.setFieldValue("", "UsingAbroadType");
        this.setFieldValue("", "CountryCode");
        this.setFieldValue("", "CountryName");
        this.setFieldValue(0, "UsingSelectively");
        // The dates start as null, unlike the texts, which start empty, and UsingSelectively,
        // which starts at 0.
        this.setFieldValue(null, "FromDate");
        this.setFieldValue(null, "ToDate");
    }

    @Override
    public final String getDocumentType() {
        return "CorpCardAbroadOperReq";
    }

    @Override
    public final String getFormName() {
        return "UsingAbroadCorpCardPetition";
    }

}
