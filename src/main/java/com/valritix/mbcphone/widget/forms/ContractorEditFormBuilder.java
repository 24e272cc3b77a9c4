package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DocumentUtils2;
import app.banking.FormatType;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds the contractor form in code (contractors have no form definition): a "CommonFields"
 * group with the name, INN, KPP and legal address shared by the whole contractors group, then one
 * requisites group per contractor, whose field names are the field constant plus the group name
 * (see ContractorFieldsListener). TYPE_COMMON_FIELDS shows only the common group,
 * TYPE_REQUISITES only the requisites of the contractor being edited or added, and TYPE_FULL
 * both, with a group holding the button that adds requisites.
 */
public class ContractorEditFormBuilder extends EditFormBuilder {
    private static final String REQUISITES_GROUP_NAME = "Requisites";

    private final String type;
    private final String contractorId;
    private String actionId;
    private ContractorFieldsListener fieldsListener;

    /**
     * The contractor shown in each requisites group, by group name.
     */
    private final Map<String, Contractor> requisitesGroups = new HashMap<>();

    public ContractorEditFormBuilder(String type, String contractorId) {
        this.type = type;
        this.contractorId = contractorId;
    }

    public ContractorFieldsListener getFieldsListener() {
        return fieldsListener;
    }

    /**
     * A new full contractor starts with one empty requisites group, and "NEW" requisites get a new
     * contractor in the group (kept across recreation, since it then comes back in the group).
     */
    public void buildForm(ContractorsGroup group, String actionId) {
        this.actionId = actionId;
        if ("NEW".equals(actionId)) {
            if ("TYPE_FULL".equals(type) && group.contractors.isEmpty()) {
                addContractor(group);
            } else if ("TYPE_REQUISITES".equals(type) && findNewContractor(group) == null) {
                addContractor(group);
            }
        }

        RecyclerView recycler = formView.findViewById(ViewIds.recyclerView);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        fieldsListener = new ContractorFieldsListener(recycler, type, actionId);
        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        recycler.setAdapter(adapter);
        fillAdapter(adapter, group);
    }

    /**
     * Copies the form values into the group: the common fields into every contractor, the
     * requisites into their group's contractor. Nothing is copied while the form is not built.
     */
    public void syncStructureWithFormData(ContractorsGroup group) {
        if (formView == null || fieldsListener == null) {
            return;
        }
        RecyclerView recycler = formView.findViewById(ViewIds.recyclerView);
        Map<String, FormField> fieldsMap = ((GroupedFieldsAdapter) recycler.getAdapter()).getFieldMap();

        FormField nameField = fieldsMap.get(ContractorFieldsListener.NAME_SHORT_FIELD_NAME);
        if (nameField != null) {
            FormField innField = fieldsMap.get(ContractorFieldsListener.INN_FIELD_NAME);
            FormField kppField = fieldsMap.get(ContractorFieldsListener.KPP_FIELD_NAME);
            FormField addressField = fieldsMap.get(ContractorFieldsListener.LEGAL_ADDRESS_FIELD_NAME);
            for (Contractor contractor : (List<Contractor>) group.contractors) {
                contractor.nameShort = nameField.value;
                contractor.inn = innField.value;
                contractor.fiscalReasonCode = kppField.value;
                contractor.legalAddress = addressField.value;
            }
        }

        for (Map.Entry<String, Contractor> entry : requisitesGroups.entrySet()) {
            String groupName = entry.getKey();
            Contractor contractor = entry.getValue();
            contractor.account = fieldsMap.get(ContractorFieldsListener.ACCOUNT_FIELD_NAME + groupName).value;
            FormField bicField = fieldsMap.get(ContractorFieldsListener.BIC_FIELD_NAME + groupName);
            // A changed BIC takes the bank name the dictionary pick left as the field's label.
            if (!TextUtils.equals(bicField.value, contractor.bic)) {
                contractor.bankName = bicField.label;
            }
            contractor.bic = bicField.value;
            contractor.bankType = fieldsMap.get(ContractorFieldsListener.BANK_TYPE_FIELD_NAME + groupName).value;
            contractor.bankPlace = fieldsMap.get(ContractorFieldsListener.BANK_PLACE_FIELD_NAME + groupName).value;
            contractor.bankPlaceType = fieldsMap.get(ContractorFieldsListener.BANK_PLACE_TYPE_FIELD_NAME + groupName).value;
            contractor.corrAccount = fieldsMap.get(ContractorFieldsListener.BANK_CORR_ACCOUNT_FIELD_NAME + groupName).value;
            contractor.isBudget = "1".equals(fieldsMap.get(ContractorFieldsListener.IS_BUDGET_FIELD_NAME + groupName).value);
            contractor.phone = fieldsMap.get(ContractorFieldsListener.PHONE_FIELD_NAME + groupName).value;
            contractor.email = fieldsMap.get(ContractorFieldsListener.EMAIL_FIELD_NAME + groupName).value;
        }
    }

    public void onAddRequisitesClick(ContractorsGroup group) {
        syncStructureWithFormData(group);
        addContractor(group);
        refill(group);
    }

    public void onDeleteRequisitesClick(GroupField fieldGroup, ContractorsGroup group) {
        syncStructureWithFormData(group);
        Contractor contractor = requisitesGroups.get(fieldGroup.getName());
        if (contractor != null) {
            group.contractors.remove(contractor);
        }
        refill(group);
    }

    private void refill(ContractorsGroup group) {
        RecyclerView recycler = formView.findViewById(ViewIds.recyclerView);
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recycler.getAdapter();
        fillAdapter(adapter, group);
        adapter.notifyDataSetChanged();
    }

    /**
     * A new contractor is marked by a temporary id in docType (sent as tempId on save) and takes
     * the group's common values.
     */
    private void addContractor(ContractorsGroup group) {
        Contractor contractor = new Contractor();
        contractor.docType = UUID.randomUUID().toString();
        contractor.nameShort = group.getNameShort();
        contractor.inn = group.getInn();
        contractor.fiscalReasonCode = group.getFiscalReasonCode();
        contractor.legalAddress = group.getLegalAddress();
        group.contractors.add(contractor);
    }

    private static Contractor findNewContractor(ContractorsGroup group) {
        for (Contractor contractor : (List<Contractor>) group.contractors) {
            if (!TextUtils.isEmpty(contractor.docType)) {
                return contractor;
            }
        }
        return null;
    }

    private void fillAdapter(GroupedFieldsAdapter adapter, ContractorsGroup group) {
        Context context = formView.getContext();
        TreeMap<GroupField, List<FormField>> groups = new TreeMap<>(BaseStructure.fieldOrder);
        Map<String, FormField> fieldsMap = new LinkedHashMap<>();
        requisitesGroups.clear();
        int level = 0;

        if (!"TYPE_REQUISITES".equals(type)) {
            GroupField commonGroup = new GroupField(ContractorFieldsListener.COMMON_FIELDS_GROUP_NAME, level++, null);
            List<FormField> fields = new ArrayList<>();
            fields.add(createField(commonGroup, ContractorFieldsListener.NAME_SHORT_FIELD_NAME, "",
                    Localization.getLocalizedString(context, StringIds.contractorName), FieldType.EDIT_TEXT,
                    group.getNameShort()));
            fields.get(0).required = true;
            fields.add(createField(commonGroup, ContractorFieldsListener.INN_FIELD_NAME, "",
                    Localization.getLocalizedString(context, StringIds.inn), FieldType.EDIT_TEXT, group.getInn()));
            fields.add(createField(commonGroup, ContractorFieldsListener.KPP_FIELD_NAME, "",
                    Localization.getLocalizedString(context, StringIds.kpp), FieldType.EDIT_TEXT,
                    group.getFiscalReasonCode()));
            fields.add(createField(commonGroup, ContractorFieldsListener.LEGAL_ADDRESS_FIELD_NAME, "",
                    getLabel("legalAddress"), FieldType.EDIT_TEXT, group.getLegalAddress()));
            putGroup(groups, fieldsMap, commonGroup, fields);
        }

        if (!"TYPE_COMMON_FIELDS".equals(type)) {
            int index = 0;
            for (Contractor contractor : (List<Contractor>) group.contractors) {
                // Requisites show one contractor: the one being edited, or the new one.
                if ("TYPE_REQUISITES".equals(type)) {
                    boolean shown = "NEW".equals(actionId) ? !TextUtils.isEmpty(contractor.docType)
                            : contractor.bankRecordId.equals(contractorId);
                    if (!shown) {
                        continue;
                    }
                }
                String groupName = REQUISITES_GROUP_NAME + index++;
                GroupField requisitesGroup = new GroupField(groupName, level++,
                        Localization.getLocalizedString(context, StringIds.paymentRequisites));
                putGroup(groups, fieldsMap, requisitesGroup, createRequisitesFields(context, requisitesGroup, contractor));
                requisitesGroups.put(groupName, contractor);
            }
        }

        if ("TYPE_FULL".equals(type)) {
            GroupField addGroup = new GroupField(ContractorFieldsListener.ADD_REQUISITES_GROUP_NAME, level, null);
            FormField addButton = createField(addGroup, ContractorFieldsListener.ADD_REQUISITES_FIELD_NAME, "",
                    Localization.getLocalizedString(context, StringIds.addRequisites), FieldType.BUTTON, null);
            addButton.onClick = "onAddRequisitesClick";
            List<FormField> fields = new ArrayList<>();
            fields.add(addButton);
            putGroup(groups, fieldsMap, addGroup, fields);
        }

        adapter.setFields(groups, fieldsMap);
    }

    private List<FormField> createRequisitesFields(Context context, GroupField group, Contractor contractor) {
        String groupName = group.getName();
        List<FormField> fields = new ArrayList<>();

        FormField account = createField(group, ContractorFieldsListener.ACCOUNT_FIELD_NAME, groupName,
                Localization.getLocalizedString(context, StringIds.account), FieldType.EDIT_TEXT, contractor.account);
        account.formatType = FormatType.ACCOUNT;
        account.required = true;
        fields.add(account);

        // After a pick the BIC field's label is the bank name; a saved bank name is shown the same way.
        FormField bic = createField(group, ContractorFieldsListener.BIC_FIELD_NAME, groupName,
                TextUtils.isEmpty(contractor.bankName) ? Localization.getLocalizedString(context, StringIds.bic)
                        : contractor.bankName, FieldType.DICTIONARY, contractor.bic);
        bic.dictionary = "BankRu";
        bic.required = true;
        fields.add(bic);

        FormField corrAccount = createField(group, ContractorFieldsListener.BANK_CORR_ACCOUNT_FIELD_NAME, groupName,
                Localization.getLocalizedString(context, StringIds.corrAccount), FieldType.DICTIONARY,
                contractor.corrAccount);
        corrAccount.dictionary = "CorrAccounts";
        fields.add(corrAccount);

        fields.add(createField(group, ContractorFieldsListener.BANK_TYPE_FIELD_NAME, groupName, null,
                FieldType.HIDDEN, contractor.bankType));
        fields.add(createField(group, ContractorFieldsListener.BANK_PLACE_FIELD_NAME, groupName, null,
                FieldType.HIDDEN, contractor.bankPlace));
        fields.add(createField(group, ContractorFieldsListener.BANK_PLACE_TYPE_FIELD_NAME, groupName, null,
                FieldType.HIDDEN, contractor.bankPlaceType));

        fields.add(createField(group, ContractorFieldsListener.IS_BUDGET_FIELD_NAME, groupName,
                getLabel("budgetPayments"), FieldType.SWITCH, contractor.isBudget ? "1" : "0"));

        FormField phone = createField(group, ContractorFieldsListener.PHONE_FIELD_NAME, groupName,
                Localization.getLocalizedString(context, StringIds.phone), FieldType.EDIT_TEXT,
                DocumentUtils2.isPhoneNumber(contractor.phone) ? contractor.phone : "");
        phone.formatType = FormatType.PHONE;
        fields.add(phone);

        FormField email = createField(group, ContractorFieldsListener.EMAIL_FIELD_NAME, groupName,
                getLabel("email"), FieldType.EDIT_TEXT, contractor.email);
        email.formatType = FormatType.EMAIL;
        fields.add(email);

        // Only the full form removes requisites; the requisites form edits one contractor.
        if ("TYPE_FULL".equals(type)) {
            FormField delete = createField(group, ContractorFieldsListener.DELETE_REQUISITES_FIELD_NAME, groupName,
                    getLabel("deleteRequisites"), FieldType.BUTTON, null);
            delete.onClick = "onDeleteRequisitesClick";
            fields.add(delete);
        }
        return fields;
    }

    private static FormField createField(GroupField group, String name, String groupName, String label,
                                         FieldType fieldType, String value) {
        FormField field = new FormField();
        field.name = name + groupName;
        field.label = label;
        field.fieldType = fieldType;
        field.formatType = FormatType.STRING;
        field.editable = true;
        field.value = value;
        field.setGroup(group);
        return field;
    }

    private static void putGroup(TreeMap<GroupField, List<FormField>> groups, Map<String, FormField> fieldsMap,
                                 GroupField group, List<FormField> fields) {
        groups.put(group, fields);
        for (FormField field : fields) {
            fieldsMap.put(field.name, field);
        }
    }

    /**
     * The string resource of that name, or the name itself when there is none.
     */
    private static String getLabel(String resName) {
        MBSClient client = MBSClient.instance;
        int resId = client.getResources().getIdentifier(resName, "string", client.getPackageName());
        return resId > 0 ? Localization.getLocalizedString(client, resId) : resName;
    }
}
