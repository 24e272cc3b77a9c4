/*
 * Builds and syncs a filter form for one of four filter-state objects, picked by the constructor
 * that ran and recorded in formType (0 to 3). getFields turns the current state in formData into
 * fresh field models. collapse pushes formData into the field views already held in the inherited
 * valdaLor map. getVisibleFields does the reverse: it copies each view's text and value back into
 * formData and returns FieldDescriptor chips for the filters that are set. Dictionary pickers
 * round-trip through onDictionaryOpen, which adds bundle arguments, and onDictionaryClosed, which
 * writes the chosen item into the matching view; setText clears one filter in formData and
 * notifies the listener.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.d0_2;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.action.ConversionStyles;
import app.action.NumberFormatter;
import app.auth.AppSession;
import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;
import app.finance.OrderRecord;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ValueParser;

/**
 * Every overridden method switches on formType first. Cases 0, 1 and 2 are explicit, and formType
 * 3 always falls to the default branch. A new form type therefore has to be added to every switch,
 * or it will silently take the default path and cast formData to AppSession.
 */
public final class PaymentFormFields extends FilterGroup {
    /**
     * Holds the filter state that the form reads from and writes into. Its runtime type follows
     * formType: d0_2 for 0, OrderRecord for 1 and 2, and AppSession for 3. Each method casts it by
     * formType, so an object of another type would fail with ClassCastException on first use.
     */
    public final Object formData;
    // Selects which set of filter fields this group works with; chosen by the constructor used
    public final int formType;

    /**
     * Looked up once per instance from the MBSClient singleton and cast to AccountRegistry. It is
     * only used to turn a nonzero account id into an account number for labels and chips; id 0
     * never reaches it.
     */
    public final AccountRegistry accountRepository;


    /**
     * Sets formType 0, the only form whose state is a d0_2 and whose account dictionary gets the
     * corporate-card flag in onDictionaryOpen.
     */
    public PaymentFormFields(Fragment baseFragment, ViewGroup viewGroup, ViewGroup viewGroup2, d0_2 cardFilter) {
        super(baseFragment, viewGroup, viewGroup2);
        this.formType = 0;
        this.formData = cardFilter;
        // The registry is read after super(...) has run. It depends on MBSClient.instance already
        // being set, and a null instance would throw here.
        MBSClient mBSClient = MBSClient.instance;
        this.accountRepository = (AccountRegistry) mBSClient.notificationController.logRepository;
    }

    /**
     * Sets formType 1 over an OrderRecord. The Period start and end in getFields are prefilled
     * from the record.
     */
    public PaymentFormFields(Fragment baseFragment, ViewGroup viewGroup, ViewGroup viewGroup2, OrderRecord orderRecord) {
        super(baseFragment, viewGroup, viewGroup2);
        this.formType = 1;
        this.formData = orderRecord;
        MBSClient mBSClient = MBSClient.instance;
        this.accountRepository = (AccountRegistry) mBSClient.notificationController.logRepository;
    }

    /**
     * Sets formType 2 over the same OrderRecord type. The int parameter only separates this
     * overload from the formType 1 constructor and is not stored.
     */
    public PaymentFormFields(Fragment baseFragment, ViewGroup viewGroup, ViewGroup viewGroup2, OrderRecord orderRecord, int variant) {
        super(baseFragment, viewGroup, viewGroup2);
        this.formType = 2;
        this.formData = orderRecord;
        MBSClient mBSClient = MBSClient.instance;
        this.accountRepository = (AccountRegistry) mBSClient.notificationController.logRepository;
    }

    /**
     * Sets formType 3 over an AppSession. This is the only form with the TypeOfAmount and QRStatus
     * fields.
     */
    public PaymentFormFields(Fragment baseFragment, ViewGroup viewGroup, ViewGroup viewGroup2, AppSession appSession) {
        super(baseFragment, viewGroup, viewGroup2);
        this.formType = 3;
        this.formData = appSession;
        MBSClient mBSClient = MBSClient.instance;
        this.accountRepository = (AccountRegistry) mBSClient.notificationController.logRepository;
    }

    /**
     * Copies formData into every registered view and refreshes it. Keys a form type does not know
     * hit a continue, so their views are neither changed nor refreshed.
     */
    @Override
    public final void collapse() {
        // valdaLor maps field names to their views. The names matched below must equal the names
        // given to the models in getFields, or the entry is skipped.
        for (Map.Entry entry : this.valdaLor.entrySet()) {
            String key = (String) entry.getKey();
            // A null key fails here with NullPointerException, before the string switch runs.
            key.getClass();
            // The inner switch picks the state object and key set. The outer break at the end of
            // each case leads to the shared updateVisibility call after the switch.
            switch (this.formType) {
                case 0: {
                    d0_2 cardFilter = (d0_2) this.formData;
                    switch (key) {
                        case "Status": {
                            FormField formField10 = ((BaseFormField) entry.getValue()).getFormField();
                            // Status takes its text from c and its value from d_3. These are the
                            // same two members that getVisibleFields writes back.
                            formField10.text = (String) cardFilter.c;
                            formField10.value = (String) cardFilter.d_3;
                            break;
                        }
                        case "CardNumber": {
                            FormField formField9 = ((BaseFormField) entry.getValue()).getFormField();
                            formField9.text = (String) cardFilter.e;
                            break;
                        }
                        case "Account": {
                            FormField formField11 = ((BaseFormField) entry.getValue()).getFormField();
                            // The account id is shown through formatAccountLabel and stored as its
                            // decimal string. For example, id 0 shows the all-accounts label and
                            // stores "0".
                            formField11.text = formatAccountLabel(cardFilter.b);
                            formField11.value = String.valueOf(cardFilter.b);
                            break;
                        }
                        case "CardOwner": {
                            FormField formField12 = ((BaseFormField) entry.getValue()).getFormField();
                            formField12.text = (String) cardFilter.f;
                            break;
                        }
                        default:
                            // continue, not break: unknown keys skip the shared refresh below.
                            continue;
                    }
                    break;
                }
                case 1: {
                    OrderRecord orderRecord = (OrderRecord) this.formData;
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            // The period text comes from getCurrency, the start date from
                            // getTimestamp and the end date from getDescription.
                            periodFormField.text = orderRecord.getCurrency();
                            periodFormField.startDate.value = orderRecord.getTimestamp();
                            periodFormField.endDate.value = orderRecord.getDescription();
                            break;
                        }
                        case "Status": {
                            FormField formField4 = ((BaseFormField) entry.getValue()).getFormField();
                            // The text is derived from the raw status code, so a code of "RJCT"
                            // shows the denied label, while the value keeps "RJCT" itself.
                            formField4.text = formatStatusLabel(orderRecord.getAccount());
                            formField4.value = orderRecord.getAccount();
                            break;
                        }
                        case "TSP": {
                            FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                            formField.text = orderRecord.getDate();
                            formField.value = orderRecord.getCode();
                            break;
                        }
                        case "AmountRange": {
                            // AmountRange is a SubgroupView, not a plain field. Its two children
                            // are found by the names MinAmount and MaxAmount, which match the
                            // names set in getFields.
                            FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                            subgroupField.findField("MinAmount").text = orderRecord.getReference();
                            subgroupField.findField("MaxAmount").text = orderRecord.getNote();
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            // The subgroup was refreshed just above, so continue skips the shared
                            // BaseFormField refresh for this entry.
                            continue;
                        }
                        case "PhoneNumber": {
                            FormField formField3 = ((BaseFormField) entry.getValue()).getFormField();
                            formField3.text = orderRecord.getAmountText();
                            // PhoneNumber keeps the same string in both text and value.
                            formField3.value = String.valueOf(orderRecord.getAmountText());
                            break;
                        }
                        case "Account": {
                            FormField formField2 = ((BaseFormField) entry.getValue()).getFormField();
                            // getTotal carries the account id; 0 gives the all-accounts label.
                            formField2.text = formatAccountLabel(orderRecord.getTotal());
                            formField2.value = String.valueOf(orderRecord.getTotal());
                            break;
                        }
                        default:
                            continue;
                    }
                    break;
                }
                // formType 2 reads formData through the same getters and keys as formType 1.
                case 2: {
                    OrderRecord orderRecord = (OrderRecord) this.formData;
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField2 = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            periodFormField2.text = orderRecord.getCurrency();
                            periodFormField2.startDate.value = orderRecord.getTimestamp();
                            periodFormField2.endDate.value = orderRecord.getDescription();
                            break;
                        }
                        case "Status": {
                            FormField formField8 = ((BaseFormField) entry.getValue()).getFormField();
                            formField8.text = formatStatusLabel(orderRecord.getAccount());
                            formField8.value = orderRecord.getAccount();
                            break;
                        }
                        case "TSP": {
                            FormField formField7 = ((BaseFormField) entry.getValue()).getFormField();
                            formField7.text = orderRecord.getDate();
                            formField7.value = orderRecord.getCode();
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField2 = ((SubgroupView) entry.getValue()).getSubgroupField();
                            subgroupField2.findField("MinAmount").text = orderRecord.getReference();
                            subgroupField2.findField("MaxAmount").text = orderRecord.getNote();
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            continue;
                        }
                        case "PhoneNumber": {
                            FormField formField6 = ((BaseFormField) entry.getValue()).getFormField();
                            formField6.text = orderRecord.getAmountText();
                            formField6.value = String.valueOf(orderRecord.getAmountText());
                            break;
                        }
                        case "Account": {
                            FormField formField5 = ((BaseFormField) entry.getValue()).getFormField();
                            formField5.text = formatAccountLabel(orderRecord.getTotal());
                            formField5.value = String.valueOf(orderRecord.getTotal());
                            break;
                        }
                        default:
                            continue;
                    }
                    break;
                }
                // formType 3: every value comes from AppSession members and is cast to String.
                default: {
                    AppSession appSession = (AppSession) this.formData;
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField3 = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            // The period type text comes from configHandler, the start date from
                            // sessionHandler and the end date from signHandler. setText resets
                            // these three together.
                            periodFormField3.text = (String) appSession.configHandler;
                            periodFormField3.startDate.value = (String) appSession.sessionHandler;
                            periodFormField3.endDate.value = (String) appSession.signHandler;
                            break;
                        }
                        case "TypeOfAmount": {
                            FormField formField15 = ((BaseFormField) entry.getValue()).getFormField();
                            // The text is derived from the stored amount-type code. For example,
                            // "1" shows the with-amount label, while the value keeps "1".
                            formField15.text = getAmountTypeLabel((String) appSession.pendingErrors);
                            formField15.value = (String) appSession.pendingErrors;
                            break;
                        }
                        case "TSP": {
                            FormField formField13 = ((BaseFormField) entry.getValue()).getFormField();
                            formField13.text = (String) appSession.settings;
                            formField13.value = (String) appSession.context;
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField3 = ((SubgroupView) entry.getValue()).getSubgroupField();
                            subgroupField3.findField("MinAmount").text = (String) appSession.httpClient;
                            subgroupField3.findField("MaxAmount").text = (String) appSession.loginHandler;
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            continue;
                        }
                        case "Account": {
                            FormField formField14 = ((BaseFormField) entry.getValue()).getFormField();
                            formField14.text = formatAccountLabel(appSession.retryCount);
                            formField14.value = String.valueOf(appSession.retryCount);
                            break;
                        }
                        case "QRStatus": {
                            FormField formField16 = ((BaseFormField) entry.getValue()).getFormField();
                            String qrStatus = (String) appSession.tokenHandler;
                            // An empty or null status shows the "all" label. Otherwise the name
                            // comes from ConversionStyles using requireContext, which throws
                            // IllegalStateException if the host fragment is not attached.
                            formField16.text = TextUtils.isEmpty(qrStatus) ? getResourceText(StringIds.allLabel) : ConversionStyles.getQrStatusName(this.host.requireContext(), qrStatus);
                            formField16.value = (String) appSession.tokenHandler;
                            break;
                        }
                        default:
                            continue;
                    }
                    // Only keys that reach this break get the shared refresh.
                    break;
                }
            }
            ((BaseFormField) entry.getValue()).updateVisibility();
        }
    }

    /**
     * Returns false to veto the toggle when the amount range is inverted, after showing a tooltip.
     * formType 0 has no amount range and always allows it.
     */
    @Override
    public final boolean canToggle() {
        switch (this.formType) {
            case 0:
                return true;
            case 1: {
                // If no AmountRange view is registered, nothing is checked and the method returns
                // true.
                SubgroupView subgroupView = (SubgroupView) this.valdaLor.get("AmountRange");
                Fragment hostFragment = this.host;
                if (subgroupView != null) {
                    FieldContainer subgroupField = subgroupView.getSubgroupField();
                    String minAmount = subgroupField.findField("MinAmount").text;
                    String maxAmount = subgroupField.findField("MaxAmount").text;
                    // The range is checked only when both bounds are non-empty. A single bound,
                    // such as only a minimum of 500, always passes.
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        // Text that cannot be parsed counts as 0.0. So a min of "abc" with a max
                        // of "100" compares 100 with 0 and passes.
                        double parseDoubleOrDefault = ValueParser.parseDoubleOrDefault(minAmount, Double.valueOf(0.0d));
                        // The tooltip needs a non-null getActivity() on the host fragment. When it is null,
                        // no tooltip is shown and the method returns true even for an inverted
                        // range.
                        if (Double.compare(ValueParser.parseDoubleOrDefault(maxAmount, Double.valueOf(0.0d)), parseDoubleOrDefault) < 0 && hostFragment.getActivity() != null) {
                            // Example: min "500" and max "100" give Double.compare(100.0, 500.0) <
                            // 0, so the tooltip is shown and false is returned. The
                            // MinAmountResetter gets the subgroup model and its view, plus the
                            // constant 6 for this form type.
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) hostFragment.getActivity(), getResourceText(StringIds.minAmountMustLessThenMaxAmount), null, new MinAmountResetter(subgroupField, subgroupView, 6));
                            return false;
                        }
                    }
                }
                // Also reached when the range is valid, equal (compare returns 0), or when the
                // activity is null.
                return true;
            }
            case 2: {
                SubgroupView subgroupView2 = (SubgroupView) this.valdaLor.get("AmountRange");
                Fragment hostFragment2 = this.host;
                if (subgroupView2 != null) {
                    FieldContainer subgroupField2 = subgroupView2.getSubgroupField();
                    String minAmount = subgroupField2.findField("MinAmount").text;
                    String maxAmount = subgroupField2.findField("MaxAmount").text;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double parseDoubleOrDefault2 = ValueParser.parseDoubleOrDefault(minAmount, Double.valueOf(0.0d));
                        // Same check as formType 1. Only the constant given to MinAmountResetter
                        // differs (8).
                        if (Double.compare(ValueParser.parseDoubleOrDefault(maxAmount, Double.valueOf(0.0d)), parseDoubleOrDefault2) < 0 && hostFragment2.getActivity() != null) {
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) hostFragment2.getActivity(), getResourceText(StringIds.minAmountMustLessThenMaxAmount), null, new MinAmountResetter(subgroupField2, subgroupView2, 8));
                            return false;
                        }
                    }
                }
                return true;
            }
            default: {
                SubgroupView subgroupView3 = (SubgroupView) this.valdaLor.get("AmountRange");
                Fragment hostFragment3 = this.host;
                if (subgroupView3 != null) {
                    FieldContainer subgroupField3 = subgroupView3.getSubgroupField();
                    String minAmount = subgroupField3.findField("MinAmount").text;
                    String maxAmount = subgroupField3.findField("MaxAmount").text;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double parseDoubleOrDefault3 = ValueParser.parseDoubleOrDefault(minAmount, Double.valueOf(0.0d));
                        if (Double.compare(ValueParser.parseDoubleOrDefault(maxAmount, Double.valueOf(0.0d)), parseDoubleOrDefault3) < 0 && hostFragment3.getActivity() != null) {
                            // Same check for formType 3, with the constant 9.
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) hostFragment3.getActivity(), getResourceText(StringIds.minAmountMustLessThenMaxAmount), null, new MinAmountResetter(subgroupField3, subgroupView3, 9));
                            return false;
                        }
                    }
                }
                return true;
            }
        }
    }

    /**
     * Maps an account id to display text. Id 0 means no account filter and gets the all-accounts
     * string. Any other id is looked up in accountRepository, and its account number is shortened
     * by AccountUtils with the flag false.
     */
    public final String formatAccountLabel(int value) {
        switch (this.formType) {
            case 0:
                // formType 0 resolves the label through Localization with host.getContext(). The other
                // formTypes use getResourceText with the same string id.
                return value == 0 ? Localization.getLocalizedString(this.host.getContext(), StringIds.onAllAccounts) : AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(value).accountNumber, false);
            case 1:
                // Example: id 0 gives getResourceText(StringIds.onAllAccounts). Id 42 gives the
                // shortened accountNumber of the account the registry returns for 42.
                return value == 0 ? getResourceText(StringIds.onAllAccounts) : AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(value).accountNumber, false);
            case 2:
                return value == 0 ? getResourceText(StringIds.onAllAccounts) : AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(value).accountNumber, false);
            default:
                return value == 0 ? getResourceText(StringIds.onAllAccounts) : AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(value).accountNumber, false);
        }
    }

    /**
     * Turns an operation status code into a label. Empty or null gives the "all" label, "RCVD" the
     * executed label and "RJCT" the denied label. Any other code gives the empty string. Both
     * branches apply the same rules.
     */
    public final String formatStatusLabel(String str) {
        String resourceText;
        switch (this.formType) {
            case 1:
                if (!TextUtils.isEmpty(str)) {
                    // The comparison is case-sensitive: "rcvd" matches neither code and yields "".
                    if (!str.equals("RCVD")) {
                        if (str.equals("RJCT")) {
                            resourceText = getResourceText(StringIds.sbpOperationStatusDenied);
                        } else {
                            resourceText = "";
                        }
                    } else {
                        resourceText = getResourceText(StringIds.sbpOperationStatusExecuted);
                    }
                } else {
                    resourceText = getResourceText(StringIds.allLabel);
                }
                return resourceText;
            default:
                if (!TextUtils.isEmpty(str)) {
                    if (!str.equals("RCVD")) {
                        if (str.equals("RJCT")) {
                            resourceText = getResourceText(StringIds.sbpOperationStatusDenied);
                        } else {
                            resourceText = "";
                        }
                    } else {
                        resourceText = getResourceText(StringIds.sbpOperationStatusExecuted);
                    }
                } else {
                    resourceText = getResourceText(StringIds.allLabel);
                }
                return resourceText;
        }
    }

    /**
     * Builds new field models from formData on each call, so earlier FormField objects are not
     * reused. The names set here are the keys that later methods expect in valdaLor. Each branch
     * returns a new mutable ArrayList.
     */
    @Override
    public final List getFields() {
        switch (this.formType) {
            // formType 0 has four fields: two dictionary pickers (Status, Account) and two
            // free-text inputs (CardNumber, CardOwner). Labels are resolved through Localization
            // with host.getContext().
            case 0: {
                FormField formField = new FormField();
                formField.name = "Status";
                formField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.status);
                formField.formatType = FormatType.STRING;
                formField.fieldType = FieldType.DICTIONARY;
                // The dictionary name returned in onDictionaryClosed is matched against this
                // string, so the two must stay identical.
                formField.dictionary = "CCCardStatus";
                formField.visible = true;
                formField.editable = false;
                formField.clearable = false;
                // Status can't be cleared by the user, unlike the other three fields in this form.
                formField.required = true;
                formField.value = (String) ((d0_2) this.formData).d_3;
                formField.text = (String) ((d0_2) this.formData).c;
                FormField formField2 = new FormField();
                formField2.name = "Account";
                formField2.label = Localization.getLocalizedString(this.host.getContext(), StringIds.account);
                formField2.formatType = FormatType.STRING;
                formField2.fieldType = FieldType.DICTIONARY;
                formField2.dictionary = "Account";
                formField2.required = true;
                formField2.visible = true;
                formField2.editable = false;
                formField2.clearable = true;
                // The account id is read from b, shown through formatAccountLabel and stored as a
                // string that getVisibleFields parses back to an int.
                formField2.text = formatAccountLabel(((d0_2) this.formData).b);
                formField2.value = String.valueOf(((d0_2) this.formData).b);
                FormField formField3 = new FormField();
                formField3.name = "CardNumber";
                formField3.label = Localization.getLocalizedString(this.host.getContext(), StringIds.cardNumber);
                formField3.formatType = FormatType.STRING;
                // EDIT_TEXT fields keep only text here. getVisibleFields and collapse read and
                // write their text, never their value.
                formField3.fieldType = FieldType.EDIT_TEXT;
                formField3.visible = true;
                formField3.editable = true;
                formField3.clearable = true;
                formField3.text = (String) ((d0_2) this.formData).e;
                FormField formField4 = new FormField();
                formField4.name = "CardOwner";
                formField4.label = Localization.getLocalizedString(this.host.getContext(), StringIds.labelOwnerName);
                formField4.formatType = FormatType.STRING;
                formField4.fieldType = FieldType.EDIT_TEXT;
                formField4.visible = true;
                formField4.editable = true;
                formField4.clearable = true;
                formField4.text = (String) ((d0_2) this.formData).f;
                // Account is listed before Status, although Status is built first.
                return new ArrayList(Arrays.asList(formField2, formField, formField3, formField4));
            }
            // formType 1 has six entries. Four are plain fields; Period is a PeriodFormField and
            // AmountRange is a FieldContainer of two amount inputs.
            case 1: {
                FormField formField5 = new FormField();
                formField5.name = "TSP";
                formField5.label = getResourceText(StringIds.tsp);
                formField5.formatType = FormatType.STRING;
                formField5.fieldType = FieldType.DICTIONARY;
                // TSP is the only dictionary field here with required false. Its value holds the
                // record id and its text the display name, as written by onDictionaryClosed.
                formField5.dictionary = "TSP";
                formField5.required = false;
                formField5.visible = true;
                formField5.editable = false;
                formField5.clearable = true;
                formField5.text = ((OrderRecord) this.formData).getDate();
                formField5.value = ((OrderRecord) this.formData).getCode();
                FormField formField6 = new FormField();
                formField6.name = "Account";
                formField6.label = getResourceText(StringIds.account);
                formField6.formatType = FormatType.STRING;
                formField6.fieldType = FieldType.DICTIONARY;
                formField6.dictionary = "Account";
                formField6.required = true;
                formField6.visible = true;
                formField6.editable = false;
                formField6.clearable = true;
                formField6.text = formatAccountLabel(((OrderRecord) this.formData).getTotal());
                formField6.value = String.valueOf(((OrderRecord) this.formData).getTotal());
                FormField formField7 = new FormField();
                formField7.name = "PhoneNumber";
                formField7.label = getResourceText(StringIds.phoneNumber);
                // PhoneNumber is a DICTIONARY field over SystemContacts, but editable is true, so
                // its text can come from typing or from a contact pick.
                formField7.formatType = FormatType.PHONE;
                formField7.fieldType = FieldType.DICTIONARY;
                formField7.dictionary = "SystemContacts";
                formField7.required = true;
                formField7.visible = true;
                formField7.editable = true;
                formField7.clearable = true;
                formField7.text = ((OrderRecord) this.formData).getAmountText();
                // The period text is set before the name. It comes from getCurrency, which
                // collapse also reads for this field.
                PeriodFormField periodFormField = new PeriodFormField();
                periodFormField.text = ((OrderRecord) this.formData).getCurrency();
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                // Four period choices are added in the order PERIOD, TODAY, WEEK, MONTH. setText
                // resets the stored type to PeriodType.PERIOD.toString().
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.visible = true;
                periodFormField.editable = false;
                // The start and end sub-fields have fixed names and are prefilled from
                // getTimestamp and getDescription.
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = ((OrderRecord) this.formData).getTimestamp();
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = ((OrderRecord) this.formData).getDescription();
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                FormField formField8 = new FormField();
                formField8.name = "MinAmount";
                formField8.label = getResourceText(StringIds.amountFrom);
                formField8.formatType = FormatType.AMOUNT;
                formField8.fieldType = FieldType.EDIT_TEXT;
                formField8.visible = true;
                formField8.editable = true;
                // The min and max inputs can't be cleared one by one. setText clears both stored
                // bounds together under the AmountRange key.
                formField8.clearable = false;
                formField8.text = ((OrderRecord) this.formData).getReference();
                FormField formField9 = new FormField();
                formField9.name = "MaxAmount";
                formField9.label = getResourceText(StringIds.to);
                formField9.formatType = FormatType.AMOUNT;
                formField9.fieldType = FieldType.EDIT_TEXT;
                formField9.visible = true;
                formField9.editable = true;
                formField9.clearable = false;
                formField9.text = ((OrderRecord) this.formData).getNote();
                // The container name must be "AmountRange", since collapse, canToggle and
                // getVisibleFields look the subgroup up by that key. They find the children by the
                // names MinAmount and MaxAmount.
                FieldContainer amountRangeField = new FieldContainer("AmountRange");
                // This branch attaches the children with addChild; the other two branches use
                // addField.
                amountRangeField.addChild(formField8);
                amountRangeField.addChild(formField9);
                FormField formField10 = new FormField();
                formField10.name = "Status";
                formField10.label = getResourceText(StringIds.status);
                formField10.formatType = FormatType.STRING;
                formField10.fieldType = FieldType.DICTIONARY;
                formField10.required = true;
                // The picker for this dictionary returns Description and Value, which
                // onDictionaryClosed maps to text and value.
                formField10.dictionary = "SbpOperationStatuses";
                formField10.visible = true;
                formField10.editable = false;
                formField10.clearable = false;
                formField10.maxLines = 1;
                // The label comes from formatStatusLabel, and the raw code goes in value.
                formField10.text = formatStatusLabel(((OrderRecord) this.formData).getAccount());
                formField10.value = ((OrderRecord) this.formData).getAccount();
                // The list order differs from formType 2, which puts Account first and Status
                // before Period.
                return new ArrayList(Arrays.asList(formField5, formField6, formField7, periodFormField, amountRangeField, formField10));
            }
            // formType 2 builds the same six entries as formType 1 but in another order. Its
            // Period start and end always begin as null rather than coming from formData.
            case 2: {
                FormField formField11 = new FormField();
                formField11.name = "Account";
                formField11.label = getResourceText(StringIds.account);
                formField11.formatType = FormatType.STRING;
                formField11.fieldType = FieldType.DICTIONARY;
                formField11.dictionary = "Account";
                formField11.required = true;
                formField11.visible = true;
                formField11.editable = false;
                formField11.clearable = true;
                formField11.text = formatAccountLabel(((OrderRecord) this.formData).getTotal());
                formField11.value = String.valueOf(((OrderRecord) this.formData).getTotal());
                FormField formField12 = new FormField();
                formField12.name = "TSP";
                formField12.label = getResourceText(StringIds.tsp);
                formField12.formatType = FormatType.STRING;
                formField12.fieldType = FieldType.DICTIONARY;
                formField12.dictionary = "TSP";
                formField12.required = false;
                formField12.visible = true;
                formField12.editable = false;
                formField12.clearable = true;
                formField12.text = ((OrderRecord) this.formData).getDate();
                formField12.value = ((OrderRecord) this.formData).getCode();
                FormField formField13 = new FormField();
                formField13.name = "PhoneNumber";
                formField13.label = getResourceText(StringIds.phoneNumber);
                formField13.formatType = FormatType.PHONE;
                formField13.fieldType = FieldType.DICTIONARY;
                formField13.dictionary = "SystemContacts";
                formField13.required = true;
                formField13.visible = true;
                formField13.editable = true;
                formField13.clearable = true;
                formField13.text = ((OrderRecord) this.formData).getAmountText();
                FormField formField14 = new FormField();
                formField14.name = "Status";
                formField14.label = getResourceText(StringIds.status);
                formField14.formatType = FormatType.STRING;
                formField14.fieldType = FieldType.DICTIONARY;
                formField14.required = true;
                formField14.dictionary = "SbpOperationStatuses";
                formField14.visible = true;
                formField14.editable = false;
                formField14.clearable = false;
                formField14.maxLines = 1;
                formField14.text = formatStatusLabel(((OrderRecord) this.formData).getAccount());
                formField14.value = ((OrderRecord) this.formData).getAccount();
                PeriodFormField periodFormField2 = new PeriodFormField();
                periodFormField2.text = ((OrderRecord) this.formData).getCurrency();
                periodFormField2.name = "Period";
                periodFormField2.formatType = FormatType.DATE;
                periodFormField2.fieldType = FieldType.PERIOD;
                periodFormField2.addPeriodType(PeriodType.PERIOD);
                periodFormField2.addPeriodType(PeriodType.TODAY);
                periodFormField2.addPeriodType(PeriodType.WEEK);
                periodFormField2.addPeriodType(PeriodType.MONTH);
                periodFormField2.visible = true;
                periodFormField2.editable = false;
                PeriodField$StartDateField startDateField2 = new PeriodField$StartDateField("StartDatePeriod");
                // Both period dates are set to null here whatever formData holds. Only collapse
                // later copies stored dates into the view.
                startDateField2.value = null;
                PeriodField$EndDateField endDateField2 = new PeriodField$EndDateField("EndDatePeriod");
                endDateField2.value = null;
                periodFormField2.startDate = startDateField2;
                periodFormField2.endDate = endDateField2;
                FormField formField15 = new FormField();
                formField15.name = "MinAmount";
                formField15.label = getResourceText(StringIds.amountFrom);
                formField15.formatType = FormatType.AMOUNT;
                formField15.fieldType = FieldType.EDIT_TEXT;
                formField15.visible = true;
                formField15.editable = true;
                formField15.clearable = false;
                formField15.text = ((OrderRecord) this.formData).getReference();
                FormField formField16 = new FormField();
                formField16.name = "MaxAmount";
                formField16.label = getResourceText(StringIds.to);
                formField16.formatType = FormatType.AMOUNT;
                formField16.fieldType = FieldType.EDIT_TEXT;
                formField16.visible = true;
                formField16.editable = true;
                formField16.clearable = false;
                formField16.text = ((OrderRecord) this.formData).getNote();
                FieldContainer amountRangeField2 = new FieldContainer("AmountRange");
                // The children are added with addField, under the same names MinAmount and
                // MaxAmount that the lookups expect.
                amountRangeField2.addField(formField15);
                amountRangeField2.addField(formField16);
                return new ArrayList(Arrays.asList(formField11, formField12, formField13, formField14, periodFormField2, amountRangeField2));
            }
            // formType 3 (AppSession) has Account, TSP, TypeOfAmount, AmountRange, Period and
            // QRStatus. It has no PhoneNumber or Status field.
            default: {
                FormField formField17 = new FormField();
                formField17.name = "Account";
                formField17.label = getResourceText(StringIds.account);
                formField17.formatType = FormatType.STRING;
                formField17.fieldType = FieldType.DICTIONARY;
                formField17.dictionary = "Account";
                formField17.required = true;
                formField17.visible = true;
                formField17.editable = false;
                formField17.clearable = true;
                // The account id comes from retryCount and is shown through formatAccountLabel,
                // like the other forms.
                formField17.text = formatAccountLabel(((AppSession) this.formData).retryCount);
                formField17.value = String.valueOf(((AppSession) this.formData).retryCount);
                FormField formField18 = new FormField();
                formField18.name = "TSP";
                formField18.label = getResourceText(StringIds.tsp);
                formField18.formatType = FormatType.STRING;
                formField18.fieldType = FieldType.DICTIONARY;
                formField18.dictionary = "TSP";
                formField18.required = false;
                formField18.visible = true;
                formField18.editable = false;
                formField18.clearable = true;
                // TSP text comes from settings and its value from context. getVisibleFields writes
                // these two back in the same pairing.
                formField18.text = (String) ((AppSession) this.formData).settings;
                formField18.value = (String) ((AppSession) this.formData).context;
                FormField formField19 = new FormField();
                formField19.name = "TypeOfAmount";
                formField19.label = getResourceText(StringIds.labelType);
                formField19.formatType = FormatType.STRING;
                formField19.fieldType = FieldType.DICTIONARY;
                formField19.dictionary = "IndicationOfAmount";
                formField19.required = true;
                formField19.visible = true;
                formField19.editable = false;
                formField19.clearable = true;
                // The label comes from getAmountTypeLabel and the raw code is kept in value. For
                // example, "0" gives the without-amount label.
                formField19.text = getAmountTypeLabel((String) ((AppSession) this.formData).pendingErrors);
                formField19.value = (String) ((AppSession) this.formData).pendingErrors;
                // Marked selected only when listener equals exactly "01"; a null listener leaves
                // it false.
                formField19.selected = "01".equals((String) ((AppSession) this.formData).listener);
                PeriodFormField periodFormField3 = new PeriodFormField();
                periodFormField3.text = (String) ((AppSession) this.formData).configHandler;
                periodFormField3.name = "Period";
                periodFormField3.formatType = FormatType.DATE;
                periodFormField3.fieldType = FieldType.PERIOD;
                periodFormField3.addPeriodType(PeriodType.PERIOD);
                periodFormField3.addPeriodType(PeriodType.TODAY);
                periodFormField3.addPeriodType(PeriodType.WEEK);
                periodFormField3.addPeriodType(PeriodType.MONTH);
                periodFormField3.visible = true;
                periodFormField3.editable = false;
                PeriodField$StartDateField startDateField3 = new PeriodField$StartDateField("StartDatePeriod");
                // As in formType 2, the period dates start as null.
                startDateField3.value = null;
                PeriodField$EndDateField endDateField3 = new PeriodField$EndDateField("EndDatePeriod");
                endDateField3.value = null;
                periodFormField3.startDate = startDateField3;
                periodFormField3.endDate = endDateField3;
                FormField formField20 = new FormField();
                formField20.name = "MinAmount";
                formField20.label = getResourceText(StringIds.amountFrom);
                formField20.formatType = FormatType.AMOUNT;
                formField20.fieldType = FieldType.EDIT_TEXT;
                formField20.visible = true;
                formField20.editable = true;
                formField20.clearable = false;
                formField20.text = (String) ((AppSession) this.formData).httpClient;
                FormField formField21 = new FormField();
                formField21.name = "MaxAmount";
                formField21.label = getResourceText(StringIds.to);
                formField21.formatType = FormatType.AMOUNT;
                formField21.fieldType = FieldType.EDIT_TEXT;
                formField21.visible = true;
                formField21.editable = true;
                formField21.clearable = false;
                formField21.text = (String) ((AppSession) this.formData).loginHandler;
                FieldContainer amountRangeField3 = new FieldContainer("AmountRange");
                amountRangeField3.addField(formField20);
                amountRangeField3.addField(formField21);
                FormField formField22 = new FormField();
                formField22.name = "QRStatus";
                formField22.label = getResourceText(StringIds.status);
                formField22.formatType = FormatType.STRING;
                formField22.fieldType = FieldType.DICTIONARY;
                formField22.required = true;
                formField22.dictionary = "QrCodeStatuses";
                formField22.visible = true;
                formField22.editable = false;
                formField22.clearable = false;
                formField22.maxLines = 1;
                // An empty status shows the "all" label. Otherwise the name comes from
                // ConversionStyles, which needs an attached host fragment because of
                // requireContext.
                String str = (String) ((AppSession) this.formData).tokenHandler;
                formField22.text = TextUtils.isEmpty(str) ? getResourceText(StringIds.allLabel) : ConversionStyles.getQrStatusName(this.host.requireContext(), str);
                formField22.value = (String) ((AppSession) this.formData).tokenHandler;
                // Selected only when listener equals "02". Since listener can't equal both
                // strings, at most one of TypeOfAmount and QRStatus is marked selected.
                formField22.selected = "02".equals((String) ((AppSession) this.formData).listener);
                // AmountRange comes before Period in this form type's list.
                return new ArrayList(Arrays.asList(formField17, formField18, formField19, amountRangeField3, periodFormField3, formField22));
            }
        }
    }

    /**
     * Maps an amount-type code to a label: "0" gives withoutAmount, "1" gives withAmount, and
     * anything else gives allLabel. Anything else includes null and the reset value "2". The
     * string is the receiver of equals, so a null argument is allowed.
     */
    public final String getAmountTypeLabel(String str) {
        return getResourceText("0".equals(str) ? StringIds.withoutAmount : "1".equals(str) ? StringIds.withAmount : StringIds.allLabel);
    }

    /**
     * Writes each view's current value into formData, then returns FieldDescriptor chips for the
     * filters that are set. Calling it therefore commits the form state, including cleared fields.
     * Unknown keys are ignored. A Period or Status chip, when present, is inserted first.
     */
    @Override
    public final List getVisibleFields() {
        switch (this.formType) {
            case 0: {
                // The Status chip is held back and inserted at index 0 after the loop, so it comes
                // first no matter what order valdaLor iterates in.
                ArrayList arrayList = new ArrayList();
                // Holds the Status chip apart from the list until the loop ends.
                FieldDescriptor fieldDescriptor = null;
                for (Map.Entry entry : this.valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    key.getClass();
                    switch (key) {
                        case "Status": {
                            FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                            // The text and value are stored in c and d_3 before the emptiness
                            // test, so an empty Status still overwrites the stored pair.
                            String status = formField.text;
                            ((d0_2) this.formData).c = status;
                            ((d0_2) this.formData).d_3 = formField.value;
                            if (!TextUtils.isEmpty(status)) {
                                // The Status chip is built on the text, not the value; it shows
                                // whenever the text is non-empty.
                                fieldDescriptor = new FieldDescriptor("Status", status, true);
                            }
                            break;
                        }
                        case "CardNumber": {
                            String cardNumber = ((BaseFormField) entry.getValue()).getFormField().text;
                            ((d0_2) this.formData).e = cardNumber;
                            if (!TextUtils.isEmpty(cardNumber)) {
                                // CardNumber and CardOwner chips show the typed text as it stands.
                                arrayList.add(new FieldDescriptor("CardNumber", cardNumber, true));
                            }
                            break;
                        }
                        case "Account": {
                            // Empty or non-numeric values become 0. That stores 0 in b and adds no
                            // chip, the same as choosing all accounts.
                            int parseIntOrDefault = ValueParser.parseIntOrDefault(((BaseFormField) entry.getValue()).getFormField().value, 0);
                            ((d0_2) this.formData).b = parseIntOrDefault;
                            if (parseIntOrDefault != 0) {
                                // Example: a value of "42" stores 42 in b and adds a chip with
                                // formatAccountLabel(42).
                                arrayList.add(new FieldDescriptor((String) entry.getKey(), formatAccountLabel(parseIntOrDefault), true));
                            }
                            break;
                        }
                        case "CardOwner": {
                            String cardOwner = ((BaseFormField) entry.getValue()).getFormField().text;
                            ((d0_2) this.formData).f = cardOwner;
                            if (!TextUtils.isEmpty(cardOwner)) {
                                arrayList.add(new FieldDescriptor("CardOwner", cardOwner, true));
                            }
                            break;
                        }
                    }
                }
                if (fieldDescriptor != null) {
                    // Inserting at index 0 shifts the other chips right, so Status comes first if
                    // present.
                    arrayList.add(0, fieldDescriptor);
                }
                return arrayList;
            }
            // formType 1 collects chips in a list and keeps the Period chip apart until the loop
            // ends.
            case 1: {
                ArrayList arrayList2 = new ArrayList();
                FieldDescriptor fieldDescriptor2 = null;
                for (Map.Entry entry2 : this.valdaLor.entrySet()) {
                    String key = (String) entry2.getKey();
                    key.getClass();
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry2.getValue()).getFormField();
                            String fromDate = periodFormField.startDate.value;
                            // The period type text and both dates are written to formData before
                            // the test below, so clearing the dates also clears them in the
                            // record.
                            String toDate = periodFormField.endDate.value;
                            ((OrderRecord) this.formData).currency = periodFormField.text;
                            ((OrderRecord) this.formData).status = fromDate;
                            ((OrderRecord) this.formData).description = toDate;
                            // A chip is made when at least one date is set. The missing side is
                            // shown as "...". Example: a start date with no end date gives the
                            // formatted start followed by " - ...".
                            if (!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(toDate)) {
                                String h = TextUtils.isEmpty(fromDate) ? "..." : android.support.v4.media.session.e_2.h(fromDate);
                                String h2 = TextUtils.isEmpty(toDate) ? "..." : android.support.v4.media.session.e_2.h(toDate);
                                // Both sides pass through e_2.h before being joined with " - ".
                                fieldDescriptor2 = new FieldDescriptor((String) entry2.getKey(), String.format("%s - %s", h, h2), true);
                            }
                            break;
                        }
                        case "Status": {
                            FormField formField4 = ((BaseFormField) entry2.getValue()).getFormField();
                            ((OrderRecord) this.formData).account = formField4.value;
                            // The Status chip depends on the value, not the text, and shows the
                            // text (the label from the dictionary or formatStatusLabel).
                            if (!TextUtils.isEmpty(formField4.value)) {
                                arrayList2.add(new FieldDescriptor((String) entry2.getKey(), formField4.text, true));
                            }
                            break;
                        }
                        case "TSP": {
                            FormField formField3 = ((BaseFormField) entry2.getValue()).getFormField();
                            String tspId = formField3.value;
                            ((OrderRecord) this.formData).code = tspId;
                            ((OrderRecord) this.formData).date = formField3.text;
                            // The TSP chip needs a non-empty record id in value and shows the name
                            // from text.
                            if (!TextUtils.isEmpty(tspId)) {
                                arrayList2.add(new FieldDescriptor((String) entry2.getKey(), formField3.text, true));
                            }
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField = ((SubgroupView) entry2.getValue()).getSubgroupField();
                            String minAmount = subgroupField.findField("MinAmount").text;
                            String maxAmount = subgroupField.findField("MaxAmount").text;
                            ((OrderRecord) this.formData).reference = subgroupField.findField("MinAmount").text;
                            ((OrderRecord) this.formData).note = subgroupField.findField("MaxAmount").text;
                            // Example: min "100" and max "" give a chip with NumberFormatter's
                            // form of "100" followed by " - ...". Both empty give no chip,
                            // although both bounds are still stored.
                            if (!TextUtils.isEmpty(minAmount) || !TextUtils.isEmpty(maxAmount)) {
                                arrayList2.add(new FieldDescriptor((String) entry2.getKey(), String.format("%s - %s", TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount), TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount)), true));
                            }
                            break;
                        }
                        case "PhoneNumber": {
                            String phoneNumber = ((BaseFormField) entry2.getValue()).getFormField().text;
                            ((OrderRecord) this.formData).amount = phoneNumber;
                            // The phone number text is stored via the amount member and shown as
                            // the chip text when non-empty.
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                arrayList2.add(new FieldDescriptor((String) entry2.getKey(), phoneNumber, true));
                            }
                            break;
                        }
                        case "Account": {
                            FormField formField2 = ((BaseFormField) entry2.getValue()).getFormField();
                            int parseIntOrDefault2 = ValueParser.parseIntOrDefault(formField2.value, 0);
                            ((OrderRecord) this.formData).total = parseIntOrDefault2;
                            if (parseIntOrDefault2 != 0) {
                                // The chip label is built here directly, not through
                                // formatAccountLabel. Since the id is nonzero, it matches that
                                // method's nonzero branch.
                                arrayList2.add(new FieldDescriptor((String) entry2.getKey(), AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(parseIntOrDefault2).accountNumber, false), true));
                            }
                            break;
                        }
                    }
                }
                // The Period chip, if any, goes to index 0 ahead of all others.
                if (fieldDescriptor2 != null) {
                    arrayList2.add(0, fieldDescriptor2);
                }
                return arrayList2;
            }
            // formType 2 follows the same chip rules as formType 1, but writes each view value
            // into the OrderRecord members named in the assignments below.
            case 2: {
                ArrayList arrayList3 = new ArrayList();
                FieldDescriptor fieldDescriptor3 = null;
                for (Map.Entry entry3 : this.valdaLor.entrySet()) {
                    String key = (String) entry3.getKey();
                    key.getClass();
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField2 = (PeriodFormField) ((BaseFormField) entry3.getValue()).getFormField();
                            String fromDate = periodFormField2.startDate.value;
                            String toDate = periodFormField2.endDate.value;
                            ((OrderRecord) this.formData).status = periodFormField2.text;
                            ((OrderRecord) this.formData).description = fromDate;
                            ((OrderRecord) this.formData).reference = toDate;
                            // As for formType 1, one non-empty date is enough for a chip, and the
                            // missing side shows "...".
                            if (!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(toDate)) {
                                String h3 = TextUtils.isEmpty(fromDate) ? "..." : android.support.v4.media.session.e_2.h(fromDate);
                                String h4 = TextUtils.isEmpty(toDate) ? "..." : android.support.v4.media.session.e_2.h(toDate);
                                fieldDescriptor3 = new FieldDescriptor((String) entry3.getKey(), String.format("%s - %s", h3, h4), true);
                            }
                            break;
                        }
                        case "Status": {
                            FormField formField7 = ((BaseFormField) entry3.getValue()).getFormField();
                            ((OrderRecord) this.formData).currency = formField7.value;
                            // The chip is shown only when the status value is non-empty.
                            if (!TextUtils.isEmpty(formField7.value)) {
                                arrayList3.add(new FieldDescriptor((String) entry3.getKey(), formField7.text, true));
                            }
                            break;
                        }
                        case "TSP": {
                            FormField formField6 = ((BaseFormField) entry3.getValue()).getFormField();
                            String tspId2 = formField6.value;
                            ((OrderRecord) this.formData).code = tspId2;
                            ((OrderRecord) this.formData).date = formField6.text;
                            if (!TextUtils.isEmpty(tspId2)) {
                                arrayList3.add(new FieldDescriptor((String) entry3.getKey(), formField6.text, true));
                            }
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField2 = ((SubgroupView) entry3.getValue()).getSubgroupField();
                            String minAmount = subgroupField2.findField("MinAmount").text;
                            String maxAmount = subgroupField2.findField("MaxAmount").text;
                            ((OrderRecord) this.formData).note = subgroupField2.findField("MinAmount").text;
                            ((OrderRecord) this.formData).account = subgroupField2.findField("MaxAmount").text;
                            // One non-empty bound is enough; an empty bound is shown as "...".
                            if (!TextUtils.isEmpty(minAmount) || !TextUtils.isEmpty(maxAmount)) {
                                arrayList3.add(new FieldDescriptor((String) entry3.getKey(), String.format("%s - %s", TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount), TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount)), true));
                            }
                            break;
                        }
                        case "PhoneNumber": {
                            String phoneNumber = ((BaseFormField) entry3.getValue()).getFormField().text;
                            ((OrderRecord) this.formData).amount = phoneNumber;
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                arrayList3.add(new FieldDescriptor((String) entry3.getKey(), phoneNumber, true));
                            }
                            break;
                        }
                        case "Account": {
                            FormField formField5 = ((BaseFormField) entry3.getValue()).getFormField();
                            int parseIntOrDefault3 = ValueParser.parseIntOrDefault(formField5.value, 0);
                            ((OrderRecord) this.formData).total = parseIntOrDefault3;
                            // An id of 0, including an id that failed to parse, produces no chip.
                            if (parseIntOrDefault3 != 0) {
                                arrayList3.add(new FieldDescriptor((String) entry3.getKey(), AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(parseIntOrDefault3).accountNumber, false), true));
                            }
                            break;
                        }
                    }
                }
                // The Period chip, if any, is placed first.
                if (fieldDescriptor3 != null) {
                    arrayList3.add(0, fieldDescriptor3);
                }
                return arrayList3;
            }
            // formType 3 writes into AppSession members. It adds TypeOfAmount and QRStatus chips
            // and has no PhoneNumber chip.
            default: {
                ArrayList arrayList4 = new ArrayList();
                FieldDescriptor fieldDescriptor4 = null;
                for (Map.Entry entry4 : this.valdaLor.entrySet()) {
                    String key = (String) entry4.getKey();
                    key.getClass();
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField3 = (PeriodFormField) ((BaseFormField) entry4.getValue()).getFormField();
                            String fromDate = periodFormField3.startDate.value;
                            String toDate = periodFormField3.endDate.value;
                            ((AppSession) this.formData).configHandler = periodFormField3.text;
                            ((AppSession) this.formData).sessionHandler = fromDate;
                            ((AppSession) this.formData).signHandler = toDate;
                            // Same date rules as the other forms: a chip when either side is set,
                            // with "..." for the missing one.
                            if (!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(toDate)) {
                                String h5 = TextUtils.isEmpty(fromDate) ? "..." : android.support.v4.media.session.e_2.h(fromDate);
                                String h6 = TextUtils.isEmpty(toDate) ? "..." : android.support.v4.media.session.e_2.h(toDate);
                                fieldDescriptor4 = new FieldDescriptor((String) entry4.getKey(), String.format("%s - %s", h5, h6), true);
                            }
                            break;
                        }
                        case "TypeOfAmount": {
                            FormField formField9 = ((BaseFormField) entry4.getValue()).getFormField();
                            String amountType = formField9.value;
                            ((AppSession) this.formData).pendingErrors = amountType;
                            // "2" is the value setText stores when this filter is cleared, so it
                            // counts as unset here and produces no chip, just like an empty value.
                            if (!TextUtils.isEmpty(amountType) && !"2".equals(amountType)) {
                                arrayList4.add(new FieldDescriptor((String) entry4.getKey(), formField9.text, true));
                            }
                            break;
                        }
                        case "TSP": {
                            FormField formField8 = ((BaseFormField) entry4.getValue()).getFormField();
                            String tspValue = formField8.value;
                            ((AppSession) this.formData).context = tspValue;
                            ((AppSession) this.formData).settings = formField8.text;
                            // The TSP chip depends on the id in value and shows the name from
                            // text.
                            if (!TextUtils.isEmpty(tspValue)) {
                                arrayList4.add(new FieldDescriptor((String) entry4.getKey(), formField8.text, true));
                            }
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField3 = ((SubgroupView) entry4.getValue()).getSubgroupField();
                            String minAmount = subgroupField3.findField("MinAmount").text;
                            String maxAmount = subgroupField3.findField("MaxAmount").text;
                            ((AppSession) this.formData).httpClient = subgroupField3.findField("MinAmount").text;
                            ((AppSession) this.formData).loginHandler = subgroupField3.findField("MaxAmount").text;
                            // One non-empty bound is enough for a chip; both bounds are stored
                            // even when empty.
                            if (!TextUtils.isEmpty(minAmount) || !TextUtils.isEmpty(maxAmount)) {
                                arrayList4.add(new FieldDescriptor((String) entry4.getKey(), String.format("%s - %s", TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount), TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount)), true));
                            }
                            break;
                        }
                        case "Account": {
                            int parseIntOrDefault4 = ValueParser.parseIntOrDefault(((BaseFormField) entry4.getValue()).getFormField().value, 0);
                            ((AppSession) this.formData).retryCount = parseIntOrDefault4;
                            // Only a nonzero parsed id gets a chip; retryCount receives the parsed
                            // id, 0 included.
                            if (parseIntOrDefault4 != 0) {
                                arrayList4.add(new FieldDescriptor((String) entry4.getKey(), AccountUtils.shortenAccountNumber(this.accountRepository.findAccountByNumber(parseIntOrDefault4).accountNumber, false), true));
                            }
                            break;
                        }
                        case "QRStatus": {
                            FormField formField10 = ((BaseFormField) entry4.getValue()).getFormField();
                            String qrStatus = formField10.value;
                            ((AppSession) this.formData).tokenHandler = qrStatus;
                            // The QR status chip shows the text when the value is non-empty.
                            if (!TextUtils.isEmpty(qrStatus)) {
                                arrayList4.add(new FieldDescriptor((String) entry4.getKey(), formField10.text, true));
                            }
                            break;
                        }
                    }
                }
                // The Period chip goes first, ahead of the other formType 3 chips.
                if (fieldDescriptor4 != null) {
                    arrayList4.add(0, fieldDescriptor4);
                }
                return arrayList4;
            }
        }
    }

    /**
     * Handles the result bundle of a dictionary screen. "DictionaryName" picks the handler and
     * "DictionaryItemData" carries the chosen ContentValues. Nothing happens if the name is null
     * or the item data is absent. Only dictionaries that belong to the current form type are
     * handled.
     */
    @Override
    public final void onDictionaryClosed(Bundle bundle) {
        String string = bundle.getString("DictionaryName");
        // Checking the name first also keeps the string switches below from receiving null.
        if (string != null) {
            ContentValues contentValues = (ContentValues) bundle.getParcelable("DictionaryItemData");
            switch (this.formType) {
                case 0:
                    // formType 0 finds its views by fixed keys ("Status", "Account"). The other
                    // form types use the bundle's "FieldName".
                    if ("CCCardStatus".equals(string) && contentValues != null) {
                        BaseFormField baseFormField2 = (BaseFormField) this.valdaLor.get("Status");
                        if (baseFormField2 != null) {
                            // The status value comes from the SystemStatus column and its display
                            // text from StatusName.
                            String asString = contentValues.getAsString("SystemStatus");
                            String asString2 = contentValues.getAsString("StatusName");
                            FormField formField = baseFormField2.getFormField();
                            formField.value = asString;
                            formField.text = asString2;
                            baseFormField2.updateVisibility();
                        }
                    } else if ("Account".equals(string) && contentValues != null) {
                        // The id is parsed with 0 as the fallback and turned back into a string,
                        // so a non-numeric Value is stored as "0". It is then labelled with the
                        // all-accounts text by formatAccountLabel.
                        int parseIntOrDefault = ValueParser.parseIntOrDefault(contentValues.getAsString("Value"), 0);
                        String valueOf = String.valueOf(parseIntOrDefault);
                        BaseFormField baseFormField = (BaseFormField) this.valdaLor.get("Account");
                        if (baseFormField != null) {
                            FormField formField1 = baseFormField.getFormField();
                            formField1.value = valueOf;
                            formField1.text = formatAccountLabel(parseIntOrDefault);
                            baseFormField.updateVisibility();
                        }
                    }
                    return;
                case 1:
                    if (contentValues != null) {
                        // For formTypes 1 to 3, the view is looked up by the bundle's "FieldName".
                        // If no view is registered under that name, the handler returns without
                        // changes.
                        switch (string) {
                            case "TSP": {
                                // The id comes from BankRecordID. The display name is CustomName,
                                // or Name when CustomName is empty or missing.
                                String asString = contentValues.getAsString("BankRecordID");
                                String asString6 = contentValues.getAsString("CustomName");
                                if (TextUtils.isEmpty(asString6)) {
                                    asString6 = contentValues.getAsString("Name");
                                }
                                BaseFormField baseFormField5 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField5 == null) {
                                    return;
                                }
                                FormField formField2 = baseFormField5.getFormField();
                                formField2.value = asString;
                                formField2.text = asString6;
                                baseFormField5.updateVisibility();
                                return;
                            }
                            case "Account": {
                                // Same parsing as formType 0: a Value of "42" stores "42" with
                                // formatAccountLabel(42), and a non-number stores "0".
                                int parseIntOrDefault2 = ValueParser.parseIntOrDefault(contentValues.getAsString("Value"), 0);
                                String valueOf2 = String.valueOf(parseIntOrDefault2);
                                BaseFormField baseFormField6 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField6 == null) {
                                    return;
                                }
                                FormField formField3 = baseFormField6.getFormField();
                                formField3.value = valueOf2;
                                formField3.text = formatAccountLabel(parseIntOrDefault2);
                                baseFormField6.updateVisibility();
                                return;
                            }
                            case "SystemContacts": {
                                // A contact pick sets only the text, taken from PHONE_NUMBER; the
                                // value is left as it was. getVisibleFields and collapse use the
                                // text for PhoneNumber.
                                String asString5 = contentValues.getAsString("PHONE_NUMBER");
                                BaseFormField baseFormField4 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField4 == null) {
                                    return;
                                }
                                baseFormField4.getFormField().text = asString5;
                                baseFormField4.updateVisibility();
                                return;
                            }
                            case "SbpOperationStatuses": {
                                // The display text comes from Description and the code from Value.
                                // getVisibleFields later decides whether to show a chip from that
                                // code.
                                String asString3 = contentValues.getAsString("Description");
                                String asString4 = contentValues.getAsString("Value");
                                BaseFormField baseFormField3 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField3 == null) {
                                    return;
                                }
                                FormField formField4 = baseFormField3.getFormField();
                                formField4.value = asString4;
                                formField4.text = asString3;
                                baseFormField3.updateVisibility();
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    return;
                case 2:
                    if (contentValues != null) {
                        switch (string) {
                            case "TSP": {
                                // formType 2 handles the same four dictionaries as formType 1, in
                                // the same way.
                                String asString9 = contentValues.getAsString("BankRecordID");
                                String asString10 = contentValues.getAsString("CustomName");
                                if (TextUtils.isEmpty(asString10)) {
                                    asString10 = contentValues.getAsString("Name");
                                }
                                BaseFormField baseFormField9 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField9 == null) {
                                    return;
                                }
                                FormField formField5 = baseFormField9.getFormField();
                                formField5.value = asString9;
                                formField5.text = asString10;
                                baseFormField9.updateVisibility();
                                return;
                            }
                            case "Account": {
                                int parseIntOrDefault3 = ValueParser.parseIntOrDefault(contentValues.getAsString("Value"), 0);
                                String valueOf3 = String.valueOf(parseIntOrDefault3);
                                BaseFormField baseFormField10 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField10 == null) {
                                    return;
                                }
                                FormField formField6 = baseFormField10.getFormField();
                                formField6.value = valueOf3;
                                formField6.text = formatAccountLabel(parseIntOrDefault3);
                                baseFormField10.updateVisibility();
                                return;
                            }
                            case "SystemContacts": {
                                // Only the text is set, from the PHONE_NUMBER column.
                                String asString11 = contentValues.getAsString("PHONE_NUMBER");
                                BaseFormField baseFormField8 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField8 == null) {
                                    return;
                                }
                                baseFormField8.getFormField().text = asString11;
                                baseFormField8.updateVisibility();
                                return;
                            }
                            case "SbpOperationStatuses": {
                                // Description becomes the text and Value the stored code.
                                String asString7 = contentValues.getAsString("Description");
                                String asString8 = contentValues.getAsString("Value");
                                BaseFormField baseFormField7 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField7 == null) {
                                    return;
                                }
                                FormField formField7 = baseFormField7.getFormField();
                                formField7.value = asString8;
                                formField7.text = asString7;
                                baseFormField7.updateVisibility();
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    return;
                default:
                    if (contentValues != null) {
                        switch (string) {
                            case "TSP": {
                                // formType 3 handles TSP and Account like the other form types,
                                // plus IndicationOfAmount and QrCodeStatuses; there is no
                                // SystemContacts case.
                                String asString12 = contentValues.getAsString("BankRecordID");
                                String asString13 = contentValues.getAsString("CustomName");
                                if (TextUtils.isEmpty(asString13)) {
                                    asString13 = contentValues.getAsString("Name");
                                }
                                BaseFormField baseFormField11 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField11 == null) {
                                    return;
                                }
                                FormField formField8 = baseFormField11.getFormField();
                                formField8.value = asString12;
                                formField8.text = asString13;
                                baseFormField11.updateVisibility();
                                return;
                            }
                            case "Account": {
                                int parseIntOrDefault4 = ValueParser.parseIntOrDefault(contentValues.getAsString("Value"), 0);
                                String valueOf4 = String.valueOf(parseIntOrDefault4);
                                BaseFormField baseFormField12 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField12 == null) {
                                    return;
                                }
                                FormField formField9 = baseFormField12.getFormField();
                                formField9.value = valueOf4;
                                formField9.text = formatAccountLabel(parseIntOrDefault4);
                                baseFormField12.updateVisibility();
                                return;
                            }
                            case "IndicationOfAmount": {
                                // The amount-type code comes from Value and its label from
                                // Description. A Value of "2" is later treated as unset by
                                // getVisibleFields.
                                String asString14 = contentValues.getAsString("Description");
                                String asString15 = contentValues.getAsString("Value");
                                BaseFormField baseFormField13 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField13 == null) {
                                    return;
                                }
                                FormField formField10 = baseFormField13.getFormField();
                                formField10.value = asString15;
                                formField10.text = asString14;
                                baseFormField13.updateVisibility();
                                return;
                            }
                            case "QrCodeStatuses": {
                                // The QR status code comes from Value and its label from
                                // Description.
                                String asString16 = contentValues.getAsString("Description");
                                String asString17 = contentValues.getAsString("Value");
                                BaseFormField baseFormField14 = (BaseFormField) this.valdaLor.get(bundle.getString("FieldName"));
                                if (baseFormField14 == null) {
                                    return;
                                }
                                FormField formField11 = baseFormField14.getFormField();
                                formField11.value = asString17;
                                formField11.text = asString16;
                                baseFormField14.updateVisibility();
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    return;
            }
        }
    }

    /**
     * Adds arguments before a dictionary screen opens. Only the Account picker (dictionaryName equal to
     * "Account") is affected; other dictionaries open with the bundle unchanged.
     */
    @Override
    public final void onDictionaryOpen(String fieldName, String dictionaryName, Bundle bundle) {
        // Only the Account dictionary gets extra arguments, and every form type sets ShowItemAll
        // to true for it.
        switch (this.formType) {
            case 0:
                if ("Account".equals(dictionaryName)) {
                    // formType 0 limits the account list with ONLY_WITH_CORP_CARDS_LICENSE instead
                    // of a currency list.
                    bundle.putBoolean("ONLY_WITH_CORP_CARDS_LICENSE", true);
                    bundle.putBoolean("ShowItemAll", true);
                }
                return;
            case 1:
                if ("Account".equals(dictionaryName)) {
                    // formTypes 1 to 3 pass a one-element CurrenciesCodes array holding "RUR".
                    bundle.putStringArray("CurrenciesCodes", new String[]{"RUR"});
                    bundle.putBoolean("ShowItemAll", true);
                }
                return;
            case 2:
                if ("Account".equals(dictionaryName)) {
                    bundle.putStringArray("CurrenciesCodes", new String[]{"RUR"});
                    bundle.putBoolean("ShowItemAll", true);
                }
                return;
            default:
                if ("Account".equals(dictionaryName)) {
                    bundle.putStringArray("CurrenciesCodes", new String[]{"RUR"});
                    bundle.putBoolean("ShowItemAll", true);
                    return;
                }
                return;
        }
    }

    /**
     * Clears the stored formData entries behind the field named by str, then calls
     * listener.onCollapsed if a listener is set. The views themselves are not touched here. A null
     * str throws NullPointerException at getClass, and unknown names clear nothing but still
     * notify.
     */
    @Override
    public final void setText(String str) {
        switch (this.formType) {
            case 0:
                str.getClass();
                switch (str) {
                    case "CardOwner":
                        ((d0_2) this.formData).f = null;
                        break;
                    case "Status":
                        ((d0_2) this.formData).d_3 = null;
                        ((d0_2) this.formData).c = null;
                        break;
                    case "Account":
                        ((d0_2) this.formData).b = 0;
                        break;
                    case "CardNumber":
                        ((d0_2) this.formData).e = null;
                        break;
                }
                // Notification happens after the reset, so the listener sees the cleared state.
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                    return;
                }
                return;
            case 1:
                str.getClass();
                switch (str) {
                    case "TSP":
                        ((OrderRecord) this.formData).code = null;
                        ((OrderRecord) this.formData).date = null;
                        break;
                    case "Account":
                        ((OrderRecord) this.formData).total = 0;
                        break;
                    case "Period":
                        ((OrderRecord) this.formData).currency = PeriodType.PERIOD.toString();
                        ((OrderRecord) this.formData).status = "";
                        ((OrderRecord) this.formData).description = "";
                        break;
                    case "AmountRange":
                        ((OrderRecord) this.formData).reference = "";
                        ((OrderRecord) this.formData).note = "";
                        break;
                    case "Status":
                        ((OrderRecord) this.formData).account = "";
                        break;
                    case "PhoneNumber":
                        ((OrderRecord) this.formData).amount = null;
                        break;
                }
                FieldListener fieldListener2 = this.listener;
                if (fieldListener2 != null) {
                    fieldListener2.onCollapsed();
                    return;
                }
                return;
            case 2:
                str.getClass();
                switch (str) {
                    case "TSP":
                        ((OrderRecord) this.formData).code = null;
                        ((OrderRecord) this.formData).date = null;
                        break;
                    case "Account":
                        ((OrderRecord) this.formData).total = 0;
                        break;
                    // formType 2 resets the period type member to PERIOD's string and its two date
                    // members to null, matching the members that getVisibleFields writes for this
                    // form type.
                    case "Period":
                        ((OrderRecord) this.formData).status = PeriodType.PERIOD.toString();
                        ((OrderRecord) this.formData).description = null;
                        ((OrderRecord) this.formData).reference = null;
                        break;
                    case "AmountRange":
                        ((OrderRecord) this.formData).note = null;
                        ((OrderRecord) this.formData).account = null;
                        break;
                    case "Status":
                        ((OrderRecord) this.formData).currency = "";
                        break;
                    case "PhoneNumber":
                        ((OrderRecord) this.formData).amount = null;
                        break;
                }
                FieldListener fieldListener3 = this.listener;
                if (fieldListener3 != null) {
                    fieldListener3.onCollapsed();
                    return;
                }
                return;
            default:
                str.getClass();
                switch (str) {
                    // The period type goes back to PERIOD's string and both dates become null.
                    case "Period":
                        ((AppSession) this.formData).configHandler = PeriodType.PERIOD.toString();
                        ((AppSession) this.formData).sessionHandler = null;
                        ((AppSession) this.formData).signHandler = null;
                        break;
                    case "TypeOfAmount":
                        ((AppSession) this.formData).pendingErrors = "2";
                        break;
                    case "TSP":
                        ((AppSession) this.formData).context = null;
                        ((AppSession) this.formData).settings = null;
                        break;
                    case "AmountRange":
                        ((AppSession) this.formData).httpClient = null;
                        ((AppSession) this.formData).loginHandler = null;
                        break;
                    case "Account":
                        ((AppSession) this.formData).retryCount = 0;
                        break;
                    case "QRStatus":
                        ((AppSession) this.formData).tokenHandler = null;
                        break;
                }
                // Notifies the listener after the AppSession members are reset; nothing is
                // notified when listener is null.
                FieldListener fieldListener4 = this.listener;
                if (fieldListener4 != null) {
                    fieldListener4.onCollapsed();
                    return;
                }
                return;
        }
    }
}
