/*
 * Drives an investment-offer calculator form shown in a RecyclerView. It reads limits from
 * functionality settings, narrows the offer's rate scales by currency, entered amount and payment
 * periodicity, and writes the resulting amount range, periodicity choices and placement period
 * limits back into form fields. setupForm runs first and ends in applyOptions; later events
 * (amount edits, dictionary choices, date picks, focus loss) call back into applyOptions or the
 * date helpers. These all share one Options instance and the rateScalesByAmount set. Fields are
 * looked up by key through the adapter's fieldsByKey map, and each change is pushed back with
 * updateField.
 */
package com.valritix.mbcphone.widget.forms;

import android.support.v4.media.session.e_2;

import androidx.lifecycle.u0_2;

import listeners.FieldsListener;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DateUtils;
import app.action.NumberFormatter;
import app.action.AmountFormatter;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.PaymentPeriodicity;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import app.forms.FieldChangeListener;
import app.forms.FormEventListener;

import util.ValueParser;

/**
 * Receives form, field and dialog events for the calculator. It keeps no field values of its own,
 * only rate-scale sets and derived limits, and reads and writes every value through the adapter's
 * FormField objects. A GroupedFieldsAdapter must therefore be set on recyclerView before any
 * method here runs.
 */
public class NsoCalculatorFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {
    /**
     * Key into the adapter's lookupFields map for the container holding the placement-period
     * fields; setupDates redraws that container after rebuilding groups.
     */
    private static final String PLACEMENT_PERIOD_SUBGROUP_NAME = "placement_period";

    private final InvestmentOffer offer;
    private final RecyclerView recyclerView;
    private final Options options;

    /**
     * Ceiling from settings on any rate scale's maximum day count, applied in getMaxDaysCount; it
     * is 0 when the setting is missing.
     */
    private final int maxPeriodDaysSettings;
    /**
     * Ceiling from settings on any rate scale's maximum amount; getMaxAmount also returns it when
     * a scale has no maximum.
     */
    private final double maxAmountSettings;
    /**
     * The offer's rate scales whose currency equals the CurrCodeISO field, filled by
     * setupRateScales.
     */
    private final Set<InvestmentOffer.RateScale> allRateScales;
    /**
     * Subset of allRateScales whose amount bounds contain the last applied amount; it survives
     * between calls so setupOptionsByAmount can detect when the matching set changes.
     */
    private final Set<InvestmentOffer.RateScale> rateScalesByAmount;

    /**
     * How many days after today a placement may start; it bounds the start-date picker, and
     * setupDates resets a start beyond it to today.
     */
    private final int placementStartFromCurrentMaxDays;

    /**
     * Amount range across all matching rate scales, built in setupRateScales, where 0 stands for a
     * bound not set yet.
     */
    private double minAmount;
    private double maxAmount;

    public NsoCalculatorFieldsListener(InvestmentOffer offer, RecyclerView recyclerView) {
        this.offer = offer;
        this.recyclerView = recyclerView;

        // All three settings come from the "Investments" section; an absent or unreadable day
        // setting falls back to 0.
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        maxAmountSettings = UiUtils.formatNumber(0.0,
                settings.getSetting("Investments", ConfigKey.INVESTMENTS_FILTER_MAX_AMOUNT.toString()));
        maxPeriodDaysSettings = ValueParser.parseInt(settings.getSetting("Investments",
                ConfigKey.INVESTMENTS_FILTER_MAX_PERIOD_DAYS.toString()), 0);
        placementStartFromCurrentMaxDays = ValueParser.parseInt(settings.getSetting("Investments",
                ConfigKey.INVESTMENTS_PLACEMENT_START_FROM_CURRENT_MAX_DAYS.toString()), 0);

        allRateScales = new HashSet<>();
        rateScalesByAmount = new HashSet<>();
        // Options start with an empty periodicity list and null day limits; later code reads the
        // empty list as not yet derived and null limits as no fixed period.
        options = new Options(0);
    }

    /**
     * Mirrors the offer's placementPeriodEditable flag into a hidden field as "1" or "0" and
     * enables both date fields only when it is true. The start field gets a localized disabled
     * message otherwise, and null when editable, so no stale message is left.
     */
    private void setupPlacementDates() {
        boolean placementPeriodEditable = offer.placementPeriodEditable;
        FormField placementPeriodEditableField = getField("PlacementPeriodEditable");
        placementPeriodEditableField.value = placementPeriodEditable ? "1" : "0";

        FormField startDateField = getField("PlacementPeriodStartDate");
        startDateField.enabled = placementPeriodEditable;
        FormField endDateField = getField("PlacementPeriodEndDate");
        endDateField.enabled = placementPeriodEditable;
        startDateField.disabledMessage = placementPeriodEditable ? null : Localization.getLocalizedString(recyclerView.getContext(), StringIds.selectPlacementDateDisabled);
    }

    /**
     * Keeps only scales in the form's currency and widens the amount range. minAmount becomes the
     * smallest non-null scale minimum and maxAmount the largest capped maximum. Example: minimums
     * 1000 and 500, maximums 50000 and null, settings cap 100000: minAmount 1000 then 500,
     * maxAmount 50000 then 100000, since a null maximum yields the cap. A null minimum leaves
     * minAmount as it was.
     */
    private void setupRateScales() {
        String currCode = getField("CurrCodeISO").value;
        allRateScales.clear();
        for (InvestmentOffer.RateScale rateScale : offer.rateScales) {
            if (currCode.equals(rateScale.currCode)) {
                allRateScales.add(rateScale);
                if (rateScale.minAmount != null && (minAmount == 0 || Double.compare(minAmount, rateScale.minAmount) > 0)) {
                    minAmount = rateScale.minAmount;
                }
                if (maxAmount == 0 || Double.compare(getMaxAmount(rateScale), maxAmount) > 0) {
                    maxAmount = getMaxAmount(rateScale);
                }
            }
        }
    }

    /**
     * Absent keys throw IllegalArgumentException with the key in the message, so callers never
     * check for null.
     */
    private FormField getField(String fieldKey) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();

        FormField field = (FormField) adapter.fieldsByKey.get(fieldKey);
        if (field != null) {
            return field;
        } else {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldKey));
        }
    }

    /**
     * Also used for FieldContainer objects, as setupDates does for the placement-period group.
     */
    private void notifyFieldChanged(FormFieldBase field) {
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(field);
    }

    /**
     * Applies the lost-focus clamping to whichever of Amount or PlacementPeriod currently holds
     * focus, so a value still being typed is normalized the same way as on focus loss. It always
     * returns true and never blocks the form.
     */
    @Override
    public boolean checkControls() {
        Activity activity = (Activity) recyclerView.getContext();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                ViewParent parent = view.getParent();
                BaseFormField formField = null;
                // Walks up the focused view's parents until one is a BaseFormField row; that row's
                // FormField name selects the handler.
                while (formField == null) {
                    if (parent instanceof BaseFormField) {
                        formField = (BaseFormField) parent;
                    } else {
                        parent = parent.getParent();
                    }
                }

                String fieldKey = formField.getFormField().name;
                if ("Amount".equals(fieldKey)) {
                    onAmountLostFocus();
                } else if ("PlacementPeriod".equals(fieldKey)) {
                    onDaysCountLostFocus();
                }
            }
        }
        return true;
    }

    /**
     * Opens a DatePickerFragment for the two placement date fields only; any other field returns
     * without a dialog. For the start date the default is the stored value, or today when it
     * doesn't parse, and the allowed range runs from today to placementStartFromCurrentMaxDays
     * days ahead.
     */
    @Override
    public void onCallDatePicker(View view) {
        FormField field = ((DateSelectFieldView) view).getFormField();

        long today = DateUtils.getTodayMillis();
        long defaultDate;
        long minDate;
        long maxDate;
        if ("PlacementPeriodStartDate".equals(field.name)) {
            defaultDate = ValueParser.parseLong(field.value, today);
            minDate = today;
            // Example: with the setting at 30, maxDate is today plus 30 × 86 400 000 ms.
            maxDate = today + (long) placementStartFromCurrentMaxDays * 24 * 3600 * 1000;
        } else if ("PlacementPeriodEndDate".equals(field.name)) {
            // For the end date, the earliest choice is the start plus the minimum day count, or 1
            // day when unset. The latest is today plus the start's day distance from today plus
            // the maximum day count.
            FormField startDateField = getField("PlacementPeriodStartDate");
            int minDays = Options.getMinDaysCount(options) != null ? Options.getMinDaysCount(options) : 1;
            int maxDays = Options.getMaxDaysCount(options);

            long startDate = ValueParser.parseLong(startDateField.value, today);
            // The default time zone's offset at that instant is added to the stored start before
            // it is used as the base of the end-date bounds.
            startDate += TimeZone.getDefault().getOffset(startDate);
            long starting = DateUtils.daysBetween(startDate, today);
            // Example: minimum 30 days gives a default and minimum of start plus 2 592 000 000 ms.
            defaultDate = startDate + (long) minDays * 24 * 3600 * 1000;
            minDate = defaultDate;
            maxDate = today + (long) (starting + maxDays) * 24 * 3600 * 1000;
            // A stored end date that parses overrides the computed default; the minimum stays at
            // start plus the minimum days.
            defaultDate = ValueParser.parseLong(field.value, defaultDate);
        } else {
            return;
        }

        Bundle data = new Bundle(5);
        data.putLong("Date", defaultDate);
        data.putLong("MaxDate", maxDate);
        data.putLong("MinDate", minDate);
        data.putString("FieldName", field.name);
        // The picker's clear button is hidden for both date fields.
        data.putBoolean("SHOW_CLEAR_BUTTON", false);

        DatePickerFragment datePickerDialog = new DatePickerFragment();
        datePickerDialog.setArguments(data);
        // The chosen date comes back through onSelectDate on this listener.
        datePickerDialog.listener = this;
        datePickerDialog.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Builds the dictionary arguments from the field's dictionary and field names. For
     * PaymentPeriodicity it passes a copy of the current periodicity list, so the choices are
     * limited to those of the amount-matched rate scales.
     */
    @Override
    public void onCallDictionary(View view) {
        BaseFormField formField = (BaseFormField) view;
        FormField field = formField.getFormField();
        String itemName = field.dictionary;

        Bundle bundle = e_2.b("DictionaryName", itemName);
        bundle.putString("FieldName", field.name);
        if ("PaymentPeriodicity".equals(itemName)) {
            bundle.putParcelableArrayList("DICTIONARY_ITEMS", new ArrayList<>(Options.getPeriodicityValues(options)));
        }
        u0_2.G((AppCompatActivity) recyclerView.getContext(), bundle, this, formField.getFormField());
    }

    @Override
    public void onClearDate(Bundle bundle) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDictionaryClosed(Bundle bundle) {
        // Only a closed dictionary whose bundle carries DictionaryItemData counts as a choice.
        if (bundle.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(bundle);
        }
    }

    /**
     * For the PaymentPeriodicity dictionary, stores the item's Value in the hidden
     * PaymentPeriodicityId field and its Description in the visible field. It then redraws the
     * visible one and recomputes day limits and dates for the new periodicity. Other dictionary
     * names, or a null item, are ignored.
     */
    private void onDictionaryItemChosen(Bundle bundle) {
        String dictionaryName = bundle.getString("DictionaryName");
        ContentValues itemData = (ContentValues) bundle.getParcelable("DictionaryItemData");
        if ("PaymentPeriodicity".equals(dictionaryName) && itemData != null) {
            String value = itemData.getAsString("Value");
            String description = itemData.getAsString("Description");
            FormField paymentPeriodicityDisplayField = getField("PaymentPeriodicity");
            getField("PaymentPeriodicityId").value = value;
            paymentPeriodicityDisplayField.value = description;
            notifyFieldChanged(paymentPeriodicityDisplayField);
            onPeriodicityChanged();
        }
    }

    @Override
    public void onChange(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        u0_2.x(this, field.onChange);
    }

    @Override
    public void onLostFocus(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        u0_2.x(this, field.onLostFocus);
    }

    @Override
    public void onDictionaryDismissed(Bundle bundle) {
    }

    /**
     * Keeps start date, end date and day count consistent. Picking a start moves the end date to
     * start plus the current day count; picking an end recomputes the day count from the stored
     * start. The picked field's own value is written and redrawn last.
     */
    @Override
    public void onSelectDate(Bundle bundle) {
        String fieldKey = bundle.getString("FieldName");
        long date = bundle.getLong("Date");
        FormField field = getField(fieldKey);
        FormField daysCountField = getField("PlacementPeriod");

        if ("PlacementPeriodStartDate".equals(fieldKey)) {
            // Skipped when no maximum day count exists, where setupDates has cleared the end date.
            if (Options.getMaxDaysCount(options) != null) {
                int maxDaysCount = org.spongycastle.asn1.cmc.a_2.b(0, daysCountField.value);
                // Example: a day count of 90 puts the end at the picked date plus 7 776 000 000
                // ms.
                long milliseconds = date + (long) maxDaysCount * 24 * 3600 * 1000;

                FormField endDateField = getField("PlacementPeriodEndDate");
                endDateField.value = String.valueOf(milliseconds);
                notifyFieldChanged(endDateField);
            }
        } else if ("PlacementPeriodEndDate".equals(fieldKey)) {
            // A start that doesn't parse counts as 0.
            long startDate = ValueParser.parseLong(getField("PlacementPeriodStartDate").value, 0L);
            long days = DateUtils.daysBetween(startDate, date);
            daysCountField.forceUpdate = true;
            daysCountField.value = String.valueOf(days);
            notifyFieldChanged(daysCountField);
        }

        field.value = String.valueOf(date);
        notifyFieldChanged(field);
    }

    /**
     * Re-derives options only while the typed amount lies within [minAmount, maxAmount]. Example:
     * with a range of 500 to 100000, typing 50 changes nothing until focus leaves, when
     * onAmountLostFocus clamps it.
     */
    public void onAmountChanged() {
        FormField amountField = getField("Amount");
        double amount = UiUtils.formatNumber(-1.0, amountField.value);
        if (Double.compare(amount, minAmount) >= 0 && Double.compare(amount, maxAmount) <= 0) {
            applyOptions(true, false);
        }
    }

    /**
     * A new periodicity keeps the amount-matched scales and only reselects day limits and dates.
     */
    public void onPeriodicityChanged() {
        applyOptions(false, true);
    }

    /**
     * Clamps the amount into [minAmount, maxAmount] and compares the result with the same
     * conversion of the raw text. The field is rewritten, and options re-derived, only when
     * clamping moved the value. Example: with a maximum of 100000, an entered 200000 becomes
     * "100000.0"; an entered 750 is left untouched.
     */
    public void onAmountLostFocus() {
        FormField amountField = getField("Amount");
        double amount = UiUtils.formatNumber(minAmount, amountField.value);
        if (Double.compare(amount, minAmount) < 0) {
            amount = minAmount;
        } else if (Double.compare(amount, maxAmount) > 0) {
            amount = maxAmount;
        }

        if (Double.compare(amount, UiUtils.formatNumber(minAmount, amountField.value)) != 0) {
            amountField.value = String.valueOf(amount);
            amountField.forceUpdate = true;
            notifyFieldChanged(amountField);

            applyOptions(true, false);
        }
    }

    /**
     * Moves the end date to start plus the typed day count, with today as the start when none
     * parses. It does nothing for empty text or when either day limit is null, and it doesn't
     * clamp; onDaysCountLostFocus does.
     */
    public void onDaysCountChanged() {
        FormField daysCountField = getField("PlacementPeriod");
        if (TextUtils.isEmpty(daysCountField.value)) {
            return;
        }

        if (Options.getMinDaysCount(options) == null || Options.getMaxDaysCount(options) == null) {
            return;
        }

        long startDate = ValueParser.parseLong(getField("PlacementPeriodStartDate").value, DateUtils.getTodayMillis());

        int daysCount = org.spongycastle.asn1.cmc.a_2.b(1, daysCountField.value);
        long endDate = startDate + (long) daysCount * 24 * 3600 * 1000;

        FormField endDateField = getField("PlacementPeriodEndDate");
        endDateField.value = String.valueOf(endDate);
        notifyFieldChanged(endDateField);
    }

    /**
     * Clamps the day count into [min, max]. When the value changed, it rewrites the field and
     * calls onDaysCountChanged so the end date follows. Example: limits 30 and 365, entered 400:
     * the field becomes 365 and the end is start plus 365 days.
     */
    public void onDaysCountLostFocus() {
        if (Options.getMinDaysCount(options) == null || Options.getMaxDaysCount(options) == null) {
            return;
        }

        FormField daysCountField = getField("PlacementPeriod");
        int count = org.spongycastle.asn1.cmc.a_2.b(0, daysCountField.value);
        int normalizedCount;
        if (count < Options.getMinDaysCount(options)) {
            normalizedCount = Options.getMinDaysCount(options);
        } else if (count > Options.getMaxDaysCount(options)) {
            normalizedCount = Options.getMaxDaysCount(options);
        } else {
            normalizedCount = count;
        }

        if (count != normalizedCount) {
            daysCountField.value = String.valueOf(normalizedCount);
            daysCountField.forceUpdate = true;
            notifyFieldChanged(daysCountField);

            onDaysCountChanged();
        }
    }

    /**
     * Sets the amount hint to the localized range text, both bounds formatted with currency, and
     * stores the clamped amount. Unlike onAmountLostFocus, it writes the value unconditionally and
     * doesn't notify the adapter.
     */
    private void setupAmount() {
        String currCode = getField("CurrCodeISO").value;
        FormField amountField = getField("Amount");
        // The amount is raised to at least minAmount here, and capped at maxAmount.
        double amount = UiUtils.formatNumber(minAmount, amountField.value);
        if (Double.compare(amount, minAmount) < 0) {
            amount = minAmount;
        } else if (Double.compare(amount, maxAmount) > 0) {
            amount = maxAmount;
        }

        String hint = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.rangeAmountTmpl, formatAmount(minAmount, currCode), formatAmount(maxAmount, currCode));
        amountField.hint = hint;
        amountField.value = String.valueOf(amount);
    }

    /**
     * Joins the formatted number and the currency symbol with one space; when no symbol is found,
     * the currency code follows the number instead.
     */
    private String formatAmount(double amount, String currCode) {
        String amountStr = NumberFormatter.formatAmount(amount, null, -1, -1);
        String currSymbol = AmountFormatter.getCurrencySymbol(currCode);
        if (currSymbol == null) {
            currSymbol = currCode;
        }

        return String.format("%s %s", amountStr, currSymbol);
    }

    /**
     * Example: with a cap of 100000, a scale maximum of 250000 yields 100000, 50000 yields 50000,
     * and null yields 100000.
     */
    private double getMaxAmount(InvestmentOffer.RateScale rateScale) {
        if (rateScale.maxAmount == null) {
            return maxAmountSettings;
        } else {
            return Double.compare(rateScale.maxAmount, maxAmountSettings) > 0 ? maxAmountSettings : rateScale.maxAmount;
        }
    }

    /**
     * The amount path wins when both flags are set. It re-filters scales by amount and refreshes
     * the periodicity fields; the periodicity path only re-derives day limits. Either path then
     * rebuilds the dates, and with both flags false nothing happens. All six fields are fetched
     * first, so a missing key throws before any state changes.
     */
    private void applyOptions(boolean applyForAmount, boolean applyForPeriodicity) {
        FormField amountField = getField("Amount");
        FormField daysCountField = getField("PlacementPeriod");
        FormField startDateField = getField("PlacementPeriodStartDate");
        FormField endDateField = getField("PlacementPeriodEndDate");
        FormField paymentPeriodicityDisplayField = getField("PaymentPeriodicity");
        FormField paymentPeriodicityValueField = getField("PaymentPeriodicityId");

        if (applyForAmount) {
            double amount = UiUtils.formatNumber(0.0, amountField.value);
            setupOptionsByAmount(amount);
            applyPeriodicity(paymentPeriodicityDisplayField, paymentPeriodicityValueField);
        } else if (applyForPeriodicity) {
            setupOptionsByPeriodicity(false);
        } else {
            return;
        }

        setupDates(startDateField, endDateField, daysCountField);
    }

    private void applyPeriodicity(FormField paymentPeriodicityDisplayField,
                                  FormField paymentPeriodicityValueField) {
        // Finds the Options entry whose code equals the selected periodicity id; with none, it
        // throws and the dates are not rebuilt.
        String periodicityValue = Options.getPeriodicityIdValue(options);
        PaymentPeriodicity paymentPeriodicity = null;
        List<PaymentPeriodicity> periodicityValues = Options.getPeriodicityValues(options);

        for (PaymentPeriodicity periodicity : periodicityValues) {
            if (periodicity.code.equals(periodicityValue)) {
                paymentPeriodicity = periodicity;
            }
        }
        if (paymentPeriodicity == null) {
            throw new IllegalArgumentException("Not found payment periodicity for form state!");
        }

        // The periodicity choice is clickable and enabled only when more than one value exists;
        // only the display field is redrawn.
        paymentPeriodicityDisplayField.clickable = Options.getPeriodicityValues(options).size() > 1;
        paymentPeriodicityDisplayField.enabled = Options.getPeriodicityValues(options).size() > 1;
        paymentPeriodicityDisplayField.value = paymentPeriodicity.name;
        paymentPeriodicityValueField.value = paymentPeriodicity.code;
        notifyFieldChanged(paymentPeriodicityDisplayField);
    }

    /**
     * Keeps the stored start unless it is missing or lies more than
     * placementStartFromCurrentMaxDays days after today, in which case the start becomes today.
     * Without day limits, the day count shows a localized text, the end date is cleared and made
     * inactive, and the day count becomes non-editable. Otherwise the day count is clamped, the
     * end date follows, and the hint shows the allowed range.
     */
    private void setupDates(FormField startDateField, FormField endDateField, FormField daysCountField) {
        long today = DateUtils.getTodayMillis();
        Long startDate = ValueParser.parseLong(startDateField.value, null);
        if (startDate == null
                || DateUtils.daysBetween(today, startDate) > placementStartFromCurrentMaxDays) {
            startDate = today;
        }

        String placementPeriodComment = null;
        if (Options.getMinDaysCount(options) == null || Options.getMaxDaysCount(options) == null) {
            daysCountField.value = Localization.getLocalizedString(recyclerView.getContext(), StringIds.posteRestante);
            endDateField.value = null;
        } else {
            int count = org.spongycastle.asn1.cmc.a_2.b(-1, daysCountField.value);
            // A negative count means no usable day count. It is rebuilt from a saved end date
            // later than the start, or else set to 0, which the clamp below raises to the minimum.
            // Example: saved end 45 days after start, limits 30 to 365: the count stays 45.
            if (count < 0) {
                Long savedEndDate = ValueParser.parseLong(endDateField.value, null);
                if (savedEndDate != null && savedEndDate > startDate) {
                    count = (int) DateUtils.daysBetween(startDate, savedEndDate);
                } else {
                    count = 0;
                }
            }

            int normalizedCount;
            if (count < Options.getMinDaysCount(options)) {
                normalizedCount = Options.getMinDaysCount(options);
            } else if (count > Options.getMaxDaysCount(options)) {
                normalizedCount = Options.getMaxDaysCount(options);
            } else {
                normalizedCount = count;
            }

            daysCountField.value = String.valueOf(normalizedCount);

            // Example: 90 days gives an end of start plus 7 776 000 000 ms.
            long endDate = startDate + (long) normalizedCount * 24 * 3600 * 1000;
            endDateField.value = String.valueOf(endDate);

            placementPeriodComment = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.rangeDaysCountTmpl,
                    Options.getMinDaysCount(options),
                    Options.getMaxDaysCount(options));
        }

        startDateField.value = String.valueOf(startDate);
        endDateField.active = Options.getMinDaysCount(options) != null && Options.getMaxDaysCount(options) != null;
        daysCountField.editable = Options.getMinDaysCount(options) != null && Options.getMaxDaysCount(options) != null;
        daysCountField.hint = placementPeriodComment;
        daysCountField.forceUpdate = true;

        notifyFieldChanged(daysCountField);
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();

        FieldContainer daysCountGroup = (FieldContainer) ((GroupedFieldsAdapter) recyclerView.getAdapter())
                .lookupFields.get(PLACEMENT_PERIOD_SUBGROUP_NAME);
        notifyFieldChanged(daysCountGroup);
    }

    /**
     * Filters a copy of allRateScales to the scales whose raw bounds include the amount; a null
     * bound is open, and both bounds are inclusive. Example: scales [0, 10000] and [10000, none]
     * both match an amount of 10000. Filtering is skipped when there is at most one scale and the
     * periodicity list is already filled. The periodicity list is rebuilt only when the matched
     * set differs from rateScalesByAmount.
     */
    private void setupOptionsByAmount(double amount) {
        Set<InvestmentOffer.RateScale> rateScales = new HashSet<>(allRateScales);
        if ((rateScales.size() > 1)
                || Options.getPeriodicityValues(options).isEmpty()) {
            for (Iterator<InvestmentOffer.RateScale> it = rateScales.iterator(); it.hasNext(); ) {
                InvestmentOffer.RateScale rateScale = it.next();
                if (!((rateScale.minAmount == null || Double.compare(rateScale.minAmount, amount) <= 0)
                        && (rateScale.maxAmount == null || Double.compare(rateScale.maxAmount, amount) >= 0))) {
                    it.remove();
                }
            }

            // Size plus containsAll together test for set equality.
            if (rateScalesByAmount.size() != rateScales.size()
                    || !rateScalesByAmount.containsAll(rateScales)) {
                rateScalesByAmount.clear();
                rateScalesByAmount.addAll(rateScales);

                setupOptionsByPeriodicity(true);
            }
        }
    }

    /**
     * When dataChanged is set or the list is empty, rebuilds the periodicity list from
     * rateScalesByAmount, skipping entries equal to one already added. The selected id is kept if
     * it is still listed; otherwise the first entry's code is used. With several scales, only
     * those of that periodicity remain, and their day limits go into Options.
     */
    private void setupOptionsByPeriodicity(boolean dataChanged) {
        String paymentPeriodicity = getField("PaymentPeriodicityId").value;

        Set<InvestmentOffer.RateScale> rateScales = new HashSet<>(rateScalesByAmount);
        if (dataChanged || Options.getPeriodicityValues(options).isEmpty()) {
            List<PaymentPeriodicity> periodicityValues = new ArrayList<>(rateScales.size());
            for (InvestmentOffer.RateScale rateScale : rateScales) {
                PaymentPeriodicity periodicity = new PaymentPeriodicity(rateScale.periodicityId, rateScale.periodicityName);
                if (!periodicityValues.contains(periodicity)) {
                    periodicityValues.add(periodicity);
                }
            }

            Options.getPeriodicityValues(options).clear();
            Options.getPeriodicityValues(options).addAll(periodicityValues);
        }

        boolean periodicityAvailable = false;
        for (PaymentPeriodicity periodicity : (List<PaymentPeriodicity>) Options.getPeriodicityValues(options)) {
            if (periodicity.code.equals(paymentPeriodicity)) {
                periodicityAvailable = true;
            }
        }
        if (!periodicityAvailable) {
            paymentPeriodicity = ((PaymentPeriodicity) Options.getPeriodicityValues(options).get(0)).code;
        }

        if (rateScales.size() > 1) {
            for (Iterator<InvestmentOffer.RateScale> it = rateScales.iterator(); it.hasNext(); ) {
                InvestmentOffer.RateScale rateScale = it.next();
                if (!rateScale.periodicityId.equals(paymentPeriodicity)) {
                    it.remove();
                }
            }
        }

        // Each remaining scale overwrites both limits, so with several left the last one visited
        // in the HashSet wins. With none left, the previous limits stay.
        for (InvestmentOffer.RateScale rateScale : rateScales) {
            Options.setMinDaysCount(options, rateScale.minDaysCount);
            Options.setMaxDaysCount(options, getMaxDaysCount(rateScale.maxDaysCount));
        }

        Options.setPeriodicityIdValue(options, paymentPeriodicity);
    }

    /**
     * A null maximum stays null, which setupDates shows as no fixed period; otherwise it returns
     * the smaller of the two values. Example: 400 with a setting of 365 yields 365.
     */
    private Integer getMaxDaysCount(Integer maxDays) {
        if (maxDays == null) {
            return null;
        } else {
            if (maxDays <= maxPeriodDaysSettings) {
                return maxDays;
            } else {
                return maxPeriodDaysSettings;
            }
        }
    }

    /**
     * The order matters. Rate scales must be collected before setupAmount reads the range, and
     * applyOptions then filters by the clamped amount and fills the periodicity and date fields.
     */
    @Override
    public void setupForm() {
        setupPlacementDates();
        setupRateScales();
        setupAmount();

        applyOptions(true, false);
    }

    /**
     * Periodicity values and placement period limits derived from the selected rate scales.
     */
    public static class Options {
        /**
         * Shared with the dictionary dialog and applyPeriodicity; it is cleared and refilled in
         * place, never replaced.
         */
        private final List<PaymentPeriodicity> periodicityValues = new ArrayList<>();
        private String periodicityIdValue;
        /**
         * A null in either limit makes the day-count handlers return early and makes setupDates
         * show no fixed period.
         */
        private Integer minDaysCount;
        private Integer maxDaysCount;

        private Options() {
        }

        public Options(int i) {
            this();
        }

        /**
         * Returns the raw list, not a copy, so callers can change it in place and cast its
         * elements to PaymentPeriodicity.
         */
        public static List getPeriodicityValues(Options options) {
            return options.periodicityValues;
        }

        public static String getPeriodicityIdValue(Options options) {
            return options.periodicityIdValue;
        }

        public static void setPeriodicityIdValue(Options options, String periodicityIdValue) {
            options.periodicityIdValue = periodicityIdValue;
        }

        public static Integer getMinDaysCount(Options options) {
            return options.minDaysCount;
        }

        public static void setMinDaysCount(Options options, Integer minDaysCount) {
            options.minDaysCount = minDaysCount;
        }

        public static Integer getMaxDaysCount(Options options) {
            return options.maxDaysCount;
        }

        public static void setMaxDaysCount(Options options, Integer maxDaysCount) {
            options.maxDaysCount = maxDaysCount;
        }
    }
}
