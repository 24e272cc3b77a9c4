/*
 * Extends the corporate card petition with reissue details: a reason, a new holder and embossed
 * name, and delivery choices. The no-argument constructor seeds these fields with empty strings
 * and a 0 AnotherReason flag. appendFields writes the parent's fields first and then the reason,
 * holder and delivery fields, all under the "p" prefix.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

public class ReissueCorpCardPetition extends CorpCardPetition {

    public static final Parcelable.Creator<ReissueCorpCardPetition> CREATOR =
        new StructureCreator(29);

    public ReissueCorpCardPetition(Parcel parcel) {
        super(parcel);
    }

    /**
     * The implicit super() call runs before these defaults are set.
     */
    public ReissueCorpCardPetition() {
        setFieldValue("", "ReasonId");
        setFieldValue("", "ReasonText");
        setFieldValue("", "ReasonFullText");
        setFieldValue(0, "AnotherReason");
        setFieldValue("", "NewHolderName");
        setFieldValue("", "NewEmbossedName");
        setFieldValue("", "DeliveryId");
        setFieldValue("", "DeliveryTypeName");
        setFieldValue("", "DeliveryBranchId");
        setFieldValue("", "DeliveryAddressFull");
        setFieldValue("", "DeliveryPlace");
    }

    @Override
    public final String getFormName() {
        return "ReissueCorpCardPetition";
    }

    @Override
    public final String getDocumentType() {
        return "CorpCardReissue";
    }

    /**
     * Set additional fields for corp petition.
     */
    @Override
    public final void appendFields(String prefix, Document doc, Element element) throws Exception {
        // The incoming prefix is overwritten, so the parent's elements and these use "p" whatever
        // the caller passed.
        prefix = "p";
        super.appendFields(prefix, doc, element);

        element.appendChild(createFieldElement(doc, "ReasonId", getStringValue("ReasonId"), prefix));
        element.appendChild(createFieldElement(doc, "ReasonText", getStringValue("ReasonText"), prefix));
        element.appendChild(createFieldElement(doc, "ReasonFullText", getStringValue("ReasonFullText"), prefix));
        // AnotherReason is written as its int in decimal; for example the default gives "0".
        element.appendChild(createFieldElement(doc, "AnotherReason", String.valueOf(getIdValue("AnotherReason")), prefix));
        element.appendChild(createFieldElement(doc, "NewHolderName", getStringValue("NewHolderName"), prefix));
        element.appendChild(createFieldElement(doc, "NewEmbossedName", getStringValue("NewEmbossedName"), prefix));
        element.appendChild(createFieldElement(doc, "DeliveryId", getStringValue("DeliveryId"), prefix));
        element.appendChild(createFieldElement(doc, "DeliveryBranchId", getStringValue("DeliveryBranchId"), prefix));
        element.appendChild(createFieldElement(doc, "DeliveryAddressFull", getStringValue("DeliveryAddressFull"), prefix));
    }
}
