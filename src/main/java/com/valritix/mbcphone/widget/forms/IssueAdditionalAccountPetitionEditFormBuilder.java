/*
 * Builds the edit form for an additional-account petition and keeps it in step with the document,
 * showing the field groups in a vertical RecyclerView. buildForm turns the document into grouped
 * fields and fills them from the document. It then hands them to a grouped adapter, with one
 * fields listener acting as both field source and field actions. The attachments list is copied
 * from the document into the attachments field when the form is filled, and written back from the
 * adapter's field map when the document is updated. setAllowedBranchesIds must be called before
 * buildForm, because the listener receives the list when it is created.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import app.banking.AccountRegistry;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class IssueAdditionalAccountPetitionEditFormBuilder extends DocumentEditFormBuilder {

    private List<String> allowedBranchesIds;
    private IssueAdditionalAccountPetitionFieldsListener fieldsListener;
    private final AccountRegistry bankData;

    public IssueAdditionalAccountPetitionEditFormBuilder() {
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
    }

    @Override
    public void buildForm(BaseDocument document, String actionId) {
        Pair fieldGroups = document.buildFieldGroups("editForm");

        // A null pair returns before the view is touched, so no adapter or listener exists
        // afterwards.
        if (fieldGroups == null) {
            return;
        }

        Map<String, FormField> formData = (Map<String, FormField>) fieldGroups.second;
        syncFormDataWithStructure(formData, document);

        syncGroupData(((SortedMap) fieldGroups.first).keySet());

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        // Each build creates a new listener, and getFieldsListener returns the latest one.
        fieldsListener = new IssueAdditionalAccountPetitionFieldsListener(recyclerView, bankData,
                allowedBranchesIds);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;
        adapter.setFields((SortedMap) fieldGroups.first, (Map) fieldGroups.second);
        recyclerView.setAdapter(adapter);

        // setupForm runs only once the adapter holds the fields, and notifyDataSetChanged then
        // rebinds every row.
        fieldsListener.setupForm();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> formData, BaseStructure document) {
        super.syncFormDataWithStructure(formData, document);

        AttachmentsField attachmentsField =
                (AttachmentsField) formData.get("Attachments");
        List attachments =
                (List) document.getMetaField("Attachments").value;

        // A document without attachments gets an empty list, so the field never holds null.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }

        attachmentsField.attachments = attachments;
    }

    @Override
    public void syncStructureWithFormData(BaseStructure document) {
        super.syncStructureWithFormData(document);

        RecyclerView formContent = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        // Reads back through the adapter set in buildForm, so this needs a built form; the field
        // map holds the user's current edits.
        FieldsAdapter adapter = (FieldsAdapter) formContent.getAdapter();
        final Map<String, FormField> formFields = adapter.getFieldMap();

        AttachmentsField attachmentsField =
                (AttachmentsField) formFields.get("Attachments");

        document.setFieldValue(attachmentsField.attachments, "Attachments");
    }

    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public boolean isAmountField(FormField field) {
        // No field on this form is treated as an amount field.
        return false;
    }

    public void setAllowedBranchesIds(List<String> allowedBranchesIds) {
        this.allowedBranchesIds = allowedBranchesIds;
    }
}
