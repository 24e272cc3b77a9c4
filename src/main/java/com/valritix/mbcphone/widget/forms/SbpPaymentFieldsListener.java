/*
 * Drives an SBP payment form shown in a RecyclerView, reading and writing each field by key
 * through its GroupedFieldsAdapter. setupForm sets the initial visibility, enabled state, hints
 * and derived values, then reports whether the form is complete. Dictionary picks travel through
 * onDictionaryClosed, onDictionaryItemChosen and dictionaryCallback, which fill related fields and
 * then recompute completeness for the FormFillListener. The amount limits and the sign mode are
 * fixed in the constructor and shared by validation, hints and field visibility. Every lookup goes
 * through getField, which throws for an unknown key, so the form must contain every key used here.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.spongycastle.asn1.cmc.a_2;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.banking.LimitMode;
import app.banking.MenuSection;
import app.bank.response.TaggedHolder;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.valdalor.DateSelectFieldView;
import app.valdalor.BaseFormField;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;
import app.forms.FieldChangeListener;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import util.ValueParser;

public class SbpPaymentFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {

    /**
     * Key of the field that displays the merchant name; setupMerchantName fills it from
     * MerchantName or MerchantRegName.
     */
    private static final String MERCHANT_NAME_TEXT_FIELD_NAME = "MerchantNameText";

    private final RecyclerView recyclerView;
    private final AccountRegistry bankData;
    private final String documentType;
    /**
     * General limit; checkAmount treats it as exclusive, so an amount equal to it is rejected.
     */
    private final double maxAmount;
    /**
     * Back-payment limit; it is inclusive, and it only applies when it is lower than maxAmount.
     */
    private final double maxAmountForBackPayment;
    /**
     * True when the current customer's LimitMode is SINGLE_ONLY; its negation, isMultiSignMode,
     * controls the receiver name and INN fields.
     */
    private final boolean isOneSignSchemeOnly;
    /**
     * May be null; notifyFormFillListener checks for this before calling it.
     */
    private final FormFillListener formFillListener;

    public SbpPaymentFieldsListener(RecyclerView recyclerView, AccountRegistry bankData, FormFillListener listener,
                                    String documentType, Double maxAmountForBackPayment) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;
        this.formFillListener = listener;
        this.documentType = documentType;
        // The mode is read once for the current customer, so a change made after construction is
        // not picked up.
        LimitMode mode = ((FormState) MBSClient.instance.notificationController.state).getItem(AccountUtils.getCurrentCustomerId());
        isOneSignSchemeOnly = mode == LimitMode.SINGLE_ONLY;
        // Reads the SBP maximum from the systemFastPay settings through UiUtils.formatNumber, with
        // 600000 passed as the first argument.
        maxAmount = UiUtils.formatNumber(600000D, MBSClient.instance.pushManager.getSettings().getSetting("systemFastPay", ConfigKey.SBP_MAX_AMOUNT.toString()));
        // With a null argument the two limits are equal, so checkAmount and showInvalidAmountAlert
        // use the general strict rule.
        this.maxAmountForBackPayment = maxAmountForBackPayment != null ? maxAmountForBackPayment : maxAmount;
    }

    /**
     * Reports completeness: payer account, receiver id and bank name must be non-empty, and the
     * amount must be positive and pass checkAmount.
     */
    private boolean checkAllRequiredDataFilled() {
        FormField fieldPayerAccount = getField("PayerAccount");
        FormField fieldReceiverId = getField("ReceiverID");
        double fieldAmount = UiUtils.formatNumber(0D, getField("Amount").value);
        FormField fieldBankName = getField("ReceiverSbpBankName");
        boolean filled = !TextUtils.isEmpty(fieldPayerAccount.value) && !TextUtils.isEmpty(fieldReceiverId.value) &&
                Double.compare(fieldAmount, 0D) > 0 && checkAmount() && !TextUtils.isEmpty(fieldBankName.value);
        if (filled && isMultiSignMode()) {
            String name = getField("ReceiverName").value;
            String middleName = getField("ReceiverMiddleName").value;
            String surname = getField("ReceiverSurname").value;
            // In multi-sign mode the receiver's name and surname must both be set, or all three
            // name parts must be empty. For example, name "Ivan" with an empty surname fails,
            // while all three empty passes.
            filled = !(TextUtils.isEmpty(name) || TextUtils.isEmpty(surname)) || (TextUtils.isEmpty(name) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(surname));
        }
        return filled;
    }

    /**
     * The amount is checked against the limits only; an amount of 0 passes here, and
     * checkAllRequiredDataFilled rejects it.
     */
    private boolean checkAmount() {
        double amount = UiUtils.formatNumber(0D, getField("Amount").value);
        // Example: a back payment with a 1000 limit and maxAmount of 600000 accepts 1000 but not
        // 1000.01. Any other case needs the amount strictly below maxAmount, so 600000 itself
        // fails.
        return "SystemFastPayBack".equals(documentType) && Double.compare(maxAmountForBackPayment, maxAmount) < 0 ?
            Double.compare(amount, maxAmountForBackPayment) <= 0 : Double.compare(amount, maxAmount) < 0;
    }

    /**
     * Null values or an empty dictionary or field name are ignored. The cases that break (Account,
     * SystemContacts, BanksSbp) recompute completeness; IncomeType, TSP and unknown dictionaries
     * return without doing so.
     */
    private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues values) {
        if (values == null || TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(dictionaryName)) {
            return;
        }
        // Runs before the switch, so even dictionaries that never use this field need fieldName to
        // be a form key.
        FormField field = getField(fieldName);
        switch (dictionaryName) {
            case "Account":
                String accountNumber = values.getAsString("Value");
                int accountIndex = a_2.b(-1, accountNumber);
                // A negative index stops the update and leaves the payer bank fields untouched.
                if (accountIndex < 0) {
                    return;
                }
                u0_2.m((AccountFormField) field, accountIndex, false, false);
                Account account = bankData.findAccountByNumber(accountIndex);
                // The payer's branch is found through the chosen account's accountState; its
                // record id and BIC are copied into the payer bank fields.
                Branch branch = bankData.findLink(account.accountState).branch;
                getField("BranchBankRecordID").value = branch.bankRecordId;
                getField("PayerBankBIC").value = branch.bic;
                break;
            case "IncomeType":
                field.value = values.getAsString("Code");
                return;
            case "SystemContacts":
                String tel = values.getAsString("PHONE_NUMBER");
                String name = values.getAsString("Name");
                field.value = tel;
                // The contact's name is split into receiver name fields only when they are
                // visible, that is, in multi-sign mode.
                if (isMultiSignMode()) {
                    updateReceiverNameFields(name);
                    updateReceiverInn();
                }
                break;
            case "BanksSbp":
                String memberId = values.getAsString("MemberId");
                String bankName = values.getAsString("Name");
                String bic = values.getAsString("Bic");
                field.value = bankName;
                getField("ReceiverSbpBankMemberID").value = memberId;
                getField("ReceiverSbpBankBIC").value = bic;
                // Keeps the bank name's hint in step with the newly stored BIC.
                setupReceiverBank();
                break;
            case "TSP":
                String merchantId = values.getAsString("BankRecordID");
                String merchantRegistrationName = values.getAsString("Name");
                String merchantCustomName = values.getAsString("CustomName");
                getField("MerchantId").value = merchantId;
                getField("MerchantName").value = merchantCustomName;
                getField("MerchantRegName").value = merchantRegistrationName;
                // Recomputes the displayed merchant name from the two names just stored.
                setupMerchantName();
                return;
            default:
                return;
        }
        notifyFormFillListener();
    }

    /**
     * Builds the filter Bundle for the account list. An unknown customer yields an empty Bundle,
     * so no filters are added.
     */
    public static Bundle getAccountListParams(AccountRegistry bankData, String operation, String customerId) {
        Bundle params = new Bundle(4);
        Customer customer = bankData.findCustomer(customerId);
        if (customer == null) {
            return params;
        }
        List<Branch> bList = customer.items;
        Set<String> branchSet = new HashSet<>(bList.size());
        for (Branch branch : bList) {
            TaggedHolder taggedHolder = TaggedHolder.getInstance();
            String bankRecordId = branch.bankRecordId;
            // Back payments need the advanced right together with the SBP_BACK_PAYMENT section
            // right. Other operations need the plain SBP payment right. Branches without the right
            // are skipped.
            if ("SystemFastPayBack".equals(operation)) {
                boolean hasSbpPaymentRight = false;
                taggedHolder.checkLicenseAvailable();
                if (taggedHolder.hasAdvancedRight(customerId, bankRecordId)) {
                    hasSbpPaymentRight = ((p_2) taggedHolder.payload).H(customerId, bankRecordId, MenuSection.SBP_BACK_PAYMENT);
                }
                if (!hasSbpPaymentRight) {
                    continue;
                }
            } else if (!taggedHolder.hasSbpPaymentRight(customerId, bankRecordId)) {
                continue;
            }
            branchSet.add(bankRecordId);
        }
        params.putString("CustomerBankRecordId", customerId);
        // The status, currency and account-type filters are fixed and do not depend on the
        // customer or operation.
        params.putIntArray("EXCLUDE_STATUSES", new int[]{0, 5});
        params.putStringArray("BRANCHES_IDS", branchSet.toArray(new String[0]));
        params.putStringArray("CurrenciesCodes", new String[]{"RUR", "RUB"});
        params.putStringArray("ACCOUNTS_TYPES_NAMES", new String[]{"р/с"});
        return params;
    }

    /**
     * Every field access goes through here; a missing key throws IllegalArgumentException instead
     * of returning null.
     */
    private FormField getField(String key) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        FormField field = (FormField) adapter.fieldsByKey.get(key);
        if (field == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", key));
        }
        return field;
    }

    private void setupAccount() {
        Bundle accountListParams = getAccountListParams(bankData, documentType, getField("CustomerBankRecordID").value);
        int accountsCount = DocumentUtils2.filterAccounts(bankData, accountListParams).size();
        // The payer account can be chosen only when more than one account passes the filters. With
        // one match, or none, the field is locked.
        getField("PayerAccount").enabled = accountsCount > 1;
    }

    private void setupAmount() {
        // Only back payments get a hint that shows the maximum refund amount with its currency.
        if ("SystemFastPayBack".equals(documentType)) {
            String amountStr = NumberFormatter.formatAmount(maxAmountForBackPayment, null, -1, -1);
            String currCode = getField("CurrCode").value;
            String currName = AmountFormatter.getCurrencyName(currCode);
            // Falls back to the raw currency code when no currency name is found.
            currName = TextUtils.isEmpty(currName) ? currCode : currName;
            String hintText = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.maxAmountForRefundTmpl, String.format("%s %s", amountStr, currName));
            FormField amountField = getField("Amount");
            amountField.hint = hintText;
        }
    }

    private void setupFullName() {
        getField("ReceiverName").visible = isMultiSignMode();
        getField("ReceiverMiddleName").visible = isMultiSignMode();
        getField("ReceiverSurname").visible = isMultiSignMode();
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        // The groups are rebuilt after the visibility changes so that hidden fields leave the
        // grouped list.
        adapter.rebuildGroups();
    }

    private void setupIncomeTypeCode() {
        // The income code is shown only for the SystemFastPay document type.
        boolean visible = "SystemFastPay".equals(documentType);
        getField("IncomeCode").visible = visible;
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.rebuildGroups();
    }

    private void setupMerchantName() {
        String customName = getField("MerchantName").value;
        // The custom merchant name takes precedence; the registration name is used only when the
        // custom one is empty.
        String value = TextUtils.isEmpty(customName) ? getField("MerchantRegName").value : customName;
        getField(MERCHANT_NAME_TEXT_FIELD_NAME).value = value;
    }

    private void setupReceiverBank() {
        String bic = getField("ReceiverSbpBankBIC").value;
        // The receiver bank's BIC is shown as the hint of the bank name field.
        getField("ReceiverSbpBankName").hint = bic;
    }

    private void setupReceiverInn() {
        getField("ReceiverINN").visible = isMultiSignMode();
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.rebuildGroups();
        // Runs after the rebuild so that the INN state is evaluated with the new visibility.
        updateReceiverInn();
    }

    private void showInvalidAmountAlert() {
        String message;
        // Uses the same condition as checkAmount, so the message matches the limit that was
        // actually applied.
        if ("SystemFastPayBack".equals(documentType) && Double.compare(maxAmountForBackPayment, maxAmount) < 0) {
            message = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.warningNeedAmountSmallerOrEqualThenTmpl, maxAmountForBackPayment);
        } else {
            message = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.warningNeedAmountSmallerThenTmpl, maxAmount);
        }
        DialogHelper.showAlertDialog(recyclerView.getContext(), message, null, null);
    }

    /**
     * Hidden INN fields are left alone. A visible INN counts as filled only when both surname and
     * name are set; otherwise its value is cleared. The adapter is refreshed only when the filled
     * flag flips.
     */
    private void updateReceiverInn() {
        FormField fieldInn = getField("ReceiverINN");
        if (fieldInn.visible) {
            boolean oldFilled = fieldInn.filled;
            String fieldSurname = getField("ReceiverSurname").value;
            String fieldName = getField("ReceiverName").value;
            boolean filled = !TextUtils.isEmpty(fieldSurname) && !TextUtils.isEmpty(fieldName);
            fieldInn.filled = filled;
            if (!filled) {
                fieldInn.value = "";
            }
            if (oldFilled != filled) {
                notifyFieldChanged(fieldInn);
            }
        }
    }

    /**
     * Splits a contact name at the first space after trimming. For example, "Ivan Petrov Sidorov"
     * gives name "Ivan" and surname "Petrov Sidorov", and "Ivan" alone gives an empty surname. The
     * middle name is always cleared.
     */
    private void updateReceiverNameFields(String fullName) {
        FormField fieldName = getField("ReceiverName");
        FormField fieldMiddleName = getField("ReceiverMiddleName");
        FormField fieldSurname = getField("ReceiverSurname");
        String surname = "";
        String name = "";
        if (!TextUtils.isEmpty(fullName)) {
            fullName = fullName.trim();
            int pos = fullName.indexOf(" ");
            if (pos > 0) {
                name = fullName.substring(0, pos);
                surname = fullName.substring(pos + 1);
            } else {
                name = fullName;
            }
        }
        fieldSurname.value = surname;
        fieldName.value = name;
        fieldMiddleName.value = "";
        notifyFieldChanged(fieldName);
        notifyFieldChanged(fieldMiddleName);
        notifyFieldChanged(fieldSurname);
    }

    @Override
    public void onCallDatePicker(View v) {
        DateSelectFieldView fieldView = (DateSelectFieldView) v;
        FormField field = fieldView.getFormField();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(field.value)) {
            // An existing value is converted to milliseconds, with today's milliseconds passed as
            // the second argument, so the picker opens on the current value.
            args.putLong("Date", ValueParser.parseDateToMillis(field.value, DateUtils.getTodayMillis()));
        }
        // The field name comes back in the picker's result Bundle, where onSelectDate and
        // onClearDate use it to find the field.
        args.putString("FieldName", field.name);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        fragment.listener = this;
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        // Assumes the RecyclerView's context is an AppCompatActivity; any other context makes this
        // cast fail.
        fragment.show(activity.getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View v) {
        BaseFormField fieldView = (BaseFormField) v;
        FormField field = fieldView.getFormField();
        String dictionaryName = field.dictionary;
        Bundle params = e_2.c("DictionaryName", dictionaryName, "FieldName", field.name);
        // Account dictionaries also get the same branch, status and currency filters that
        // setupAccount counts with.
        if ("Account".equals(dictionaryName)) {
            FormField bankIdField = getField("CustomerBankRecordID");
            params.putAll(getAccountListParams(bankData, documentType, bankIdField.value));
        }
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        u0_2.G(activity, params, this, field);
    }

    @Override
    public void onChange(View v) {
        BaseFormField view = (BaseFormField) v;
        FormField field = view.getFormField();
        u0_2.x(this, field.onChange);
    }

    @Override
    public void onClearDate(Bundle bundle) {
        String fieldName = bundle.getString("FieldName");
        FormField field = getField(fieldName);
        // Clearing stores null rather than an empty string.
        field.value = null;
        notifyFieldChanged(field);
    }

    @Override
    public void onClick(View v) {
        BaseFormField view = (BaseFormField) v;
        FormField field = view.getFormField();
        u0_2.x(this, field.onClick);
    }

    @Override
    public void onDictionaryClosed(Bundle bundle) {
        String fieldName = bundle.getString("FieldName");
        FormField field = getField(fieldName);
        // Item data takes precedence over free text. The adapter is refreshed in either case, even
        // when neither key is present.
        if (bundle.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(bundle);
        } else if (bundle.containsKey("Text")) {
            String text = bundle.getString("Text");
            field.value = text;
        }
        notifyFieldChanged(field);
    }

    @Override
    public void onDictionaryDismissed(Bundle bundle) {
        //do nothing
    }

    @Override
    public void onLostFocus(View view) {
        BaseFormField v = (BaseFormField) view;
        FormField field = v.getFormField();
        u0_2.x(this, field.onLostFocus);
    }

    @Override
    public void onSelectDate(Bundle bundle) {
        String fieldName = bundle.getString("FieldName");
        long millis = bundle.getLong("Date");
        FormField field = getField(fieldName);
        // Dates are stored as epoch milliseconds in string form.
        field.value = String.valueOf(millis);
        notifyFieldChanged(field);
    }

    private boolean isMultiSignMode() {
        return !isOneSignSchemeOnly;
    }

    private void notifyFieldChanged(FormField field) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.updateField(field);
    }

    private void onDictionaryItemChosen(Bundle bundle) {
        String dictionaryName = bundle.getString("DictionaryName", "");
        String fieldName = bundle.getString("FieldName");
        ContentValues values = bundle.getParcelable("DictionaryItemData");
        dictionaryCallback(dictionaryName, fieldName, values);
    }

    @Override
    public boolean checkControls() {
        return true;
    }

    public void notifyFormFillListener() {
        if (formFillListener != null) {
            formFillListener.onFormFillStateChanged(checkAllRequiredDataFilled());
        }
    }

    /**
     * Shows the alert for an out-of-range amount but still reports the fill state, which will be
     * false in that case.
     */
    public void onAmountLostFocus() {
        if (!checkAmount()) {
            showInvalidAmountAlert();
        }
        notifyFormFillListener();
    }

    public void onReceiverNameOrSurnameChanged() {
        updateReceiverInn();
        notifyFormFillListener();
    }

    @Override
    public void setupForm() {
        // setupReceiverInn runs after setupFullName so the INN visibility and filled state are
        // based on the final name fields. The fill state is reported last, after every field has
        // been initialised.
        setupAccount();
        setupReceiverBank();
        setupAmount();
        setupFullName();
        setupIncomeTypeCode();
        setupReceiverInn();
        setupMerchantName();
        notifyFormFillListener();
    }

    @Override
    public void updateDocumentNumber(String number) {
        //do nothing
    }

    /**
     * Receives the form's completeness each time notifyFormFillListener recomputes it.
     */
    public interface FormFillListener {

        void onFormFillStateChanged(boolean isFormFilled);
    }
}
