/*
 * Creates and fills a CancellationRequest that revokes another document. createDocument must be
 * called first, because it stores the account registry and the request that fillDataForRevoke
 * later writes into. fillDataForRevoke copies the target's number, date, amount, currency, branch
 * and customer into the request. For a queued payment with a given record ID it targets a
 * "WarningCard" instead of the document's own type.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BasePayDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.Customer;

public class CancellationRequestDocumentHolder implements IDocumentHolder<CancellationRequest> {
    /**
     * The request being edited; it stays null until createDocument or setDocument sets it.
     */
    private CancellationRequest document;

    private AccountRegistry bankData;

    public CancellationRequest createDocument(CancellationRequest incomeDocument, AccountRegistry incomeBankData, long documentDate, String status) {
        this.bankData = incomeBankData;

        // "EDIT" reuses the incoming request; any other status builds a new one, but only "NEW"
        // also sets Status 0 and the date.
        this.document = "EDIT".equals(status) ? incomeDocument : new CancellationRequest();

        if ("NEW".equals(status)) {
            document.setFieldValue(0, "Status");
            document.setFieldValue(documentDate, "DocumentDate");
        }

        Customer curCustomer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());

        // When no current customer is found, the ID, name and INN are all set to "".
        document.setCustomerBankRecordId(curCustomer != null ? curCustomer.bankRecordId : "");

        document.setFieldValue(curCustomer != null ? curCustomer.nameShort : "", "CustomerName");
        document.setFieldValue(curCustomer != null ? curCustomer.inn : "", "CustomerINN");

        return document;
    }

    public void fillDataForRevoke(BaseDocument document, String mandatoryFields, String cancelDocBankRecordIDToRevoke) {
        /*
        * Для платежей в статусе "в очереди на обработку" с заданным CancelDocBankRecordID
        * CancelDocType передаём =WarningCard, а CancelDocBankRecordID = переданное значение,
        * иначе используются тип и BankRecordID исходного документа
        * */
        boolean isPaymentTypeNeedToRevokeBeforeQueued = CancellationRequestFieldsListener.isPaymentInStatusQueued(document);
        // Both conditions are required. For example, a queued payment with an empty ID still falls
        // back to its own type and bankRecordId.
        boolean isImmediateRevoke = isPaymentTypeNeedToRevokeBeforeQueued && !TextUtils.isEmpty(cancelDocBankRecordIDToRevoke);

        String cancelDocType = isImmediateRevoke ? "WarningCard" : document.getDocumentType();
        String cancelDocBankRecordId = isImmediateRevoke ? cancelDocBankRecordIDToRevoke : document.bankRecordId;

        this.document.setFieldValue(cancelDocType, "CancelDocType");
        this.document.setFieldValue(document.documentNumber, "CancelDocNumber");
        this.document.setFieldValue(document.documentDate, "CancelDocDate");


        // A document that is not a BasePayDocument leaves the amount null and the currency "".
        Double sum = null;
        String currCode = "";

        if (document instanceof BasePayDocument) {
            BasePayDocument basePayDocument = (BasePayDocument) document;

            sum = DocumentUtils2.getDocumentAmount(basePayDocument);
            currCode = DocumentUtils2.getDocumentCurrencyCode(basePayDocument);
        }

        this.document.setFieldValue(sum, "CancelDocAmount");
        this.document.setFieldValue(currCode, "CancelDocCurrCode");

        this.document.setFieldValue(cancelDocBankRecordId, "CancelDocBankRecordID");
        this.document.setFieldValue(mandatoryFields, "CancelDocMandatoryFields");

        this.document.setBranchBankRecordId(document.branchBankRecordId);
        this.document.setCustomerBankRecordId(document.customerBankRecordId);


        BaseStructure branch = bankData.findBranch(document.branchBankRecordId);
        Customer customer = bankData.findCustomer(document.customerBankRecordId);

        // A branch or customer that is not in the registry gives a record ID of 0.
        this.document.setBranchId(branch != null ? branch.recordId : 0);
        this.document.setCustomerId(customer != null ? customer.recordId : 0);

        // These overwrite the name and INN that createDocument took from the current customer with
        // those of the target document's customer.
        this.document.setFieldValue(customer != null ? customer.nameShort : "", "CustomerName");
        this.document.setFieldValue(customer != null ? customer.inn : "", "CustomerINN");

        if ("ServiceConnection".equals(document.getDocumentType())) {
            // Only a "ServiceConnection" target passes its tariff on, stored as a decimal string.
            int tariff = document.getIntField("Tariff");
            this.document.setFieldValue(String.valueOf(tariff), "CancelDocTariff");

        }
    }

    @Override
    public CancellationRequest getDocument() {
        return document;
    }

    @Override
    public void setDocument(CancellationRequest document) {
        this.document = document;
    }

    public void updateDocumentNumber(String newNumber) {
            // createDocument or setDocument must have set the document before this is called.
            document.setDocumentNumber(newNumber);
    }
}
