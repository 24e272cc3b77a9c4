/*
 * Handles user events on a reference-petition form whose fields live in a GroupedFieldsAdapter
 * keyed by field name, and writes the results back into those FormField objects. Dictionary
 * requests, date picks, account additions and deletions start here, and dictionary choices and
 * picked dates come back through onDictionaryClosed, onSelectDate and onClearDate, which update
 * field values and redraw. The RecyclerView supplies both the adapter and, as its context, the
 * AppCompatActivity used for dialogs and the date picker. setupForm fills initial visibility and
 * branch defaults from the bank data and ReferenceParams before the adapter rebuilds its groups.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.action.DocumentUtils2;
import app.dalrelix.Localization;
import app.fields2.FieldModelMapper;
import app.valdalor.AccountsFieldView;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;

import listeners.AttachmentActionListener;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.callbacks.FieldViewCallbacks;
import listeners.FormHandler;

import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance serves as the listener for field views, dictionaries, the date picker and the
 * delete dialog; beyond the three constructor references it keeps no state, and everything else
 * lives in the adapter's fields.
 */
public class ReferencePetitionFieldsListener implements FieldViewCallbacks, FieldsListener,
                                                                 FieldChangeListener, AttachmentActionListener, FormHandler {
    private final RecyclerView recyclerView;
    /**
     * Source of branches and accounts for filtering, and of branch lookup by id when a branch is
     * picked.
     */
    private final AccountRegistry bankData;
    /**
     * Reference settings: sortOrder caps the number of accounts, selectAccount enables the account
     * preselection on branch change, and commentByClient and comment drive field visibility.
     */
    private final ReferenceParams referenceParams;

    public ReferencePetitionFieldsListener(
            RecyclerView recyclerView, AccountRegistry dataSet, ReferenceParams refParams) {
        this.bankData = dataSet;
        this.recyclerView = recyclerView;
        this.referenceParams = refParams;
    }

    /**
     * The cast is unchecked, so the RecyclerView must hold a GroupedFieldsAdapter, as every method
     * here assumes.
     */
    public GroupedFieldsAdapter getAdapter() {
        return (GroupedFieldsAdapter) recyclerView.getAdapter();
    }

    @Override
    public void onActionButtonClick(View view, int position) {
        //не используется
    }

    /**
     * Builds the bundle for the dictionary named dictName and passes it, with this listener and
     * the target field, to u0_2.G. Only ContractBindingInfo and Account add extra arguments; any
     * other name sends just DictionaryName.
     */
    private void callDictionary(String dictName, FormField field) {
        Bundle dictProps = new Bundle();
        dictProps.putString("DictionaryName", dictName);
        switch (dictName) {
            case "ContractBindingInfo":
                Map<String, FormField> fieldMap = ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey;
                // The "not specified" item is offered only when manual input of bank documents is
                // not allowed.
                dictProps.putBoolean("SHOW_ITEM_NOT_SPECIFIED", !DocumentUtils2.isDocFromBankManualInputAllowed());
                // Contract lookup is narrowed by the customer and branch record ids the form
                // currently holds.
                dictProps.putString("CustomerBankRecordId", fieldMap.get("CustomerBankRecordID").value);
                dictProps.putString("BranchBankRecordId", fieldMap.get("BranchBankRecordID").value);
                break;
            case "Account":
                // Accounts are narrowed by the current branch and by the ids already chosen (see
                // getAccountListParams).
                dictProps.putAll(getAccountListParams());
                break;
        }
        u0_2.G((AppCompatActivity) recyclerView.getContext(), dictProps, this, field);
    }

    /**
     * Runs two guards before opening the Account dictionary: nothing left to pick, and the
     * sortOrder cap already reached.
     */
    public void onAddAccountBtnClick() {
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        AccountsField accountField =
                (AccountsField) getAdapter().fieldsByKey.get("Accounts");
        List<Account> accounts = DocumentUtils2.filterAccounts(bankData, getAccountListParams());
        //проверка наличия доступных счетов для абонента
        if (accounts.isEmpty()) {
            // The wording depends on the list: with accounts already chosen, the remaining pool is
            // used up ("no more"); with none chosen, none were available at all.
            String msg = accountField.accounts != null && !accountField.accounts.isEmpty() ?
                    Localization.getLocalizedString(recyclerView.getContext(), StringIds.noMoreAvailableAccountsMessage) :
                    Localization.getLocalizedString(recyclerView.getContext(), StringIds.noAvailableAccountsMessage);
            DialogHelper.showTooltipWithExtras(activity, msg, null, null);
            return;
        }

        //проверка на то, что уже добавлено максимальное число счетов
        if (referenceParams.sortOrder != null
                && getAccountListIds().length >= referenceParams.sortOrder) {
            // Reached only when sortOrder is set and the list already holds that many ids; e.g.
            // sortOrder 3 with three chosen accounts blocks a fourth, and the template is filled
            // with 3.
            String msg = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.tooManyAccountsTmpl,
                    referenceParams.sortOrder);
            DialogHelper.showTooltipWithExtras(activity, msg, null, null);
            return;
        }

        // Both guards passed; an Account result is later appended in dictionaryCallback to the
        // field it names.
        callDictionary("Account", accountField);
    }

    @Override
    public void onCallDatePicker(View dateSelector) {
        FormField field = ((DateSelectFieldView) dateSelector).getFormField();
        Bundle args = new Bundle();

        // Date fields hold epoch milliseconds as decimal strings; an empty or null value opens the
        // picker with no preset date.
        if (!TextUtils.isEmpty(field.value)) {
            args.putLong("Date", Long.parseLong(field.value));
        }
        // FieldName lets onSelectDate and onClearDate find the same field again in the adapter's
        // field map.
        args.putString("FieldName", field.name);
        Map<String, FormField> itemsById = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String fName = field.name;
        // The two period ends bound each other: PeriodFrom opens capped at PeriodTo's date, and
        // PeriodTo opens floored at PeriodFrom's, but only when the other end is set.
        switch (fName) {
            case "PeriodFrom":
                FormField fieldTo = itemsById.get("PeriodTo");
                if (!TextUtils.isEmpty(fieldTo.value))
                    args.putLong("MaxDate", Long.parseLong(fieldTo.value));
                break;
            case "PeriodTo":
                FormField fieldFrom = itemsById.get("PeriodFrom");
                if (!TextUtils.isEmpty(fieldFrom.value))
                    args.putLong("MinDate", Long.parseLong(fieldFrom.value));
                break;
        }

        DatePickerFragment frg = new DatePickerFragment();
        frg.setArguments(args);
        frg.listener = this;
        frg.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        // Which dictionary opens comes from the field's own dictionary value.
        callDictionary(field.dictionary, field);
    }

    @Override
    public void onChange(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        // Hands the field's onChange value, with this listener, to u0_2.x; onClick below does the
        // same with the field's onClick value.
        u0_2.x(this, field.onChange);
    }

    @Override
    public void onClearDate(Bundle data) {
        String fieldName = data.getString("FieldName");
        Map<String, FormField> itemsById = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        // Unknown field names are ignored. A found field is set to null, which TextUtils.isEmpty
        // treats as unset, the same as the empty string onSelectDate writes.
        FormField field = itemsById.get(fieldName);
        if (field != null) {
            field.value = null;
            getAdapter().updateField(field);
        }
    }

    @Override
    public void onClick(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        u0_2.x(this, field.onClick);
    }

    @Override
    public void onDeleteButtonClick(View view, int position) {
        Bundle args = new Bundle();
        args.putString("Text", Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAccountFromListConfirmText));
        // The callback carries this listener, the view and the position that onDeleteConfirmed
        // needs to remove the right account.
        DispatchingCallback callback = new DispatchingCallback(this, view, position, 5);
        DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(),
                                    null, args, callback);
    }

    @Override
    public void onDictionaryClosed(Bundle params) {
        // Unpacks the dictionary name, the target field name and the chosen row, then routes them
        // to dictionaryCallback.
        String dictName = params.getString("DictionaryName");
        String fieldName = params.getString("FieldName");
        ContentValues dictItem = params.getParcelable(
                "DictionaryItemData");
        dictionaryCallback(dictName, fieldName, dictItem);
    }

    @Override
    public void onDictionaryDismissed(Bundle params) {
        //not used;
    }

    @Override
    public void updateDocumentNumber(String bankRecordId) {
        //not used
    }

    @Override
    public void onActionButtonClick(View view, int position, Bundle data) {
    }


    @Override
    public void onSelectDate(Bundle data) {
        String fieldName = data.getString("FieldName");
        long selectedMillis = data.getLong("Date");
        Map<String, FormField> itemsById = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField field = itemsById.get(fieldName);
        if (field != null) {
            Long anotherDate;
            boolean needClear = false;
            // Keeps PeriodFrom no later than PeriodTo: when a new date would invert the range, the
            // other end is cleared to "" instead of the pick being refused. Example: PeriodTo
            // holds "1000"; picking 2000 for PeriodFrom clears PeriodTo, then PeriodFrom becomes
            // "2000". Equal dates are kept.
            switch (field.name) {
                case "PeriodFrom":
                    FormField periodTo = itemsById.get("PeriodTo");
                    anotherDate = TextUtils.isEmpty(periodTo.value)
                            ? null : Long.parseLong(periodTo.value);
                    if (anotherDate != null && selectedMillis > anotherDate)
                        needClear = true;
                    if (needClear) {
                        periodTo.value = "";
                        getAdapter().updateField(periodTo);
                    }
                    break;
                case "PeriodTo":
                    FormField periodFrom = itemsById.get("PeriodFrom");
                    anotherDate = TextUtils.isEmpty(periodFrom.value)
                            ? null : Long.parseLong(periodFrom.value);
                    if (anotherDate != null && selectedMillis < anotherDate)
                        needClear = true;
                    if (needClear) {
                        periodFrom.value = "";
                        getAdapter().updateField(periodFrom);
                    }
                    break;
            }
            // The picked date is always stored, after any clearing, as its millisecond count in
            // decimal.
            field.value = String.valueOf(selectedMillis);
            getAdapter().updateField(field);
        }
    }

    @Override
    public void onDeleteButtonClick(View view, int position, Bundle data) {
        //Not used
    }

    /**
     * Branches are filtered to those flagged for both the advanced licence and the references
     * licence. With exactly one such branch, BranchName is hidden and its id, short name and BIC
     * are written into the form; with zero or several it stays visible for the user to choose.
     */
    private void setupBranchNameVisibility() {
        FormField field = (FormField) ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey.get("BranchName");

        AccountRegistry bankData = this.bankData;
        Pattern templatePattern = DocumentUtils2.voTemplatePattern;

        Bundle bankFilterParams = new Bundle(2);
        bankFilterParams.putBoolean("OnlyBranchesWithLicenseAdvanced", true);
        bankFilterParams.putBoolean("onlyWithReferencesLicense", true);
        List<Branch> availableBranches = DocumentUtils2.filterBranches(bankData, bankFilterParams);
        field.visible = availableBranches.size() != 1;
        // The only branch, its field hidden, is the petition's branch (the accounts offered are its own).
        if (!field.visible) {
            Map<String, FormField> itemsById = getAdapter().fieldsByKey;
            Branch branch = availableBranches.get(0);
            itemsById.get("BranchBankRecordID").value = branch.bankRecordId;
            field.value = branch.nameShort;
            itemsById.get("BranchBIC").value = branch.bic;
        }
    }

    /**
     * Price, DeliveryTime and ReferenceDesc are shown only when they hold a value. AdditionalInfo
     * follows the reference's commentByClient.
     */
    private void setupReferenceParamsVisibility() {
        // All four keys must exist in the adapter's map, since each field is used without a null
        // check.
        Map<String, FormField> fields = ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey;
        FormField priceField = fields.get("Price");
        FormField timeField = fields.get("DeliveryTime");
        FormField descField = fields.get("ReferenceDesc");
        FormField addInfoField = fields.get("AdditionalInfo");

        priceField.visible = !TextUtils.isEmpty(priceField.value);
        timeField.visible = !TextUtils.isEmpty(timeField.value);
        descField.visible = !TextUtils.isEmpty(descField.value);
        addInfoField.visible = referenceParams.commentByClient;
    }

    private void setupAgreementTextVisibility() {
        FormField field = (FormField) ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey.get("AgreementText");
        // AgreementText is shown only for a non-empty comment, the same text that
        // showAgreementTerms displays.
        field.visible = !TextUtils.isEmpty(referenceParams.comment);
    }

    public void showAgreementTerms() {
        Map<String, FormField> fields = ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey;
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        // The tooltip shows the reference comment; its extras come from a_2.c, given 1, the Title
        // key and the AgreementTermsHeader field's value.
        String text = referenceParams.comment;
        Bundle xtraArgs = org.spongycastle.asn1.cmc.a_2.c(1, "Title",
                                            fields.get("AgreementTermsHeader").value);
        DialogHelper.showTooltipWithExtras(activity, text, xtraArgs, null);
    }

    @Override
    public void setupForm() {
        // The three visibility passes run first and rebuildGroups runs last, so the regrouping
        // happens after the visible flags and the default branch values are set.
        setupBranchNameVisibility();
        setupReferenceParamsVisibility();
        setupAgreementTextVisibility();
        getAdapter().rebuildGroups();
    }

    @Override
    public boolean checkControls() {
        // No form-level validation; the form always counts as valid.
        return true;
    }

    /**
     * Writes a dictionary choice into the form according to the dictionary name, then refreshes
     * the whole adapter; an unlisted name changes no field but still triggers the refresh.
     */
    private void dictionaryCallback(String dictName, String fieldName, ContentValues dictItemData) {
        Map<String, FormField> itemsById = getAdapter().fieldsByKey;
        switch (dictName) {
            case "ContractBindingInfo":
                // The contract number serves as both the shown text and the stored value.
                itemsById.get(fieldName).text = dictItemData.getAsString("ContractNumber");
                itemsById.get(fieldName).value = dictItemData.getAsString("ContractNumber");
                break;
            case "Account":
                AccountsField field = (AccountsField) itemsById.get(fieldName);
                // The int that a_2.b returns for 0 and the row's Value is used as the account id,
                // and the built account model is appended to the list.
                int accountId = org.spongycastle.asn1.cmc.a_2.b(0, dictItemData.getAsString("Value"));
                field.accounts.add(FieldModelMapper.buildAccountFieldById(accountId));
                break;
            case "Currency":
                itemsById.get(fieldName).value = dictItemData
                        .getAsString("IsoCode");
                break;
            case "DeliveryType":
                // DeliveryType stores the row's BankRecordID in DeliveryId, retargets to
                // DeliveryName and falls through into listprop, so the row's Name lands in
                // DeliveryName rather than in the field that opened the dictionary.
                itemsById.get("DeliveryId").value = dictItemData
                        .getAsString("BankRecordID");
                fieldName = "DeliveryName";
            case "listprop":
                itemsById.get(fieldName).value = dictItemData
                        .getAsString("Name");
                break;
            case "Branches":
                // The old id is read first so that a repeated pick of the same branch can be told
                // apart after the fields are overwritten.
                String oldBranchId = itemsById.get("BranchBankRecordID").value;
                String newBranchId = dictItemData.getAsString("Value");
                Branch branch = bankData.findBranch(newBranchId);
                itemsById.get("BranchBankRecordID").value = branch.bankRecordId;
                itemsById.get("BranchName").value = branch.nameShort;
                itemsById.get("BranchBIC").value = branch.bic;

                //установка списка счетов по-умолчанию при изменении подразделения.
                if (referenceParams.selectAccount && !newBranchId.equals(oldBranchId)) {
                    // Accounts are reset only when preselection is enabled and the branch really
                    // changed; picking the same branch again keeps the current list.
                    setupAccountsForNewBranch();
                }
                break;
        }
        // notifyDataSetChanged redraws every row, since one choice may change several fields.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private Bundle getAccountListParams() {
        // Filter arguments combine the current branch id, the ids already chosen and the reference
        // settings. They are used both to open the Account dictionary and to count the accounts
        // still available.
        Map<String, FormField> itemsById = getAdapter().fieldsByKey;
        FormField branchField = ((FormField) itemsById.get("BranchBankRecordID"));
        String branchId = branchField.value;
        return DocumentUtils2.buildReferenceArgs(branchId, getAccountListIds(), referenceParams);
    }

    private int[] getAccountListIds() {
        // Copies each entry's accountId in list order; an empty list gives an empty array, which
        // the cap check counts as zero.
        AccountsField acntListField = (AccountsField) getAdapter().fieldsByKey.get("Accounts");
        int[] accountIds = new int[acntListField.accounts.size()];
        for (int i = 0; i < acntListField.accounts.size(); i++) {
            accountIds[i] = acntListField.accounts.get(i).accountId;
        }
        return accountIds;
    }

    void onDeleteConfirmed(View view, int position, Bundle data, boolean confirmed) {
        // A declined confirmation leaves the list untouched; otherwise the entry at position is
        // removed, so position must index the list of the AccountsField behind that view.
        if (confirmed) {
            View accountsViewRoot = view;
            AccountsFieldView accountsView = (AccountsFieldView) accountsViewRoot;
            AccountsField accountsField = (AccountsField) accountsView.getFormField();
            accountsField.accounts.remove(position);
            getAdapter().updateField(accountsField);
        }
    }

    private void setupAccountsForNewBranch() {
        // Clears the chosen accounts, then preselects one only when the new branch offers exactly
        // one; zero or several leave the list empty. The filter runs after the clear, so it sees
        // no chosen ids and excludes no accounts.
        AccountsField accountsField = (AccountsField) getAdapter().fieldsByKey.get("Accounts");
        accountsField.accounts.clear();
        List<Account> accounts = DocumentUtils2.filterAccounts(bankData, getAccountListParams());
        if (accounts.size() == 1) {
            int accId = accounts.get(0).recordId;
            accountsField.accounts.add(FieldModelMapper.buildAccountFieldById(accId));
        }
    }
}
