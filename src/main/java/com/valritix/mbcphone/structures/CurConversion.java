/*
 * Represents a currency conversion payment document whose values are meta fields loaded under the
 * name "CurConversion", reported with the type "OnlineCurConv". appendFields writes the base
 * fields, then string fields, amounts and rates formatted through formatAmount, and two dates as
 * raw long values. setDefaults passes null for the amount, rate and deal-detail fields. Both the
 * default constructor and the copy constructor call it after loading meta fields, so a copy keeps
 * accounts, banks and deal type but not those listed fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.action.NumberFormatter;
import app.banking.StructureCreator2;

public class CurConversion extends BasePayDocument {
    @Override
    public final String getFormName() {
        throw null;
    }

    @Override
    public final void appendFields(String prefix, Document doc, Element el)
            throws Exception {
        // The base fields come first under the fixed "p" prefix; the prefix argument is not used.
        super.appendFields("p", doc, el);
        el.appendChild(createFieldElement(doc, "CurrCodeISODebet", this.getStringValue("CurrCodeISODebet"), "p"));
        el.appendChild(createFieldElement(doc, "CurrCodeDebet", this.getStringValue("CurrCodeDebet"), "p"));
        el.appendChild(createFieldElement(doc, "AccountDebet", this.getStringValue("AccountDebet"), "p"));
        el.appendChild(createFieldElement(doc, "DebetBankBIC", this.getStringValue("DebetBankBIC"), "p"));
        el.appendChild(createFieldElement(doc, "AccountCredit", this.getStringValue("AccountCredit"), "p"));
        el.appendChild(createFieldElement(doc, "CreditBankBIC", this.getStringValue("CreditBankBIC"), "p"));
        el.appendChild(createFieldElement(doc, "CurrCodeISO", this.getStringValue("CurrCodeISO"), "p"));
        el.appendChild(createFieldElement(doc, "DocSumCurrency", this.getStringValue("DocSumCurrency"), "p"));
        // Amounts are formatted with two fraction digits and the rates below with four. A field
        // that is missing or holds null becomes "".
        el.appendChild(createFieldElement(doc, "AmountDebet", formatAmount("AmountDebet", false), "p"));
        el.appendChild(createFieldElement(doc, "DocSum", formatAmount("DocSum", false), "p"));
        el.appendChild(createFieldElement(doc, "ActualAmountDebet", formatAmount("ActualAmountDebet", false), "p"));
        el.appendChild(createFieldElement(doc, "ActualDocSum", formatAmount("ActualDocSum", false), "p"));
        el.appendChild(createFieldElement(doc, "RateDebit", formatAmount("RateDebit", true), "p"));
        el.appendChild(createFieldElement(doc, "RateCredit", formatAmount("RateCredit", true), "p"));
        el.appendChild(createFieldElement(doc, "ActualRateDebit", formatAmount("ActualRateDebit", true), "p"));
        el.appendChild(createFieldElement(doc, "ActualRateCredit", formatAmount("ActualRateCredit", true), "p"));
        el.appendChild(createFieldElement(doc, "DebetBankName", this.getStringValue("DebetBankName"), "p"));
        el.appendChild(createFieldElement(doc, "CreditBankName", this.getStringValue("CreditBankName"), "p"));
        el.appendChild(createFieldElement(doc, "PhoneOfficials", this.getStringValue("PhoneOfficials"), "p"));

        el.appendChild(createFieldElement(doc, "DealTypeId", this.getStringValue("DealTypeId"), "p"));
        el.appendChild(createFieldElement(doc, "DealTypeName", this.getStringValue("DealTypeName"), "p"));

        el.appendChild(createFieldElement(doc, "TransferType", this.getStringValue("TransferType"), "p"));

        el.appendChild(createFieldElement(doc, "AddInfo", this.getStringValue("AddInfo"), "p"));
        el.appendChild(createFieldElement(doc, "BankMessage", this.getStringValue("BankMessage"), "p"));
        el.appendChild(createFieldElement(doc, "BankMessageAuthor", this.getStringValue("BankMessageAuthor"), "p"));

        el.appendChild(createFieldElement(doc, "FromDebit", getStringValue("FromDebit"), "p"));
        el.appendChild(createFieldElement(doc, "CheckDataErrorCode", getStringValue("CheckDataErrorCode"), "p"));

        el.appendChild(createFieldElement(doc, "RateSource", this.getStringValue("RateSource"), "p"));

        el.appendChild(createFieldElement(doc, "Instrument", this.getStringValue("Instrument"), "p"));
        el.appendChild(createFieldElement(doc, "Tenor", this.getStringValue("Tenor"), "p"));
        el.appendChild(createFieldElement(doc, "CurrFirst", this.getStringValue("CurrFirst"), "p"));
        el.appendChild(createFieldElement(doc, "CurrSecond", this.getStringValue("CurrSecond"), "p"));
        el.appendChild(createFieldElement(doc, "ExchangeType", this.getStringValue("ExchangeType"), "p"));

        el.appendChild(createFieldElement(doc, "CreatedInMobileApp", this.getStringValue("CreatedInMobileApp"), "p"));

        // Dates are exported as the raw long value in decimal, or as "" when getLongValue gives
        // null.
        Long lv = getLongValue("OperationDate");
        el.appendChild(createFieldElement(doc, "OperationDate", lv == null ? "" : Long.toString(lv),
                "p"));
        lv = getLongValue("BankAcceptDate");
        el.appendChild(createFieldElement(doc, "BankAcceptDate", lv == null ? "" : Long.toString(lv),
                "p"));
    }

    /**
     * Each call passes null through setFieldValue. After that, formatAmount returns "" for any of
     * these fields whose stored value is null.
     */
    public final void setDefaults() {
        setFieldValue(null, "AmountDebet");
        setFieldValue(null, "DocSum");
        setFieldValue(null, "ActualAmountDebet");
        setFieldValue(null, "ActualDocSum");

        setFieldValue(null, "RateDebit");
        setFieldValue(null, "RateCredit");
        setFieldValue(null, "ActualRateDebit");
        setFieldValue(null, "ActualRateCredit");
        setFieldValue(null, "RateSource");
        setFieldValue(null, "ExchangeType");
        setFieldValue(null, "CreatedInMobileApp");

        setFieldValue(null, "Instrument");
        setFieldValue(null, "Tenor");
        setFieldValue(null, "CurrFirst");
        setFieldValue(null, "CurrSecond");
    }

    /**
     * Uses the "%.4f" pattern when fp is true and "%.2f" otherwise, with
     * NumberFormatter.ROOT_LOCALE. For example, 1234.5 gives 1234.50 with two fraction digits, or
     * 1234.5000 with four.
     */
    public final String formatAmount(String fieldName, boolean fp) {
        Double amount = parseAmount(fieldName);
        return amount != null ?
                String.format(NumberFormatter.ROOT_LOCALE, fp ? "%.4f" : "%.2f",
                        amount) : "";
    }

    /**
     * Returns null when the field is unknown or its value is null. Otherwise it converts with
     * asDouble, passing 0 as the fallback.
     */
    public final Double parseAmount(String fieldName) {
        final BaseAbstractField mf = getMetaField(fieldName);
        if (mf != null && mf.value != null)
            return mf.asDouble(0.);
        else
            return null;
    }

    @Override
    public final String getDocumentType() {
        return "OnlineCurConv";
    }

    @Override
    public final Long getLongValue(String fieldName) {
        // A meta field takes precedence, with null passed as asLong's fallback; otherwise the base
        // implementation answers.
        final BaseAbstractField mf = getMetaField(fieldName);
        if (mf != null)
            return mf.asLong(null);
        return super.getLongValue(fieldName);
    }

    @Override
    public final String getStringValue(String fieldName) {
        // Names without a meta field read as "" and never reach the base class.
        final BaseAbstractField mf = getMetaField(fieldName);
        if (mf != null)
            return mf.asString("");
        return "";
    }

    public CurConversion(Parcel parcel) {
        super(parcel);
    }

    /**
     * Meta fields must be loaded before setDefaults, because setDefaults addresses them by name.
     */
    public CurConversion() {
        loadMetaFields("CurConversion");
        setDefaults();
    }

    /**
     * After the base copy, meta fields are reloaded and the listed values are copied as strings. A
     * field missing in the source therefore arrives as "".
     */
    public CurConversion(CurConversion source) {
        super(source);
        loadMetaFields("CurConversion");

        // Each copy goes through setFieldValue, so a name this document does not know is dropped
        // rather than raising an error.
        setFieldValue(source.getStringValue("CustomerBankRecordID"), "CustomerBankRecordID");
        setFieldValue(source.getStringValue("BranchBankRecordID"), "BranchBankRecordID");

        setFieldValue(source.getStringValue("CurrCodeISODebet"), "CurrCodeISODebet");
        setFieldValue(source.getStringValue("CurrCodeDebet"), "CurrCodeDebet");
        setFieldValue(source.getStringValue("AccountDebet"), "AccountDebet");
        setFieldValue(source.getStringValue("DebetBankBIC"), "DebetBankBIC");

        setFieldValue(source.getStringValue("CreditBankBIC"), "CreditBankBIC");
        setFieldValue(source.getStringValue("AccountCredit"), "AccountCredit");

        setFieldValue(source.getStringValue("CurrCodeISO"), "CurrCodeISO");
        setFieldValue(source.getStringValue("DocSumCurrency"), "DocSumCurrency");
        setFieldValue(source.getStringValue("DebetBankName"), "DebetBankName");
        setFieldValue(source.getStringValue("CreditBankName"), "CreditBankName");
        setFieldValue(source.getStringValue("SenderOfficials"), "SenderOfficials");
        setFieldValue(source.getStringValue("PhoneOfficials"), "PhoneOfficials");

        setFieldValue(source.getStringValue("AddInfo"), "AddInfo");

        setFieldValue(source.getStringValue("DealTypeId"), "DealTypeId");
        setFieldValue(source.getStringValue("DealTypeName"), "DealTypeName");
        setFieldValue(source.getStringValue("TransferType"), "TransferType");

        setFieldValue(source.getStringValue("FromDebit"), "FromDebit");

        setFieldValue(source.getStringValue("RateSource"), "RateSource");
        setFieldValue(source.getStringValue("ExchangeType"), "ExchangeType");
        setFieldValue(source.getStringValue("CreatedInMobileApp"), "CreatedInMobileApp");

        setFieldValue(source.getStringValue("Instrument"), "Instrument");
        setFieldValue(source.getStringValue("Tenor"), "Tenor");
        setFieldValue(source.getStringValue("CurrFirst"), "CurrFirst");
        setFieldValue(source.getStringValue("CurrSecond"), "CurrSecond");

        // Runs after all the copies, so every field that setDefaults lists ends with whatever
        // setDefaults leaves there, including RateSource, ExchangeType, Instrument, Tenor,
        // CurrFirst and CurrSecond copied just above.
        setDefaults();
    }

    public static final Parcelable.Creator<CurConversion> CREATOR = new StructureCreator2(19);
}
