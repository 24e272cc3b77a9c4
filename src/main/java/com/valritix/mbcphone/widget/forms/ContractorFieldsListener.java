/*
 * Receives field callbacks for the contractor form list. Clicks on the add and delete requisites
 * rows go to the ContractorEditFormController, reached through the RecyclerView's context.
 * Dictionary picks open a dictionary screen and write the chosen values back into the adapter's
 * field map. Per-group fields are keyed as a field-name constant followed by the group name, such
 * as "CorrAccount" plus the group name. Corr account handling combines the local CorrAccounts
 * table with bank data and makes the field required when a BIC has more than one corr account.
 * checkFields validates the map before saving.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.GroupedFieldsAdapter;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.dalrelix.Localization;
import hosts.ActivityResultSink;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;
import app.action.DocumentUtils2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CorrAccount;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import java.util.ArrayList;
import java.util.Map;

public class ContractorFieldsListener implements FieldViewCallbacks, FieldChangeListener {
    /**
     * Except NameShort, which is matched exactly, the field names are prefixes. Map keys and names
     * of per-group fields carry the group name after them, so the checks use startsWith.
     */
    static final String COMMON_FIELDS_GROUP_NAME = "CommonFields";
    static final String ADD_REQUISITES_GROUP_NAME = "AddRequisitesGroup";
    static final String NAME_SHORT_FIELD_NAME = "NameShort";
    static final String INN_FIELD_NAME = "INN";
    static final String KPP_FIELD_NAME = "KPP";
    static final String IS_BUDGET_FIELD_NAME = "IsBudget";
    static final String PHONE_FIELD_NAME = "Phone";
    static final String ACCOUNT_FIELD_NAME = "Account";
    static final String BIC_FIELD_NAME = "BIC";
    static final String BANK_TYPE_FIELD_NAME = "BankType";
    static final String BANK_PLACE_FIELD_NAME = "Place";
    static final String BANK_PLACE_TYPE_FIELD_NAME = "PlaceType";
    static final String BANK_CORR_ACCOUNT_FIELD_NAME = "CorrAccount";
    static final String LEGAL_ADDRESS_FIELD_NAME = "LegalAddress";
    static final String EMAIL_FIELD_NAME = "Email";
    static final String ADD_REQUISITES_FIELD_NAME = "AddRequisites";
    static final String DELETE_REQUISITES_FIELD_NAME = "DeleteRequisites";
    private final String actionId;
    private final String type;
    private RecyclerView recyclerView;

    @Override
    public void onClearDate(Bundle dialogBundle) {
    }

    @Override
    public void onSelectDate(Bundle dialogBundle) {
    }

    @Override
    public void onChange(View field){}

    /**
     * The add row is matched by exact name and delete rows by prefix. The RecyclerView's context
     * must be an ActivityResultSink whose form controller is a ContractorEditFormController, or
     * the casts fail.
     */
    @Override
    public void onClick(View field) {
        FormField formField = ((BaseFormField) field).getFormField();
        if (ADD_REQUISITES_FIELD_NAME.equals(formField.name)) {
            ((ContractorEditFormController) ((ActivityResultSink) recyclerView.getContext()).getFormController()).onAddRequisitesClick();
        } else if (formField.name.startsWith(DELETE_REQUISITES_FIELD_NAME)) {
            GroupField fieldGroup = formField.group;
            ((ContractorEditFormController) ((ActivityResultSink) recyclerView.getContext()).getFormController()).onDeleteRequisitesClick(fieldGroup);
        }
    }

    @Override
    public void onCallDatePicker(View field) {

    }

    /**
     * The bundle names the dictionary, the field and its current value. For the CorrAccounts
     * dictionary, the BIC field of the same group becomes a filter; for example, group "G1" reads
     * the key "BICG1".
     */
    @Override
    public void onCallDictionary(View field) {
        FormField formField = ((BaseFormField) field).getFormField();
        String groupName = formField.group.getName();
        String dictionaryName = formField.dictionary;

        Bundle callDictionaryBundle = android.support.v4.media.session.e_2.b("DictionaryName", dictionaryName);
        callDictionaryBundle.putString("FieldName", formField.name);
        callDictionaryBundle.putString("SelectedValue", formField.value);

        if ("CorrAccounts".equals(dictionaryName)) {
            String fieldValue = ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(ContractorFieldsListener.BIC_FIELD_NAME + groupName)).value;

            FilterStatement$Statement accountFilter = new FilterStatement$Statement("BIC", fieldValue);
            ArrayList<FilterStatement$Statement> filterStatements = new ArrayList<>(1);
            filterStatements.add(accountFilter);

            callDictionaryBundle.putParcelableArrayList("Filter", filterStatements);
        }

        androidx.lifecycle.u0_2.G((AppCompatActivity) recyclerView.getContext(), callDictionaryBundle, this, formField);
    }

    /**
     * A field name not found in the map ends the callback without changing anything or refreshing
     * the list.
     */
    private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues data) {
        Map<String, FormField> fieldsMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField field = fieldsMap.get(fieldName);

        if (field == null)
            return;

        String groupName = field.group.getName();
        String correspondentValue;

        switch (dictionaryName) {
            // A null row clears the corr account, bank type, place and place type to "", but
            // leaves the BIC field's own value and label unchanged.
            case "BankRu":
                if (data != null) {
                    correspondentValue = data.getAsString("CorrAccount");
                } else {
                    correspondentValue = "";
                }

                String BIC = data != null ? data.getAsString("BIC") : "";

                // Only a null corr account in the bank row, not an empty one, triggers the lookup
                // of the default CorrAccounts entry for that BIC. The first result is used, or ""
                // when none is found.
                if (correspondentValue == null) {
                    ArrayList<FilterStatement$Statement> statements = new ArrayList<>();
                    if (!TextUtils.isEmpty(BIC)) {
                        statements.add(new FilterStatement$Statement("BIC", BIC));
                    }

                    statements.add(new FilterStatement$Statement("IsDefault", "1"));

                    ArrayList corrAccounts = MBSClient.instance.notificationController
                            .queryDictionary("CorrAccounts", statements);

                    if (corrAccounts != null && !corrAccounts.isEmpty()) {
                        correspondentValue = ((CorrAccount) corrAccounts.get(0)).accountNumber;
                    } else {
                        correspondentValue = "";
                    }
                }

                fieldsMap.get(BANK_CORR_ACCOUNT_FIELD_NAME + groupName).value = correspondentValue;

                fieldsMap.get(BANK_TYPE_FIELD_NAME + groupName).value = data != null ? data.getAsString("Type") : "";
                fieldsMap.get(BANK_PLACE_FIELD_NAME + groupName).value = data != null ? data.getAsString("Place") : "";
                fieldsMap.get(BANK_PLACE_TYPE_FIELD_NAME + groupName).value = data != null ? data.getAsString("PlaceType") : "";

                if (data != null) {
                    field.value = data.getAsString("BIC");
                    field.label = data.getAsString("Name");
                }

                // Runs after the BIC field is updated, because setupReceiverCorrAccount reads the
                // group's BIC from the map.
                setupReceiverCorrAccount(groupName);
                break;
            case "CorrAccounts":
                // Reads "AccountNumber" from the chosen row into the group's corr account field.
                fieldsMap.get(BANK_CORR_ACCOUNT_FIELD_NAME + groupName).value = data.getAsString("AccountNumber");
                break;
        }

        // The whole list is refreshed, because several rows of the group may have changed.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Counts CorrAccounts rows for the group's BIC. For example, a count of 1 with an empty field
     * fills it from getCorrAccountByBic and leaves it optional. A count of 3 makes it required and
     * leaves it empty.
     */
    private void setupReceiverCorrAccount(String groupName) {
        Map<String, FormField> fieldsMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField corrAccountField = fieldsMap.get(BANK_CORR_ACCOUNT_FIELD_NAME + groupName);
        String bic = ((FormField) fieldsMap.get(BIC_FIELD_NAME + groupName)).value;

        long count = MBSClient.instance.databaseManager.countRows("CorrAccounts", "BIC = ?", new String[]{bic});

        // The corr. account must be chosen by hand when the bank has several of them
        boolean isCorrAccountFieldRequired = count > 1;

        String field = corrAccountField.value != null ? corrAccountField.value : "";
        corrAccountField.required = isCorrAccountFieldRequired;

        if (field.isEmpty() && !isCorrAccountFieldRequired) {
            corrAccountField.value = DocumentUtils2.getCorrAccountByBic(bic);
        }
    }

    /**
     * Handles only the first field, in map iteration order, whose name starts with "CorrAccount".
     * Its current value is kept if the CorrAccounts table has it; otherwise the argument is used,
     * and a null or empty argument becomes "". For example, a stored "X" not in the table with
     * argument "Y" gives "Y".
     */
    public void checkContractorCorrAccount(String value) {
        Map<String, FormField> fieldsMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        String groupName = "";
        for (FormField field : fieldsMap.values()) {
            if (field.name.startsWith(BANK_CORR_ACCOUNT_FIELD_NAME)) {
                groupName = field.group.getName();
                String oldCorrAccount = field.value;

                boolean isCorrAccountValid = MBSClient.instance.databaseManager
                        .hasAccount("CorrAccounts", oldCorrAccount);

                if (isCorrAccountValid) {
                    value = oldCorrAccount;
                } else if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                field.value = value;
                break;
            }

        }

        // When no corr account field was found, groupName stays "". The lookup of "CorrAccount"
        // alone then normally finds nothing, and setupReceiverCorrAccount is skipped.
        if (fieldsMap.get(BANK_CORR_ACCOUNT_FIELD_NAME + groupName) != null) {
            setupReceiverCorrAccount(groupName);
        }

        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * The result bundle comes in two forms: a chosen row under "DictionaryItemData", or free text
     * under "Text" together with "FieldName". Free text replaces the value, clears the label and
     * refreshes only that one field.
     */
    @Override
    public void onDictionaryClosed(Bundle data) {
        if (data.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(data);
        } else if (data.containsKey("Text") && data.containsKey("FieldName")) {
            Map<String, FormField> fieldsMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

            String fieldName = data.getString("FieldName");
            FormField field = fieldsMap.get(fieldName);
            if (field == null)
                return;

            field.value = data.getString("Text");
            field.label = "";

            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField((FormFieldBase) fieldsMap.get(fieldName));
        }
    }

    /**
     * Skips null or empty text and puts a newline between entries, so the joined message has no
     * leading or blank lines.
     */
    private void appendText(StringBuilder builder, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (builder.length() > 0) {
            builder.append("\n");
        }

        builder.append(text);
    }

    @Override
    public void onDictionaryDismissed(Bundle data) {

    }

    /**
     * Returns true only when no error text was collected; otherwise all messages are shown
     * together in one tooltip.
     */
    public boolean checkFields() {
        String errorMessage = checkFieldsValues();
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), errorMessage, null, null);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Each of the account, BIC and corr account messages is added at most once, whatever the
     * number of groups. For example, two groups with empty accounts give one message. The corr
     * account counts as missing only when it is marked required.
     */
    private String checkFieldsValues() {
        Map<String, FormField> fieldsMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        String accountErrorMessage = null;
        String bicErrorMessage = null;
        String corrAccountErrorMessage = null;

        boolean hasAnyRequisites = false;

        StringBuilder sb = new StringBuilder();

        for (FormField field : fieldsMap.values()) {
            if (NAME_SHORT_FIELD_NAME.equals(field.name)) {
                if (TextUtils.isEmpty(field.value)) {
                    String errorMessage = Localization.getLocalizedString(recyclerView.getContext(), StringIds.contractorNameNotSpecified);
                    appendText(sb, errorMessage);
                }
                continue;
            } else if (field.name.startsWith(ACCOUNT_FIELD_NAME)) {
                if (accountErrorMessage == null && TextUtils.isEmpty(field.value)) {
                    accountErrorMessage = Localization.getLocalizedString(recyclerView.getContext(), StringIds.paymentAccountNotSpecified);
                }

                hasAnyRequisites = true;
            } else if (field.name.startsWith(BIC_FIELD_NAME)) {
                if (bicErrorMessage == null && TextUtils.isEmpty(field.value)) {
                    bicErrorMessage = Localization.getLocalizedString(recyclerView.getContext(), StringIds.bicNotSpecified);
                }

                hasAnyRequisites = true;
            } else if (field.name.startsWith(BANK_CORR_ACCOUNT_FIELD_NAME)) {
                if (corrAccountErrorMessage == null && TextUtils.isEmpty(field.value) && field.required) {
                    corrAccountErrorMessage = Localization.getLocalizedString(recyclerView.getContext(), StringIds.corrAccountNotSpecified);
                }

                hasAnyRequisites = true;
            }
        }

        // Order of the joined text: name errors found during the loop come first, then account,
        // BIC and corr account, and finally the missing-requisites error.
        appendText(sb, accountErrorMessage);
        appendText(sb, bicErrorMessage);
        appendText(sb, corrAccountErrorMessage);

        // The missing-requisites error applies only to TYPE_FULL, when no field starting with
        // Account, BIC or CorrAccount exists in the map.
        if ("TYPE_FULL".equals(type) && !hasAnyRequisites) {
            String errorMsg = Localization.getLocalizedString(recyclerView.getContext(), StringIds.paymentRequisitesNotSpecified);
            appendText(sb, errorMsg);
        }

        return sb.toString();
    }


    /**
     * Unpacks the dictionary name, the field name and the chosen row for dictionaryCallback.
     */
    private void onDictionaryItemChosen(Bundle data) {
        dictionaryCallback(data.getString("DictionaryName"), data.getString("FieldName"),
                (ContentValues) data.getParcelable("DictionaryItemData"));
    }

    public ContractorFieldsListener(RecyclerView recyclerView, String type, String actionId) {
        this.recyclerView = recyclerView;
        this.type = type;
        this.actionId = actionId;
    }
}
