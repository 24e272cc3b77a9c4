/*
 * A corporate card unblock request built on CorpCardPetition: the constructor seeds four reason
 * fields, and appendFields adds them to the XML field list after the inherited fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.ParcelableFactory;

/**
 * Заявление на разблокирование корпоративной карты
 */
public class UnblockCorpCardPetition extends CorpCardPetition {

    public static final Parcelable.Creator<UnblockCorpCardPetition> CREATOR = new ParcelableFactory(19);

    @Override
    public final void appendFields(String prefix, Document xmlDocument, Element fieldsElement) throws Exception {
        // The prefix argument is not used: "p" goes to the superclass call and to each field added
        // below.
        super.appendFields("p", xmlDocument, fieldsElement);

        fieldsElement.appendChild(createFieldElement(xmlDocument, "ReasonId", getStringValue("ReasonId"), "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "ReasonText", getStringValue("ReasonText"), "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "ReasonFullText", getStringValue("ReasonFullText"), "p"));
        fieldsElement.appendChild(createFieldElement(xmlDocument, "AnotherReason", String.valueOf(getIdValue("AnotherReason")), "p"));
    }

    public UnblockCorpCardPetition(Parcel parcel) {
        super(parcel);
    }

    public UnblockCorpCardPetition() {
        // Reason texts start as empty strings and AnotherReason starts at 0; appendFields reads
        // these same four names.
        this.setFieldValue("", "ReasonId");
        this.setFieldValue("", "ReasonText");
        this.setFieldValue("", "ReasonFullText");
        this.setFieldValue(0, "AnotherReason");
    }

@Override
    public final String getDocumentType() {
        return "CorpCardUnblock";
    }

    @Override
    public final String getFormName() {
        return "UnblockCorpCardPetition";
    }
}
