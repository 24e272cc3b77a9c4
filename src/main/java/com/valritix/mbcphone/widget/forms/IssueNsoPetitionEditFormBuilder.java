/*
 * Builds the petition's edit form by asking the document for its "editForm" field groups, syncing
 * the stored form data with that structure, and binding a GroupedFieldsAdapter to the screen's
 * RecyclerView. Each build creates a new IssueNsoPetitionFieldsListener from the account registry
 * and the allowed branch ids. That listener is both the adapter's field source and the listener
 * returned by getFieldsListener. setAllowedBranchesIds must be called before buildForm, because
 * the list is handed to the listener when it is constructed.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import listeners.FieldsListener;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class IssueNsoPetitionEditFormBuilder extends DocumentEditFormBuilder {

    private IssueNsoPetitionFieldsListener fieldsListener;

    private List<String> allowedBranchesIds;

    public IssueNsoPetitionEditFormBuilder() {
    }

    @Override
    public void buildForm(BaseDocument sourceDocument, String actionId) {
        Pair formData = sourceDocument.buildFieldGroups("editForm");
        // When the document gives no field groups, the method returns without touching the view,
        // so no adapter is bound and fieldsListener keeps its earlier value, which is null on a
        // first call.
        if (formData == null) {
            return;
        }
        Map structure = (Map) formData.second;
        syncFormDataWithStructure(structure, sourceDocument);
        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        formView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        AccountRegistry bankData = (AccountRegistry) MBSClient.instance.notificationController.getAccountRegistry();
        fieldsListener = new IssueNsoPetitionFieldsListener(recyclerView, bankData, allowedBranchesIds);
        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields((SortedMap) formData.first, structure);
        recyclerView.setAdapter(adapter);
        // setupForm runs only after the adapter holds its fields, and rebuildGroups runs after
        // setupForm.
        fieldsListener.setupForm();
        adapter.rebuildGroups();
    }

    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public boolean isAmountField(FormField field) {
        return false;
    }

    public void setAllowedBranchesIds(List<String> ids) {
        allowedBranchesIds = ids;
    }
}
