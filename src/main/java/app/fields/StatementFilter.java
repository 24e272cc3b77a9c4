/*
 * Drives the statement filter form. getFields builds the form fields from StatementFilterState.
 * getVisibleFields writes the edited values back into that state and returns chip descriptors for
 * the active filters. collapse undoes unapplied edits by copying the state back into the field
 * views. onChange and onDictionaryClosed react to edits while the form is open, and canToggle
 * rejects an inverted amount range. Field views are looked up by field name in valdaLor, so the
 * names set in getFields must match every switch below.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;
import app.finance.StatementFilterState;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormatType;
import app.resources2.StringIds;
import app.dialogs.DialogHelper;
import app.action.NumberFormatter;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;

import util.ValueParser;

import androidx.transition.TransitionManager;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Filter group for an account statement. StatementFilterState holds the applied filter. getVisibleFields
 * copies field values into it, collapse copies it back into the fields, and setText resets one
 * entry when its chip is closed. Switch fields use "1" for on and "0" for off, and operation type
 * "2" means no operation type filter.
 */
public final class StatementFilter extends FilterGroup {
    /**
     * Read once in the constructor. When it is true, getFields leaves out the CardOperations
     * switch whatever the setting says.
     */
    public final boolean cardOperationsHidden;
    /**
     * Found by state.accountId. Its currency ISO code decides which of the budget, national
     * equivalent and revaluation switches getFields shows, and it is read only when
     * state.allAccounts is false.
     */
    public final Account account;
    /**
     * Held by reference, so every write in setText, getVisibleFields and onDictionaryClosed
     * changes the caller's object directly.
     */
    public final StatementFilterState state;

    /**
     * The account and the card flag are taken from the global client once here, so later changes
     * there are not seen by this filter.
     */
    public StatementFilter(Fragment fragment, ViewGroup container, ViewGroup filterContainer, StatementFilterState state) {
        super(fragment, container, filterContainer);
        this.state = state;
        AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        this.account = accountRegistry.findAccountByNumber(state.accountId);
        this.cardOperationsHidden = accountRegistry.bankCard.isCardOperationsHidden();
    }

    /**
     * Receives a chip's tag, which is a field name, and puts that filter back to its empty value
     * in state. str must not be null, since a switch on a null String throws NullPointerException;
     * ChipFilterView.onClick passes only non-empty tags. An unknown name changes nothing, but the
     * listener is still told.
     */
    @Override
    public final void setText(String str) {
        switch (str) {
            case "OnlyBudget":
                this.state.onlyBudget = "0";
                break;
            // Revaluation is offered only while the national equivalent switch is on (see
            // getFields), so turning that switch off clears revaluation too.
            case "NationalEquivalent":
                StatementFilterState state = this.state;
                state.nationalEquivalent = "0";
                state.revaluation = "0";
                showErrors("Revaluation");
                break;
            case "Revaluation":
                this.state.revaluation = "0";
                break;
            case "CardOperations":
                this.state.cardOperations = "0";
                break;
            case "Receivers":
                this.state.receivers = "";
                break;
            case "OperationType":
                this.state.operationType = String.valueOf(2);
                break;
            case "PaymentPurpose":
                this.state.paymentPurpose = "";
                break;
            case "AmountRange":
                StatementFilterState rangeState = this.state;
                rangeState.minAmount = "";
                rangeState.maxAmount = "";
                break;
            // getVisibleFields treats a custom period with no dates as no period filter, so no
            // period chip is produced afterwards.
            case "Period":
                this.state.periodType = PeriodType.PERIOD.toString();
                StatementFilterState periodState = this.state;
                periodState.startDate = "";
                periodState.endDate = "";
                break;
        }
        // Runs after the state change, so onCollapsed sees the cleared filter.
        FieldListener fieldListener = this.listener;
        if (fieldListener != null) {
            fieldListener.onCollapsed();
        }
    }

    /**
     * Each field's starting value comes from state, so reopening the form shows the applied
     * filter. With state.allAccounts true, only Period and AmountRange are returned. Otherwise
     * Receivers comes first and the account-specific fields follow AmountRange.
     */
    @Override
    public final List getFields() {
        ArrayList<Object> arrayList = new ArrayList<>();

        // Contractor dictionary field. Its value is the contractor name, which onDictionaryClosed
        // fills in and getVisibleFields shows on the chip.
        if (!this.state.allAccounts) {
            FormField formField1 = new FormField();
            formField1.name = "Receivers";
            formField1.label = Localization.getLocalizedString(this.host.getContext(), StringIds.contractorName);
            formField1.formatType = FormatType.STRING;
            formField1.fieldType = FieldType.DICTIONARY;
            formField1.dictionary = "Contractors";
            formField1.editable = true;
            formField1.clearable = true;
            formField1.value = this.state.receivers;
            arrayList.add(formField1);
        }

        // The period field keeps the period type in value and the dates in its two subfields. It
        // cannot be cleared, only set back to PERIOD by setText.
        PeriodFormField periodFormField = new PeriodFormField();
        periodFormField.value = this.state.periodType;
        periodFormField.name = "Period";
        periodFormField.formatType = FormatType.DATE;
        periodFormField.fieldType = FieldType.PERIOD;
        periodFormField.addPeriodType(PeriodType.PERIOD);
        periodFormField.addPeriodType(PeriodType.TODAY);
        periodFormField.addPeriodType(PeriodType.WEEK);
        periodFormField.addPeriodType(PeriodType.MONTH);
        periodFormField.editable = true;
        periodFormField.clearable = false;
        PeriodField$StartDateField periodField$StartDateField = new PeriodField$StartDateField("StartDatePeriod");
        periodField$StartDateField.value = this.state.startDate;
        PeriodField$EndDateField periodField$EndDateField = new PeriodField$EndDateField("EndDatePeriod");
        periodField$EndDateField.value = this.state.endDate;
        periodFormField.startDate = periodField$StartDateField;
        periodFormField.endDate = periodField$EndDateField;

        FormField minAmount = new FormField();
        minAmount.name = "MinAmount";
        minAmount.label = Localization.getLocalizedString(this.host.getContext(), StringIds.amountFrom);
        FormatType amountFormat = FormatType.AMOUNT;
        minAmount.formatType = amountFormat;
        FieldType editTextType = FieldType.EDIT_TEXT;
        minAmount.fieldType = editTextType;
        minAmount.editable = true;
        minAmount.clearable = true;
        minAmount.multiline = false;
        minAmount.value = this.state.minAmount;

        FormField maxAmount = new FormField();
        maxAmount.name = "MaxAmount";
        maxAmount.label = Localization.getLocalizedString(this.host.getContext(), StringIds.to);
        maxAmount.formatType = amountFormat;
        maxAmount.fieldType = editTextType;
        maxAmount.editable = true;
        maxAmount.clearable = true;
        maxAmount.multiline = false;
        maxAmount.value = this.state.maxAmount;

        // The two amounts are held in one container, so getVisibleFields, collapse and canToggle
        // reach them through the SubgroupView and findField, using these exact names.
        FieldContainer amountRangeField = new FieldContainer("AmountRange");
        amountRangeField.addChild(minAmount);
        amountRangeField.addChild(maxAmount);

        arrayList.add(periodFormField);
        arrayList.add(amountRangeField);

        if (!this.state.allAccounts) {
            FormField operationTypeFormField = new FormField();
            operationTypeFormField.name = "OperationType";
            operationTypeFormField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.operationTypeName);
            operationTypeFormField.formatType = FormatType.STRING;
            operationTypeFormField.fieldType = FieldType.DICTIONARY;
            operationTypeFormField.dictionary = "OperationType";
            operationTypeFormField.editable = true;
            operationTypeFormField.clearable = false;
            operationTypeFormField.hasCode = true;
            // With hasCode, value holds the shown name and code holds the state code.
            // getVisibleFields and onDictionaryClosed read and write code, not value.
            operationTypeFormField.value = getOperationTypeName();
            operationTypeFormField.code = this.state.operationType;

            FormField paymentPurposeFormField = new FormField();
            paymentPurposeFormField.name = "PaymentPurpose";
            paymentPurposeFormField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.ground);
            paymentPurposeFormField.formatType = FormatType.STRING;
            paymentPurposeFormField.fieldType = FieldType.EDIT_TEXT;
            paymentPurposeFormField.editable = true;
            paymentPurposeFormField.clearable = true;
            paymentPurposeFormField.multiline = false;
            paymentPurposeFormField.value = this.state.paymentPurpose;

            FormField onlyBudgetFormField = new FormField();
            onlyBudgetFormField.name = "OnlyBudget";
            onlyBudgetFormField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.onlyBudgetPayments);
            onlyBudgetFormField.fieldType = FieldType.SWITCH;
            onlyBudgetFormField.editable = true;
            onlyBudgetFormField.value = this.state.onlyBudget;
            // Budget-only payments are offered only for RUR accounts.
            if (!"RUR".equals(this.account.currency.isoCode)) {
                onlyBudgetFormField.visible = false;
            }

            FormField cardOperationsFormField = new FormField();
            cardOperationsFormField.name = "CardOperations";
            cardOperationsFormField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.bankCardOperations);
            cardOperationsFormField.fieldType = FieldType.SWITCH;
            cardOperationsFormField.editable = true;
            cardOperationsFormField.value = this.state.cardOperations;

            FormField nationalEquivalentFormField = new FormField();
            nationalEquivalentFormField.name = "NationalEquivalent";
            nationalEquivalentFormField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.showNationalEqv);
            nationalEquivalentFormField.fieldType = FieldType.SWITCH;
            nationalEquivalentFormField.editable = true;
            nationalEquivalentFormField.value = this.state.nationalEquivalent;
            nationalEquivalentFormField.extra = "no_matter_because_not_used";
            // National equivalent applies only to non-RUR accounts, and revaluation also needs the
            // national switch not at "0". Example: a USD account with nationalEquivalent "0" shows
            // the national switch but hides revaluation. An RUR account shows only the budget
            // switch of these three.
            Currency currency = this.account.currency;
            if ("RUR".equals(currency.isoCode)) {
                nationalEquivalentFormField.visible = false;
            }

            FormField revaluationFormField = new FormField();
            revaluationFormField.name = "Revaluation";
            revaluationFormField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.showRevaluation);
            revaluationFormField.fieldType = FieldType.SWITCH;
            revaluationFormField.editable = true;
            revaluationFormField.value = this.state.revaluation;
            if ("RUR".equals(currency.isoCode) || "0".equals(this.state.nationalEquivalent)) {
                revaluationFormField.visible = false;
            }

            boolean cardOperationsVisible = false;
            // A missing setting counts as visible; any value other than "1" hides the switch.
            String cardOperationsVisibility = MBSClient.instance.pushManager.getSettings().getSetting("Statement", ConfigKey.CARD_OPERATIONS_VISIBILITY.toString());
            if (cardOperationsVisibility == null || cardOperationsVisibility.equals("1")) {
                cardOperationsVisible = true;
            }

            arrayList.add(operationTypeFormField);
            arrayList.add(paymentPurposeFormField);
            arrayList.add(onlyBudgetFormField);
            arrayList.add(nationalEquivalentFormField);
            arrayList.add(revaluationFormField);
            // Both the bank card flag and the setting must allow the switch. Otherwise it is not
            // built into the form at all and has no view in valdaLor.
            if (!this.cardOperationsHidden && cardOperationsVisible) {
                arrayList.add(cardOperationsFormField);
            }

        }

        return arrayList;
    }

    /**
     * Applies the edited form: every field's current value is copied into state, and a descriptor
     * is returned only for a field that is actually filtering. Each descriptor is keyed by the
     * entry's field name, which matches the cases in setText.
     */
    @Override
    public final List getVisibleFields() {
        Iterator iterator;
        Map.Entry entry;
        ArrayList<FieldDescriptor> arrayList = new ArrayList<>();
        iterator = this.valdaLor.entrySet().iterator();
        // The period chip is always put first
        FieldDescriptor fieldDescriptor = null;
        // valdaLor's iteration order is not relied on. The period descriptor is held aside and put
        // at the front after the loop.
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            switch ((String) entry.getKey()) {
                // State is written even when both amounts are empty, so clearing them in the form
                // clears the applied range. Example: min "100" with max "" gives a chip reading
                // the formatted 100 followed by " - ..."; both empty give no chip.
                case "AmountRange":
                    FieldContainer amountRangeField = ((SubgroupView) entry.getValue()).getSubgroupField();
                    FormField minAmountField = amountRangeField.findField("MinAmount");
                    FormField maxAmountField = amountRangeField.findField("MaxAmount");
                    String minAmount = minAmountField.value;
                    String maxAmount = maxAmountField.value;
                    StatementFilterState state = this.state;
                    state.minAmount = minAmount;
                    state.maxAmount = maxAmount;
                    if (!TextUtils.isEmpty(minAmount) || !TextUtils.isEmpty(maxAmount)) {
                        String minText = TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount);
                        String maxText = TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount);
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), String.format("%s - %s", new Object[]{minText, maxText}), true));
                        break;
                    } else {
                        break;
                    }
                // Switch values are "1" or "0", and only "1" yields a chip. The chip carries a
                // fixed localized label rather than the value.
                case "CardOperations":
                    this.state.cardOperations = ((BaseFormField) entry.getValue()).getFormField().value;
                    if (!"1".equals(this.state.cardOperations)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), Localization.getLocalizedString(this.host.getContext(), StringIds.cardOperations), true));
                        break;
                    }
                case "OnlyBudget":
                    this.state.onlyBudget = ((BaseFormField) entry.getValue()).getFormField().value;
                    if (!"1".equals(this.state.onlyBudget)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), Localization.getLocalizedString(this.host.getContext(), StringIds.budgetPayments), true));
                        break;
                    }
                case "NationalEquivalent":
                    this.state.nationalEquivalent = ((BaseFormField) entry.getValue()).getFormField().value;
                    if (!"1".equals(this.state.nationalEquivalent)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), Localization.getLocalizedString(this.host.getContext(), StringIds.natEquivalent), true));
                        break;
                    }
                case "Revaluation":
                    this.state.revaluation = ((BaseFormField) entry.getValue()).getFormField().value;
                    if (!"1".equals(this.state.revaluation)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), Localization.getLocalizedString(this.host.getContext(), StringIds.revaluation), true));
                        break;
                    }
                case "Receivers":
                    FormField formField1 = ((BaseFormField) entry.getValue()).getFormField();
                    this.state.receivers = formField1.value;
                    if (TextUtils.isEmpty(formField1.value)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), formField1.value, true));
                        break;
                    }
                // State takes the code, not the shown name. Code "2" gives no chip.
                case "OperationType":
                    FormField formField2 = ((BaseFormField) entry.getValue()).getFormField();
                    StatementFilterState operationState = this.state;
                    operationState.operationType = formField2.code;
                    if (String.valueOf(2).equals(formField2.code)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), this.getOperationTypeName(), true));
                        break;
                    }
                case "PaymentPurpose":
                    FormField formField3 = ((BaseFormField) entry.getValue()).getFormField();
                    this.state.paymentPurpose = formField3.value;
                    if (TextUtils.isEmpty(formField3.value)) {
                        break;
                    } else {
                        arrayList.add(new FieldDescriptor((String) entry.getKey(), formField3.value, true));
                        break;
                    }
                // The period type is stored even when no date is set. A chip appears only if at
                // least one date is present, with "..." standing for a missing end, as in the
                // amount range.
                case "Period":
                    PeriodFormField periodField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    String startDate = periodField.startDate.value;
                    String endDate = periodField.endDate.value;
                    StatementFilterState periodState = this.state;
                    periodState.periodType = periodField.value;
                    periodState.startDate = startDate;
                    periodState.endDate = endDate;
                    if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                        String startText = TextUtils.isEmpty(startDate) ? "..." : android.support.v4.media.session.e_2.h(startDate);
                        String endText = TextUtils.isEmpty(endDate) ? "..." : android.support.v4.media.session.e_2.h(endDate);
                        fieldDescriptor = new FieldDescriptor((String) entry.getKey(), String.format("%s - %s", new Object[]{startText, endText}), true);
                        break;
                    } else {
                        break;
                    }
            }
        }
        // ChipFilterView.setItems keeps only the first descriptor visible when it is given
        // several, so an active period is the chip that stays shown.
        if (fieldDescriptor != null) {
            arrayList.add(0, fieldDescriptor);
        }
        return arrayList;
    }

    /**
     * Only the national equivalent switch has a dependent: Revaluation is shown while the switch
     * is "1" and hidden otherwise, matching the rule in getFields. This relies on the Revaluation
     * view existing, which getFields ensures by building both fields together. The revaluation
     * value itself is left as it is.
     */
    @Override
    public final void onChange(View view) {
        FormField formField = ((BaseFormField) view).getFormField();
        switch (formField.name) {
            case "NationalEquivalent":
                TransitionManager.beginDelayedTransition(this.container, null);
                BaseFormField baseFormField = (BaseFormField) this.valdaLor.get("Revaluation");
                baseFormField.getFormField().visible = "1".equals(formField.value);
                baseFormField.updateVisibility();
                break;
        }
    }

    /**
     * Handles a dictionary picker's result. For OperationType, the chosen Value goes into state at
     * once, because getOperationTypeName reads state.operationType to produce the field's shown
     * name. Item data must be present for this branch.
     */
    @Override
    public final void onDictionaryClosed(Bundle bundle) {
        String dictionaryName = bundle.getString("DictionaryName");
        ContentValues itemData = bundle.getParcelable("DictionaryItemData");
        if ("OperationType".equals(dictionaryName)) {
            String value = itemData.getAsString("Value");
            this.state.operationType = value;
            String key = "OperationType";
            BaseFormField baseFormFieldView = (BaseFormField) this.valdaLor.get(key);
            if (baseFormFieldView != null) {
                FormField formField = baseFormFieldView.getFormField();
                formField.value = getOperationTypeName();
                formField.code = this.state.operationType;
                baseFormFieldView.updateVisibility();
            }
            return;
        }
        if ("Contractors".equals(dictionaryName)) {
            // Without item data, the bundle's Text entry is used as the contractor name. Only the
            // field changes here; state.receivers follows on the next getVisibleFields.
            String contractorName = itemData != null ? itemData.getAsString("NameShort") : bundle.getString("Text");
            String key = "Receivers";
            BaseFormField baseFormFieldView = (BaseFormField) this.valdaLor.get(key);
            if (baseFormFieldView != null) {
                FormField formField = baseFormFieldView.getFormField();
                formField.value = contractorName;
                baseFormFieldView.updateVisibility();
            }
        }
    }

    /**
     * Reverses unapplied edits by copying state back into every field view, the inverse of
     * getVisibleFields.
     */
    @Override
    public final void collapse() {
        Iterator iterator = this.valdaLor.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            switch ((String) entry.getKey()) {
                // The amount range is a SubgroupView rather than a BaseFormField, so it refreshes
                // itself here. continue then skips the shared BaseFormField refresh after the
                // switch.
                case "AmountRange":
                    FieldContainer amountRangeField = ((SubgroupView) entry.getValue()).getSubgroupField();
                    amountRangeField.findField("MinAmount").value = this.state.minAmount;
                    amountRangeField.findField("MaxAmount").value = this.state.maxAmount;
                    ((SubgroupView) entry.getValue()).updateVisibility();
                    continue;
                case "CardOperations":
                    ((BaseFormField) entry.getValue()).getFormField().value = this.state.cardOperations;
                    break;
                case "OnlyBudget":
                    ((BaseFormField) entry.getValue()).getFormField().value = this.state.onlyBudget;
                    break;
                case "NationalEquivalent":
                    ((BaseFormField) entry.getValue()).getFormField().value = this.state.nationalEquivalent;
                    break;
                case "Revaluation":
                    ((BaseFormField) entry.getValue()).getFormField().value = this.state.revaluation;
                    break;
                case "Receivers":
                    ((BaseFormField) entry.getValue()).getFormField().value = this.state.receivers;
                    break;
                case "OperationType":
                    FormField operationTypeField = ((BaseFormField) entry.getValue()).getFormField();
                    operationTypeField.value = this.getOperationTypeName();
                    operationTypeField.code = this.state.operationType;
                    break;
                case "PaymentPurpose":
                    ((BaseFormField) entry.getValue()).getFormField().value = this.state.paymentPurpose;
                    break;
                case "Period":
                    PeriodFormField periodField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    periodField.value = this.state.periodType;
                    periodField.startDate.value = this.state.startDate;
                    periodField.endDate.value = this.state.endDate;
                    break;
                // Keys not handled above also skip that refresh and its cast.
                default:
                    continue;
            }

            ((BaseFormField) entry.getValue()).updateVisibility();
        }

    }

    /**
     * Checks the amount range before the form toggles; a missing range view or an empty bound
     * passes. Example: min "500" with max "100" compares 100 against 500, shows the
     * min-must-be-less tooltip and returns false. Min "100" with max "100" passes, because equal
     * bounds count as valid.
     */
    @Override
    public final boolean canToggle() {
        SubgroupView amountRangeView = (SubgroupView) this.valdaLor.get("AmountRange");
        if (amountRangeView != null) {
            FieldContainer amountRangeField = amountRangeView.getSubgroupField();
            FormField minAmountField = amountRangeField.findField("MinAmount");
            FormField maxAmountField = amountRangeField.findField("MaxAmount");
            String minAmount = minAmountField.value;
            String maxAmount = maxAmountField.value;
            // Both bounds must be filled for a comparison; a single bound is always accepted.
            if (!(TextUtils.isEmpty(minAmount) || TextUtils.isEmpty(maxAmount))) {
                double minValue = ValueParser.parseDouble(minAmount, 0.0d);
                if (Double.compare(ValueParser.parseDouble(maxAmount, 0.0d), minValue) >= 0) {
                    return true;
                } else {
                    String localizedString = Localization.getLocalizedString(this.host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                    // The tooltip carries a MinAmountResetter built from the range field and view.
                    // The false return reports the range as invalid to the caller.
                    DialogHelper.showTooltipWithExtras((AppCompatActivity) this.host.getActivity(), localizedString, null, new MinAmountResetter(amountRangeField, amountRangeView, 11));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Turns state.operationType into a localized label: a switch value of 0 gives debit, 1 gives
     * credit, and anything else gives not specified. Callers that change the code must write it to
     * state first, as onDictionaryClosed does.
     */
    public final String getOperationTypeName() {
        switch (org.spongycastle.asn1.cmc.a_2.C(2, this.state.operationType)) {
            case 0:
                return Localization.getLocalizedString(this.host.getContext(), StringIds.operationTypeDebet);
            case 1:
                return Localization.getLocalizedString(this.host.getContext(), StringIds.operationTypeCredit);
            default:
                return Localization.getLocalizedString(this.host.getContext(), StringIds.operationTypeNotSpecified);
        }
    }
}
