/*
 * Adds outgoing-invoice data to Invoice: receiver bank details and account, a pay-up-to date and
 * three NdsSum amounts, which this class keeps only in meta fields. Its constructors set or copy
 * these eight values through setFieldValue, and appendFields sends them as p elements after the
 * Invoice fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Bill extends Invoice {
    public static final Creator<Bill> CREATOR = new android.support.v4.media.a_2(21);

    @Override
    public final String getFormName() {
        return "Bill";
    }

    public Bill(Parcel parcel) {
        super(parcel);
    }

    /**
     * Starts with empty receiver details, no pay-up-to date and zero NdsSum amounts.
     */
    public Bill() {
        setFieldValue("", "ReceiverBankCorrAccount");
        setFieldValue("", "ReceiverBankBic");
        setFieldValue("", "ReceiverBankName");
        setFieldValue("", "ReceiverAccount");
        setFieldValue(null, "PayUpToDate");
        setFieldValue(Double.valueOf(0.0d), "NdsSum10");
        setFieldValue(Double.valueOf(0.0d), "NdsSum18");
        setFieldValue(Double.valueOf(0.0d), "NdsSum20");
    }

    @Override
    public final String getDocumentType() {
        return "OutgoingInvoice";
    }

    @Override
    public final void appendFields(String tagName, Document document, Element element) throws Exception {
        // The tagName argument is not used; every field here is a p element.
        super.appendFields("p", document, element);
        element.appendChild(createFieldElement(document, "BranchBankRecordID", this.branchBankRecordId, "p"));
        element.appendChild(createFieldElement(document, "ReceiverBankCorrAccount", getMetaField("ReceiverBankCorrAccount").asString(""), "p"));
        element.appendChild(createFieldElement(document, "ReceiverBankBic", getMetaField("ReceiverBankBic").asString(""), "p"));
        element.appendChild(createFieldElement(document, "ReceiverBankName", getMetaField("ReceiverBankName").asString(""), "p"));
        element.appendChild(createFieldElement(document, "ReceiverAccount", getMetaField("ReceiverAccount").asString(""), "p"));
        Long longValue = getLongValue("PayUpToDate");
        // A missing date is sent as ""; otherwise it is sent as its millisecond count.
        element.appendChild(createFieldElement(document, "PayUpToDate", longValue != null ? Long.toString(longValue.longValue()) : "", "p"));
        // Amounts use Double.toString formatting: 0.0 is sent as "0.0" and 10000000.0 as "1.0E7",
        // so large amounts appear in exponent notation.
        element.appendChild(createFieldElement(document, "NdsSum10", Double.valueOf(getDouble("NdsSum10")).toString(), "p"));
        element.appendChild(createFieldElement(document, "NdsSum18", Double.valueOf(getDouble("NdsSum18")).toString(), "p"));
        element.appendChild(createFieldElement(document, "NdsSum20", Double.valueOf(getDouble("NdsSum20")).toString(), "p"));
    }

    /**
     * After Invoice's copy constructor has run, copies the eight Bill values from the source
     * through its getters.
     */
    public Bill(Bill bill) {
        super(bill);
        setFieldValue(bill.getStringValue("ReceiverBankCorrAccount"), "ReceiverBankCorrAccount");
        setFieldValue(bill.getStringValue("ReceiverBankBic"), "ReceiverBankBic");
        setFieldValue(bill.getStringValue("ReceiverBankName"), "ReceiverBankName");
        setFieldValue(bill.getStringValue("ReceiverAccount"), "ReceiverAccount");
        setFieldValue(bill.getLongValue("PayUpToDate"), "PayUpToDate");
        setFieldValue(bill.getDouble("NdsSum10"), "NdsSum10");
        setFieldValue(bill.getDouble("NdsSum18"), "NdsSum18");
        setFieldValue(bill.getDouble("NdsSum20"), "NdsSum20");
    }
}
