/*
 * Runs the editable one-time service form shown in a RecyclerView. It answers field view callbacks
 * (date picker, dictionary lookups, clicks, account and attachment buttons) by reading and
 * changing FormField objects in the adapter's field map, then asking the adapter to refresh. All
 * form state lives in that map, reached through getAdapter(), so the RecyclerView must already
 * hold a GroupedFieldsAdapter before any callback arrives. The date picker is started with the
 * field's name in its Bundle, and its result returns through onSelectDate or onClearDate, which
 * find the field again by that name. Attachment download and add requests go to the
 * OneTimeServiceEditFormController of the hosting ControllerHost activity.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.widget.fields.model.AccountItem;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import listeners.AttachmentActionListener;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.callbacks.FieldViewCallbacks;
import listeners.FormHandler;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.valdalor.AccountsFieldView;
import app.valdalor.AttachmentListFieldView;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import files.FileUtils;
import app.fields2.FieldModelMapper;
import app.banking.AccountRegistry;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.action.DocumentUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneTimeServiceFieldsListener implements FieldViewCallbacks, FieldsListener, FieldChangeListener, AttachmentActionListener, FormHandler {

    /**
     * Key of the switch-like field whose value "1" shows the contact name and phone fields; forms
     * without this key skip contact visibility setup entirely.
     */
    private static final String ADD_CONTACT_FIELD_NAME = "AddContact";
    private final AccountRegistry bankData;
    private final RecyclerView recyclerView;
    /**
     * Supplies the agreement text through its comment, and through sortOrder, when non-null, the
     * count of accounts at which onAddAccountBtnClick refuses to add more.
     */
    private final OneTimeServiceType oneTimeServiceType;


    public OneTimeServiceFieldsListener(RecyclerView recyclerView, AccountRegistry bankData, OneTimeServiceType oneTimeServiceType) {
        this.bankData = bankData;
        this.recyclerView = recyclerView;
        this.oneTimeServiceType = oneTimeServiceType;
    }

    /**
     * Counts entries across all groups, with a null group list counting as 0; groups holding 2,
     * null and 3 attachments give 5. The total goes with the size total to the controller, which
     * checks the limits.
     */
    private int calcTotalAttachmentsCount(List<AttachmentGroup> list) {
        if (list==null || list.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (AttachmentGroup item: list) {
            count += item.attachments!=null? item.attachments.size(): 0;
        }

        return count;
    }

    /**
     * Adds up each group's total from DocumentUtils2.sumFieldValues; a null or empty group list
     * gives 0.
     */
    private double calcTotalAttachmentsSize(List<AttachmentGroup> list) {
        if (list==null || list.isEmpty()) {
            return 0;
        }

        double size = 0.0;
        for (AttachmentGroup item: list) {
            size += DocumentUtils2.sumFieldValues(item.attachments);
        }
        return size;
    }


    /**
     * Clears both contact fields when AddContact is not "1", so hidden fields keep no stale
     * values. Visibility is applied again, which also rebuilds the groups, before both fields are
     * pushed to the adapter.
     */
    public void onAddContactChange() {
        Map<String, FormField> fields = getAdapter().getFieldMap();
        FormField contactNameField = fields.get("ContactPersonName");
        FormField contactPhoneField = fields.get("ContactPersonPhone");
        if (!"1".equals(fields.get(ADD_CONTACT_FIELD_NAME).value)) {
            contactNameField.value = "";
            contactPhoneField.value = "";
        }
        setupContactFieldsVisibility();
        getAdapter().updateField(contactNameField);
        getAdapter().updateField(contactPhoneField);
    }

    @Override
    public void onCallDatePicker(View view) {
        DateSelectFieldView dateView = (DateSelectFieldView) view;
        FormField field = dateView.getFormField();

        Bundle argsToPass = new Bundle();
        // The stored value is parsed back with Long.valueOf only when non-empty, so an empty field
        // opens the picker with no preset Date.
        if (!TextUtils.isEmpty(field.value)) {
            argsToPass.putLong("Date", Long.valueOf(field.value));
        }
        argsToPass.putString("FieldName", field.name);

        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.setArguments(argsToPass);
        // Setting this listener routes the picker's result to onSelectDate or onClearDate, which
        // use FieldName from the same Bundle.
        dateFragment.listener = this;

        // The cast needs the RecyclerView's context to be an AppCompatActivity.
        dateFragment.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(),
                "datePicker");
    }


    @Override
    public void onCallDictionary(View view) {
        BaseFormField fieldView = (BaseFormField) view;
        FormField field = fieldView.getFormField();
        callDictionary(field.dictionary, field);
    }

    /**
     * Only two dictionaries get extra arguments. ContractBindingInfo gets the form's customer and
     * branch record ids and SHOW_ITEM_NOT_SPECIFIED, true when manual input is not allowed.
     * Account gets the same params used to filter accounts. Any other name passes only
     * DictionaryName.
     */
    private void callDictionary(String dictionaryName, FormField field) {
        Bundle args = new Bundle();
        args.putString("DictionaryName", dictionaryName);

        switch (dictionaryName) {
            case "ContractBindingInfo":
                final Map<String, FormField> formMap = getAdapter().getFieldMap();
                boolean showNotSpecified = !DocumentUtils2.isDocFromBankManualInputAllowed();
                args.putBoolean("SHOW_ITEM_NOT_SPECIFIED", showNotSpecified);
                args.putString("CustomerBankRecordId", formMap.get("CustomerBankRecordID").value);
                args.putString("BranchBankRecordId", formMap.get("BranchBankRecordID").value);
                break;
            case "Account": {
                args.putAll(getAccountListParams());
                break;
            }
        }

        androidx.lifecycle.u0_2.G((AppCompatActivity) recyclerView.getContext(), args, this, field);
    }

    @Override
    public void onDictionaryClosed(Bundle args) {
        String dictionaryName = args.getString("DictionaryName");
        String fieldName = args.getString("FieldName");
        // The chosen entry arrives as ContentValues under DictionaryItemData and is applied
        // according to the dictionary name.
        ContentValues itemData = args.getParcelable("DictionaryItemData");
        dictionaryCallback(dictionaryName, fieldName, itemData);
    }

    @Override
    public void onDictionaryDismissed(Bundle args) {
        // nothing to do
    }

    /**
     * Applies the chosen entry to the named field. ContractBindingInfo and listprop replace the
     * value. Account appends a new AccountItem built from the id derived from the entry's Value,
     * so repeated picks add to the list rather than replace it.
     */
    private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues itemData) {
        Map<String, FormField> fields = getAdapter().getFieldMap();

        switch (dictionaryName) {
            case "ContractBindingInfo":
                // Contract binding stores the same contract number both as the hint and as
                // the visible value.
                fields.get(fieldName).hint = itemData.getAsString("ContractNumber");
                fields.get(fieldName).value = itemData.getAsString("ContractNumber");
                break;
            case "listprop":
                fields.get(fieldName).value = itemData.getAsString("Name");
                break;
            case "Account": {
                AccountsField accountsField = (AccountsField)fields.get(fieldName);
                int accountId = org.spongycastle.asn1.cmc.a_2.b(0, itemData.getAsString("Value"));
                accountsField.accounts.add(FieldModelMapper.buildAccountFieldById(accountId));
                break;
            }
        }

        // The whole list is refreshed, also for dictionary names that no case handles.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSelectDate(Bundle args) {
        String fieldName = args.getString("FieldName");
        long date = args.getLong("Date");

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField field = fields.get(fieldName);

        if (field != null) {
            field.value = String.valueOf(date);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearDate(Bundle args) {
        String fieldName = args.getString("FieldName");

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField field = fields.get(fieldName);

        if (field != null) {
            // A null value makes onCallDatePicker omit Date on the next opening.
            field.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onChange(View view) {
        BaseFormField fieldView = (BaseFormField) view;
        FormField field = fieldView.getFormField();
        androidx.lifecycle.u0_2.x(this, field.onChange);
    }

    @Override
    public void onClick(View view) {
        BaseFormField fieldView = (BaseFormField) view;
        FormField field = fieldView.getFormField();
        androidx.lifecycle.u0_2.x(this, field.onClick);
    }

    @Override
    public boolean checkControls() {
        // No validation is done here; the form always passes this check.
        return true;
    }

    public GroupedFieldsAdapter getAdapter() {
        return (GroupedFieldsAdapter) recyclerView.getAdapter();
    }

    @Override
    public void setupForm() {
        setupAgreementTextVisibility();
        setupContactFieldsVisibility();
        getAdapter().rebuildGroups();
    }

    /**
     * Copies the ids of accounts already in the Accounts field, in list order. The array feeds the
     * dictionary params and is counted against sortOrder.
     */
    private int[] getAccountListIds() {
        AccountsField mainAccountFormField = (AccountsField) getAdapter().getFieldMap().get("Accounts");
        int[] idArray = new int[mainAccountFormField.accounts.size()];
        for (int i=0; i<mainAccountFormField.accounts.size(); i++) {
            AccountItem item = mainAccountFormField.accounts.get(i);
            idArray[i] = item.accountId;
        }

        return idArray;
    }


    private Bundle getAccountListParams() {
        Map<String, FormField> fields = getAdapter().getFieldMap();
        FormField field = fields.get("BranchBankRecordID");
        return DocumentUtils2.buildOneTimeServiceArgs(field.value, getAccountListIds(), oneTimeServiceType);
    }


    /**
     * Runs three checks in order. An empty filter result shows a tooltip, worded by whether any
     * account is already listed. Otherwise, with sortOrder 3 and three accounts already added, the
     * limit tooltip is shown. Only when neither check stops it is the Account dictionary opened.
     */
    public void onAddAccountBtnClick() {
        Map<String, FormField> fields = getAdapter().getFieldMap();
        AccountsField accountsField = (AccountsField)fields.get("Accounts");

        // check accounts availability via dictionary options
        List<AccountItem> availableAccounts = DocumentUtils2.filterAccounts(bankData, getAccountListParams());
        if (availableAccounts.isEmpty()) {
            String text;
            if (accountsField.accounts==null || accountsField.accounts.isEmpty()) {
                text = Localization.getLocalizedString(recyclerView.getContext(), StringIds.noAvailableAccountsMessage);
            }
            else {
                text = Localization.getLocalizedString(recyclerView.getContext(), StringIds.noMoreAvailableAccountsMessage);
            }

            DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), text, null, null);
            return;
        }

        // check accounts list size from the document type data
        if (oneTimeServiceType.sortOrder!=null) {
            int[] addedAccountListIds = getAccountListIds();
            if (addedAccountListIds.length>=oneTimeServiceType.sortOrder) {
                String text = Localization.getLocalizedFormat(recyclerView.getContext(),
                        StringIds.tooManyAccountsTmpl, oneTimeServiceType.sortOrder);

                DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), text, null, null);
                return;
            }
        }

        // call dictionary for accounts adding
        callDictionary("Account", accountsField);
    }

    private void setupAgreementTextVisibility() {
        Map<String, FormField> fields = getAdapter().getFieldMap();
        FormField termsTextField = fields.get("AgreementText");
        boolean hasComment = !TextUtils.isEmpty(oneTimeServiceType.comment);
        // AgreementText is shown only when the service type's comment is non-empty, the same text
        // that showAgreementTerms displays.
        termsTextField.visible = hasComment;
    }

    private void setupContactFieldsVisibility() {
        final Map<String, FormField> fields = getAdapter().getFieldMap();
        if (!fields.containsKey(ADD_CONTACT_FIELD_NAME))
            return;

        // Any value other than exactly "1", null included, hides both contact fields.
        boolean showContactFields = "1".equals(fields.get(ADD_CONTACT_FIELD_NAME).value);
        fields.get("ContactPersonName").visible = showContactFields;
        fields.get("ContactPersonPhone").visible = showContactFields;
        getAdapter().rebuildGroups();
    }

    /**
     * Show popup window with agreement terms
     */
    public void showAgreementTerms() {
        Map<String, FormField> fields = getAdapter().getFieldMap();
        String text = oneTimeServiceType.comment;
        Bundle extras = org.spongycastle.asn1.cmc.a_2.c(1, "Title", fields.get("AgreementTermsHeader").value);

        DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), text, extras, null);
    }

    void deleteAccount(View view, final int position, Bundle extras, boolean doExec) {
        // Runs when the confirmation dialog closes; doExec false leaves the list as it is. The
        // position is an index into the field's account list.
        if (doExec) {
            AccountsFieldView fieldView = (AccountsFieldView) view;
            AccountsField field = (AccountsField)fieldView.getFormField();
            field.accounts.remove(position);

            getAdapter().updateField(field);
        }
    }

    @Override
    public void onActionButtonClick(View view, int requestCode) {
    }

    /**
     * This overload serves account rows: it asks for confirmation and then calls deleteAccount
     * with the row position.
     */
    @Override
    public void onDeleteButtonClick(View view, final int position) {
        Bundle args = new Bundle();
        String text = Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAccountFromListConfirmText);
        args.putString("Text", text);

        DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, args,
                (extras, doExec) -> deleteAccount(view, position, extras, doExec));
    }



    @Override
    public void onActionButtonClick(View view, int requestCode, Bundle params) {
        // Needs the host activity to implement ControllerHost and its controller to be a
        // OneTimeServiceEditFormController.
        OneTimeServiceEditFormController controller = (OneTimeServiceEditFormController) ((ControllerHost) recyclerView.getContext()).getController();
        String action = params.getString("ActionID");

        // DOWNLOAD hands the saved path, record id, name and template flag to shareAttachment. ADD
        // hands over the current totals so the controller decides whether to open the chooser. Any
        // other ActionID does nothing.
        if ("DOWNLOAD".equals(action)) {
            String path = params.getString("SavePath", null);
            String bankRecordId = params.getString("BankRecordID", null);
            String attachmentName = params.getString("Name", null);
            boolean isTemplate = params.getBoolean("IsTemplate", false);
            controller.shareAttachment(path, bankRecordId, attachmentName, isTemplate);
        }
        else if ("ADD".equals(action)) {
            AttachmentListField field2 = (AttachmentListField) ((AttachmentListFieldView) view).getFormField();
            // add attachment: check total count and size limits
            int totalCount = calcTotalAttachmentsCount(field2.attachments);
            double totalSize = calcTotalAttachmentsSize(field2.attachments);
            controller.openAttachmentChooserIfAllowed(requestCode, totalCount, totalSize);
        }
    }

    // group and entry can be distinguished using request code value
    @Override
    public void onDeleteButtonClick(View view, int requestCode, Bundle params) {
        // A missing Position gives -1 and returns with no dialog. The request code is then passed
        // on as the group index and the position as the entry index.
        final int position = params.getInt("Position", -1);
        if (position < 0)
            return;

        // The incoming params Bundle is reused as the dialog arguments, with Text added to it.
        params.putString("Text",
                Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText));

        DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, params,
                (extras, doExec) -> deleteAttachment(view, requestCode, position, extras, doExec));
    }

    /**
     * Deletes the local file first when a path is set, then removes the entry from its group, so
     * the file and the list entry go together.
     */
    void deleteAttachment(View view, final int groupPosition, int entryPosition, Bundle extras, boolean doExec) {
        if (doExec) {
            AttachmentListFieldView fieldView = (AttachmentListFieldView) view;
            AttachmentListField field = (AttachmentListField)fieldView.getFormField();

            AttachmentGroup group = field.attachments.get(groupPosition);
            String filePath = group.attachments.get(entryPosition).path;
            if (!TextUtils.isEmpty(filePath)) {
                FileUtils.deleteFile(filePath);
            }
            group.attachments.remove(entryPosition);
            getAdapter().updateField(field);
        }
    }


    /**
     * Adds an attachment to the attachment group with the given index
     */
    public void addAttachment(final String attachmentId, final String attachmentName, final double attachmentSize,
            final String filePath, final int requestCode) {
        Map<String, FormField> fields = getAdapter().getFieldMap();
        AttachmentListField field = (AttachmentListField) fields.get("Attachments");
        // The request code picks the attachment group; a code outside the list is ignored, for
        // example 3 when there are three groups.
        if (requestCode<0 || requestCode>=field.attachments.size())
            return;

        AttachmentGroup group = field.attachments.get(requestCode);

        AttachmentItem newItem = new AttachmentItem(attachmentId, attachmentName, attachmentSize, filePath);
        // A group whose list is still null gets one created here, so the first attachment can be
        // stored.
        if (group.attachments==null) {
            group.attachments = new ArrayList<>();
        }
        group.attachments.add(newItem);

        getAdapter().updateField(field);
    }

    @Override
    public void updateDocumentNumber(String newDocumentNumber) {
        // nothing to do
    }
}
