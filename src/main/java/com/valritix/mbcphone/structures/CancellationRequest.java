/*
 * Models a payment document that asks the bank to cancel an earlier document, keeping its data in
 * meta fields loaded for "CancellationRequest". The constructor seeds eleven fields through
 * setFieldValue. For those names setFieldValue writes the meta field's value directly, and for any
 * other name it defers to the base. getStrValueByFieldName reads the same names back as strings
 * and formats the date. appendFields writes nine of them as "p" XML elements after the base
 * fields, leaving out CustomerName and CustomerINN. getDocTypeTitle maps the cancelled document's
 * type to a display title.
 */
package com.valritix.mbcphone.structures;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.action.DateUtils;
import app.action.DocumentUtils2;

/**
 * Заявление на отзыв документов
 */
public class CancellationRequest extends BasePayDocument {

    public static final Parcelable.Creator<CancellationRequest> CREATOR = new android.support.v4.media.a_2(23);

    public CancellationRequest(Parcel parcel) {
        // Reads nothing beyond the base data, which matches writeToParcel adding nothing.
        super(parcel);
    }

    public CancellationRequest() {
        // Meta fields must be loaded before the setFieldValue calls, because setFieldValue finds
        // each field through getMetaField and skips names that are absent. Date and amount start
        // as null, and the rest start as empty strings.
        loadMetaFields("CancellationRequest");
        setFieldValue("", "CancelDocType");
        setFieldValue(null, "CancelDocDate");
        setFieldValue(null, "CancelDocAmount");
        setFieldValue("", "CancelDocNumber");
        setFieldValue("", "CancelDocMandatoryFields");
        setFieldValue("", "CancelDocNotification");
        setFieldValue("", "CancelDocBankRecordID");
        setFieldValue("", "CustomerName");
        setFieldValue("", "CustomerINN");
        setFieldValue("", "CancelDocCurrCode");
        setFieldValue("", "CancelDocTariff");
    }


    @Override
    public String getStrValueByFieldName(String fieldName) {
        if (fieldName.equalsIgnoreCase("CancelDocNumber")
                || fieldName.equalsIgnoreCase("CancelDocType")
                || fieldName.equalsIgnoreCase("CancelDocDate")
                || fieldName.equalsIgnoreCase("CancelDocAmount")
                || fieldName.equalsIgnoreCase("CancelDocBankRecordID")
                || fieldName.equalsIgnoreCase("CancelDocMandatoryFields")
                || fieldName.equalsIgnoreCase("CancelDocNotification")
                || fieldName.equalsIgnoreCase("CustomerName")
                || fieldName.equalsIgnoreCase("CustomerINN")
                || fieldName.equalsIgnoreCase("CancelDocCurrCode")
                || fieldName.equalsIgnoreCase("CancelDocTariff")) {
            // If no meta field exists under this name, control falls through to the base getter.
            BaseAbstractField field = getMetaField(fieldName);
            if (field != null) {
                // The date is read as a long and formatted with the "dd.MM.yyyy" pattern only when
                // its string form is not empty. Otherwise that string form is returned unchanged.
                if (fieldName.equalsIgnoreCase("CancelDocDate") && !TextUtils.isEmpty(field.asString(""))) {
                    return DateUtils.formatMillis("dd.MM.yyyy", field.asLong(null));
                } else {
                    return field.asString("");
                }
            }
        }
        return super.getStrValueByFieldName(fieldName);
    }

    @Override
    public final boolean setFieldValue(Object value, String fieldName) {
        try {
            if (fieldName.equalsIgnoreCase("CancelDocNumber")
                    || fieldName.equalsIgnoreCase("CancelDocType")
                    || fieldName.equalsIgnoreCase("CancelDocDate")
                    || fieldName.equalsIgnoreCase("CancelDocAmount")
                    || fieldName.equalsIgnoreCase("CancelDocBankRecordID")
                    || fieldName.equalsIgnoreCase("CancelDocMandatoryFields")
                    || fieldName.equalsIgnoreCase("CancelDocNotification")
                    || fieldName.equalsIgnoreCase("CustomerName")
                    || fieldName.equalsIgnoreCase("CustomerINN")
                    || fieldName.equalsIgnoreCase("CancelDocCurrCode")
                    || fieldName.equalsIgnoreCase("CancelDocTariff")) {

                BaseAbstractField field = getMetaField(fieldName);
                if (field != null) {
                    // The raw object is stored with no type conversion. The method returns true
                    // even when the meta field is missing, so true does not prove the value was
                    // kept.
                    field.value = value;
                }
                return true;
            } else {
                return super.setFieldValue(value, fieldName);
            }
        } catch (Exception e) {
            // Any exception, whether thrown here or by the base setter, is reported as false and
            // does not propagate.
            return false;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the base data, which keeps the parcel layout in step with the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getDocumentType() {
        return "CancellationRequest";
    }

    @Override
    public final void appendFields(String fieldNameSpace, Document document, Element parentElement) throws Exception {
        // Passes "p" to the base whatever fieldNameSpace was given. Date and amount go out through
        // asString, not in the "dd.MM.yyyy" form used by getStrValueByFieldName. A missing meta
        // field here causes a NullPointerException, which leaves the method.
        super.appendFields("p", document, parentElement);
        parentElement.appendChild(createFieldElement(document, "CancelDocNumber", getMetaField("CancelDocNumber").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocType", getMetaField("CancelDocType").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocDate", getMetaField("CancelDocDate").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocAmount", getMetaField("CancelDocAmount").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocCurrCode", getMetaField("CancelDocCurrCode").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocBankRecordID", getMetaField("CancelDocBankRecordID").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocMandatoryFields", getMetaField("CancelDocMandatoryFields").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocNotification", getMetaField("CancelDocNotification").asString(""), "p"));
        parentElement.appendChild(createFieldElement(document, "CancelDocTariff", getMetaField("CancelDocTariff").asString(""), "p"));
    }

    public static String getDocTypeTitle(Context context, CancellationRequest cancellationRequest) {
        String cancelDocType = cancellationRequest.getStrValueByFieldName("CancelDocType");
        String cancelDocTariff = cancellationRequest.getStrValueByFieldName("CancelDocTariff");

        // A ServiceConnection type with tariff "1" becomes TariffConnection, while any other
        // tariff keeps ServiceConnection. WarningCard is titled as PaymentOrder. Every other type
        // passes through unchanged.
        switch (cancelDocType) {
            case "ServiceConnection":
                if ("1".equals(cancelDocTariff)) {
                    cancelDocType = "TariffConnection";
                }
                break;
            case "WarningCard":
                cancelDocType = "PaymentOrder";
                break;
        }

        return DocumentUtils2.getDocTypeFullTitle(context, cancelDocType);
    }
}
