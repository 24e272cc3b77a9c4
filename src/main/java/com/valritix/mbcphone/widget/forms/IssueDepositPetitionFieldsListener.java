/*
 * Drives the deposit petition form by reading and writing FormField objects that the
 * RecyclerView's GroupedFieldsAdapter holds by key, so the adapter is the only shared state.
 * setupForm derives initial visibility and values. Dictionary picks come back through
 * onDictionaryClosed into dictionaryCallback, which keeps the source, refund and interest account
 * groups consistent: each group's selector, "another bank" flag, account number, BIC and bank
 * name. The getXxxFieldName helpers map a group's selector name to its companion field names.
 * Flags are the strings "1" and "0", and any field name missing from the adapter makes getField
 * throw.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import listeners.FieldsListener;
import app.forms.FormEventListener;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.ArrayList;
import java.util.List;

public class IssueDepositPetitionFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {
    private static final String ADD_COMMENT_FIELD_NAME = "AddComment";
    private static final String REFUND_ACCOUNT_SELECTOR_FIELD_NAME = "RefundAccountSelector";
    private static final String INTEREST_ACCOUNT_SELECTOR_FIELD_NAME = "InterestAccountSelector";
    private static final String SPECIFY_CONTACT_PERSON_FIELD_NAME = "SpecifyContactPerson";
    /**
     * Branch ids offered by the Branches dictionary, and by the account dictionary while no branch
     * is chosen. Its size also decides whether the branch field is enabled and editable.
     */
    private final List<String> allowedBranchesIds;
    private final AccountRegistry bankData;
    /**
     * Source of every field through its adapter, and of the Context used for localized strings,
     * dialogs and activity launches.
     */
    private final RecyclerView recyclerView;

    public IssueDepositPetitionFieldsListener(RecyclerView view, AccountRegistry bankData, List<String> allowedBranchesIds) {
        this.recyclerView = view;
        this.bankData = bankData;
        this.allowedBranchesIds = allowedBranchesIds;
    }

    /**
     * Applies a chosen dictionary item to the field that opened the dictionary, then refreshes the
     * whole adapter. A dictionary name not matched by any case changes nothing, but still triggers
     * the refresh.
     */
    private void dictionaryCallback(String dictionaryName, String fieldControlId, ContentValues dictionaryValue) {
        FormField field = getField(fieldControlId);
        switch (dictionaryName) {
            case "Branches": {
                // Read before the overwrite so the reset below can tell a real branch change from
                // a first pick.
                String prevValue = getField("BranchBankRecordID").value;
                String newValueKey = dictionaryValue.getAsString("Value");
                getField("BranchBankRecordID").value = newValueKey;

                String displayValue = dictionaryValue.getAsString("Description");
                field.value = displayValue;

                // При смене подразделения сбрасываем счета, если "В другом банке" не выбрано
                if (!newValueKey.equals(prevValue) && !TextUtils.isEmpty(prevValue)) {
                    // Example: the first pick (prevValue empty) keeps every account. Switching
                    // from branch A to B clears each group whose flag is not "1", and another-bank
                    // entries are kept. The source group clears only its selector, description and
                    // rest, while the refund and interest groups also clear their typed account
                    // number and BIC.
                    if (!("1").equals(getField("SourceBankAnother").value)) {
                        AccountFormField accountField = (AccountFormField) getField("Account");
                        accountField.value = "";
                        accountField.accountDescription = "";
                        accountField.accountRest = "";
                    }
                    if (!("1").equals(getField("RefundBankAnother").value)) {
                        AccountFormField accountField = (AccountFormField) getField(REFUND_ACCOUNT_SELECTOR_FIELD_NAME);
                        accountField.value = "";
                        accountField.accountDescription = "";
                        getField("RefundAccount").value = "";
                        getField("RefundBankBIC").value = "";
                    }
                    if (!("1").equals(getField("InterestBankAnother").value)) {
                        AccountFormField accountField = (AccountFormField) getField(INTEREST_ACCOUNT_SELECTOR_FIELD_NAME);
                        accountField.value = "";
                        accountField.accountDescription = "";
                        getField("InterestAccount").value = "";
                        getField("InterestBankBIC").value = "";
                    }
                }
                break;
            }

            case "AccountForInvestment": {
                int accId = org.spongycastle.asn1.cmc.a_2.b(-1, dictionaryValue.getAsString("Value"));
                // A negative id returns before notifyDataSetChanged, so no field is changed and
                // nothing is refreshed.
                if (accId < 0) {
                    return;
                }
                // The flag field comes from getAnotherBankFieldName, e.g. RefundAccountSelector
                // maps to RefundBankAnother.
                FormField anotherBankField = getField(getAnotherBankFieldName(fieldControlId));
                // Идентификатор 0 означает счёт в другом банке
                anotherBankField.value = accId == 0 ? "1" : "0";
                // Fills the group's selector, account, BIC and bank name, and the branch when none
                // is chosen yet.
                updateAccountData(fieldControlId, accId);

                if (REFUND_ACCOUNT_SELECTOR_FIELD_NAME.equals(fieldControlId)) {
                    setupRefundBank();
                    AccountFormField interestSelector = (AccountFormField) getField(INTEREST_ACCOUNT_SELECTOR_FIELD_NAME);
                    // The refund pick is mirrored into the interest group only when there is no
                    // capitalization and the interest selector has neither a value nor a
                    // description. Otherwise the break also skips setupInterestBank. Example:
                    // refund picks id 0 with an empty interest selector, so the interest group
                    // becomes another-bank and InterestBankAnother is set to "1".
                    if (hasCapitalization() || !TextUtils.isEmpty(interestSelector.value) || !TextUtils.isEmpty(interestSelector.accountDescription)) {
                        break;
                    }
                    updateAccountData(interestSelector.name, accId);
                    getField("InterestBankAnother").value = accId == 0 ? "1" : "0";
                } else if (!INTEREST_ACCOUNT_SELECTOR_FIELD_NAME.equals(fieldControlId)) {
                    break;
                }
                setupInterestBank();

                break;
            }

            case "BankRu": {
                // A null item clears both the BIC and the bank name kept in field.description.
                field.value = dictionaryValue != null ? dictionaryValue.getAsString("BIC") : "";
                field.description = dictionaryValue != null ? dictionaryValue.getAsString("Name") : "";
                // Mirrors the bank name into RefundBankName or InterestBankName, whichever matches
                // this BIC field.
                getField(getBankNameFieldName(fieldControlId)).value = field.description;

                if ("RefundBankBIC".equals(fieldControlId)) {
                    FormField interestBankBic = getField("InterestBankBIC");
                    // устанавливаем "Банк для выплаты процентов" из выбранного в диалоге, если начисляем проценты на собственый счет
                    if (!hasCapitalization() && TextUtils.isEmpty(interestBankBic.value)) {
                        // Copies the BIC, its description and the bank name only while the
                        // interest BIC is empty, so an interest bank already chosen is not
                        // overwritten.
                        interestBankBic.value = field.value;
                        interestBankBic.description = field.description;
                        getField("InterestBankName").value = field.description;
                    }
                }
                break;
            }
        }
        // A full refresh, because a single pick can change fields in several groups and the branch
        // fields.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Looks the key up in the adapter's fieldsByKey and throws IllegalArgumentException naming it,
     * instead of returning null. Callers therefore never null-check.
     */
    private FormField getField(String fieldControlId) {
        FormField field = (FormField) ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey.get(fieldControlId);
        if (field == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldControlId));
        }
        return field;
    }

    /**
     * When "1", the interest selector and interest account are hidden, and refund values are not
     * copied into the interest fields.
     */
    private boolean hasCapitalization() {
        return "1".equals(getField("Capitalization").value);
    }

    /**
     * For another bank, the field shows the localized label and its rest and ISO code are cleared.
     * Otherwise the field's account number and BIC are used to find a linked account, whose
     * recordId is handed to the selector helper. A missing number, a missing BIC or no match
     * leaves the field untouched.
     */
    private void setupAccountField(String fieldControlId, boolean isSelectedOtherBank) {
        AccountFormField accountField = (AccountFormField) getField(fieldControlId);

        if (isSelectedOtherBank) {
            accountField.accountDescription = Localization.getLocalizedString(recyclerView.getContext(), StringIds.inAnotherBank);
            accountField.accountRest = null;
            accountField.isoCode = null;
        } else {
            String accountNumber = getField(getAccountFieldName(fieldControlId)).value;
            String branchBic = getField(getBankBicFieldName(fieldControlId)).value;
            if (!TextUtils.isEmpty(accountNumber) && !TextUtils.isEmpty(branchBic)) {
                BaseStructure accInfo = bankData.findLinkedAccount(accountNumber, branchBic);
                if (accInfo != null) {
                    androidx.lifecycle.u0_2.m(accountField, accInfo.recordId, false, false);
                }
            }
        }
    }

    /**
     * Terms are shown only when both the agreement type and its content are non-empty; onMoreClick
     * uses those same two values.
     */
    private void setupAgreementMore() {
        boolean hasAgreement = !TextUtils.isEmpty(getField("BankAgreementType").value) &&
                !TextUtils.isEmpty(getField("BankAgreementContent").value);
        getField("BankAgreementTerms").visible = hasAgreement;
    }

    /**
     * Visibility and editability depend on different counts. Example: a customer with 3 items and
     * 1 allowed branch sees the branch field, but cannot change it.
     */
    private void setupBranch() {
        String customerId = getField("CustomerBankRecordID").value;
        boolean multiBranch = bankData.findCustomer(customerId).items.size() > 1;
        FormField branchField = getField("BranchName");
        branchField.enabled = allowedBranchesIds.size() > 1;
        branchField.editable = allowedBranchesIds.size() > 1;
        branchField.visible = multiBranch;
    }

    /**
     * The checkbox is derived from existing text, so a reopened document that has a comment shows
     * it checked and visible. When comments are not allowed, the checkbox is forced to "0" and
     * both fields are hidden, but the comment text is not cleared here.
     */
    private void setupComment() {
        String commentAllowedValue = getField("CommentAllowed").value;
        boolean commentAllowed = "1".equals(commentAllowedValue);
        FormField addComment = getField(ADD_COMMENT_FIELD_NAME);
        FormField comment = getField("Comment");

        if (commentAllowed) {
            boolean commentVisible = !TextUtils.isEmpty(comment.value);
            addComment.value = commentVisible ? "1" : "0";
        } else {
            addComment.value = "0";
        }

        addComment.visible = commentAllowed;
        comment.visible = commentAllowed && "1".equals(addComment.value);
    }

    /**
     * Checked when either the name or the phone is non-empty. When not allowed, the flag is forced
     * to "0" and both inputs are hidden without clearing their values.
     */
    private void setupContactPersonData() {
        String specifyContactPersonAllowedValue = getField("SpecifyContactPersonAllowed").value;
        boolean specifyContactPersonAllowed = "1".equals(specifyContactPersonAllowedValue);
        FormField specifyContactPersonField = getField(SPECIFY_CONTACT_PERSON_FIELD_NAME);

        FormField contactPersonNameField = getField("ContactPersonName");
        FormField contactPersonPhoneField = getField("ContactPersonPhone");

        specifyContactPersonField.visible = specifyContactPersonAllowed;

        if (specifyContactPersonAllowed) {
            boolean specifyContactPersonChecked = !TextUtils.isEmpty(contactPersonNameField.value) || !TextUtils.isEmpty(contactPersonPhoneField.value);
            specifyContactPersonField.value = specifyContactPersonChecked ? "1" : "0";
            contactPersonNameField.visible = specifyContactPersonChecked;
            contactPersonPhoneField.visible = specifyContactPersonChecked;
        } else {
            specifyContactPersonField.value = "0";
            contactPersonNameField.visible = false;
            contactPersonPhoneField.visible = false;
        }
    }

    /**
     * With capitalization the selector and the account are hidden, but BIC visibility follows only
     * the another-bank flag. The BIC field's description is refilled from InterestBankName.
     */
    private void setupInterestBank() {
        boolean isSelectedOtherBank = "1".equals(getField("InterestBankAnother").value);
        FormField accountSelectorField = getField(INTEREST_ACCOUNT_SELECTOR_FIELD_NAME);
        accountSelectorField.visible = !hasCapitalization();
        FormField interestAccountField = getField("InterestAccount");
        interestAccountField.visible = !hasCapitalization() && isSelectedOtherBank;
        FormField interestBankBicField = getField("InterestBankBIC");
        interestBankBicField.visible = isSelectedOtherBank;
        interestBankBicField.description = getField("InterestBankName").value;
        setupAccountField(INTEREST_ACCOUNT_SELECTOR_FIELD_NAME, isSelectedOtherBank);
    }

    /**
     * Unlike the interest group, refund visibility has no capitalization gate.
     */
    private void setupRefundBank() {
        boolean isSelectedOtherBank = "1".equals(getField("RefundBankAnother").value);
        getField("RefundAccount").visible = isSelectedOtherBank;
        FormField refundBankBicField = getField("RefundBankBIC");
        refundBankBicField.visible = isSelectedOtherBank;
        refundBankBicField.description = getField("RefundBankName").value;
        setupAccountField(REFUND_ACCOUNT_SELECTOR_FIELD_NAME, isSelectedOtherBank);
    }

    /**
     * The source group has no separate account or BIC visibility to set, so only its selector is
     * refreshed.
     */
    private void setupSourceAccount() {
        boolean isSelectedOtherBank = "1".equals(getField("SourceBankAnother").value);
        setupAccountField("Account", isSelectedOtherBank);
    }

    /**
     * For id 0, clears the selector value and sets the another-bank label, then blanks the account
     * number, the BIC and the BIC description. For any other id, it resolves the account and its
     * branch through findLink on accountState, and takes the BIC and bank name from that branch.
     */
    private void updateAccountData(String fieldControlId, int selectedAccountId) {
        FormField anotherBankField = getField(fieldControlId);
        FormField anotherBankBicField = getField(getBankBicFieldName(fieldControlId));

        if (selectedAccountId == 0) {
            anotherBankField.value = "";
            AccountFormField accountSelectorField = (AccountFormField) anotherBankField;
            accountSelectorField.accountDescription = Localization.getLocalizedString(recyclerView.getContext(), StringIds.inAnotherBank);
            accountSelectorField.accountRest = null;
            accountSelectorField.isoCode = null;
            getField(getAccountFieldName(fieldControlId)).value = "";
            anotherBankBicField.value = "";
            anotherBankBicField.description = "";

            // The "Account" group is skipped because getBankNameFieldName("BIC") returns null, so
            // that group has no bank name field.
            if (!"Account".equals(fieldControlId)) {
                getField(getBankNameFieldName(anotherBankBicField.name)).value = "";
            }
        } else {
            androidx.lifecycle.u0_2.m(((AccountFormField) anotherBankField), selectedAccountId, false, false);
            Account selectedAccount = bankData.findAccountByNumber(selectedAccountId);
            Branch accountBranch = bankData.findLink(selectedAccount.accountState).branch;

            if (!"Account".equals(fieldControlId)) {
                // The account field of the refund or interest group receives the selected
                // account's ownerName.
                getField(getAccountFieldName(fieldControlId)).value = selectedAccount.ownerName;
                getField(getBankNameFieldName(anotherBankBicField.name)).value = accountBranch.nameShort;
            }

            anotherBankBicField.value = accountBranch.bic;

            // Заполняем подразделение "источник средств", если оно не выбрано
            if (TextUtils.isEmpty(getField("BranchBankRecordID").value)) {
                // Only an empty branch is filled, so a branch the user already chose is not
                // replaced by the account's branch.
                getField("BranchBankRecordID").value = accountBranch.bankRecordId;
                getField("BranchName").value = accountBranch.nameShort;
                getField("BIC").value = accountBranch.bic;
            }
        }
    }

    /**
     * Unchecking clears the comment text, so no hidden text remains. Groups are rebuilt after the
     * visibility change and before the comment field is updated.
     */
    public void onAddCommentChange() {
        boolean addComment = ("1").equals(getField(ADD_COMMENT_FIELD_NAME).value);
        FormField commentField = getField("Comment");
        if (!addComment) {
            commentField.value = "";
        }
        commentField.visible = addComment;
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        notifyFieldChanged(commentField);
    }

    @Override
    public void onCallDictionary(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        String dictionaryName = field.dictionary;
        Bundle dicParams = android.support.v4.media.session.e_2.c("DictionaryName", dictionaryName, "FieldName", field.name);
        if ("Branches".equals(dictionaryName)) {
            dicParams.putStringArrayList("BankRecordIDs", new ArrayList<>(allowedBranchesIds));
        } else if ("AccountForInvestment".equals(dictionaryName)) {
            String currencyIsoCode = getField("CurrCodeISO").value;
            String branchId = getField("BranchBankRecordID").value;
            ArrayList<String> branchesIds = new ArrayList<>();
            if (TextUtils.isEmpty(branchId)) {
                branchesIds.addAll(allowedBranchesIds);
            } else {
                branchesIds.add(branchId);
            }
            dicParams.putStringArray("CurrenciesCodes", new String[]{currencyIsoCode});
            dicParams.putStringArray("ACCOUNTS_TYPES_NAMES", new String[]{"р/с"});
            dicParams.putStringArrayList("BRANCHES_IDS_WITH_DEPOSIT_LICENSE", branchesIds);
            dicParams.putBoolean("ShowToAnotherBank", true);
        }
        androidx.lifecycle.u0_2.G((androidx.appcompat.app.AppCompatActivity) recyclerView.getContext(), dicParams, this, field);
    }

    @Override
    public void onCallDatePicker(View view) {

    }

    @Override
    public void onChange(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        androidx.lifecycle.u0_2.x(this, field.onChange);
    }

    @Override
    public void onClearDate(Bundle dicData) {

    }

    @Override
    public void onClick(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        androidx.lifecycle.u0_2.x(this, field.onClick);
    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        // The field is resolved first, so an unknown FieldName throws before anything changes. The
        // field is updated even when the dialog returned no item.
        FormField field = getField(data.getString("FieldName"));
        if (data.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(data);
        }
        notifyFieldChanged(field);
    }

    @Override
    public void onDictionaryDismissed(Bundle data) {

    }

    @Override
    public void onLostFocus(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        androidx.lifecycle.u0_2.x(this, field.onLostFocus);
    }

    /**
     * TEXT opens an alert with the content, URL opens it as a view intent, and FILE downloads it
     * only through an IssueDepositPetitionEditFormController. Any other type does nothing.
     */
    public void onMoreClick() {
        String agreementType = getField("BankAgreementType").value;
        String agreementContent = getField("BankAgreementContent").value;
        switch (agreementType) {
            case "TEXT":
                Bundle params = org.spongycastle.asn1.cmc.a_2.c(1, "Title", null);
                DialogHelper.showAlertDialog(recyclerView.getContext(), agreementContent, params, null);
                break;
            case "URL":
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(agreementContent));
                recyclerView.getContext().startActivity(intent);
                break;
            case "FILE":
                IDocumentFormController controller = ((ControllerHost) recyclerView.getContext()).getController();
                if (controller instanceof IssueDepositPetitionEditFormController) {
                    ((IssueDepositPetitionEditFormController) controller).downloadFile(agreementContent);
                }
                break;
        }
    }

    public void onRefundAccountLostFocus() {
        FormField interestAccountField = getField("InterestAccount");
        // Fills the interest account from the refund account only while interest is paid out and
        // the interest account is still empty.
        if (!hasCapitalization() && TextUtils.isEmpty(interestAccountField.value)) {
            interestAccountField.value = getField("RefundAccount").value;
            notifyFieldChanged(interestAccountField);
        }
    }

    @Override
    public void onSelectDate(Bundle dicData) {

    }

    public void onSpecifyContactPersonChange() {
        boolean specifyContactPerson = "1".equals(getField(SPECIFY_CONTACT_PERSON_FIELD_NAME).value);
        FormField contactPersonNameField = getField("ContactPersonName");
        FormField contactPersonPhoneField = getField("ContactPersonPhone");
        // Clearing both values when unchecked matches onAddCommentChange. Both fields are updated
        // after the groups are rebuilt.
        if (!specifyContactPerson) {
            contactPersonNameField.value = "";
            contactPersonPhoneField.value = "";
        }
        contactPersonNameField.visible = specifyContactPerson;
        contactPersonPhoneField.visible = specifyContactPerson;
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        notifyFieldChanged(contactPersonNameField);
        notifyFieldChanged(contactPersonPhoneField);
    }

    /**
     * Unknown selector names fall back to the source group's names, here and in the next two
     * helpers.
     */
    private String getAccountFieldName(String accountSelectorFieldId) {
        switch (accountSelectorFieldId) {
            case "Account":
                return "Account";
            case REFUND_ACCOUNT_SELECTOR_FIELD_NAME:
                return "RefundAccount";
            case INTEREST_ACCOUNT_SELECTOR_FIELD_NAME:
                return "InterestAccount";
            default:
                return "Account";
        }
    }

    private String getAnotherBankFieldName(String accountSelectorFieldName) {
        switch (accountSelectorFieldName) {
            case "Account":
                return "SourceBankAnother";
            case REFUND_ACCOUNT_SELECTOR_FIELD_NAME:
                return "RefundBankAnother";
            case INTEREST_ACCOUNT_SELECTOR_FIELD_NAME:
                return "InterestBankAnother";
            default:
                return "SourceBankAnother";
        }
    }

    private String getBankBicFieldName(String fieldControlId) {
        switch (fieldControlId) {
            case "Account":
                return "BIC";
            case REFUND_ACCOUNT_SELECTOR_FIELD_NAME:
                return "RefundBankBIC";
            case INTEREST_ACCOUNT_SELECTOR_FIELD_NAME:
                return "InterestBankBIC";
            default:
                return "BIC";
        }
    }

    /**
     * Returns null for any other name, including "BIC", which is why callers skip this lookup for
     * the "Account" group.
     */
    private String getBankNameFieldName(String bankBicFieldName) {
        if ("RefundBankBIC".equals(bankBicFieldName)) {
            return "RefundBankName";
        } else if ("InterestBankBIC".equals(bankBicFieldName)) {
            return "InterestBankName";
        }
        return null;
    }

    private void notifyFieldChanged(FormFieldBase field) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.updateField(field);
    }

    private void onDictionaryItemChosen(Bundle data) {
        // A missing DictionaryName becomes "", which matches no case in dictionaryCallback.
        String dicName = data.getString("DictionaryName", "");
        String field = data.getString("FieldName");
        ContentValues dictionaryItemData = data.getParcelable("DictionaryItemData");
        dictionaryCallback(dicName, field, dictionaryItemData);
    }

    @Override
    public void setupForm() {
        // Amount and ExpectedIncome both take the document's currency code from CurrCodeISO.
        getField("Amount").currencyCode = getField("ExpectedIncome").currencyCode = getField("CurrCodeISO").value;
        setupBranch();
        setupSourceAccount();
        setupRefundBank();
        setupInterestBank();
        setupComment();
        setupContactPersonData();
        setupAgreementMore();
    }

    @Override
    public void updateDocumentNumber(String documentNumber) {

    }

    @Override
    public boolean checkControls() {
        // No validation happens here; the form is always reported as valid.
        return true;
    }


}
