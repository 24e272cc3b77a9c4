/*
 * Holds the data of a payment order template: identifiers, amount and currency, payer and receiver
 * details, bank details and dates. Values arrive as strings through setAttribute, which matches
 * each attribute name to its field and converts the numeric ones to int, long or double, while
 * unknown names are ignored. The object also passes between components as a Parcelable, so
 * writeToParcel and the Parcel constructor share a single field order.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

import util.ValueParser;

/**
 * Шаблон платежного поручения
 */
public class Template implements Parcelable {
    /**
     * Leaves every string null and every number 0 until setAttribute or the Parcel constructor
     * fills them.
     */
    public Template() {
    }


    /**
     * The read order must match writeToParcel exactly; readInt, readLong and readDouble take
     * whatever bytes come next, so one mismatch shifts every later field.
     */
    public Template(final Parcel in) {
        templateType = in.readString();
        bankRecordId = in.readString();
        customerBankRecordId = in.readString();
        branchBankRecordId = in.readString();
        amount = in.readDouble();
        currCode = in.readString();
        templateName = in.readString();
        receiverAccount = in.readString();
        inn = in.readString();
        kpp = in.readString();
        documentNumber = in.readInt();
        documentDate = in.readLong();
        receiver = in.readString();
        payerAccount = in.readString();
        paymentType = in.readInt();
        bic = in.readString();
        bankName = in.readString();
        corrAccount = in.readString();
        receiverName = in.readString();
        payerName = in.readString();
        payerJurAddress = in.readString();
        messageForPayer = in.readString();
        payUpToDate = in.readLong();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // A string may be null, which writeString records and readString gives back as null, while
        // amount, documentNumber, documentDate, paymentType and payUpToDate are primitives and so
        // always carry a value.
        dest.writeString(templateType);
        dest.writeString(bankRecordId);
        dest.writeString(customerBankRecordId);
        dest.writeString(branchBankRecordId);
        dest.writeDouble(amount);
        dest.writeString(currCode);
        dest.writeString(templateName);
        dest.writeString(receiverAccount);
        dest.writeString(inn);
        dest.writeString(kpp);
        dest.writeInt(documentNumber);
        dest.writeLong(documentDate);
        dest.writeString(receiver);
        dest.writeString(payerAccount);
        dest.writeInt(paymentType);
        dest.writeString(bic);
        dest.writeString(bankName);
        dest.writeString(corrAccount);
        dest.writeString(receiverName);
        dest.writeString(payerName);
        dest.writeString(payerJurAddress);
        dest.writeString(messageForPayer);
        dest.writeLong(payUpToDate);
    }

    public static final Creator<Template> CREATOR = new ParcelableFactory(17);

    /**
     * Заполнение полей шаблона.
     */
    public final void setAttribute(final String attrName, final String attrValue) {
        // Names are matched case-sensitively; a name with no case here falls through and changes
        // nothing, and a null name throws NullPointerException from the string switch.
        switch (attrName) {
            case "TemplateName":
                templateName = attrValue;
                break;
            case "TemplateType":
                templateType = attrValue;
                break;
            case "BankRecordID":
                bankRecordId = attrValue;
                break;
            case "CustomerBankRecordID":
                customerBankRecordId = attrValue;
                break;
            case "BranchBankRecordID":
                branchBankRecordId = attrValue;
                break;
            case "PaymentType":
                paymentType = org.spongycastle.asn1.cmc.a_2.C(2, attrValue);
                break;
            case "ReceiverAccount":
                receiverAccount = attrValue;
                break;
            case "DocumentNumber":
                documentNumber = org.spongycastle.asn1.cmc.a_2.C(-1, attrValue);
                break;
            case "PayUpToDate":
                // PayUpToDate and DocumentDate are both parsed into long values the same way, with
                // 0L passed to ValueParser.parseLong as its second argument.
                payUpToDate = ValueParser.parseLong(attrValue, 0L);
                break;
            case "DocumentDate":
                documentDate = ValueParser.parseLong(attrValue, 0L);
                break;
            case "Amount":
                // Amount goes through ValueParser.parseDouble with 0.0 as its second argument,
                // while the remaining names below store the string unchanged.
                amount = ValueParser.parseDouble(attrValue, 0.0);
                break;
            case "PayerAccount":
                payerAccount = attrValue;
                break;
            case "CurrCode":
                currCode = attrValue;
                break;
            case "INN":
                inn = attrValue;
                break;
            case "KPP":
                kpp = attrValue;
                break;
            case "Receiver":
                receiver = attrValue;
                break;
            case "ReceiverName":
                receiverName = attrValue;
                break;
            case "BIC":
                bic = attrValue;
                break;
            case "CorrAccount":
                corrAccount = attrValue;
                break;
            case "BankName":
                bankName = attrValue;
                break;
            case "PayerName":
                payerName = attrValue;
                break;
            case "PayerJurAddress":
                payerJurAddress = attrValue;
                break;
            case "MessageForPayer":
                messageForPayer = attrValue;
                break;
        }
    }

    /**
     * Имя шаблона
     */
    public String templateName;

    /**
     * Тип шаблона
     */
    public String templateType;

    public String bankRecordId;

    public String customerBankRecordId;

    public String branchBankRecordId;

    public int paymentType;

    public int documentNumber;

    /**
     * Stored as a long, like documentDate, and written with writeLong last of all fields in the
     * parcel.
     */
    public long payUpToDate;

    public String receiverAccount;

    public long documentDate;

    /**
     * Сумма документа
     */
    public double amount;

    /**
     * Счет плательщика
     */
    public String payerAccount;

    public String currCode;

    /**
     * ИНН
     */
    public String inn;

    public String kpp;

    public String receiver;

    /**
     * Наименование получателя
     */
    public String receiverName;

    public String bic;

    public String corrAccount;

    /**
     * Наименование банка
     */
    public String bankName;

    public String payerName;

    public String payerJurAddress;

    public String messageForPayer;
}
