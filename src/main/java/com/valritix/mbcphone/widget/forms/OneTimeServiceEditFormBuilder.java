/*
 * Builds the one-time service edit form on a RecyclerView and copies values between form fields
 * and the document. buildForm groups the document's fields for the edit form and fills them from
 * the document. It also builds field models from the AddParams list and shows the accounts and
 * attachments groups only when the service type allows them. A GroupedFieldsAdapter is attached,
 * with a OneTimeServiceFieldsListener as both field source and field actions.
 * setOneTimeServiceType must be called before buildForm. syncStructureWithFormData reads fields
 * from the adapter that buildForm installs.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.fields2.FieldModelMapper;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class OneTimeServiceEditFormBuilder extends DocumentEditFormBuilder
{
    private static final String CUSTOM_FIELDS_GROUP_NAME = "addParamsData";
    private static final String ATTACHMENTS_GROUP_NAME = "docsBlocks";
    private static final String ACCOUNTS_GROUP_NAME = "accountsData";
    private final AccountRegistry bankData;
    private OneTimeServiceFieldsListener fieldsListener;
    private OneTimeServiceType oneTimeServiceType;

    public OneTimeServiceEditFormBuilder(AccountRegistry bankData)
    {
        this.bankData = bankData;
    }

    public void setOneTimeServiceType(OneTimeServiceType oneTimeServiceType)
    {
        this.oneTimeServiceType = oneTimeServiceType;
    }

    /**
     * Returns false for every field, so no field on this form is handled as an amount.
     */
    @Override
    public boolean isAmountField(FormField formField)
    {
        return false;
    }

    @Override
    public void buildForm(BaseDocument document, String formId)
    {
        // The pair's first part is a sorted map keyed by group and its second a map of fields by
        // name. A null pair leaves the form unbuilt, with no listener or adapter.
        Pair fields = document.buildFieldGroups("editForm");
        if (fields == null) {
            return;
        }
        // Document values go into the fields before group data is synced and before group
        // visibility is applied.
        syncFormDataWithStructure((Map)fields.second, document);
        syncGroupData(((SortedMap)fields.first).keySet());

        androidx.lifecycle.u0_2.a(
                fields, "addParamsData", FieldModelMapper.buildFormFields((List)document.getMetaField("AddParams").value, 
                true, DocumentUtils2.isDocFromBankManualInputAllowed()));

        applyOneTimeServiceParams(((SortedMap)fields.first).keySet());

        RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        // A new listener is created on each build. getFieldsListener returns null until buildForm
        // has got past the null check.
        fieldsListener = new OneTimeServiceFieldsListener(recyclerView, bankData, oneTimeServiceType);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;
       
        adapter.setFields((SortedMap)fields.first, (Map)fields.second);
        recyclerView.setAdapter(adapter);

        // setupForm runs after the adapter holds its fields. The full refresh then redraws the
        // rows with whatever setupForm changed.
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
        // Attachments and accounts are stored as lists on the document and are converted into
        // their field models here. A field missing from the map is skipped.
        AttachmentListField attachmentsField = (AttachmentListField)fields.get("Attachments");
        if (attachmentsField != null) {
            attachmentsField.attachments = FieldModelMapper.buildServiceBlocks((List)document.getMetaField("Attachments").value);
        }
        AccountsField accountsField = (AccountsField)fields.get("Accounts");
        if (accountsField != null)
            accountsField.accounts = FieldModelMapper.buildAccountFields((List)document.getMetaField("Accounts").value);
    }

    @Override
    public void syncStructureWithFormData(BaseStructure document)
    {
        super.syncStructureWithFormData(document);
        RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
        // Reads the live field map from the adapter on the form's recycler view, so this requires
        // buildForm to have set an adapter of that type.
        Map fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        AttachmentListField attachmentsField = (AttachmentListField)fields.get("Attachments");
        if (attachmentsField != null) {
            document.setFieldValue(FieldModelMapper.toServiceDocsBlocks(attachmentsField.attachments), "Attachments");
        }
        AccountsField accountsField = (AccountsField)fields.get("Accounts");
        if (accountsField != null) {
            document.setFieldValue(FieldModelMapper.getAccountNumbers(accountsField.accounts), "Accounts");
        }
        // Custom field values are applied onto the objects in the document's existing AddParams
        // list, not set as a new field value.
        FieldModelMapper.applyFieldValues(fields, (List)document.getMetaField("AddParams").value);
    }

    /**
     * Only the accounts and attachments groups change here. The accounts group follows the type's
     * archived flag, attachments follow its enabled flag, and all other groups keep their
     * visibility.
     */
    private void applyOneTimeServiceParams(Set<GroupField> groups)
    {
        for (GroupField group : groups)
        {
            boolean visible;
            if ("accountsData".equals(group.getName())) {
                visible = oneTimeServiceType.archived;
            }
            else
                if ("docsBlocks".equals(group.getName())) {
                    visible = oneTimeServiceType.enabled;
                }
                else {
                    continue;
                }
            group.visible = visible;
        }
    }
}
