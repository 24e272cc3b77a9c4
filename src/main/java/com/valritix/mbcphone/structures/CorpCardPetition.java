/*
 * Base class for corporate card petitions: it keeps the card's identity and account in meta fields
 * and writes them, together with the document header and signature data, into an XML element. The
 * constructor loads the meta fields by the form name that getFormName supplies. Subclasses can
 * call appendLimitRows to add one row per CorpCardLimit under a node they choose. When a field is
 * missing, getters fall back to the base class only for long and id values; string values fall
 * back to an empty string.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.action.NumberFormatter;

/**
 * Заявление по корпоративной карте.
 */
public abstract class CorpCardPetition extends BaseDocument {

    /** Идентификатор карты */
    private static final String CARD_ID = "CardID";
    /** Идентификатор типа карты */
    private static final String CARD_TYPE_ID = "CardTypeId";
    /** Наименование типа карты */
    private static final String CARD_TYPE_NAME = "CardTypeName";
    /** Номер карты */
    private static final String CARD_NUMBER = "CardNumber";
    /** Имя, напечатанное на карте */
    private static final String CARD_EMBOSSED_NAME = "CardEmbossedName";
    /** Карточный счет */
    private static final String ACCOUNT = "Account";
    /** Идентификатор записи лимита */
    public static final String TABLE_RECORD_ID = "TableRecordID";
    /** Признак цифровой карты */
    private static final String DIGITAL_CARD = "DigitalCard";

    public CorpCardPetition(Parcel parcel) {
        super(parcel);
    }

    /**
     * getFormName is called during construction, before any subclass constructor body runs, so it
     * must return the form name without relying on subclass instance fields. DigitalCard gets no
     * default here.
     */
    public CorpCardPetition() {
        // Инициализируем мета-поля по имени формы
        loadMetaFields(getFormName());
        // Заполняем поля карты пустыми значениями
        setFieldValue("", CARD_ID);
        setFieldValue("", CARD_TYPE_ID);
        setFieldValue("", CARD_TYPE_NAME);
        setFieldValue("", ACCOUNT);
        setFieldValue("", CARD_NUMBER);
        setFieldValue("", CARD_EMBOSSED_NAME);
    }

    @Override
    public final String getStringValue(String fieldName) {
        BaseAbstractField field = getMetaField(fieldName);
        return field != null ? field.asString("") : "";
    }

    @Override
    public final Long getLongValue(String fieldName) {
        BaseAbstractField field = getMetaField(fieldName);
        // A missing field falls back to the base getter, while a present field with no value gives
        // null.
        return field != null ? field.asLong(null) : super.getLongValue(fieldName);
    }

    @Override
    public final int getIdValue(String fieldName) {
        BaseAbstractField field = getMetaField(fieldName);
        // A present field without a value yields 0, because 0 is passed as the default to
        // asInteger.
        return field != null ? field.asInteger(0).intValue() : super.getIdValue(fieldName);
    }

    @Override
    public void appendFields(String baseDocumentType, Document doc, Element xmlroot) throws Exception {
        // Writes the header first (bank record id, status, customer, number and date), then the
        // signature data, then the card fields, all as elements tagged p; this sequence fixes the
        // order of the XML children.
        xmlroot.appendChild(createFieldElement(doc, "BankRecordID", this.bankRecordId, "p"));
        xmlroot.appendChild(createFieldElement(doc, "Status", Integer.toString(getIdValue("Status")), "p"));
        xmlroot.appendChild(createFieldElement(doc, "CustomerBankRecordID", this.customerBankRecordId, "p"));
        xmlroot.appendChild(createFieldElement(doc, "DocumentNumber", getStringValue("DocumentNumber"), "p"));
        Long lDate = getLongValue("DocumentDate");
        // A missing date becomes an empty string, so the text "null" is never written.
        xmlroot.appendChild(createFieldElement(doc, "DocumentDate", lDate != null ? String.valueOf(lDate) : "", "p"));
        appendSignData(doc, xmlroot);
        xmlroot.appendChild(createFieldElement(doc, CARD_ID, getStringValue(CARD_ID), "p"));
        xmlroot.appendChild(createFieldElement(doc, CARD_TYPE_ID, getStringValue(CARD_TYPE_ID), "p"));
        xmlroot.appendChild(createFieldElement(doc, CARD_TYPE_NAME, getStringValue(CARD_TYPE_NAME), "p"));
        xmlroot.appendChild(createFieldElement(doc, CARD_NUMBER, getStringValue(CARD_NUMBER), "p"));
        xmlroot.appendChild(createFieldElement(doc, CARD_EMBOSSED_NAME, getStringValue(CARD_EMBOSSED_NAME), "p"));
        xmlroot.appendChild(createFieldElement(doc, ACCOUNT, getStringValue(ACCOUNT), "p"));
        // DigitalCard is read as a string, so it is empty when the form has no such field.
        xmlroot.appendChild(createFieldElement(doc, DIGITAL_CARD, getStringValue(DIGITAL_CARD), "p"));
    }

    public final void appendLimitRows(Document doc, Node root, List limits) throws Exception {
        // A null list adds nothing, the same as an empty one.
        if (limits != null) {
            for (CorpCardLimit limit : (List<CorpCardLimit>) limits) {
                // Each limit becomes a row element holding four field elements: its bank record
                // id, its Amount formatted by NumberFormatter, its TypeId and its Name. The raw
                // list is cast, so every element must be a CorpCardLimit.
                Node child = root.appendChild(doc.createElement("row"));
                child.appendChild(createFieldElement(doc, TABLE_RECORD_ID, limit.bankRecordId, "field"));
                child.appendChild(createFieldElement(doc, "LimitSum", NumberFormatter.formatDouble(limit.getDoubleValue("Amount")), "field"));
                child.appendChild(createFieldElement(doc, "LimitTypeId", limit.getStringValue("TypeId"), "field"));
                child.appendChild(createFieldElement(doc, "LimitTypeName", limit.getStringValue("Name"), "field"));
            }
        }
    }
}
