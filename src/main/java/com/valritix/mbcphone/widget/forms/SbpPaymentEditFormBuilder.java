/*
 * Builds the edit form for an SBP payment document. buildForm asks the document for its field
 * groups, syncs their values with the document, then creates an SbpPaymentFieldsListener and a
 * GroupedFieldsAdapter for the form's RecyclerView. The form-fill listener and the refund amount
 * limit are read when buildForm creates the fields listener, so their setters must be called
 * before buildForm.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import listeners.FieldsListener;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;
import java.util.SortedMap;

public class SbpPaymentEditFormBuilder extends DocumentEditFormBuilder {

	private final AccountRegistry bankData;
	private SbpPaymentFieldsListener fieldsListener;
	private SbpPaymentFieldsListener.FormFillListener formFillListener;
    private Double maxAmountForBackPayment;

	public SbpPaymentEditFormBuilder(AccountRegistry bankData) {
		this.bankData = bankData;
	}

	/** Если в поле типа AccountFormField задано значение, позволяющее однозначно
	 *  идентифицировать счёт в словаре клиента, то заполнить поля этого счёта. */
	private void fillAccountDataIfNeeded(FormField formField, String billingRecordID, String branchRecordID) {
		// Only account fields with a non-empty value are resolved; all other fields are left as
		// they are.
		if (!(formField instanceof AccountFormField)) {
			return;
		}
		final String accountId = formField.value;
		if (TextUtils.isEmpty(accountId)) {
			return;
		}
		final Branch branch = bankData.findBranch(branchRecordID);
		// A missing branch gives an empty BIC for the linked-account lookup; if that lookup fails,
		// the account is searched in the group named by the customer record id.
		final String branchBIC = branch != null ? branch.bic : "";
		BaseStructure account = bankData.findLinkedAccount(accountId, branchBIC);
		if (account == null) {
			account = bankData.findAccountInGroup(accountId, billingRecordID);
		}
		if (account == null) {
			return;
		}
		// Reached only when one of the two lookups found an account, whose record id is passed on.
		androidx.lifecycle.u0_2.m((AccountFormField) formField, account.recordId, false, false);
	}

	@Override
	public void buildForm(BaseDocument document, String formMode) {
		final Pair formData = document.buildFieldGroups("editForm");
        // A null result leaves the form unbuilt.
        if (formData == null) return;
		// Values are synced before the adapter receives the maps, so the list shows values taken
		// from the document.
		syncFormDataWithStructure((Map) formData.second, document);
		syncGroupData(((SortedMap) formData.first).keySet());

		RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));
        fieldsListener = new SbpPaymentFieldsListener(recyclerView, bankData, formFillListener,
                document.getDocumentType(), maxAmountForBackPayment);
		GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
		adapter.fieldSource = fieldsListener;
		adapter.setFields((SortedMap) formData.first, (Map) formData.second);
		recyclerView.setAdapter(adapter);
		// setupForm runs after the adapter is attached and before the groups are rebuilt.
		fieldsListener.setupForm();
		adapter.rebuildGroups();
	}

	@Override
	public FieldsListener getFieldsListener() {
		return fieldsListener;
	}

	@Override
	public boolean isAmountField(FormField formField) {
	    // Only the field named "Amount" counts as the amount field.
	    return "Amount".equals(formField.name);
    }

	@Override
	public void syncFormDataWithStructure(Map<String, FormField> formFields, BaseStructure structure) {
		super.syncFormDataWithStructure(formFields, structure);
		// After the base sync, this reads the values of the CustomerBankRecordID and
		// BranchBankRecordID fields directly, so both must be in the map; they are then used to
		// resolve the payer account.
		fillAccountDataIfNeeded(formFields.get("PayerAccount"),
			formFields.get("CustomerBankRecordID").value,
			formFields.get("BranchBankRecordID").value);
	}

	public void setFormFillListener(SbpPaymentFieldsListener.FormFillListener formFillListener) {
		this.formFillListener = formFillListener;
	}

    public void setMaxAmountForBackPayment(Double maxAmountForBackPayment) {
        this.maxAmountForBackPayment = maxAmountForBackPayment;
    }
}
