/*
 * Builds a payment document whose type string is SystemFastPay and whose data sits in named meta
 * fields loaded from form metadata. A new instance loads the meta fields for its form name, while
 * a parcelled one is rebuilt by the base class. Values go in through setFieldValue and come out
 * through the getters, which look the meta field up by name. appendFields writes the base fields
 * and then a fixed list of twenty-one fields as XML child elements, each read through
 * getStringValue, so a field absent from the metadata is written with an empty value.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.ParcelableFactory;

import app.ui.list.UiUtils;

import util.ValueParser;

public class SbpPayment extends BasePayDocument {

    @Override
    public void appendFields(String prefix, Document document, Element rootElement) throws Exception {
        // The base fields are written first with the prefix "p", whatever prefix the caller
        // passed, so the children come out as the base fields followed by the list below in this
        // order.
        super.appendFields("p", document, rootElement);
        appendField(document, rootElement, "ReceiverID");
        appendField(document, rootElement, "ReceiverPAM");
        appendField(document, rootElement, "ReceiverINN");
        appendField(document, rootElement, "ReceiverName");
        appendField(document, rootElement, "ReceiverMiddleName");
        appendField(document, rootElement, "ReceiverSurname");
        appendField(document, rootElement, "ReceiverSbpBankName");
        appendField(document, rootElement, "ReceiverSbpBankBIC");
        appendField(document, rootElement, "ReceiverSbpBankMemberID");
        appendField(document, rootElement, "ReceiverAccount");
        appendField(document, rootElement, "PayerAccount");
        appendField(document, rootElement, "PayerBankBIC");
        appendField(document, rootElement, "PayerName");
        appendField(document, rootElement, "PayerINN");
        appendField(document, rootElement, "Amount");
        appendField(document, rootElement, "CurrCode");
        appendField(document, rootElement, "Ground");
        appendField(document, rootElement, "IncomeCode");
        appendField(document, rootElement, "MerchantName");
        appendField(document, rootElement, "MerchantRegName");
        appendField(document, rootElement, "MerchantId");
    }

    /**
     * Each element gets the "p" prefix and the string form of the value; a name with no meta field
     * still produces an element, with an empty value, rather than being skipped.
     */
    public final void appendField(Document document, Element rootElement, String fieldName) throws Exception {
        rootElement.appendChild(createFieldElement(document, fieldName, getStringValue(fieldName), "p"));
    }

    @Override
    public String getFormName() {
        return "SbpPayment";
    }

    @Override
    public String getDocumentType() {
        return "SystemFastPay";
    }

    // Сумма документа (всегда берется из поля "Amount")
    public final double getAmount(final String fieldName) {
        // With no Amount meta field the result is 0.0; otherwise the conversion is left to
        // UiUtils.fieldValue, with 0.0 passed as its first argument.
        final BaseMetaField fieldValue = getMetaField("Amount");
        return (null != fieldValue
                ? UiUtils.fieldValue(0.0, fieldValue)
                : 0.0);
    }

    @Override
    public final boolean setFieldValue(final Object value, final String fieldName) {
        // The base class gets the first chance at the value; only when it declines is the value
        // stored in this class's own meta field, and true is returned only in that case. A name
        // with no meta field gives false.
        if (!super.setFieldValue(value, fieldName)) {
            final BaseAbstractField field = getMetaField(fieldName);
            if (null == field) {
                return false;
            }
            switch (fieldName) {
                // Amount is converted through ValueParser.parseDouble before it is stored, while
                // every other field keeps the object exactly as given.
                case "Amount":
                    field.value = ValueParser.parseDouble(value, null);
                    break;
                default:
                    field.value = value;
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    final public int getIdValue(final String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        // The base lookup is used only when no meta field has this name; an existing field is
        // converted by asInteger with 0 passed in.
        return (null != field ? field.asInteger(0) : super.getIdValue(fieldName));
    }

    @Override
    final public Long getLongValue(final String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        if (null != field) {
            return field.asLong(null);
        }
        return super.getLongValue(fieldName);
    }

    @Override
    final public String getStringValue(final String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        // Unlike the int and long getters, this one never defers to the base class: a missing
        // field gives an empty string.
        return (null != field ? field.asString("") : "");
    }

    public SbpPayment(Parcel parcel) {
        super(parcel);
    }

    public SbpPayment() {
        // The getters and setFieldValue above find no fields until this load has run; the Parcel
        // constructor leaves restoring them to the base class instead.
        loadMetaFields(getFormName());
    }

    public static final Parcelable.Creator<SbpPayment> CREATOR = new ParcelableFactory(6);
}
