/*
 * Produces the invoice document for an edit form and keeps it as the current document. Depending
 * on docState, it returns the given document unchanged for EDIT, copies it, or creates a new Bill
 * for OutgoingInvoice and an ActOfAcceptance for any other type. It then fills the status, number,
 * date and the current customer's receiver details. For a Bill, the receiver bank details come
 * from the branch linked to the current account, except in NEW_FROM_TEMPLATE and ADD.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.ActOfAcceptance;
import com.valritix.mbcphone.structures.Bill;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.CustomerAddress;
import com.valritix.mbcphone.structures.Invoice;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.SelectionState;

public class InvoiceDocumentHolder
        implements IDocumentHolder<Invoice> {
    private Invoice document;


    public InvoiceDocumentHolder() {
    }


    /**
     * A customer must exist for the current customer id whenever docState is not EDIT. Example:
     * docState null with an existing Bill and type OutgoingInvoice gives a copied Bill, then
     * status 0 and the given number and date.
     */
    public Invoice createDocument(Invoice existedDocument, String documentType, String documentNumber, long docDate, AccountRegistry bankData, String docState) {
        Account ownerAccount = null;
        Branch ownerBranch = null;
        // An account id of 0 skips the account lookup, so no branch is found and a Bill's bank
        // fields become empty strings.
        boolean allAccounts = (AccountUtils.getCurrentAccountId() == 0L);
        if (!allAccounts) {
            ownerAccount = bankData.findAccountByNumber(AccountUtils.getCurrentAccountId());
        }
        SelectionState link = null;
        if (ownerAccount != null) {
            link = bankData.findLink(ownerAccount.accountState);
        }
        if (link != null) {
            ownerBranch = link.branch;
        }
        Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());
        // Outside EDIT, an existing document is copied unless the state is NEW. NEW, like a null
        // document, starts a fresh one. The type picks the class, so an existing document must
        // match it for the cast.
        if (!("EDIT".equals(docState))) {
            if (!"NEW".equals(docState) && (existedDocument != null)) {
                if ("OutgoingInvoice".equals(documentType)) {
                    this.document = new Bill((Bill) existedDocument);
                } else {
                    this.document = new ActOfAcceptance((ActOfAcceptance) existedDocument);
                }
            } else if ("OutgoingInvoice".equals(documentType)) {
                this.document = new Bill();
            } else {
                this.document = new ActOfAcceptance();
            }
        } else {
            // EDIT returns the given document itself, with no fields changed.
            this.document = existedDocument;
        }
        if (!("EDIT".equals(docState))) {
            this.document.setFieldValue(0, "Status");
            // A null number is stored as an empty string.
            this.document.setFieldValue(documentNumber == null ? "" : documentNumber, "DocumentNumber");
            this.document.setFieldValue(customer.bankRecordId, "CustomerBankRecordID");
            this.document.setFieldValue(docDate, "DocumentDate");

            this.document.setFieldValue(customer.inn, "ReceiverINN");
            this.document.setFieldValue(customer.kpp, "ReceiverKPP");
            this.document.setFieldValue(customer.nameShort, "ReceiverName");

            // The receiver legal address is the description of the customer's juridical address,
            // or empty if there is none.
            CustomerAddress legalAddress = customer.findAddress("juridical");
            String address = (legalAddress == null) ? "" : legalAddress.description;
            this.document.setFieldValue(address, "ReceiverJurAddress");

            if (this.document instanceof Bill) {
                // NEW_FROM_TEMPLATE and ADD skip these fields, so the new or copied Bill keeps
                // whatever bank details it already holds.
                if (!("NEW_FROM_TEMPLATE".equals(docState)) && !("ADD".equals(docState))) {
                    this.document.setFieldValue((ownerBranch != null) ? ownerBranch.bankRecordId : "", "BranchBankRecordID");
                    this.document.setFieldValue((ownerBranch != null) ? ownerBranch.bic : "", "ReceiverBankBic");
                    this.document.setFieldValue((ownerBranch != null) ? ownerBranch.corrAccount : "", "ReceiverBankCorrAccount");
                    this.document.setFieldValue((ownerBranch != null) ? ownerBranch.paymentName : "", "ReceiverBankName");
                    this.document.setFieldValue(ownerAccount != null ? ownerAccount.ownerName : "", "ReceiverAccount");
                }
            }
        }
        return this.document;
    }

    @Override
    public Invoice getDocument() {
        return this.document;
    }


    @Override
    public void setDocument(Invoice document) {
        this.document = document;
    }
}
