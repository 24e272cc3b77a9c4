/*
 * Holds six export settings for statements of one account as named meta fields and writes them as
 * XML field elements, each with the "p" prefix.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.ParcelableFactory;

public class StatementDistribution extends BaseStructure {

    public final void writeFields(String prefix, Document document, Element blockElement) throws Exception {
        // All six names must exist among the loaded meta fields, because the result of
        // getMetaField is used here without a null check; the prefix argument plays no part.
        blockElement.appendChild(createFieldElement(document, "BankRecordID", getMetaField("BankRecordID").asString(""), "p"));
        blockElement.appendChild(createFieldElement(document, "CustomerBankRecordID", getMetaField("CustomerBankRecordID").asString(""), "p"));
        blockElement.appendChild(createFieldElement(document, "Account", getMetaField("Account").asString(""), "p"));
        blockElement.appendChild(createFieldElement(document, "ExportEmail", getMetaField("ExportEmail").asString(""), "p"));
        blockElement.appendChild(createFieldElement(document, "ExportPeriodCode", getMetaField("ExportPeriodCode").asString(""), "p"));
        blockElement.appendChild(createFieldElement(document, "ExportFormatCode", getMetaField("ExportFormatCode").asString(""), "p"));
    }

    public StatementDistribution(Parcel parcel) {
        super(parcel);
    }

    public StatementDistribution() {
        loadMetaFields("StatementDistribution");

        // Each field starts as an empty string, so a new instance writes six empty elements.
        setFieldValue("", "BankRecordID");
        setFieldValue("", "CustomerBankRecordID");
        setFieldValue("", "Account");
        setFieldValue("", "ExportEmail");
        setFieldValue("", "ExportPeriodCode");
        setFieldValue("", "ExportFormatCode");
    }

    public static final Parcelable.Creator<StatementDistribution> CREATOR = new ParcelableFactory(11);
}
