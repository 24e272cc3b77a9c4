/*
 * Builds and holds an IssueAdditionalAccountPetition document. createDocument reuses the passed
 * document in EDIT mode; otherwise it creates one with default fields and optional currency data.
 * Either way it then checks which of the current customer's branches allow additional accounts. If
 * exactly one branch qualifies, its id, short name and BIC are written into the document; the
 * qualifying ids stay available through getAllowedBranchesIds.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.structures.AdditionalAccountsCurrency;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;

import java.util.ArrayList;
import java.util.List;

public class IssueAdditionalAccountPetitionDocumentHolder implements IDocumentHolder<IssueAdditionalAccountPetition> {
    private IssueAdditionalAccountPetition document;
	private List<String> allowedBranchesIds;

	private void setupBranches(Customer customer) {
		List<Branch> allowedBranches = new ArrayList<>();
		// The id list is created once and cleared on each call, so repeated setups replace the ids
		// rather than append to them.
		if (allowedBranchesIds == null)
			allowedBranchesIds = new ArrayList<>();
		allowedBranchesIds.clear();
		String customerBankRecordId = customer.bankRecordId;

		for (Branch branch : (ArrayList<Branch>)customer.items) {
			String branchBankRecordId = branch.bankRecordId;
			// A branch qualifies only if the customer and branch record ids pass the
			// additional-accounts rights check.
			boolean hasRight = TaggedHolder.getInstance().hasAdditionalAccountsRight(customerBankRecordId, branchBankRecordId);
			if (hasRight) {
				allowedBranches.add(branch);
				allowedBranchesIds.add(branchBankRecordId);
			}
		}

		// With zero or several qualifying branches the branch fields are left untouched, blank for
		// a new document, for the user to choose.
		if (allowedBranches.size() == 1) {
			Branch branch = allowedBranches.get(0);
			document.setFieldValue(branch.bankRecordId, "BranchBankRecordID");
			document.setFieldValue(branch.nameShort, "BranchName");
			document.setFieldValue(branch.bic, "BIC");
		}
	}

    public IssueAdditionalAccountPetition createDocument(String newDocNumber, long docDate, AccountRegistry accountStore, String documentMode,
                                                         IssueAdditionalAccountPetition doc, AdditionalAccountsCurrency currency) {
        // Only the exact string "EDIT" reuses doc; any other mode, including null, starts a new
        // document.
        if ("EDIT".equals(documentMode)) {
            document = doc;
        } else {
            document = new IssueAdditionalAccountPetition();
        }
		// The customer is looked up before the mode branch because branch setup runs in both modes
		// and may overwrite an edited document's branch fields.
		Customer customer = accountStore.findCustomer(AccountUtils.getCurrentCustomerId());

        if (! "EDIT".equals(documentMode)) {

			document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
            document.setFieldValue(docDate, "DocumentDate");
            // A null number becomes an empty string. Status is stored as the integer 0, while the
            // two Allowed flags are the strings "0".
            document.setFieldValue(newDocNumber != null ? newDocNumber : "", "DocumentNumber");
            document.setFieldValue(0, "Status");
            document.setFieldValue("", "BranchName");
            document.setFieldValue("", "BIC");
            document.setFieldValue("", "Comment");
            document.setFieldValue("", "ContactPersonName");
            document.setFieldValue("", "ContactPersonPhone");
            document.setFieldValue("0", "SpecifyCommentAllowed");
            document.setFieldValue("0", "SpecifyContactPersonAllowed");
            document.setFieldValue("", "TypeAcc");

            // Данные о валюте
            if (currency != null) {
                document.setFieldValue(currency.agreementContent, "AgreementContent");
                document.setFieldValue(currency.agreementTerms, "AgreementTerms");
                document.setFieldValue(currency.agreementType, "AgreementType");
                // Booleans from the currency are stored as the strings "1" or "0".
                document.setFieldValue(currency.attachmentsByClientAllowed ? "1" : "0", "AttachmentsByClient");
                document.setFieldValue(currency.commentByClientAllowed ? "1" : "0", "CommentAllowed");
                document.setFieldValue(currency.currencyName, "NameCurr");
                document.setFieldValue(currency.idType, "IDType");
                document.setFieldValue(currency.currencyIsoCode, "ISOCode");
            }
        }
		setupBranches(customer);
        return document;
    }

	@Override
    public IssueAdditionalAccountPetition getDocument() {
        return document;
    }

	@Override
	public void setDocument(IssueAdditionalAccountPetition document) {
		this.document = (IssueAdditionalAccountPetition) document;
	}

	public List<String> getAllowedBranchesIds() {
		return allowedBranchesIds;
	}
}
