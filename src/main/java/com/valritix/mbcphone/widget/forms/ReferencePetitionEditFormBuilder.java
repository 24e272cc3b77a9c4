package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.fields2.FieldModelMapper;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Builds the edit form of a reference petition from its "editForm" groups. The reference type's
 * params decide, through the fields listener, which fields show.
 */
public class ReferencePetitionEditFormBuilder extends DocumentEditFormBuilder
{
    private final AccountRegistry bankData;
    private ReferencePetitionFieldsListener fieldsListener;
    private ReferenceParams referenceParams;

    public ReferencePetitionEditFormBuilder(AccountRegistry bankData)
    {
        this.bankData = bankData;
    }

    /**
     * This must be set before buildForm, because the fields listener reads it.
     */
    public void setReferenceParams(ReferenceParams referenceParams)
    {
        this.referenceParams = referenceParams;
    }

    @Override
    public boolean isAmountField(FormField formField)
    {
        // No field on this form is treated as an amount.
        return false;
    }

    @Override
    public void buildForm(BaseDocument document, String formId)
    {
        Pair fields = document.buildFieldGroups("editForm");
        // Nothing is built when the document defines no "editForm" groups.
        if (fields == null) {
            return;
        }
        syncFormDataWithStructure((Map)fields.second, document);
        syncGroupData(((SortedMap)fields.first).keySet());

        RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        fieldsListener = new ReferencePetitionFieldsListener(recyclerView, bankData, referenceParams);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        // One listener serves as both the field source and the action handler.
        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;

        adapter.setFields((SortedMap)fields.first, (Map)fields.second);
        recyclerView.setAdapter(adapter);

        // The form is set up after the adapter is attached, and a full refresh follows.
        fieldsListener.setupForm();

        adapter.notifyDataSetChanged();
    }

    @Override
    public FieldsListener getFieldsListener()
    {
        return fieldsListener;
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> fields, BaseStructure document)
    {
        super.syncFormDataWithStructure(fields, document);
        // The accounts are a list, so they are mapped apart from the base sync.
        AccountsField accountsField = (AccountsField)fields.get("Accounts");
        if (accountsField != null)
            accountsField.accounts = FieldModelMapper.buildAccountFields((List)document.getMetaField("Accounts").value);
    }

    @Override
    public void syncStructureWithFormData(BaseStructure document)
    {
        super.syncStructureWithFormData(document);
        RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
        Map fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        AccountsField accountsField = (AccountsField)fields.get("Accounts");
        if (accountsField != null) {
            document.setFieldValue(FieldModelMapper.getAccountNumbers(accountsField.accounts), "Accounts");
        }
    }
}
