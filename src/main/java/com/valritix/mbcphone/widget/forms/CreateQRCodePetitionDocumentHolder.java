/*
 * Creates or reuses a QR-code petition document for the current customer and fills in its
 * defaults. A new document, or an EDIT without a petition, gets fresh status, identifiers, RUB
 * currency, customer, date and QR-type fields. A type "02" code also gets UnitTime "2" and a
 * QrcTtl of 72. Every call then sets TemplateVersion "01", picks or validates the account, and
 * fills in the merchant when exactly one sale point exists. The document built here is kept in a
 * field for getDocument.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.SalePoint;

import java.util.ArrayList;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;

public class CreateQRCodePetitionDocumentHolder {

    private CreateQRCodePetition document;

    /**
     * With exactly one eligible account, its number and branch are written into the document. In
     * EDIT mode with zero or several eligible accounts, a stored account that can't be found, or
     * isn't in the eligible list, is cleared together with its branch. A new document with several
     * accounts is left blank.
     */
    private void setupAccountData(AccountRegistry bankData, String customerRecordId, String action) {
        final CreateQRCodePetition document = this.document;
        final ArrayList accounts = DocumentUtils2.filterAccounts(bankData,
                CreateQRCodePetitionFieldsListener.getAccountListParams(bankData, customerRecordId));
        if (accounts.size() == 1) {
            Account account = (Account) accounts.get(0);
            document.setValue(bankData.findLink(account.accountState).branch.bankRecordId, "BranchBankRecordID");
            document.setValue(account.accountNumber, "Account");
        } else if ("EDIT".equals(action)) {
            Branch branch = bankData.findBranch(document.getMetaField("BranchBankRecordID").asString(null));
            Account account = bankData.findLinkedAccount(
                    document.getMetaField("Account").asString(null), branch != null ? branch.bic : null);
            if (account == null || !accounts.contains(account)) {
                document.setValue("", "BranchBankRecordID");
                document.setValue("", "Account");
            }
        }
    }

    private void setupSalePoint() {
        final CreateQRCodePetition document = this.document;

        // Merchant fields are filled only when exactly one "TSP" object exists, and this applies
        // to edited documents too. With none or several, the existing values stay.
        ArrayList objects = MBSClient.instance.notificationController.findObjects("TSP", null);
        if (objects != null && objects.size() == 1) {
            SalePoint salePoint = (SalePoint) objects.get(0);
            document.setValue(salePoint.bankRecordId, "MerchantId");
            document.setValue(salePoint.customName, "MerchantName");
            document.setValue(salePoint.name, "MerchantRegName");
        }
    }

    public CreateQRCodePetition createDocument(String documentNumber, long documentDate,
                                               AccountRegistry bankData, String action,
                                               CreateQRCodePetition petition,
                                               String qrcType) {
        document = "EDIT".equals(action) && petition != null ? petition : new CreateQRCodePetition();

        // The current customer must be found, because its recordId and bankRecordId are read
        // without a null check.
        Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());

        if (!"EDIT".equals(action) || petition == null) {
            boolean isUnitTime = "02".equals(qrcType);
            document.setValue(0, "Status");
            document.setValue(documentNumber == null ? "" : documentNumber, "DocumentNumber");
            document.setValue(-1, "ID");
            document.setValue(-1, "Branch_ID");
            document.setValue("", "BranchBankRecordID");
            document.setValue("RUB", "CurrCode");
            document.setValue(customer.recordId, "Customer_ID");
            document.setValue(customer.bankRecordId, "CustomerBankRecordID");
            document.setValue(documentDate, "DocumentDate");
            document.setValue(qrcType, "QrcType");
            document.setValue(isUnitTime ? "2" : "", "UnitTime");
            document.setValue(isUnitTime ? String.valueOf(72) : "", "QrcTtl");
            document.setValue("0", "OrderImage");
        }
        document.setValue("01", "TemplateVersion");

        setupAccountData(bankData, customer.bankRecordId, action);
        setupSalePoint();

        return document;
    }

    public CreateQRCodePetition getDocument() {
        return document;
    }

    public void setDocument(CreateQRCodePetition document) {
        this.document = document;
    }


}
