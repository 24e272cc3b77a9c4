/*
 * Document for a request to generate a fast payment system QR code. Its values live in meta fields
 * loaded by form name in the no-argument constructor, and setters and getters look those fields up
 * by name. appendFields writes a fixed list of them as XML elements under the given root.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator2;

import app.ui.list.UiUtils;

import util.ValueParser;

/**
 * Документ
 * <b>Запрос формирования QR кода в системе быстрых платежей</b>
 */
public class CreateQRCodePetition extends BaseDocument {
    public static final Parcelable.Creator<CreateQRCodePetition> CREATOR = new StructureCreator2(12);

    @Override
    public void appendFields(String tnsValue, Document doc, Element root) throws Exception {
        // The prefix "p" is used for the base fields and for every element appended below,
        // whatever tnsValue holds. The order of these calls sets the order of child elements in
        // the XML.
        super.appendFields("p", doc, root);
        appendField(doc, root, "BranchBankRecordID");
        appendField(doc, root, "CustomerBankRecordID");
        appendField(doc, root, "MemberId");
        appendField(doc, root, "Account");
        appendField(doc, root, "MerchantId");
        appendField(doc, root, "MerchantName");
        appendField(doc, root, "MerchantRegName");
        appendField(doc, root, "AddressTSP");
        appendField(doc, root, "TemplateVersion");
        appendField(doc, root, "QrcType");
        appendField(doc, root, "Amount");
        appendField(doc, root, "CurrCode");
        appendField(doc, root, "QrcTtl");
        appendField(doc, root, "UnitTime");
        appendField(doc, root, "OrderImage");
        appendField(doc, root, "ImageWidth");
        appendField(doc, root, "ImageHeight");
        appendField(doc, root, "MediaType");
        appendField(doc, root, "QrcName");
        appendField(doc, root, "QrcPose");
        appendField(doc, root, "QrcId");
    }

    public void appendField(Document doc, Element root, String fieldName) throws Exception {
        // Each element takes the field's string value, so a field with no meta entry is written as
        // "".
        root.appendChild(createFieldElement(doc, fieldName, getStringValue(fieldName), "p"));
    }

    @Override
    public String getFormName() {
        return "CreateQRCodePetition";
    }

    @Override
    public String getDocumentType() {
        return "SystemFastPayQR";
    }

    @Override
    public boolean setFieldValue(Object value, String fieldName) {
        // Returns true only when this class stores the value itself. When the base setter accepts
        // the value, false is returned, and an unknown field name also gives false.
        if (!super.setFieldValue(value, fieldName)) {
            BaseMetaField field = getMetaField(fieldName);

            if (field == null) return false;

            else {
                switch (fieldName) {
                    case "Amount":
                        // Amount is run through ValueParser before it is stored, while every other
                        // field keeps the raw object.
                        field.value = ValueParser.parseValue(value, null);
                        break;
                    default:
                        field.value = value;
                        break;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getIdValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);

        // Unknown fields fall back to the base class, and known ones convert with 0 as the
        // default.
        return field != null ? field.asInteger(0) : super.getIdValue(fieldName);
    }

    @Override
    public Long getLongValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);

        return field != null ? field.asLong(null) : super.getLongValue(fieldName);
    }

    @Override
    public String getStringValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);

        // Unknown fields give "" here rather than any base value.
        return field != null ? field.asString("") : "";
    }

    public double getAmount(String fieldName) {
        // Reads the "Amount" field whatever name is passed, and gives 0 when that field does not
        // exist.
        BaseMetaField field = getMetaField("Amount");

        return field != null ? UiUtils.fieldValue(0d, field) : 0d;
    }

    public CreateQRCodePetition(Parcel parcel) {
        super(parcel);
    }

    public CreateQRCodePetition() {
        // Meta fields must be loaded before any setter or getter can find a field; the Parcel
        // constructor does not call loadMetaFields.
        super();
        loadMetaFields(getFormName());
    }
}
