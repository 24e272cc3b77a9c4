/*
 * Extends the shared document fields with payment data: delivery type, sender and receiver
 * officials, value date and template name. As in the parent, each value lives both in a Java field
 * and in a meta field, and setFieldValue copies converted meta values back. getStrValueByFieldName
 * answers these five names and passes the rest to the parent. appendFields adds the sender
 * officials and both bank record ids after the parent's fields, and parcelling appends the five
 * values after the parent's data.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BasePayDocument extends BaseDocument {
    public static final Creator<BasePayDocument> CREATOR = new android.support.v4.media.a_2(19);

    public int deliveryType;
    public String senderOfficials;
    public String receiverOfficials;
    public Long valueDate;
    public String templateName;

    /**
     * Defaults: delivery type 0, empty officials, an empty note and no value date; templateName
     * stays null.
     */
    public BasePayDocument() {
        this.deliveryType = 0;
        setFieldValue(Integer.valueOf(0), "DeliveryType");
        this.senderOfficials = "";
        setFieldValue("", "SenderOfficials");
        this.receiverOfficials = "";
        setFieldValue("", "ReceiverOfficials");
        setNoteFromBank("");
        this.valueDate = null;
        setFieldValue(null, "ValueDate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void appendFields(String tagName, Document document, Element element) throws Exception {
        // The tagName argument is not used: the parent's fields and the three added here are all p
        // elements. The parent finishes with appendSignData, so these three come after any u and
        // sign elements.
        super.appendFields("p", document, element);
        // A null SenderOfficials is sent as an empty string, while a null record id makes
        // createFieldElement throw.
        element.appendChild(createFieldElement(document, "SenderOfficials", this.senderOfficials != null ? this.senderOfficials : "", "p"));
        element.appendChild(createFieldElement(document, "CustomerBankRecordID", this.customerBankRecordId, "p"));
        element.appendChild(createFieldElement(document, "BranchBankRecordID", this.branchBankRecordId, "p"));
    }

    /**
     * Checks DeliveryType, SenderOfficials, ReceiverOfficials, ValueDate and TemplateName
     * case-insensitively before the parent, so these names never reach BaseDocument's lookup.
     */
    @Override
    public String getStrValueByFieldName(String fieldName) {
        if (fieldName.equalsIgnoreCase("DeliveryType")) {
            return Integer.toString(this.deliveryType);
        }
        if (fieldName.equalsIgnoreCase("SenderOfficials")) {
            return this.senderOfficials;
        }
        if (fieldName.equalsIgnoreCase("ReceiverOfficials")) {
            return this.receiverOfficials;
        }
        // ValueDate is rendered as a raw millisecond count, or null when valueDate is not set.
        return fieldName.equalsIgnoreCase("ValueDate") ? (this.valueDate != null ? Long.toString(this.valueDate.longValue()) : null) : fieldName.equalsIgnoreCase("TemplateName") ? this.templateName : super.getStrValueByFieldName(fieldName);
    }

    @Override
    public boolean setFieldValue(Object value, String fieldName) {
        boolean fieldValue = super.setFieldValue(value, fieldName);
        if (fieldValue) {
            return fieldValue;
        }
        BaseAbstractField metaField = getMetaField(fieldName);
        if (metaField == null) {
            return false;
        }
        switch (fieldName) {
            case "ReceiverOfficials":
                this.receiverOfficials = (String) metaField.value;
                break;
            case "TemplateName":
                this.templateName = (String) metaField.value;
                break;
            case "DeliveryType":
                this.deliveryType = metaField.asInteger(0);
                break;
            case "SenderOfficials":
                this.senderOfficials = (String) metaField.value;
                break;
            case "ValueDate":
                this.valueDate = metaField.asLong(null);
                break;
            default:
                fieldValue = false;
                break;
        }
        return fieldValue;
    }

    public BasePayDocument(Parcel parcel) {
        super(parcel);
        this.deliveryType = parcel.readInt();
        this.senderOfficials = parcel.readString();
        this.receiverOfficials = parcel.readString();
        this.valueDate = (Long) parcel.readValue(Long.class.getClassLoader());
        this.templateName = parcel.readString();
    }

    /**
     * Copies the delivery type and both officials. Like the parent's copy, it clears the note, and
     * it sets no value date; templateName is not copied and stays null.
     */
    public BasePayDocument(BasePayDocument basePayDocument) {
        super(basePayDocument);
        this.deliveryType = basePayDocument.deliveryType;
        setFieldValue(Integer.valueOf(this.deliveryType), "DeliveryType");
        this.senderOfficials = basePayDocument.senderOfficials;
        setFieldValue(this.senderOfficials, "SenderOfficials");
        this.receiverOfficials = basePayDocument.receiverOfficials;
        setFieldValue(this.receiverOfficials, "ReceiverOfficials");
        setNoteFromBank("");
        this.valueDate = null;
        setFieldValue(null, "ValueDate");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.deliveryType);
        parcel.writeString(this.senderOfficials);
        parcel.writeString(this.receiverOfficials);
        parcel.writeValue(this.valueDate);
        parcel.writeString(this.templateName);
    }
}
