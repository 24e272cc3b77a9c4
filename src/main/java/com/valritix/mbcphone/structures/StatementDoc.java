package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

/**
 * One operation of an account statement (a D element, filled by StatementHandler.parseDocument).
 * The readers name the same value in several ways (the statement dialog, the list holders, the
 * payment and invoice forms), so the handler sets each of those names; the parcel carries each
 * value once and gives it back to all of its names.
 */
public class StatementDoc implements Parcelable {

    public static final Creator<StatementDoc> CREATOR = new ParcelableFactory(12);

    // Идентификатор операции
    public String id;
    public String operationId;
    // Тип документа ("PaymentOrder" или null)
    public String documentType;

    // Направление: 1 - приход, 0 - расход, 2 - прочее
    public int type;
    public int direction;

    // Дата исполнения
    public Long executedAt;

    // Сумма в валюте счета
    public double amount;
    // Сумма в национальном эквиваленте
    public double natAmount;
    public double amountNat;

    // Номер документа
    public String docNumber;
    // Назначение платежа
    public String ground;
    // Код валюты
    public String currencyCode;
    // Идентификатор документа в банке
    public String bankRecordId;

    // Свой счет
    public String accountNumber;
    public String account;
    public String payerAccount;
    // БИК своего банка
    public String payerBic;

    // Контрагент: наименование
    public String contractorName;
    public String customer;
    public String corrName;
    public String receiverName;
    public String nameShort;
    // Контрагент: ИНН
    public String innContractor;
    public String receiverInn;
    public String inn;
    // Контрагент: КПП
    public String receiverKpp;
    public String fiscalReasonCode;
    // Контрагент: счет
    public String targetBank;
    public String receiverAccount;
    // Банк контрагента: БИК, наименование, корр. счет
    public String bankBic;
    public String receiverBic;
    public String bankName;
    public String bankCorrAccount;

    // Бюджетные поля
    public String paymentTypeCode;
    public String stat1256;
    public String cbcCode;
    public String okatoCode;
    public String payGrndParam;
    public String taxPeriodParam1;
    public String taxPeriodParam2;
    public String taxPeriodParam3;
    public String docNumParam2;
    public String docDateParam1;
    public String docDateParam2;
    public String docDateParam3;

    // Attribute x of the D element; nothing reads it.
    public String attrX;

    public StatementDoc() {
    }

    /**
     * Reads must follow writeToParcel field for field.
     */
    public StatementDoc(Parcel in) {
        id = in.readString();
        operationId = in.readString();
        documentType = in.readString();
        type = direction = in.readInt();
        // A flag byte of 0 means null, and any other value means a long follows.
        executedAt = in.readByte() == 0 ? null : in.readLong();
        amount = in.readDouble();
        natAmount = amountNat = in.readDouble();
        docNumber = in.readString();
        ground = in.readString();
        currencyCode = in.readString();
        bankRecordId = in.readString();
        accountNumber = account = payerAccount = in.readString();
        payerBic = in.readString();
        contractorName = customer = corrName = receiverName = nameShort = in.readString();
        innContractor = receiverInn = inn = in.readString();
        receiverKpp = fiscalReasonCode = in.readString();
        targetBank = receiverAccount = in.readString();
        bankBic = receiverBic = in.readString();
        bankName = in.readString();
        bankCorrAccount = in.readString();
        paymentTypeCode = in.readString();
        stat1256 = in.readString();
        cbcCode = in.readString();
        okatoCode = in.readString();
        payGrndParam = in.readString();
        taxPeriodParam1 = in.readString();
        taxPeriodParam2 = in.readString();
        taxPeriodParam3 = in.readString();
        docNumParam2 = in.readString();
        docDateParam1 = in.readString();
        docDateParam2 = in.readString();
        docDateParam3 = in.readString();
        attrX = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(operationId);
        dest.writeString(documentType);
        dest.writeInt(type);
        if (executedAt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(executedAt);
        }
        dest.writeDouble(amount);
        dest.writeDouble(natAmount);
        dest.writeString(docNumber);
        dest.writeString(ground);
        dest.writeString(currencyCode);
        dest.writeString(bankRecordId);
        dest.writeString(accountNumber);
        dest.writeString(payerBic);
        dest.writeString(contractorName);
        dest.writeString(innContractor);
        dest.writeString(receiverKpp);
        dest.writeString(targetBank);
        dest.writeString(bankBic);
        dest.writeString(bankName);
        dest.writeString(bankCorrAccount);
        dest.writeString(paymentTypeCode);
        dest.writeString(stat1256);
        dest.writeString(cbcCode);
        dest.writeString(okatoCode);
        dest.writeString(payGrndParam);
        dest.writeString(taxPeriodParam1);
        dest.writeString(taxPeriodParam2);
        dest.writeString(taxPeriodParam3);
        dest.writeString(docNumParam2);
        dest.writeString(docDateParam1);
        dest.writeString(docDateParam2);
        dest.writeString(docDateParam3);
        dest.writeString(attrX);
    }
}
