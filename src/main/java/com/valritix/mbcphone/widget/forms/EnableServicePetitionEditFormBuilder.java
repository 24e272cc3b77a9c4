/*
 * Builds the edit form for a service-enabling petition and copies values between the form and the
 * document. buildForm gets grouped fields for a form named after the Tariff meta field and adds
 * the AddParams fields under the custom group. It then sets group visibility from the service
 * params, fills fields from the document and binds a grouped RecyclerView adapter to a listener
 * made here. syncStructureWithFormData writes attachments, account numbers and AddParams back from
 * the adapter's field map. Call setServiceParams before buildForm so that visibility and the
 * listener see the params.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.fields2.FieldModelMapper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;
import app.dalrelix.Localization;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.ServiceParams;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class EnableServicePetitionEditFormBuilder extends DocumentEditFormBuilder {

    /**
     * Group names that are matched against GroupField.getName when wiring extra fields and setting
     * visibility.
     */
    private static final String CUSTOM_FIELDS_GROUP_NAME = "addParamsData";
    private static final String ACCOUNTS_GROUP_NAME = "accountsData";
    private static final String ATTACHMENTS_GROUP_NAME = "docsBlocks";
    private final AccountRegistry bankData;
    @Nullable
    private ServiceParams serviceParams;
    @Nullable
    private EnableServicePetitionFieldsListener fieldsListener;

    public EnableServicePetitionEditFormBuilder(AccountRegistry bankData) {
        this.bankData = bankData;
    }

    /**
     * The accounts group is shown only when the service asks for accounts, the attachments
     * group only when it takes attachments. With no service params both keep the edit form's.
     */
    private void applyServiceParamsIfNeeded(Set<GroupField> groups) {
        if (serviceParams == null) {
            return;
        }

        for (GroupField group: groups) {
            if (ACCOUNTS_GROUP_NAME.equals(group.getName())) {
                group.visible = serviceParams.required;
            } else if (ATTACHMENTS_GROUP_NAME.equals(group.getName())) {
                group.visible = serviceParams.active;
            }
        }

    }

    @Override
    public void buildForm(BaseDocument document, String formType) {
        // With Tariff "1" the form name is "editForm_1", so each tariff value selects its own
        // field layout.
        String formName = "editForm_" + document.getMetaField("Tariff").asString(null);
        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> fields =
                document.buildFieldGroups(formName);
        // With no field groups nothing is bound, and fieldsListener keeps its earlier value, which
        // is null on a first call.
        if (fields == null) {
            return;
        }

        // The AddParams list becomes form fields, passed with the custom group name to u0_2.a
        // alongside the document's own groups.
        List<FormField> additiveParamsTable = FieldModelMapper.buildFormFields((List) document.getMetaField("AddParams").value,
                true, DocumentUtils2.isDocFromBankManualInputAllowed());
        u0_2.a(fields, CUSTOM_FIELDS_GROUP_NAME, additiveParamsTable);

        // Visibility is set on the same GroupField keys later given to the adapter, so the flags
        // reach the rendered groups.
        applyServiceParamsIfNeeded(fields.first.keySet());

        syncFormDataWithStructure(fields.second, document);
        syncGroupData(fields.first.keySet());

        RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        // The listener gets the same serviceParams that set visibility, so params set after this
        // call are not seen by it.
        fieldsListener = new EnableServicePetitionFieldsListener(recyclerView, bankData, serviceParams);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;
        adapter.setFields(fields.first, fields.second);
        recyclerView.setAdapter(adapter);

        // The listener's form setup runs before the adapter rebuilds its groups.
        fieldsListener.setupForm();
        adapter.rebuildGroups();

        setupFormTitle(document);

    }

    @Nullable
    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> fields, BaseStructure document) {

        // The base sync runs first; attachments and accounts are then filled from their own meta
        // lists.
        super.syncFormDataWithStructure(fields, document);

        // Атачи
        AttachmentListField attachments = (AttachmentListField) fields.get("Attachments");
        if (attachments != null) {
            attachments.attachments = FieldModelMapper.buildServiceBlocks((List) document.getMetaField("Attachments").value);
        }

        // Счета
        AccountsField accounts = (AccountsField) fields.get("Accounts");
        if (accounts != null) {
            accounts.accounts = FieldModelMapper.buildAccountFields(
                    (List) document.getMetaField("Accounts").value);
        }
    }

    @Override
    public void syncStructureWithFormData(BaseStructure document) {
        super.syncStructureWithFormData(document);

        RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
        // The cast relies on buildForm having set a GroupedFieldsAdapter; before that, getAdapter
        // returns null.
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fields = adapter.getFieldMap();

        // Атачи
        AttachmentListField attachments = (AttachmentListField) fields.get("Attachments");
        if (attachments != null) {
            document.setFieldValue(
                    FieldModelMapper.toServiceDocsBlocks(attachments.attachments),
                    "Attachments");
        }

        // Счета
        AccountsField accounts = (AccountsField) fields.get("Accounts");
        if (accounts != null) {
            document.setFieldValue(FieldModelMapper.getAccountNumbers(accounts.accounts), "Accounts");
        }

        // AddParams values are taken from the same field map, after attachments and accounts are
        // written.
        FieldModelMapper.applyFieldValues(fields, (List) document.getMetaField("AddParams").value);
    }

    @Override
    public boolean isAmountField(FormField field) {
        // Сумм здесь нет
        return false;
    }

    private void setupFormTitle(BaseDocument document) {
        // A Tariff of "1" picks the tariff title; any other value, or a missing one read as "",
        // picks the service title.
        String title = Localization.getLocalizedString(formView.getContext(),
                ("1".equals(document.getMetaField("Tariff").asString(""))) ?
                        StringIds.enableTariffPetitionTitle :
                        StringIds.enableServicePetitionTitle);

        // The cast assumes the form view's context is an Activity whose app bar holds the title
        // view.
        Activity activity = (Activity) formView.getContext();
        View appbar = activity.findViewById(ViewIds.appbar);
        TextView title_textview = appbar.findViewById(ViewIds.title);
        title_textview.setText(title);
    }

    /**
     * Установить обязательные параметры сервиса.
     */
    public void setServiceParams(@Nullable ServiceParams serviceParams) {
        this.serviceParams = serviceParams;
    }
}
