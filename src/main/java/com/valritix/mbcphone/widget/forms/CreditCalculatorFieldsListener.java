/*
 * Drives the credit calculator form once it is built. It fills field labels, hints, required and
 * selectable flags from a CreditOffer, and copies a picked dictionary item into the matching
 * fields. When Amount, Period or Rate lose focus, it clamps them to the offer's rate scale. It
 * then tells a FormFillListener whether every required field is filled. All field state lives in
 * the GroupedFieldsAdapter attached to the RecyclerView, and getField reads it by name, so that
 * adapter must be set before setupForm or any callback runs. Single-field changes are redrawn
 * through the adapter's updateField, while dictionary picks redraw the whole list.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.valdalor.BaseFormField;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import app.forms.FieldChangeListener;
import listeners.FieldsListener;
import app.forms.FormEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.spongycastle.asn1.cmc.a_2;

import util.ValueParser;

/**
 * Serves as the adapter's field source and as the handler of field and dictionary events at the
 * same time.
 */
public class CreditCalculatorFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {

    /**
     * Filled from the offer's explanatory text in setupForm and always skipped by the
     * required-field check.
     */
    private static final String EXPLANATORY_TEXT_FIELD_NAME = "ExplanatoryText";
    private static final String PROCEED_TEXT_FIELD_NAME     = "ProceedText";

    /**
     * Receives true or false after setupForm, after a dictionary pick, and after Amount, Period or
     * IndRate handling.
     */
    public interface FormFillListener {
        void onFormFillStateChanged(boolean allDataFilledFlag);
    }


    private final CreditOffer offer;
    private final RecyclerView recyclerView;
    private final FormFillListener formFillListener;

    public CreditCalculatorFieldsListener(final CreditOffer offer, final RecyclerView recyclerView,
            final FormFillListener formFillListener) {

        this.offer = offer;
        this.recyclerView = recyclerView;
        this.formFillListener = formFillListener;

        // Starts the application-wide push manager as soon as a listener is constructed, before
        // any form setup.
        MBSClient.instance.pushManager.start();
    }

    // ==== Dictionary support ==== //

    @Override
    public void onSelectDate(Bundle params) {
    }

    @Override
    public void onClearDate(Bundle params) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDictionaryClosed(final Bundle dictParams) {
        // Only a closed dictionary that carries a chosen item updates fields and recomputes the
        // fill state. Closing without a choice changes nothing.
        if (dictParams.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(dictParams);
            notifyFormFillListener();
        }
    }

    /**
     * {@inheritDoc}
     * <b>Attention!</b> This implementation does nothing.
     */
    @Override
    public void onDictionaryDismissed(final Bundle dictParams) {
    }

    @Override
    public void onCallDictionary(final View view) {
        final BaseFormField baseFormField = (BaseFormField) view;
        final FormField field = baseFormField.getFormField();
        final String dictName = field.dictionary;

        // DictionaryName and FieldName are the keys onDictionaryItemChosen later reads back to
        // route the chosen item.
        final Bundle dictParams = e_2.b("DictionaryName", dictName);
        dictParams.putString("FieldName", field.name);

        // Each known dictionary gets its item list from the offer, and any other name adds no
        // items. A null dictionary name would throw NullPointerException, as a switch on a String
        // does.
        switch (dictName) {
            case "Proceeds":
                addSimpleDictItemsToParams(offer.proceeds, dictParams);
                break;
            case "ProvisionsTypes":
                addSimpleDictItemsToParams(offer.provisions, dictParams);
                break;
            case "Repayments":
                addSimpleDictItemsToParams(offer.repayments, dictParams);
                break;
            case "LegalFormsLocal":
                addSimpleDictItemsToParams(offer.opfs, dictParams);
                break;
            case "CreditGoals":
                addSimpleDictItemsToParams(offer.goals, dictParams);
                break;
            default:
                break;
        }
        // The RecyclerView's context has to be an AppCompatActivity for this cast to succeed.
        final AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();

        u0_2.G(activity, dictParams, this, baseFormField.getFormField());
    }

    /**
     * Copies the items into an ArrayList because Bundle.putParcelableArrayList takes only that
     * type. A null or empty list throws IllegalStateException before the dictionary call is
     * reached.
     */
    private void addSimpleDictItemsToParams(final List<? extends Parcelable> dictItems, final Bundle dictParams) {
        if (dictItems == null || dictItems.isEmpty()) {
            throw new IllegalStateException("No data for dictionary!");
        }
        final ArrayList<Parcelable> parcelableDictItems = new ArrayList<Parcelable>(dictItems);
        dictParams.putParcelableArrayList("DICTIONARY_ITEMS", parcelableDictItems);
    }

    private void onDictionaryItemChosen(final Bundle dictParams) {
        final String dictName = dictParams.getString("DictionaryName");
        final ContentValues values =
                dictParams.getParcelable("DictionaryItemData");
        final String fieldName = dictParams.getString("FieldName");

        dictionaryCallback(dictName, fieldName, values);
    }

    /**
     * For the four simple dictionaries, the item's Value goes into the id field and its
     * Description into the paired name field. For Proceeds, Value is matched against the offer's
     * proceeds. Only a match fills the id, range bounds, unit and display text; an empty Value or
     * no match leaves those fields unchanged.
     */
    public void dictionaryCallback(final String dictName, final String fieldId, final ContentValues data) {

        switch (dictName) {
            case "CreditGoals":
                final String goalId = data.getAsString("Value");
                final String goalName = data.getAsString("Description");

                getField("GoalId").value = goalId;
                getField("GoalName").value = goalName;
                break;
            case "LegalFormsLocal":
                final String opfId = data.getAsString("Value");
                final String opfName = data.getAsString("Description");

                getField("OpfId").value = opfId;
                getField("OpfName").value = opfName;
                break;
            case "Repayments":
                final String repaymentId = data.getAsString("Value");
                final String repaymentName = data.getAsString("Description");

                getField("RepaymentId").value = repaymentId;
                getField("RepaymentName").value = repaymentName;
                break;
            case "ProvisionsTypes":
                final String provisionId = data.getAsString("Value");
                final String provisionName = data.getAsString("Description");

                getField("ProvisionId").value = provisionId;
                getField("ProvisionName").value = provisionName;
                break;
            case "Proceeds":
                final String proceedId = data.getAsString("Value");
                if (!TextUtils.isEmpty(proceedId)) {
                    // The first proceed with the chosen id wins; this break leaves the loop, not
                    // the switch.
                    for (final OrgProceeds proceed : offer.proceeds) {
                        if (proceed.id.equals(proceedId)) {
                            getField("ProceedId").value = proceedId;
                            getField("ProceedFrom").value = proceed.from;
                            getField("ProceedTo").value = proceed.to;
                            getField("ProceedUnit").value = proceed.unit;
                            getField(PROCEED_TEXT_FIELD_NAME).value = proceed.getDisplayText(recyclerView.getContext());
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

        // The whole list is redrawn because one pick can change up to five fields at once.
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    // ---- Dictionary support ----

    // ==== Field click support ==== //

    @Override
    public void onCallDatePicker(final View field) {
    }

    @Override
    public void onChange(final View field) {
        final FormField formField = ((BaseFormField) field).getFormField();
        final String callbackName = formField.onChange;
        u0_2.x(this, callbackName);
    }

    // ---- Field click support ---- //


    // ==== Field callback support ==== //

    @Override
    public boolean checkControls() {
        // Runs the lost-focus clamp for whichever of Amount, Period or Rate currently holds focus,
        // so a value typed without leaving the field still gets clamped. The method always returns
        // true.
        final Activity activity = (Activity) recyclerView.getContext();
        if (activity != null) {
            final View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                ViewParent parent = focusedView.getParent();
                BaseFormField editText = null;
                // Climbs from the focused view's parent upward until it reaches the enclosing
                // BaseFormField; the focused view itself is not tested.
                while (editText == null) {
                    if (parent instanceof BaseFormField) {
                        editText = (BaseFormField) parent;
                    } else {
                        parent = parent.getParent();
                    }
                }
                // Focus in any other field triggers no clamp.
                final String fieldName = editText.getFormField().name;
                if ("Amount".equals(fieldName)) {
                    onAmountLostFocus();
                } else if ("Period".equals(fieldName)) {
                    onPeriodLostFocus();
                } else if ("Rate".equals(fieldName)) {
                    onRateLostFocus();
                }
            }
        }
        return true;
    }

    @Override
    public void onLostFocus(View field) {
        final FormField formField = ((BaseFormField) field).getFormField();
        final String callbackName = formField.onLostFocus;
        u0_2.x(this, callbackName);
    }

    // ---- Field callback support ---- //


    private String formatAmount(final double amount, final String currCode) {
        // Falls back to the ISO code when no currency symbol is known, e.g. code XYZ with no
        // symbol gives the formatted amount, a space, then XYZ.
        final String amountStr = NumberFormatter.formatAmount(amount, null, -1, -1);
        final String sign = AmountFormatter.getCurrencySymbol(currCode);
        return String.format("%s %s", amountStr, (sign == null) ? currCode : sign);
    }

    private FormField getField(final String name) {
        final GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        // A name missing from the adapter's field map throws IllegalArgumentException, so every
        // name used in this listener must exist in the built form.
        FormField field = (FormField) adapter.fieldsByKey.get(name);
        if (field == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", name));
        }
        return field;
    }

    private void setupAmount() {
        final String currCode = getField("CurrencyIsoCode").value;
        final String from, to;

        // A minimum of zero or less counts as no lower bound, e.g. min 0.0 and max 500000 yields
        // only the upper-bound template.
        if (offer.rateScale.minAmount != null && Double.compare(offer.rateScale.minAmount, 0.0d) > 0) {
            from = formatAmount(offer.rateScale.minAmount, currCode);
        } else {
            from = null;
        }

        if (offer.rateScale.maxAmount != null) {
            to = formatAmount(offer.rateScale.maxAmount, currCode);
        } else {
            to = null;
        }

        String amountRangeText;

        // Picks the template by which bounds exist: both use the range template, only a minimum
        // uses the from template, only a maximum uses the to template. With neither, the label is
        // cleared to null.
        if (from != null && to != null) {
            amountRangeText = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.rangeAmountTmpl, from, to);
        } else if (from != null) {
            amountRangeText = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.fromAmountTmpl, from);
        } else if (to != null) {
            amountRangeText = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.toDateTmpl, to);
        } else {
            amountRangeText = null;
        }

        getField("Amount").label = amountRangeText;
    }

    private void setupPeriod() {
        // Reuses the range template with the integer min and max period; the period unit name goes
        // into the hint rather than the label.
        final String periodRangeText = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.rangeAmountTmpl,
                String.valueOf(offer.rateScale.minPeriod), String.valueOf(offer.rateScale.maxPeriod));
        final String periodUnits =
                CreditOffer.RateScale.getPeriodUnitName(recyclerView.getContext(), offer.rateScale.periodUnit, false);

        final FormField field = getField("Period");
        field.label = periodRangeText;
        field.hint = periodUnits;
    }

    private void setupGoals() {
        final FormField field = getField("GoalName");
        field.required = offer.goalsApplyInCalc;
        // The goal field is selectable only when the offer lists more than one goal.
        field.selectable = offer.goals.size() > 1;
    }

    private boolean calcOpfSelectable() {
        return offer.opfs.size() > 1;
    }

    private void setupOpfNames() {
        final Customer currCust =
                ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findCustomer(
                        AccountUtils.getCurrentCustomerId());
        final boolean selectable = calcOpfSelectable();
        final FormField field = getField("OpfName");
        // Required only when the offer applies the legal form in the calculation, the current
        // customer has no propertyType, and there is more than one form to choose from.
        field.required = offer.opfApplyInCalc && TextUtils.isEmpty(currCust.propertyType) && selectable;
        field.selectable = selectable;
    }

    private void setupRepaymentNames() {
        getField("RepaymentName").selectable = offer.repayments.size() > 1;
    }

    private void setupProceeds() {
        final FormField proceedTextField = getField(PROCEED_TEXT_FIELD_NAME);
        proceedTextField.required = offer.proceedsApplyInCalc;
        proceedTextField.selectable = offer.proceeds.size() > 1;

        final String currentProceedId = getField("ProceedId").value;
        // Restores the display text for a ProceedId already stored in the form. The loop does not
        // stop at a match, so with duplicate ids the last one's text is kept; with no match the
        // text stays as it was.
        if (!TextUtils.isEmpty(currentProceedId)) {

            for (final OrgProceeds proceed : offer.proceeds) {
                if (currentProceedId.equals(proceed.id)) {
                    proceedTextField.value = proceed.getDisplayText(recyclerView.getContext());
                }
            }
        }
    }

    private void setupProvisions() {
        final FormField field = getField("ProvisionName");
        field.required = offer.provisionApplyInCalc;
        field.selectable = offer.provisions.size() > 1;
    }

    private void setupRate() {
        final FormField indRateField = getField("IndRate");
        final FormField rateField = getField("Rate");
        // Rate is required only when IndRate is required and holds "1", so setupForm must set
        // IndRate first.
        rateField.required = indRateField.required && "1".equals(indRateField.value);

        final String rateStr;
        if (offer.rateScale.maxRate != null) {
            rateStr = Localization.getLocalizedFormat(
                    recyclerView.getContext(), StringIds.toPercentTmpl, String.format(NumberFormatter.ROOT_LOCALE, "%.2f", offer.rateScale.maxRate));
        } else {
            rateStr = null;
        }
        rateField.label = rateStr;
        rateField.unit = "%";
    }

    public void notifyFormFillListener() {
        if (formFillListener != null) {
            formFillListener.onFormFillStateChanged(checkAllRequiredDataFilled());
        }
    }

    /**
     * Scans each required field that is not hidden, skipping IndRate and the explanatory text. Any
     * empty value fails. Rate also fails unless it parses above zero, so "0" fails while "0.5"
     * passes. An empty field map counts as filled.
     */
    private boolean checkAllRequiredDataFilled() {
        final GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        for (final FormField field : (Collection<FormField>) adapter.fieldsByKey.values()) {
            if (!FieldType.HIDDEN.equals(field.fieldType) && field.required) {
                if ("IndRate".equals(field.name) ||
                    EXPLANATORY_TEXT_FIELD_NAME.equals(field.name)) {

                    // Skip conditionally required fields
                    continue;
                }
                if (TextUtils.isEmpty(field.value)) {
                    return false;
                }
                if ("Rate".equals(field.name)) {
                    if (Float.compare(ValueParser.parseFloat(field.value, 0x00), 0x00) <= 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void setupForm() {
        // Order matters: IndRate's flag and default must be set before setupRate derives Rate's
        // required flag from them, and the fill state is reported only after every field is
        // configured.
        setupAmount();
        setupPeriod();
        setupGoals();
        setupOpfNames();
        setupRepaymentNames();
        setupProceeds();
        setupProvisions();
        final FormField indRateField = getField("IndRate");
        indRateField.required = offer.indRate;
        // When the offer has no individual rate, IndRate is forced to "0", which keeps Rate
        // optional in setupRate.
        if (!indRateField.required) {
            indRateField.value = "0";
        }
        setupRate();
        getField(EXPLANATORY_TEXT_FIELD_NAME).value = offer.expText;
        notifyFormFillListener();
    }

    private void notifyFieldChanged(final FormFieldBase field) {
        // Redraws one field through the adapter instead of refreshing the whole list.
        final GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.updateField(field);
    }

    public void onAmountLostFocus() {
        final FormField field = getField("Amount");
        final CreditOffer.RateScale rateScale = offer.rateScale;
        final Double minAmount = rateScale.minAmount;
        final Double maxAmount = rateScale.maxAmount;
        final String valueStr = field.value;

        double value = UiUtils.formatNumber((minAmount != null) ? minAmount : 0.0d, valueStr);
        double fixedValue = value;

        // Clamps to the rate scale, e.g. min 10000, max 500000 and input 600000 gives 500000. A
        // value inside the range, or with no bound set, is kept as parsed.
        if (minAmount != null && Double.compare(value, minAmount) < 0) {
            fixedValue = minAmount;
        } else if (maxAmount != null && Double.compare(value, maxAmount) > 0) {
            fixedValue = maxAmount;
        }
        // Writes back only a real change, marked changed and redrawn; String.valueOf stores
        // 500000.0 as "500000.0".
        if (Double.compare(value, fixedValue) != 0) {
            field.value = String.valueOf(fixedValue);
            field.changed = true;
            notifyFieldChanged(field);
        }
        notifyFormFillListener();
    }

    public void onPeriodLostFocus() {
        final FormField field = getField("Period");
        int value = 0x00;
        final String valueStr = field.value;

        value = a_2.b(value, valueStr);
        int fixedValue = value;

        final CreditOffer.RateScale rateScale = offer.rateScale;
        // Clamps to the period range, e.g. with min 3 and max 60 an entered 72 becomes "60" and 1
        // becomes "3".
        if (value < rateScale.minPeriod) {
            fixedValue = rateScale.minPeriod;
        } else if (value > rateScale.maxPeriod) {
            fixedValue = rateScale.maxPeriod;
        }

        if (value != fixedValue) {
            field.value = String.valueOf(fixedValue);
            field.changed = true;
            notifyFieldChanged(field);
        }
        notifyFormFillListener();
    }

    public void onIsIndividualRateChange() {
        final FormField indRateField = getField("IndRate");
        final FormField rateField = getField("Rate");
        // Switching IndRate to "1" makes Rate required and resets it to "0", which still fails the
        // fill check until a positive rate is entered. Switching it off clears Rate and makes it
        // optional.
        final boolean enabled = "1".equals(indRateField.value);

        rateField.required = enabled;
        rateField.value = (enabled) ? "0" : "";

        final GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        // Groups are rebuilt before the Rate field is redrawn, so the redraw uses the new
        // grouping.
        adapter.rebuildGroups();

        notifyFieldChanged(rateField);
        notifyFormFillListener();
    }

    public void onRateLostFocus() {
        final FormField field = getField("Rate");
        float value = ValueParser.parseFloat(field.value, 0x00);
        float fixedValue;

        // Only caps the rate from above, at the offer's maximum or at 99.99 without one, e.g. 120
        // with no maximum becomes "99.99". No lower bound is applied, and the fill state is not
        // reported here.
        final Float maxRate = offer.rateScale.maxRate;
        if (maxRate != null) {
            fixedValue = maxRate;
        } else {
            fixedValue = 99.99f;
        }
        if (Float.compare(value, fixedValue) > 0) {
            field.value = String.valueOf(fixedValue);
            field.changed = true;
            notifyFieldChanged(field);
        }
    }
}
