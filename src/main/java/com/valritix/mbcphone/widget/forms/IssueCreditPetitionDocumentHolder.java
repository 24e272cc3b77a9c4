package com.valritix.mbcphone.widget.forms;

import app.action.AccountUtils;
import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;

import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.IssueCreditPetition;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares a credit petition from a credit offer and records which branches may take it; the
 * branch list is kept for the edit form.
 */
public class IssueCreditPetitionDocumentHolder implements IDocumentHolder<IssueCreditPetition> {

    private IssueCreditPetition document;
    private List<String> allowedBranchesIds;

    public IssueCreditPetition createDocument(String docNumber, long date, AccountRegistry data, String operation,
                                              IssueCreditPetition source, CreditOffer offer) {
        if (offer == null) {
            throw new IllegalArgumentException("Missing required data for new document!");
        }
        // EDIT works on the given object itself, and so does NEW on the petition the calculator
        // hands over. A null source starts an empty document. Any other scenario, such as COPY,
        // builds a new document from the source.
        if ("EDIT".equals(operation) || ("NEW".equals(operation) && source != null)) {
            document = source;
        } else if (source == null) {
            document = new IssueCreditPetition();
        } else {
            document = new IssueCreditPetition(source);
        }

        if (!"EDIT".equals(operation)) {
            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
            document.setFieldValue(0, "Status");
            document.setFieldValue(docNumber != null ? docNumber : "", "DocumentNumber");
            document.setFieldValue(date, "DocumentDate");
        }
        setupDocumentForCalculatorForm(document, offer);
        setupBranches(data, offer);
        return document;
    }

    /**
     * The offer's product, currency and term unit are written into the petition, whatever it
     * held.
     */
    public void setupDocumentForCalculatorForm(IssueCreditPetition petition, CreditOffer offer) {
        petition.setFieldValue(offer.productId, "ProductId");
        petition.setFieldValue(offer.productName, "ProductName");
        if (offer.rateScale != null) {
            petition.setFieldValue(offer.rateScale.currencyCode, "CurrencyIsoCode");
            petition.setFieldValue(offer.rateScale.periodUnit, "PeriodUnit");
        }
    }

    @Override
    public IssueCreditPetition getDocument() {
        return document;
    }

    @Override
    public void setDocument(IssueCreditPetition document) {
        this.document = document;
    }

    public List<String> getAllowedBranchesIds() {
        return allowedBranchesIds;
    }

    /**
     * An empty offer branch list means any branch where the customer has the credits right is
     * allowed.
     */
    private void setupBranches(AccountRegistry data, CreditOffer offer) {
        List<Branch> list = new ArrayList<>();
        List<String> offerBranchIds = offer.branchIds;
        allowedBranchesIds = new ArrayList<>();
        String customerId = document.customerBankRecordId;
        for (Branch branch : data.branches) {
            if (TaggedHolder.getInstance().hasCreditsRight(customerId, branch.bankRecordId)
                    && (offerBranchIds.isEmpty() || offerBranchIds.contains(branch.bankRecordId))) {
                list.add(branch);
                allowedBranchesIds.add(branch.bankRecordId);
            }
        }
        // A branch is preselected only when exactly one qualifies; otherwise the branch fields are
        // left unchanged.
        if (list.size() == 1) {
            Branch branch = list.get(0);
            document.setFieldValue(branch.bankRecordId, "BranchBankRecordID");
            document.setFieldValue(branch.nameShort, "BranchName");
        }
    }
}
