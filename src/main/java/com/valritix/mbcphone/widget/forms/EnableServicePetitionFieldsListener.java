/*
 * Drives the service-enable petition form shown in a RecyclerView. It answers field-view callbacks
 * (clicks, changes, dictionary and date pickers, add and delete buttons) by reading and writing
 * FormField objects, found by name in the GroupedFieldsAdapter's fieldsByKey map, and then
 * refreshing the adapter. Account picks go out as a dictionary request built from ServiceParams
 * and the form's branch. They come back through onDictionaryClosed into dictionaryCallback.
 * Deletions show a confirmation dialog first and act only once it answers. setupForm derives
 * visibility from current values, so the adapter must already hold the fields.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.ServiceParams;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import app.dialogs.DialogHelper;

import app.dalrelix.Localization;

import app.valdalor.AccountsFieldView;
import app.valdalor.AttachmentListFieldView;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;

import files.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listeners.AttachmentActionListener;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.callbacks.FieldViewCallbacks;
import listeners.FormHandler;

import app.fields2.FieldModelMapper;

import app.banking.AccountRegistry;

import app.resources2.StringIds;

import app.action.DocumentUtils2;

public class EnableServicePetitionFieldsListener implements FieldViewCallbacks, FieldsListener,
        FieldChangeListener, AttachmentActionListener, FormHandler {

    /**
     * Key of the flag field whose value "1" turns the contact-person fields on; read by
     * setupContactFieldsVisibility and onAddContactChange.
     */
    private static final String ADD_CONTACT_FIELD_NAME = "AddContact";
    /**
     * Passed with the account filter bundle to DocumentUtils2.filterAccounts when checking whether
     * any account can still be added.
     */
    private final AccountRegistry bankData;
    /**
     * Its tags give the currency codes, its visible and editable flags choose the excluded
     * statuses, and its order caps how many accounts can be added.
     */
    private final ServiceParams serviceParams;
    /**
     * Source of both the adapter and the context; the context is cast to AppCompatActivity and to
     * ControllerHost, so the list must sit in an activity that is both.
     */
    private final RecyclerView recyclerView;

    public EnableServicePetitionFieldsListener(
            RecyclerView recyclerView,
            AccountRegistry bankData,
            ServiceParams serviceParams
    ) {
        this.bankData = bankData;
        this.recyclerView = recyclerView;
        this.serviceParams = serviceParams;
    }

    // Forwards the answer of the account deletion dialog
    public static void onDeleteAccountConfirmed(EnableServicePetitionFieldsListener listener,
                                                View view, int position, Bundle extras, boolean deleting) {
        listener.deleteAccountAt(view, position, extras, deleting);
    }

    // Forwards the answer of the attachment deletion dialog
    public static void onDeleteAttachmentConfirmed(EnableServicePetitionFieldsListener listener,
                                                   View view, int position, int attPos, Bundle extras, boolean deleting) {
        listener.deleteAttachmentAt(view, position, attPos, extras, deleting);
    }

    /**
     * Counts attachments over all groups; a null or empty list gives 0 and a group with null
     * attachments adds 0, so groups holding 2, null and 3 items give 5.
     */
    private int calcTotalAttachmentsCount(List<AttachmentGroup> groups) {
        int total = 0;
        if (groups == null || groups.isEmpty())
            return total;
        for (AttachmentGroup group : groups) {
            total += group.attachments != null ? group.attachments.size() : 0;
        }
        return total;
    }

    /**
     * Adds DocumentUtils2.sumFieldValues over each group's attachments; a null or empty group list
     * yields 0.0 without calling it.
     */
    private double calcTotalAttachmentsSize(List<AttachmentGroup> groups) {
        double total = 0.0d;
        if (groups == null || groups.isEmpty())
            return total;
        for (AttachmentGroup group : groups) {
            total += DocumentUtils2.sumFieldValues(group.attachments);
        }
        return total;
    }

    /**
     * Always puts "DictionaryName"; "Account" adds the account filter bundle,
     * "ContractBindingInfo" adds the not-specified flag and the customer and branch record ids,
     * and any other name sends only the name. The extras, this listener and the field are then
     * handed to u0_2.G.
     */
    private void callDictionary(String dictionaryName, FormField field) {
        Bundle extras = new Bundle();
        extras.putString("DictionaryName", dictionaryName);

        switch (dictionaryName) {
            case "Account":
                Bundle params = getAccountListParams();
                extras.putAll(params);
                break;
            case "ContractBindingInfo":
                GroupedFieldsAdapter adapter1 = (GroupedFieldsAdapter) recyclerView.getAdapter();
                Map<String, FormField> fieldsByName = adapter1.fieldsByKey;
                // The "not specified" item is requested only when manual input of bank documents
                // is not allowed.
                extras.putBoolean("SHOW_ITEM_NOT_SPECIFIED", !DocumentUtils2.isDocFromBankManualInputAllowed());
                extras.putString("CustomerBankRecordId", fieldsByName.get("CustomerBankRecordID").value);
                extras.putString("BranchBankRecordId", fieldsByName.get("BranchBankRecordID").value);
                break;
        }

        u0_2.G((AppCompatActivity) recyclerView.getContext(), extras, this, field);
    }

    /**
     * Applies the chosen row to the named field: Account appends a new account entry, Currency
     * stores "IsoCode", listprop stores "Name", and ContractBindingInfo stores "ContractNumber" as
     * both text and value. An unknown name changes nothing but still triggers the refresh.
     */
    private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues data) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        switch (dictionaryName) {
            case "Account":
                AccountsField listField = (AccountsField) fieldsByName.get(fieldName);
                // The account id is taken from the row's "Value" entry.
                final int accountId = org.spongycastle.asn1.cmc.a_2.b(0, data.getAsString("Value"));
                listField.accounts.add(FieldModelMapper.buildAccountFieldById(accountId));
                break;
            case "Currency":
                fieldsByName.get(fieldName).value = data.getAsString("IsoCode");
                break;
            case "listprop":
                fieldsByName.get(fieldName).value = data.getAsString("Name");
                break;
            case "ContractBindingInfo":
                fieldsByName.get(fieldName).text = data.getAsString("ContractNumber");
                fieldsByName.get(fieldName).value = data.getAsString("ContractNumber");
                break;
        }
        // A full refresh, since the changed field may be in any group.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the ids of the accounts already in the "Accounts" field, in list order, so accounts
     * with ids 7 and 9 give {7, 9}. An empty list gives null so callers can leave the key out.
     */
    private int[] getAccountListIds() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        AccountsField accountsField = (AccountsField) fieldsByName.get("Accounts");
        if (accountsField.accounts.isEmpty())
            return null;
        int[] result = new int[accountsField.accounts.size()];
        for (int i = 0; i < accountsField.accounts.size(); i++)
            result[i] = accountsField.accounts.get(i).accountId;
        return result;
    }

    /**
     * Shared by the dictionary request and the availability check in onAddAccountBtnClick, so both
     * filter accounts the same way.
     */
    private Bundle getAccountListParams() {
        Bundle result = new Bundle();
        {
            // No "CurrenciesCodes" key when ServiceParams has no tags.
            String[] targetCodes = getAccountTargetISOCodes();
            if (targetCodes != null)
                result.putStringArray("CurrenciesCodes", targetCodes);
        }
        {
            // No "AccountsIds" key while nothing is selected.
            int[] selectedIds = getAccountListIds();
            if (selectedIds != null)
                result.putIntArray("AccountsIds", selectedIds);
        }
        // Neither visible nor editable excludes statuses 0 and 2. Only not visible excludes 0, and
        // only not editable excludes 2. When both flags are true, no "EXCLUDE_STATUSES" key is
        // added.
        if (!serviceParams.visible && !serviceParams.editable)
            result.putIntArray("EXCLUDE_STATUSES", new int[]{0, 2});
        else {
            if (!serviceParams.visible)
                result.putIntArray("EXCLUDE_STATUSES", new int[]{0});
            else if (!serviceParams.editable)
                result.putIntArray("EXCLUDE_STATUSES", new int[]{2});
        }
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        // Restricts accounts to the form's BranchBankRecordID value, sent as a one-element array.
        result.putStringArray("BRANCHES_IDS", new String[]{fieldsByName.get("BranchBankRecordID").value});
        return result;
    }

    /**
     * Converts the tags to an array, or returns null when tags are null or empty so no currency
     * filter is sent.
     */
    private String[] getAccountTargetISOCodes() {
        String[] result = null;
        if (serviceParams.tags != null && !serviceParams.tags.isEmpty())
            result = (String[]) serviceParams.tags.toArray(new String[0]);
        return result;
    }

    /**
     * Does nothing unless deleting is true. Otherwise it removes the entry at position from the
     * view's AccountsField and updates that one field; the view must be an AccountsFieldView.
     */
    void deleteAccountAt(View view, int position, Bundle extras, boolean deleting) {
        if (deleting) {
            AccountsField listField = (AccountsField) ((AccountsFieldView) view).getFormField();
            listField.accounts.remove(position);
            GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
            adapter.updateField(listField);
        }
    }

    /**
     * position selects the group and attPos the item inside it. The file on disk is deleted before
     * the item leaves the model, and then the whole attachment field is updated.
     */
    private void deleteAttachmentAt(View view, int position, int attPos, Bundle extras, boolean deleting) {
        if (deleting) {
            AttachmentListField attachmentListField = (AttachmentListField) ((AttachmentListFieldView) view).getFormField();
            AttachmentGroup attachmentGroup = attachmentListField.attachments.get(position);
            String fileName = attachmentGroup.attachments.get(attPos).path;
            // A null or empty path skips file deletion, but the item is still removed below.
            if (!TextUtils.isEmpty(fileName))
                FileUtils.deleteFile(fileName);
            attachmentGroup.attachments.remove(attPos);
            GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
            adapter.updateField(attachmentListField);
        }
    }

    /**
     * AgreementText is shown only when ConText holds a non-empty value; rebuildGroups recomputes
     * the grouping for the new visibility.
     */
    private void setupAgreementTextVisibility() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        FormField conText = fieldsByName.get("ConText");
        FormField agreementTextField = fieldsByName.get("AgreementText");
        final boolean visibility = !TextUtils.isEmpty(conText.value);
        agreementTextField.visible = visibility;
        adapter.rebuildGroups();
    }

    /**
     * Returns early when the form has no AddContact field. Otherwise the contact name and phone
     * are visible only when the flag value equals "1"; any other value, null included, hides them.
     */
    private void setupContactFieldsVisibility() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        if (!fieldsByName.containsKey(ADD_CONTACT_FIELD_NAME))
            return;
        final boolean visibility = String.valueOf(1).equals(fieldsByName.get(ADD_CONTACT_FIELD_NAME).value);
        fieldsByName.get("ContactPersonName").visible = visibility;
        fieldsByName.get("ContactPersonPhone").visible = visibility;
        adapter.rebuildGroups();
    }

    /**
     * Needs both ParamName and ServiceName to exist. It copies ParamName's value into the header's
     * label and shows the header only when that label and the header's own value are both
     * non-empty.
     */
    private void setupServiceNameIfNeeded() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        if (!fieldsByName.containsKey("ParamName") || !fieldsByName.containsKey("ServiceName"))
            return;
        final String serviceName = fieldsByName.get("ParamName").value;
        FormField serviceNameHeaderField = fieldsByName.get("ServiceName");
        serviceNameHeaderField.label = serviceName;
        serviceNameHeaderField.visible = !TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(serviceNameHeaderField.value);
        adapter.rebuildGroups();
    }

    /**
     * Appends a new AttachmentItem to the group at groupPosition, creating the group's list if it
     * is null. Positions outside 0..size-1 are ignored, so with 2 groups a groupPosition of 2 does
     * nothing.
     */
    public void addAttachment(String attachmentName, String fileSize, double size, String filePath, int groupPosition) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        AttachmentListField listField = (AttachmentListField) fieldsByName.get("Attachments");
        if (groupPosition >= 0 && groupPosition < listField.attachments.size()) {
            AttachmentGroup group = listField.attachments.get(groupPosition);
            AttachmentItem attachment = new AttachmentItem(attachmentName, fileSize, size, filePath);
            if (group.attachments == null)
                group.attachments = new ArrayList<>();
            group.attachments.add(attachment);
            adapter.updateField(listField);
        }
    }

    /**
     * Always returns true, so this handler never blocks the form by itself.
     */
    @Override
    public boolean checkControls() {
        return true;
    }

    @Override
    public void setupForm() {
        setupServiceNameIfNeeded();
        setupAgreementTextVisibility();
        setupContactFieldsVisibility();
    }

    /**
     * The document number has no effect on this form.
     */
    @Override
    public void updateDocumentNumber(String documentNumber) {
    }

    /**
     * Presets the picker with the field's stored value, parsed as a long, matching the decimal
     * milliseconds text that onSelectDate writes. An empty value opens the picker without a "Date"
     * key.
     */
    @Override
    public void onCallDatePicker(View view) {
        FormField field = ((DateSelectFieldView) view).getFormField();
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(field.value))
            extras.putLong("Date", Long.valueOf(field.value));
        extras.putString("FieldName", field.name);
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setArguments(extras);
        // onSelectDate and onClearDate find the field again by the "FieldName" key put above.
        newFragment.listener = this;
        newFragment.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    /**
     * The view must be a BaseFormField; this listener and the field's own onChange value are
     * passed to u0_2.x.
     */
    @Override
    public void onChange(View view) {
        BaseFormField formView = (BaseFormField) view;
        u0_2.x(this, formView.getFormField().onChange);
    }

    /**
     * Same as onChange, but passes the field's onClick value.
     */
    @Override
    public void onClick(View view) {
        BaseFormField formView = (BaseFormField) view;
        u0_2.x(this, formView.getFormField().onClick);
    }

    /**
     * The field's dictionary name selects which extras callDictionary adds.
     */
    @Override
    public void onCallDictionary(View view) {
        BaseFormField dictField = (BaseFormField) view;
        callDictionary(dictField.getFormField().dictionary, dictField.getFormField());
    }

    /**
     * Unpacks the dictionary name, the target field name and the selected row, then applies the
     * row to the field.
     */
    @Override
    public void onDictionaryClosed(Bundle extras) {
        String dictName = extras.getString("DictionaryName");
        String fieldName = extras.getString("FieldName");
        ContentValues data = extras.getParcelable("DictionaryItemData");
        dictionaryCallback(dictName, fieldName, data);
    }

    /**
     * Closing the dictionary without a choice leaves the form unchanged.
     */
    @Override
    public void onDictionaryDismissed(Bundle extras) {
    }

    /**
     * When the flag is not "1", the name and phone are cleared so the hidden fields keep no stale
     * values. Visibility is then recomputed and both fields are updated.
     */
    public void onAddContactChange() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        final FormField cpNameField = fieldsByName.get("ContactPersonName");
        final FormField cpPhoneField = fieldsByName.get("ContactPersonPhone");
        final String addContactFlag = fieldsByName.get(ADD_CONTACT_FIELD_NAME).value;
        if (!String.valueOf(1).equals(addContactFlag)) {
            cpNameField.value = "";
            cpPhoneField.value = "";
        }
        setupContactFieldsVisibility();
        adapter.updateField(cpNameField);
        adapter.updateField(cpPhoneField);
    }

    /**
     * Stores the chosen date as decimal milliseconds text; an unknown field name is ignored. The
     * lookup goes through FieldsAdapter.getFieldMap rather than fieldsByKey.
     */
    @Override
    public void onSelectDate(Bundle extras) {
        String fieldName = extras.getString("FieldName");
        long dateInMillis = extras.getLong("Date");
        FormField field = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(fieldName);
        if (field != null) {
            field.value = String.valueOf(dateInMillis);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Setting null makes the next onCallDatePicker open without a preset date.
     */
    @Override
    public void onClearDate(Bundle extras) {
        String fieldName = extras.getString("FieldName");
        FormField field = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(fieldName);
        if (field != null) {
            field.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Calls without extras have no effect here.
     */
    @Override
    public void onActionButtonClick(View view, int position) {
    }

    /**
     * The context's controller must be an EnableServicePetitionEditFormController. DOWNLOAD passes
     * the save path, record id, name and template flag to shareAttachment. ADD passes the group
     * position with the attachment count and total size across all groups to
     * openAttachmentChooserIfAllowed. Other action ids are ignored.
     */
    @Override
    public void onActionButtonClick(View view, int position, Bundle extras) {
        EnableServicePetitionEditFormController _controller = (EnableServicePetitionEditFormController) ((ControllerHost) recyclerView.getContext()).getController();
        String actionId = extras.getString("ActionID");
        if ("DOWNLOAD".equals(actionId)) {
            String attachmentName = extras.getString("Name", null);
            String entryId = extras.getString("BankRecordID", null);
            String filePath = extras.getString("SavePath", null);
            boolean isLocal = extras.getBoolean("IsTemplate", false);
            _controller.shareAttachment(filePath, entryId, attachmentName, isLocal);
        } else if ("ADD".equals(actionId)) {
            AttachmentListField attachmentListField = (AttachmentListField) ((AttachmentListFieldView) view).getFormField();
            _controller.openAttachmentChooserIfAllowed(position, calcTotalAttachmentsCount(attachmentListField.attachments), calcTotalAttachmentsSize(attachmentListField.attachments));
        }
    }

    /**
     * Confirms removal of an account; the dialog gets a DispatchingCallback built with this
     * listener, the view, the position and 0.
     */
    @Override
    public void onDeleteButtonClick(View view, int position) {
        Bundle extras = new Bundle();
        String caption = Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAccountFromListConfirmText);
        extras.putString("Text", caption);
        DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, extras, new DispatchingCallback(this, view, position, 0));
    }

    /**
     * "Position" in the extras is the item index within the group at position; a missing or
     * negative value returns without a dialog. The caller's extras are reused, with "Text" added.
     */
    @Override
    public void onDeleteButtonClick(View view, int position, Bundle extras) {
        int attPos = extras.getInt("Position", -1);
        if (attPos < 0)
            return;
        String caption = Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText);
        extras.putString("Text", caption);
        DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, extras,
                new FieldsListenerCallback(attPos, position, 1, view, this));
    }

    /**
     * Shows ConText's value as the tooltip message, and passes AgreementTermsHeader's value with
     * the "Title" key to a_2.c to build the params bundle.
     */
    public void showAgreementTerms() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        FormField agreementText = fieldsByName.get("ConText");
        FormField agreementTitle = fieldsByName.get("AgreementTermsHeader");
        final String message = agreementText.value;
        final Bundle params = org.spongycastle.asn1.cmc.a_2.c(1, "Title", agreementTitle.value);
        DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), message, params, null);
    }

    /**
     * Same cast as used internally, so it fails if the list holds another adapter type.
     */
    public GroupedFieldsAdapter getAdapter() {
        return (GroupedFieldsAdapter) recyclerView.getAdapter();
    }

    /**
     * Before opening the account dictionary it checks two things. First, if filterAccounts with
     * the same filter bundle finds nothing, it shows "no available accounts" when none are
     * selected yet, or "no more available" otherwise. Second, if the selected count already
     * reaches serviceParams.order, it shows the limit message: with order 3, three accounts block
     * the add and two let it proceed.
     */
    public void onAddAccountBtnClick() {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsByName = adapter.fieldsByKey;
        AccountsField accountsField = (AccountsField) fieldsByName.get("Accounts");
        //Выдаем соответствующее окно, если со счетом есть проблемы
        if (DocumentUtils2.filterAccounts(bankData, getAccountListParams()).isEmpty()) {
            String message;
            if (accountsField.accounts == null || accountsField.accounts.isEmpty())
                message = Localization.getLocalizedString(recyclerView.getContext(), StringIds.noAvailableAccountsMessage);
            else
                message = Localization.getLocalizedString(recyclerView.getContext(), StringIds.noMoreAvailableAccountsMessage);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), message, null, null);
            return;
        }
        final int[] currAccounts = getAccountListIds();
        // A null result means nothing is selected, so the cap is not checked.
        if (currAccounts != null && currAccounts.length >= serviceParams.order) {
            final String message = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.tooManyAccountsTmpl, serviceParams.order);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), message, null, null);
            return;
        }
        callDictionary("Account", accountsField);
    }
}
