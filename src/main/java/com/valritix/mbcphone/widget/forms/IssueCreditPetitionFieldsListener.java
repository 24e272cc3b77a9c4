/*
 * Drives a credit petition form whose field models live in the RecyclerView's
 * GroupedFieldsAdapter: every read and write goes through getField, which looks fields up by key,
 * and changes reach the screen via updateField, rebuildGroups or notifyDataSetChanged. The
 * constructor captures the credit offer, allowed branches, an optional change request and two
 * settings from the "Credits" group. setupForm then derives display text, visibility and enabled
 * flags from the offer and current values. Afterwards, view events open dictionaries, apply chosen
 * items back into related fields, add or delete attachment files, and start CreditDocsFormActivity
 * to edit entries of the other-credit-organisation list.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.valdalor.AttachmentListFieldView;
import app.valdalor.BaseFormField;
import files.FileUtils;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.activities.CreditDocsFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.CreditDocsListField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.LabelFieldModel;

import java.util.ArrayList;
import java.util.List;

import util.ValueParser;

// =====================================================================================
// form fields listener for issuing and editing a credit petition
// =====================================================================================
public class IssueCreditPetitionFieldsListener implements
        app.forms.FormEventListener, listeners.FieldsListener, app.forms.FieldChangeListener,
        listeners.AttachmentActionListener {

    /**
     * Owns the form state indirectly: its adapter's fieldsByKey map holds every FormField this
     * listener reads or changes, and its context must be an AppCompatActivity for dialogs and
     * activity starts.
     */
    private final RecyclerView recyclerView;
    private final AccountRegistry bankData;
    private final List<String> allowedBranchesIds;
    private final CreditOffer offer;
    private final CreditPetitionChangeRequest changeRequest;
    /**
     * Lower-cased pieces of a comma-separated setting, sent with account dictionary requests as
     * ACCOUNTS_TYPES_NAMES.
     */
    private final String[] allowedAccountsTypesNames;
    /**
     * May be null when the setting is absent; setupOtherCreditOrgInfoGroup uses it as a label and
     * tests it with TextUtils.isEmpty.
     */
    private final String otherCreditOrgInfoText;

    /**
     * Has no effect in this form.
     */
    @Override
    public void updateDocumentNumber(String newDocumentNumber) {
    }

    public IssueCreditPetitionFieldsListener(RecyclerView recyclerView, AccountRegistry bankData,
                                             List<String> allowedBranchesIds, CreditOffer offer,
                                             CreditPetitionChangeRequest changeRequest) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;
        this.allowedBranchesIds = allowedBranchesIds;
        this.offer = offer;
        this.changeRequest = changeRequest;

        // Both settings are read once here, so later changes to the functionality settings do not
        // reach an existing listener.
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();

        String allowedNames = settings.getSetting("Credits", ConfigKey.CREDITS_ALLOWED_ACCOUNT_TYPES_NAMES.toString());
        // A missing setting becomes an empty string so the toLowerCase and split calls below
        // cannot fail on null.
        if (allowedNames == null) {
            allowedNames = "";
        }

        // Pieces are not trimmed: "Current, Deposit" yields "current" and " deposit", the second
        // keeping its leading space.
        this.allowedAccountsTypesNames = allowedNames.toLowerCase(NumberFormatter.ROOT_LOCALE).split(",");
        this.otherCreditOrgInfoText = settings.getSetting("Credits", ConfigKey.CREDITS_OTHER_CREDIT_ORGS_INFO_MESSAGE.toString());
    }

    /**
     * 20 * 1024 KB is 20480 KB; the per-file limit below is 10240 KB.
     */
    static final int DEFAULT_ATTACH_MAX_TOTAL_SIZE_IN_KB = 20 * 1024;
    static final int DEFAULT_ATTACH_MAX_SIZE_IN_KB = 10 * 1024;
    static final int DEFAULT_ATTACH_MAX_COUNT = 10;

    static final String ATTRIBUTES_DATA_GROUP_NAME = "attributesData";

    /**
     * These names must match keys in the adapter's fieldsByKey, because getField throws
     * IllegalArgumentException for an unknown key.
     */
    private static final String RATE_VALUE_TEXT_FIELD_NAME = "RateValueText";
    private static final String AMOUNT_VALUE_TEXT_FIELD_NAME = "AmountValueText";
    private static final String SPECIFY_CONTACT_PERSON_FIELD_NAME = "SpecifyContactPerson";
    private static final String PROCEED_TEXT_FIELD_NAME = "ProceedText";
    private static final String OTHER_CREDIT_ORG_INFO_TEXT_FIELD_NAME = "OtherCreditOrgInfoText";
    private static final String ADD_OTHER_CREDIT_ORG_INFO_FIELD_NAME = "AddOtherCreditOrgInfo";
    private static final String STAGE_FIELD_NAME = "Stage";

    // =========================================================================================
    //                                           events
    // =========================================================================================

    public void onSpecifyContactPersonChange() {
        // A value of exactly "1" means details are wanted; any other value, including null, hides
        // and clears them.
        final FormField specifyContactPersonField = getField(SPECIFY_CONTACT_PERSON_FIELD_NAME);
        final boolean needContactPersonDetails = "1".equals(specifyContactPersonField.value);

        final FormField contactPersonNameField = getField("ContactPersonName");
        final FormField contactPersonPhoneField = getField("ContactPersonPhone");
        contactPersonNameField.visible = needContactPersonDetails;
        contactPersonPhoneField.visible = needContactPersonDetails;

        // Clearing on hide keeps stale name and phone values out of the petition once the user
        // turns the option off.
        if (!needContactPersonDetails) {
            contactPersonNameField.value = "";
            contactPersonPhoneField.value = "";
        }

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        // rebuildGroups comes first because visibility changed; the per-field updates afterwards
        // refresh the two rows themselves.
        notifyFieldChanged(contactPersonNameField);
        notifyFieldChanged(contactPersonPhoneField);
    }

    @Override
    public void onCallDictionary(View fieldView) {
        // The view must be a BaseFormField; its field's dictionary name chooses which extra
        // parameters go into the request bundle.
        final FormField field = ((BaseFormField) fieldView).getFormField();
        final String dictionaryName = field.dictionary;
        final String fieldName = field.name;

        // DictionaryName and FieldName are the same keys that onDictionaryClosed and
        // onDictionaryItemChosen read back from the result bundle.
        final Bundle dicParams = new Bundle();
        dicParams.putString("DictionaryName", dictionaryName);
        dicParams.putString("FieldName", fieldName);

        String[] currenciesCodes;
        String[] branches;
        switch (dictionaryName) {
            case "Account":
                // The account dictionary is filtered to the form's single currency, the customer,
                // the allowed account types and branches.
                currenciesCodes = new String[1];
                final String currencyIsoCode = getField("CurrencyIsoCode").value;
                currenciesCodes[0] = currencyIsoCode;
                final String branchBankRecordId = getField("BranchBankRecordID").value;
                // With no branch chosen yet, all allowed branches are offered; once one is chosen,
                // only accounts of that branch. Example: allowed ["A","B"], BranchBankRecordID ""
                // gives ["A","B"]; "B" gives ["B"].
                branches = TextUtils.isEmpty(branchBankRecordId)
                        ? allowedBranchesIds.toArray(new String[0])
                        : new String[] {branchBankRecordId};
                dicParams.putString("CustomerBankRecordId", getField("CustomerBankRecordID").value);
                dicParams.putStringArray("CurrenciesCodes", currenciesCodes);
                dicParams.putStringArray("ACCOUNTS_TYPES_NAMES", allowedAccountsTypesNames);
                dicParams.putStringArray("BRANCHES_IDS", branches);
                break;
            case "Branches":
                dicParams.putStringArrayList("BankRecordIDs", new ArrayList<>(allowedBranchesIds));
                break;
            case "Proceeds":
                // These four dictionaries list items taken from the offer;
                // addSimpleDictItemsToParams throws IllegalStateException if the matching offer
                // list is null or empty.
                addSimpleDictItemsToParams(offer.proceeds, dicParams);
                break;
            case "ProvisionsTypes":
                addSimpleDictItemsToParams(offer.provisions, dicParams);
                break;
            case "CreditGoals":
                addSimpleDictItemsToParams(offer.goals, dicParams);
                break;
            case "LegalFormsLocal":
                addSimpleDictItemsToParams(offer.opfs, dicParams);
                break;
        }

        // The request bundle, this listener and the source field are handed on together;
        // dictionaries not matched above carry only DictionaryName and FieldName.
        androidx.lifecycle.u0_2.G((AppCompatActivity) recyclerView.getContext(), dicParams, this, field);
    }

    @Override
    public boolean checkControls() {
        // No extra validation happens here; the form is always reported as valid.
        return true;
    }

    /**
     * Stores an attachment in one group of the two document-list fields; any other group name is
     * looked up (and throws if unknown) but otherwise ignored.
     */
    public void addAttachment(String filePath, String bankRecordId, double size, String fileName, String groupFieldName, int itemIndex) {
        final FormField field = getField(groupFieldName);
        if ("FinancialDocumentsBlocksList".equals(groupFieldName)
                || "CommonDocumentsBlocksList".equals(groupFieldName)) {

            final AttachmentListField attachmentListField = (AttachmentListField) field;
            // An index outside the group list drops the attachment silently instead of throwing.
            if (itemIndex < 0 || itemIndex >= attachmentListField.attachments.size()) {
                return;
            }
            final AttachmentGroup group = attachmentListField.attachments.get(itemIndex);
            final AttachmentItem newItem = new AttachmentItem(filePath, bankRecordId, size, fileName);
            // A group may start with no item list, so it is created on first use.
            if (group.items == null) {
                group.items = new ArrayList<>();
            }
            group.items.add(newItem);
            notifyFieldChanged(field);
        }
    }

    @Override
    public void onClick(View fieldView) {
        final FormField field = ((BaseFormField) fieldView).getFormField();
        // Passes this listener and the field's onClick value on, in the same way onLostFocus and
        // onChange pass their own handler values.
        androidx.lifecycle.u0_2.x(this, field.onClick);
    }

    @Override
    public void onLostFocus(View fieldView) {
        final FormField field = ((BaseFormField) fieldView).getFormField();
        androidx.lifecycle.u0_2.x(this, field.onLostFocus);
    }

    @Override
    public void setupForm() {
        // The stage field always shows the localized "filling borrower profiles" text, whatever
        // value it held before.
        getField(STAGE_FIELD_NAME).value = Localization.getLocalizedString(recyclerView.getContext(), StringIds.fillingBorrowerProfiles);

        // The branch row is shown only when more than one branch is allowed; with one branch there
        // is nothing to choose.
        final boolean accountBranchVisible = allowedBranchesIds.size() > 1;
        getField("BranchName").visible = accountBranchVisible;

        // initial setup
        setupAmount();
        // The period label is derived from PeriodUnit, so PeriodUnit must be filled before
        // setupForm runs.
        final String periodUnit = getField("PeriodUnit").value;
        final String periodLabel = CreditOffer.RateScale.getPeriodUnitName(recyclerView.getContext(), periodUnit, true);
        getField("Period").label = periodLabel;
        setupRate();
        setupCreditGoal();
        setupLegalForm();
        setupProceeds();
        setupProvisionType();
        // Each setup step only sets values, labels and flags; the single rebuildGroups below
        // regroups rows after all visibility changes are made.
        setupOtherCreditOrgInfoGroup();
        setupContactPersonData();

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
    }

    private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues values) {
        // A null item or missing names end the callback before any field is touched or the adapter
        // refreshed.
        if (values == null || TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(dictionaryName)) {
            return;
        }
        // Looked up before the switch, so an unknown field name throws even for dictionaries that
        // never use this field.
        final FormField field = getField(fieldName);
        switch (dictionaryName) {
            case "Repayments": {
                final String repaymentId = values.getAsString("Value");
                final String repaymentName = values.getAsString("Description");
                getField("RepaymentId").value = repaymentId;
                getField("RepaymentName").value = repaymentName;
                break;
            }
            case "Proceeds": {
                // A chosen proceed id is applied only if it matches an entry in offer.proceeds; an
                // unknown or empty id leaves all proceed fields unchanged.
                String proceedId = values.getAsString("Value");
                if (TextUtils.isEmpty(proceedId)) {
                    break;
                }
                for (OrgProceeds proceed : offer.proceeds) {
                    if (proceed.id.equals(proceedId)) {
                        getField("ProceedId").value = proceedId;
                        // The range, unit and display text are copied together, so the five
                        // proceed fields always describe the same offer entry.
                        getField("ProceedFrom").value = proceed.from;
                        getField("ProceedTo").value = proceed.to;
                        getField("ProceedUnit").value = proceed.unit;
                        getField(PROCEED_TEXT_FIELD_NAME).value = proceed.getDisplayText(recyclerView.getContext());
                        break;
                    }
                }
                break;
            }
            case "ProvisionsTypes": {
                final String provisionId = values.getAsString("Value");
                final String provisionName = values.getAsString("Description");
                getField("ProvisionId").value = provisionId;
                getField("ProvisionName").value = provisionName;
                break;
            }
            case "Branches": {
                // The old id is captured before overwrite so a real branch change can be detected.
                final String oldBranchBankRecordID = getField("BranchBankRecordID").value;
                final String branchBankRecordID = values.getAsString("Value");
                getField("BranchBankRecordID").value = branchBankRecordID;
                field.value = values.getAsString("Description");
                // Switching from one branch to another clears the chosen account, since the
                // account dictionary is filtered by branch; a first choice (old id empty) keeps
                // any account already selected.
                if (!branchBankRecordID.equals(oldBranchBankRecordID) && !TextUtils.isEmpty(oldBranchBankRecordID)) {
                    final AccountFormField accountField = (AccountFormField) getField("Account");
                    accountField.value = "";
                    accountField.accountNumber = "";
                    accountField.accountDescription = "";
                }
                break;
            }
            case "Account": {
                final String accountNumber = values.getAsString("Value");
                // A negative result ends the callback with return, so no fields change and the
                // adapter is not refreshed.
                int accountID = org.spongycastle.asn1.cmc.a_2.b(-1, accountNumber);
                if (accountID < 0) {
                    return;
                }
                androidx.lifecycle.u0_2.m((AccountFormField) getField(fieldName), accountID, false, false);

                // The branch is taken from the account's link record, and is filled in only when
                // none is set, so an explicit earlier branch choice is kept.
                final Account acc = bankData.findAccountByNumber(accountID);
                final Branch branch = bankData.findLink(acc.accountState).branch;
                if (TextUtils.isEmpty(getField("BranchBankRecordID").value)) {
                    getField("BranchBankRecordID").value = branch.bankRecordId;
                    getField("BranchName").value = branch.nameShort;
                    getField("BIC").value = branch.bic;
                }
                break;
            }
            case "Opf": {
                // The "Opf" dictionary returns BankRecordID and ShortName keys, while
                // "LegalFormsLocal" returns Value and Description; setupLegalForm decides which of
                // the two the OpfName field uses.
                final String opfId = values.getAsString("BankRecordID");
                final String opfName = values.getAsString("ShortName");
                getField("OpfId").value = opfId;
                getField("OpfName").value = opfName;
                break;
            }
            case "LegalFormsLocal": {
                final String opfId = values.getAsString("Value");
                final String opfName = values.getAsString("Description");
                getField("OpfId").value = opfId;
                getField("OpfName").value = opfName;
                break;
            }
            case "CreditGoals":{
                final String goalId = values.getAsString("Value");
                final String goalName = values.getAsString("Description");
                getField("GoalId").value = goalId;
                getField("GoalName").value = goalName;
                break;
            }
            case "DaysOfMonths": {
                final String paymentDate = values.getAsString("Value");
                getField("PaymentDate").value = paymentDate;
                break;
            }
        }
        // One full refresh covers every case, since several cases write fields other than the one
        // that opened the dictionary.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onDictionaryItemChosen(Bundle result) {
        // The dictionary name defaults to an empty string, which makes dictionaryCallback return
        // without changes.
        dictionaryCallback(result.getString("DictionaryName", ""),
                result.getString("FieldName"),
                result.getParcelable("DictionaryItemData"));
    }

    /**
     * Date handlers have no effect here.
     */
    @Override
    public void onCallDatePicker(View fieldView) {
    }

    @Override
    public void onSelectDate(Bundle params) {
    }

    @Override
    public void onClearDate(Bundle params) {
    }

    @Override
    public void onDictionaryClosed(Bundle result) {
        // The field is looked up before anything else, so an unknown FieldName throws before any
        // value changes.
        final FormField field = getField(result.getString("FieldName"));
        if (result.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(result);
        }
        // The field is refreshed even when the dictionary closed without a chosen item.
        notifyFieldChanged(field);
    }

    @Override
    public void onDictionaryDismissed(Bundle result) {
    }

    @Override
    public void onDeleteButtonClick(View fieldView, int listIndex, Bundle args) {
        // A missing Position reads as -1 and the click is ignored.
        final int attachmentItemIndex = args.getInt("Position", -1);
        if (attachmentItemIndex < 0) {
            return;
        }
        // The confirmation text is added to the caller's own bundle, which the dialog passes back
        // as params.
        args.putString("Text", Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText));
        // Deletion runs only from the dialog callback, and deleteAttachmentImpl returns early
        // unless confirm is true.
        DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, args,
                (params, confirm) -> deleteAttachmentImpl(fieldView, listIndex, attachmentItemIndex, params, confirm));
    }

    @Override
    public void onActionButtonClick(View fieldView, int listIndex, Bundle args) {
        final FormField field = ((BaseFormField) fieldView).getFormField();
        // The host activity must implement hosts.ControllerHost with an
        // IssueCreditPetitionEditFormController, or this cast throws ClassCastException.
        final IssueCreditPetitionEditFormController ctrl = (IssueCreditPetitionEditFormController)
                ((hosts.ControllerHost) recyclerView.getContext()).getController();
        if ("OtherCreditOrgBlocksList".equals(field.name)) {
            final DocumentAttachment attach = args.getParcelable("DATA");
            // Entries without an attached DocumentAttachment under "DATA" are ignored.
            if (attach != null) {
                ctrl.shareAttachment(attach.getMetaField("FilePath").asString(null),
                        attach.getMetaField("AttachmentID").asString(null),
                        attach.getMetaField("FileName").asString(null), false);
            }
        } else if ("FinancialDocumentsBlocksList".equals(field.name)
                || "CommonDocumentsBlocksList".equals(field.name)) {
            final String action = args.getString("ActionID");
            // DOWNLOAD shares an existing file or template; ADD asks the controller to open a file
            // chooser for one group.
            if ("DOWNLOAD".equals(action)) {
                final String filePath = args.getString("SavePath", null);
                final String bankRecordId = args.getString("BankRecordID", null);
                final String fileName = args.getString("Name", null);
                final boolean isTemplate = args.getBoolean("IsTemplate", false);
                ctrl.shareAttachment(filePath, bankRecordId, fileName, isTemplate);
            } else if ("ADD".equals(action)) {
                final AttachmentListField listField = (AttachmentListField) field;
                final AttachmentGroup group = listField.attachments.get(listIndex);
                // The group's current file count and total size, plus its limit, are passed so the
                // controller can check them against the limits before choosing another file.
                // Example: two items of 1.5 and 2.0 give count 2 and size 3.5 from sumFieldValues.
                final int filesCount = group.items != null ? group.items.size() : 0;
                final double filesSize = DocumentUtils2.sumFieldValues(group.items);
                ctrl.openAttachmentChooserIfAllowed(field.name, listIndex, filesCount, filesSize, group.limit);
            }
        }
    }

    @Override
    public void onChange(View fieldView) {
        final FormField field = ((BaseFormField) fieldView).getFormField();
        androidx.lifecycle.u0_2.x(this, field.onChange);
    }

    private void setupAmount() {
        final String currencyIsoCode = getField("CurrencyIsoCode").value;
        // Falls back to the ISO code when no symbol is known for the currency.
        final String currencySymbol = AmountFormatter.getCurrencySymbol(currencyIsoCode);
        final String currencyName = currencySymbol != null ? currencySymbol : currencyIsoCode;
        // An unparsable or empty amount is shown as 0.
        final double amountValue = ValueParser.parseDouble(getField("Amount").value, 0D);
        final String amountString = NumberFormatter.formatAmount(amountValue, null, View.NO_ID, View.NO_ID);
        // The shown text is the formatted amount, a space, then the symbol or code.
        getField(AMOUNT_VALUE_TEXT_FIELD_NAME).value = String.format("%s %s", amountString, currencyName);
    }

    private void setupRate() {
        // prepare values
        final boolean isRateIndividual = "1".equals(getField("IndRate").value);
        @StringRes
        final int rateLabelId = isRateIndividual ? StringIds.individualRate : StringIds.rate;
        final FormField valueField = getField(RATE_VALUE_TEXT_FIELD_NAME);
        final String rawValue = getField("Rate").value;
        final String rateText = getField("RateText").value;

        // build labels
        final String valueLabel = Localization.getLocalizedString(recyclerView.getContext(), rateLabelId);
        // A ready RateText wins; otherwise the raw rate gets a percent sign. Example: Rate "12.5"
        // with empty RateText shows "12.5%". ROOT_LOCALE keeps the format independent of device
        // locale.
        final String value = !TextUtils.isEmpty(rateText) ? rateText : String.format(NumberFormatter.ROOT_LOCALE, "%s%%", rawValue);

        // set values
        valueField.label = valueLabel;
        valueField.value = value;
    }

    private void setupCreditGoal() {
        final FormField goalNameField = getField("GoalName");
        final boolean allowToChooseGoal = offer.goals.size() > 1;
        // The goal is editable only when the offer has more than one goal and goals are not
        // already fixed by the calculation.
        goalNameField.enabled = !offer.goalsApplyInCalc && allowToChooseGoal;
    }

    private void setupLegalForm() {
        final Customer customer = bankData.findCustomer(getField("CustomerBankRecordID").value);
        final boolean allowToChooseOpf = offer.opfs.size() > 1;
        // A customer with a non-empty propertyType has its legal form fixed, so the OpfName row is
        // hidden.
        final boolean isOpfFixedByProperty = !TextUtils.isEmpty(customer.propertyType);
        final FormField opfNameField = getField("OpfName");
        opfNameField.visible = !isOpfFixedByProperty;
        // Example: one offer opf, empty propertyType, opfApplyInCalc false gives a visible,
        // enabled field using the "Opf" dictionary; two or more opfs switch it to the offer's own
        // "LegalFormsLocal" list.
        opfNameField.enabled = !offer.opfApplyInCalc && (allowToChooseOpf || !isOpfFixedByProperty);
        opfNameField.dictionary = allowToChooseOpf ? "LegalFormsLocal" : "Opf";
    }

    private void setupProvisionType() {
        final FormField provisionField = getField("ProvisionName");
        final boolean allowToChooseProvisionType = offer.provisions.size() > 1;
        provisionField.enabled = !offer.provisionApplyInCalc && allowToChooseProvisionType;
    }

    private void setupProceeds() {
        final FormField proceedField = getField(PROCEED_TEXT_FIELD_NAME);
        // Proceed info appears whenever the offer has at least one entry, but can be changed only
        // with two or more and when not fixed by the calculation.
        final boolean proceedInfoAvailable = offer.proceeds.size() > 0;
        proceedField.visible = proceedInfoAvailable;
        proceedField.enabled = !offer.proceedsApplyInCalc && offer.proceeds.size() > 1;

        final String proceedId = getField("ProceedId").value;
        if (!TextUtils.isEmpty(proceedId)) {
            // try to get proceed by Id
            for (OrgProceeds proceed : offer.proceeds) {
                if (proceedId.equals(proceed.id)) {
                    proceedField.value = proceed.getDisplayText(recyclerView.getContext());
                }
            }
        }
    }

    private void setupOtherCreditOrgInfoGroup() {
        final FormField otherCreditOrgInfoTextField = getField(OTHER_CREDIT_ORG_INFO_TEXT_FIELD_NAME);
        otherCreditOrgInfoTextField.label = otherCreditOrgInfoText;
        // The label comes from settings and the value from the offer; the row shows if either is
        // non-empty.
        otherCreditOrgInfoTextField.value = offer.expText;
        otherCreditOrgInfoTextField.visible = !TextUtils.isEmpty(otherCreditOrgInfoText) || !TextUtils.isEmpty(offer.expText);

        final LabelFieldModel addOtherCreditOrgInfoBtn = (LabelFieldModel) getField(ADD_OTHER_CREDIT_ORG_INFO_FIELD_NAME);
        // The add button is marked always shown and is visible only when there is no change
        // request.
        addOtherCreditOrgInfoBtn.alwaysShown = true;
        addOtherCreditOrgInfoBtn.visible = changeRequest == null;
    }

    private void setupContactPersonData() {
        final FormField contactPersonNameField = getField("ContactPersonName");
        final FormField contactPersonPhoneField = getField("ContactPersonPhone");

        // Runs in the opposite direction to onSpecifyContactPersonChange: the switch value is
        // derived from whether a name or phone is already filled.
        final boolean contactPersonDetailsSpecified = !TextUtils.isEmpty(contactPersonNameField.value)
                || !TextUtils.isEmpty(contactPersonPhoneField.value);

        getField(SPECIFY_CONTACT_PERSON_FIELD_NAME).value = contactPersonDetailsSpecified ? "1" : "0";
        contactPersonNameField.visible = contactPersonDetailsSpecified;
        contactPersonPhoneField.visible = contactPersonDetailsSpecified;
    }

    private void addSimpleDictItemsToParams(List<? extends Parcelable> items, Bundle dictParams) {
        // Dictionaries backed by offer lists cannot be opened empty; callers get
        // IllegalStateException instead.
        if (items == null || items.isEmpty()) {
            throw new IllegalStateException("No data for dictionary!");
        }
        // Items are copied into a new ArrayList because putParcelableArrayList requires that type.
        dictParams.putParcelableArrayList("DICTIONARY_ITEMS", new ArrayList<>(items));
    }

    private FormField getField(String fieldName) {
        // Every field name used in this listener must be present in the adapter's map, otherwise
        // the exception below stops the current event.
        final FormField field = (FormField) ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey.get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldName));
        }
        return field;
    }

    /**
     * Refreshes a single field row, unlike the full refresh at the end of dictionaryCallback.
     */
    private void notifyFieldChanged(FormFieldBase field) {
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(field);
    }

    //     ================================================================================
    //                                     types assistants
    //     ================================================================================

    public static boolean checkLegalFormsForCreditDocs(String opf, String localOpf, List<SimpleDictItem> legalForms) {
        // An empty list means the block has no legal-form restriction and applies to everyone.
        if (legalForms.isEmpty()) {
            return true;
        }
        final boolean opfDefined = !TextUtils.isEmpty(opf);

        for (SimpleDictItem legalFormDesc : legalForms) {
            final String legalFormValue = legalFormDesc.value;

            // By operator precedence this is (opf defined and equal to opf) or equal to localOpf,
            // both ignoring case; items with a null value never match. Example: values ["LLC"],
            // opf null, localOpf "llc" returns true.
            if (legalFormValue != null
                    && (opfDefined && legalFormValue.equalsIgnoreCase(opf)
                    || legalFormValue.equalsIgnoreCase(localOpf))) {
                return true;
            }
        }
        return false;
    }

    //     ================================================================================
    //                                  blocks of financial docs
    //     ================================================================================

    @Override
    public void onChangeItem(Bundle data) {
        // Position -1 means a new entry is appended; any other value replaces the entry at that
        // index.
        final int itemIndex = data.getInt("Position");

        final CreditDocsListField field = (CreditDocsListField) getField("OtherCreditOrgBlocksList");
        if (field.documents == null) {
            // The list starts unset for an empty form and is created on first save.
            field.documents = new ArrayList<>();
        }
        final CreditDocs item = data.getParcelable("DATA");
        if (itemIndex == -1) {
            field.documents.add(item);
        } else {
            field.documents.set(itemIndex, item);
        }
        notifyFieldChanged(field);
    }

    void deleteCreditDocsBlockImpl(FormField field, int blockIndex, Bundle args, boolean confirm) {
        // Cancelling the dialog leaves both the entry and its files untouched.
        if (!confirm) {
            return;
        }
        final CreditDocsListField creditDocsListField = (CreditDocsListField) field;
        // BlocksList is read from the entry's metadata with an unchecked cast; null skips the file
        // cleanup.
        final List<CreditDocs.Block> blocksList = (List<CreditDocs.Block>) creditDocsListField.documents.get(blockIndex)
                .getMetaField("BlocksList").value;
        if (blocksList != null) {
            for (CreditDocs.Block block : blocksList) {
                final List<DocumentAttachment> attachments = block.attachments;
                if (attachments != null) {
                    // Local files of all attachments in all blocks are deleted before the entry is
                    // removed, so no attachment file of a removed entry is left behind; empty
                    // paths are skipped.
                    for (DocumentAttachment attachment : attachments) {
                        final String attachmentPath = attachment.getMetaField("FilePath").asString("");
                        if (!TextUtils.isEmpty(attachmentPath)) {
                            FileUtils.deleteFile(attachmentPath);
                        }
                    }
                }
            }
        }
        // Removal happens only after the file loop, so blockIndex still points at the same entry
        // while its files are deleted.
        creditDocsListField.documents.remove(blockIndex);
        notifyFieldChanged(field);
    }

    void deleteAttachmentImpl(View v, int groupIndex, int itemIndex, Bundle args, boolean confirm) {
        if (!confirm) {
            return;
        }
        // The view must be an AttachmentListFieldView; groupIndex and itemIndex select the item
        // whose local file is deleted before it leaves the list.
        final AttachmentListField field = (AttachmentListField) ((AttachmentListFieldView) v).getFormField();

        final AttachmentGroup group = field.attachments.get(groupIndex);
        final AttachmentItem item = (AttachmentItem) group.items.get(itemIndex);
        final String attachmentPath = item.path;
        if (!TextUtils.isEmpty(attachmentPath)) {
            FileUtils.deleteFile(attachmentPath);
        }
        group.items.remove(itemIndex);
        notifyFieldChanged(field);
    }

    // =========================================================================================
    //                                           actions
    // =========================================================================================
    public void onAddOtherCreditOrgInfoClick() {
        final CreditDocs itemToEdit = new CreditDocs();
        // A new entry is prefilled with type "3" and both "has account" and "has credit" flags set
        // to 1.
        itemToEdit.setFieldValue("3", "Type");
        final Integer yes = 1;
        itemToEdit.setFieldValue(yes, "HasAccountInOtherCreditOrg");
        itemToEdit.setFieldValue(yes, "HasCreditInOtherCreditOrg");

        if (!offer.type3Docs.isEmpty()) {
            final List<CreditDocs.Block> createdBlocks = new ArrayList<>(offer.type3Docs.values().size());
            // The customer's propertyType and the form's OpfName are the two legal forms each
            // offer block is filtered against.
            final Customer customer = bankData.findCustomer(getField("CustomerBankRecordID").value);
            final String formOpfName = getField("OpfName").value;
            for (CreditOffer.DocsBlock block : offer.type3Docs.values()) { // filter legal forms
                if (checkLegalFormsForCreditDocs(customer.propertyType, formOpfName, block.opfs)) {
                    final CreditDocs.Block newBlock = new CreditDocs.Block();
                    // Each created block keeps the offer block's id as label and its name as
                    // description.
                    newBlock.label = block.id;
                    newBlock.description = block.name;
                    createdBlocks.add(newBlock);
                }
            }
            itemToEdit.setFieldValue(createdBlocks, "BlocksList");
        }

        final Intent intent = new Intent(recyclerView.getContext(), CreditDocsFormActivity.class);
        intent.putExtra("DATA", itemToEdit);
        // The editor is started with request code 2; no Position extra is sent for a new entry.
        intent.putExtra("CreditOffer", (Parcelable) offer);
        ((Activity) recyclerView.getContext()).startActivityForResult(intent, 2);
    }

    @Override
    public void onActionButtonClick(View v, int position) {
        final FormField field = ((BaseFormField) v).getFormField();
        if ("OtherCreditOrgBlocksList".equals(field.name)) {
            final CreditDocsListField creditDocsListField = (CreditDocsListField) field;
            final CreditDocs doc = creditDocsListField.documents.get(position);
            final Intent intent = new Intent(recyclerView.getContext(), CreditDocsFormActivity.class);
            intent.putExtra("DATA", (Parcelable) doc);
            intent.putExtra("CreditOffer", (Parcelable) offer);
            // Position identifies the edited entry; onChangeItem replaces an entry when its
            // Position is not -1.
            intent.putExtra("Position", position);
            // The change request is passed as VALIDATION_RESULT and may be null.
            intent.putExtra("VALIDATION_RESULT", changeRequest);
            ((Activity) recyclerView.getContext()).startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onDeleteButtonClick(View v, int position) {
        final FormField field = ((BaseFormField) v).getFormField();
        // Only entries of the other-credit-organisation list are deleted here, after a
        // confirmation whose callback runs deleteCreditDocsBlockImpl.
        if ("OtherCreditOrgBlocksList".equals(field.name)) {
            final Bundle args = new Bundle();
            args.putString("Text", Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteDataAboutCreditOrgConfirmText));
            DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, args,
                    (params, confirm) -> deleteCreditDocsBlockImpl(field, position, params, confirm));
        }
    }

}
