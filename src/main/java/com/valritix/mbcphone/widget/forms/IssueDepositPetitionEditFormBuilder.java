/*
 * Builds the edit form for a deposit-opening petition as a RecyclerView of grouped fields.
 * buildForm takes the document's "editForm" groups and syncs them with the document. It then
 * creates an IssueDepositPetitionFieldsListener with the account registry and allowedBranchesIds,
 * wires it into a GroupedFieldsAdapter, and calls setupForm before rebuildGroups.
 * setAllowedBranchesIds must be called before buildForm, or the listener receives the earlier
 * value.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import app.banking.AccountRegistry;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;
import listeners.FieldsListener;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

/**
 * Форма редактирования заявки на открытие вклада
 */
public class IssueDepositPetitionEditFormBuilder extends DocumentEditFormBuilder {

    private IssueDepositPetitionFieldsListener fieldsListener;
    private List<String> allowedBranchesIds;

    @Override
    public void buildForm(BaseDocument doc, String creatingMode) {

        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> formPageData = doc.buildFieldGroups("editForm");
        // Returns early when there are no groups, leaving fieldsListener as it was, so
        // getFieldsListener can then return null or an older listener.
        if (formPageData == null) {
            return;
        }
        Map<String, FormField> viewSource = formPageData.second;
        syncFormDataWithStructure(viewSource, doc);

        RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The list is handed over at build time, so a later setAllowedBranchesIds call does not
        // reach this listener.
        fieldsListener = new IssueDepositPetitionFieldsListener(recyclerView, (AccountRegistry) MBSClient.instance.notificationController.accountRegistry, allowedBranchesIds);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields(formPageData.first, viewSource);

        recyclerView.setAdapter(adapter);

        // setupForm runs only once the adapter is attached, and rebuildGroups follows so the
        // groups reflect its changes.
        fieldsListener.setupForm();
        adapter.rebuildGroups();
    }

    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public boolean isAmountField(FormField f) {
        // No field in this form is treated as an amount field.
        return false;
    }

	public void setAllowedBranchesIds(List<String> allowedBranchesIds) {
        this.allowedBranchesIds = allowedBranchesIds;
    }
}
