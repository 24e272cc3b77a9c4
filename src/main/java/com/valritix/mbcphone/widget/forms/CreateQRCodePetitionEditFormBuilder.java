/*
 * Builds the edit form for a QR-code petition as a grouped RecyclerView and keeps the form and
 * document in sync. buildForm takes the "editForm" field groups, syncs them with the document, and
 * hands them to an adapter whose fields come from a dedicated fields listener. During syncing the
 * Account field is resolved against the bank data. When saving, a non-positive amount on a type
 * "01" code is written back as empty.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import listeners.FieldsListener;
import app.forms.FieldsAdapter;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import util.ValueParser;

import java.util.Map;
import java.util.SortedMap;

public class CreateQRCodePetitionEditFormBuilder extends DocumentEditFormBuilder {

    private final AccountRegistry bankData;

    private CreateQRCodePetitionFieldsListener fieldsListener;

    public CreateQRCodePetitionEditFormBuilder(AccountRegistry objects) {
        this.bankData = objects;
    }

    /**
     * Only non-empty account fields are resolved. The lookup tries the account number with the
     * branch's BIC first, then the customer's account group. An unknown branch makes the first
     * lookup run with an empty BIC.
     */
    private void fillAccountDataIfNeeded(FormField field, String customerRecordId,
                                         String branchRecordId) {
        if (!(field instanceof AccountFormField)) {
            return;
        }
        String accountNumber = field.value;
        if (TextUtils.isEmpty(accountNumber)) {
            return;
        }
        Branch branch = bankData.findBranch(branchRecordId);
        String branchBic = branch != null ? branch.bic : "";
        BaseStructure account = bankData.findLinkedAccount(accountNumber, branchBic);
        if (account == null) {
            account = bankData.findAccountInGroup(accountNumber, customerRecordId);
        }
        if (account == null) {
            return;
        }
        u0_2.m((AccountFormField) field, account.recordId, false, false);
    }

    @Override
    public void buildForm(BaseDocument baseDocument, String action) {
        Pair data = baseDocument.buildFieldGroups("editForm");
        if (data == null) {
            return;
        }
        syncFormDataWithStructure((Map) data.second, baseDocument);
        RecyclerView listView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        // The fields listener is created per form and acts as the adapter's field source. It is
        // set up before the groups are rebuilt.
        fieldsListener = new CreateQRCodePetitionFieldsListener(listView, bankData);
        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields((SortedMap) data.first, (Map) data.second);
        listView.setAdapter(adapter);
        fieldsListener.setupForm();
        adapter.rebuildGroups();
    }

    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public boolean isAmountField(FormField field) {
        return "Amount".equals(field.name);
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> fields, BaseStructure structure) {
        super.syncFormDataWithStructure(fields, structure);
        FormField field = fields.get("Account");
        // The field map must contain CustomerBankRecordID and BranchBankRecordID, because their
        // values are read without a null check.
        String customerRecordId = fields.get("CustomerBankRecordID").value;
        String branchRecordId = fields.get("BranchBankRecordID").value;
        fillAccountDataIfNeeded(field, customerRecordId, branchRecordId);
    }

    @Override
    public void syncStructureWithFormData(BaseStructure structure) {
        super.syncStructureWithFormData(structure);
        // For QR type "01" a non-positive amount is stored as empty
        RecyclerView listView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        // The type and amount are read from the adapter's live field map rather than from the
        // structure. A blank or unparsable amount parses as 0.0 and is therefore also stored as
        // empty.
        FieldsAdapter adapter = (FieldsAdapter) listView.getAdapter();
        Map fields = adapter.getFieldMap();
        FormField field = (FormField) fields.get("QrcType");
        if ("01".equals(field.value)) {
            field = (FormField) fields.get("Amount");
            double formAmount = ValueParser.parseDouble(field.value, 0.0);
            if (Double.compare(formAmount, 0.0) <= 0) {
                structure.setValue("", "Amount");
            }
        }
    }


}
