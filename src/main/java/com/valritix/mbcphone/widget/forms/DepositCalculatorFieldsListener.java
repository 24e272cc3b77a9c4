/*
 * Drives a deposit calculator form built on a RecyclerView whose adapter is a
 * GroupedFieldsAdapter. It narrows the offer's rate scales for the chosen currency in three
 * stages: by amount, then by capitalization, then by payment periodicity. Each stage feeds the
 * next through the shared sets and the Options holder. The choices left after the last stage set
 * the allowed day range, which setupDates uses to clamp the placement period and end date. Every
 * field edit is written to the FormField model and pushed to the adapter through
 * notifyFieldChanged. setupForm must run first, because it fills the rate scales and the amount
 * bounds that the later handlers read.
 */
package com.valritix.mbcphone.widget.forms;

import listeners.FieldsListener;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.PaymentPeriodicity;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import app.forms.FieldChangeListener;
import app.forms.FormEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import util.ValueParser;

public class DepositCalculatorFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {

    /**
     * Key of the FieldContainer in the adapter's lookupFields that holds the day-range fields;
     * setupDates refreshes it after rebuilding groups.
     */
    private static final String PLACEMENT_PERIOD_SUBGROUP_NAME = "placement_period";

    /**
     * Capitalization choice codes as stored in the Capitalization field value and in Options;
     * applyCapitalization maps "1" to the localized yes text and anything else to no.
     */
    private static final String WITHOUT_CAPITALIZATION = "0";

    private static final String WITH_CAPITALIZATION = "1";

    /**
     * Reverses natural String order, so "1" (with capitalization) sorts before "0" when both
     * choices exist.
     */
    private static int descendingCompare(String first, String second) {
        return first.compareTo(second) * -1;
    }

    private final Comparator<String> capitalizationComparator = DepositCalculatorFieldsListener::descendingCompare;
    private final InvestmentOffer offer;
    private final RecyclerView recyclerView;
    /**
     * Upper amount limit from the Investments settings group; getMaxAmount caps each scale's
     * maxAmount by it.
     */
    private final double maxAmountSettings;
    /**
     * Upper day limit from settings; getMaxDaysCount caps each scale's maxDaysCount by it.
     */
    private final int maxPeriodDaysSettings;
    /**
     * Number of days ahead of today that a placement may start; it bounds the start-date picker
     * and setupDates.
     */
    private final int placementStartFromCurrentMaxDays;
    /**
     * Scales of the offer in the form's currency, filled by setupRateScales; this is stage zero of
     * the cascade.
     */
    private final Set<InvestmentOffer.RateScale> allRateScales;
    /**
     * Subset of allRateScales whose amount bounds contain the entered amount; setupOptionsByAmount
     * replaces it only when its contents change.
     */
    private final Set<InvestmentOffer.RateScale> rateScalesByAmount;
    /**
     * Subset of rateScalesByAmount that also matches the chosen capitalization;
     * setupOptionsByPeriodicity filters it further.
     */
    private final Set<InvestmentOffer.RateScale> rateScalesByCapitalization;
    private final Options options;

    /**
     * Bounds of the amount over all currency-matched scales; 0 means not yet set while
     * setupRateScales runs.
     */
    private double maxAmount;
    private double minAmount;

    /**
     * The constructor only reads settings and allocates the empty sets; setupForm has to run
     * before any handler that reads the fields or the options.
     */
    public DepositCalculatorFieldsListener(InvestmentOffer offer, RecyclerView recyclerView) {
        this.offer = offer;
        this.recyclerView = recyclerView;
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        maxAmountSettings = UiUtils.formatNumber(0,
                settings.getSetting("Investments", ConfigKey.INVESTMENTS_FILTER_MAX_AMOUNT.toString()));
        String daysStr = settings.getSetting("Investments", ConfigKey.INVESTMENTS_FILTER_MAX_PERIOD_DAYS.toString());
        maxPeriodDaysSettings = ValueParser.parseInt(daysStr, 0);
        int currentDaysCount = ValueParser.parseInt(settings.getSetting("Investments",
                ConfigKey.INVESTMENTS_PLACEMENT_START_FROM_CURRENT_MAX_DAYS.toString()), 0);
        this.placementStartFromCurrentMaxDays = currentDaysCount;
        allRateScales = new HashSet<>();
        rateScalesByAmount = new HashSet<>();
        rateScalesByCapitalization = new HashSet<>();
        options = new Options();
    }

    /**
     * Returns true on every path. Before that, it runs the lost-focus clamp for the field that
     * still holds focus, so an Amount or PlacementPeriod value typed just before the check is
     * brought into range.
     */
    @Override
    public boolean checkControls() {
        Activity activity = (Activity) recyclerView.getContext();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                ViewParent parent = currentFocus.getParent();
                BaseFormField formField = null;
                // Climbs the view parents from the focused view until it reaches the BaseFormField
                // that wraps it, whose model name chooses the handler.
                while (formField == null) {
                    if (parent instanceof BaseFormField) {
                        formField = (BaseFormField) parent;
                    } else {
                        parent = parent.getParent();
                    }
                }
                String name = formField.getFormField().name;
                if ("Amount".equals(name)) {
                    onAmountLostFocus();
                } else if ("PlacementPeriod".equals(name)) {
                    onDaysCountLostFocus();
                }
            }
        }

        return true;
    }

    /**
     * Re-filters the options only while the typed amount lies within [minAmount, maxAmount]. For
     * example, with bounds 1000..50000, typing 500 changes nothing until onAmountLostFocus clamps
     * it. The value -1 passed for an unreadable field keeps it out of that range whenever
     * minAmount is 0 or more.
     */
    public void onAmountChanged() {
        double amount = UiUtils.formatNumber(-1, getField("Amount").value);
        if (Double.compare(amount, minAmount) >= 0 && Double.compare(amount, maxAmount) <= 0) {
            applyOptions(true, false, false);
        }
    }

    /**
     * Clamps the amount into [minAmount, maxAmount] when the field loses focus. For example, with
     * a max of 50000, an entry of 70000 is rewritten as "50000.0" by String.valueOf(double). The
     * field is marked dirty and the options are recomputed.
     */
    public void onAmountLostFocus() {
        FormField amountField = getField("Amount");
        double amount = UiUtils.formatNumber(minAmount, amountField.value);
        if (Double.compare(amount, minAmount) < 0) {
            amount = minAmount;
        } else if (Double.compare(amount, maxAmount) > 0) {
            amount = maxAmount;
        }
        double fieldAmount = UiUtils.formatNumber(minAmount, amountField.value);
        // Writes back only when clamping changed the value, so an amount already in range causes
        // no adapter update and no re-filtering.
        if (Double.compare(fieldAmount, amount) != 0) {
            amountField.value = String.valueOf(amount);
            amountField.dirty = true;
            notifyFieldChanged(amountField);
            applyOptions(true, false, false);
        }
    }

    /**
     * Opens the date picker with bounds that depend on which date field was tapped; other fields
     * return without opening it. The picked date comes back through onSelectDate because this
     * listener is set on the fragment.
     */
    @Override
    public void onCallDatePicker(final View view) {
        final FormField formField = ((DateSelectFieldView) view).getFormField();
        long todayMillis = DateUtils.getTodayMillis();
        long maxDate;
        long minDate;
        long date;
        if ("PlacementPeriodStartDate".equals(formField.name)) {
            date = ValueParser.parseMillis(formField.value, todayMillis);
            // The start date may be picked from today to today plus
            // placementStartFromCurrentMaxDays days; with 10, that is today + 864,000,000 ms.
            maxDate = todayMillis + (placementStartFromCurrentMaxDays * 86400000L);
            minDate = todayMillis;
        } else if ("PlacementPeriodEndDate".equals(formField.name)) {
            FormField startField = getField("PlacementPeriodStartDate");
            // A missing minimum day count defaults to 1, so the earliest end date is one day after
            // the start.
            int minDays = Options.getMinDaysCount(options) != null ? Options.getMinDaysCount(options) : 1;
            int maxDays = Options.getMaxDaysCount(options);
            long startDateMillis = ValueParser.parseMillis(startField.value, todayMillis);
            TimeZone timeZone = TimeZone.getDefault();
            // Shifts the stored start millis by the default zone's offset at that instant before
            // the day arithmetic.
            startDateMillis = startDateMillis + timeZone.getOffset(startDateMillis);
            long days = DateUtils.daysBetween(startDateMillis, todayMillis);
            minDate = startDateMillis + (minDays * 86400000L);
            // The latest end date is today plus maxDays, plus the day distance that daysBetween
            // reports between start and today. The start field's own value is the fallback used
            // for the date parse.
            maxDate = todayMillis + ((maxDays + days) * 24 * 60 * 60 * 1000L);
            date = ValueParser.parseMillis(formField.value, minDate);
        } else {
            return;
        }

        Bundle args = new Bundle(5);
        args.putLong("Date", date);
        args.putLong("MaxDate", maxDate);
        args.putLong("MinDate", minDate);
        args.putString("FieldName", formField.name);

        // The picker is opened without a clear button, so onClearDate, which is empty, is not
        // expected to be needed.
        args.putBoolean("SHOW_CLEAR_BUTTON", false);

        DatePickerFragment frag = new DatePickerFragment();
        frag.setArguments(args);
        frag.listener = this;
        frag.show(((androidx.appcompat.app.AppCompatActivity) (recyclerView.getContext())).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View view) {
        FormField formField = ((BaseFormField) view).getFormField();
        String dictionaryName = formField.dictionary;
        Bundle args = android.support.v4.media.session.e_2.b("DictionaryName", dictionaryName);
        args.putString("FieldName", formField.name);
        // For the periodicity dictionary, the list shown is the current filtered Options list, not
        // the full offer, so only periodicities valid for the chosen amount and capitalization
        // appear.
        if ("PaymentPeriodicity".equals(dictionaryName)) {
            args.putParcelableArrayList("DICTIONARY_ITEMS", new ArrayList<>(Options.getPeriodicityValues(options)));
        }
        androidx.lifecycle.u0_2.G((androidx.appcompat.app.AppCompatActivity) (recyclerView.getContext()), args, this,
                ((BaseFormField) view).getFormField());
    }

    @Override
    public void onChange(View view) {
        FormField formField = ((BaseFormField) view).getFormField();
        androidx.lifecycle.u0_2.x(this, formField.onChange);
    }

    @Override
    public void onClearDate(Bundle args) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Recomputes the end date as start plus the entered days, but only when the days field has
     * text and both day bounds are set. For example, with 30 days, the end is start +
     * 2,592,000,000 ms. When start is unreadable, today is used.
     */
    public void onDaysCountChanged() {
        FormField daysField = getField("PlacementPeriod");
        if (!TextUtils.isEmpty(daysField.value) && Options.getMinDaysCount(options) != null && Options.getMaxDaysCount(options) != null) {
            FormField startDateField = getField("PlacementPeriodStartDate");
            long startDay = ValueParser.parseMillis(startDateField.value, DateUtils.getTodayMillis());
            int placementPeriod = org.spongycastle.asn1.cmc.a_2.b(1, daysField.value);
            long endDate = startDay + placementPeriod * 86400000L;

            FormField endDateField = getField("PlacementPeriodEndDate");
            endDateField.value = String.valueOf(endDate);
            notifyFieldChanged(endDateField);
        }
    }

    /**
     * Clamps the day count into the current [min, max] range when the field loses focus. For
     * example, with 31..367, an entry of 10 becomes 31. When the value changed, the end date is
     * then recomputed through onDaysCountChanged.
     */
    public void onDaysCountLostFocus() {
        if (Options.getMinDaysCount(options) != null && Options.getMaxDaysCount(options) != null) {
            FormField daysField = getField("PlacementPeriod");
            int daysCount = org.spongycastle.asn1.cmc.a_2.b(0, daysField.value);
            int days;
            if (daysCount < Options.getMinDaysCount(options)) {
                days = Options.getMinDaysCount(options);
            } else if (daysCount > Options.getMaxDaysCount(options)) {
                days = Options.getMaxDaysCount(options);
            } else {
                days = daysCount;
            }

            if (daysCount != days) {
                daysField.value = String.valueOf(days);
                daysField.dirty = true;
                notifyFieldChanged(daysField);
                onDaysCountChanged();
            }
        }
    }

    @Override
    public void onDictionaryClosed(Bundle args) {
        // A dictionary closed without choosing an item carries no DictionaryItemData and is
        // ignored.
        if (args.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(args);
        }
    }

    @Override
    public void onDictionaryDismissed(Bundle args) {
    }

    @Override
    public void onLostFocus(View view) {
        FormField formField = ((BaseFormField) view).getFormField();
        androidx.lifecycle.u0_2.x(this, formField.onLostFocus);
    }

    /**
     * Applies a picked date and keeps the other two period fields consistent with it. A new start
     * moves the end date by the current day count; a new end resets the day count to the distance
     * from start. The picked field itself is updated in every case.
     */
    @Override
    public void onSelectDate(Bundle args) {
        String fieldName = args.getString("FieldName");
        long date = args.getLong("Date");
        FormField formField = getField(fieldName);
        FormField daysField = getField("PlacementPeriod");
        // The start branch runs only when a maximum day count exists; for an open-ended period the
        // end date is left untouched.
        if ("PlacementPeriodStartDate".equals(fieldName) && Options.getMaxDaysCount(options) != null) {
            int days = org.spongycastle.asn1.cmc.a_2.b(0, daysField.value);
            long endDateMillis = date + days * 86400000L;
            FormField endDateField = getField("PlacementPeriodEndDate");
            endDateField.value = String.valueOf(endDateMillis);
            notifyFieldChanged(endDateField);
        } else if ("PlacementPeriodEndDate".equals(fieldName)) {
            // An unreadable start date falls back to 0 here, so daysBetween then measures from
            // that instant.
            long startDate = ValueParser.parseMillis(getField("PlacementPeriodStartDate").value, 0L);
            long daysInterval = DateUtils.daysBetween(startDate, date);
            daysField.dirty = true;
            daysField.value = String.valueOf(daysInterval);
            notifyFieldChanged(daysField);
        }
        formField.value = String.valueOf(date);
        notifyFieldChanged(formField);
    }

    /**
     * Reruns the cascade from the capitalization stage, keeping the amount filter as it is.
     */
    public void onCapitalizationChanged() {
        applyOptions(false, true, false);
    }

    /**
     * Reruns only the periodicity stage, which narrows by the new id and refreshes the day bounds.
     */
    public void onPeriodicityChanged() {
        applyOptions(false, false, true);
    }

    /**
     * Order matters: setupRateScales computes minAmount and maxAmount, which setupAmount reads,
     * and the final applyOptions runs the whole cascade for the starting amount.
     */
    @Override
    public void setupForm() {
        setupPlacementDates();
        setupRateScales();
        setupAmount();

        applyOptions(true, false, false);
    }

    private void applyCapitalization(ImageFormFieldModel capitalizationField) {
        // Reuses the field's existing choice list when there is one, clearing it and refilling it
        // from Options.
        List<Pair<String, String>> choices = capitalizationField.images != null ?
                capitalizationField.images : new ArrayList<Pair<String, String>>(Options.getCapitalizationValues(options).size());
        choices.clear();
        for (String capitalizationValue : Options.getCapitalizationValues(options)) {
            Context context = recyclerView.getContext();
            String description = WITH_CAPITALIZATION.equals(capitalizationValue) ?
                    Localization.getLocalizedString(context, StringIds.yes) : Localization.getLocalizedString(context, StringIds.no);
            choices.add(Pair.create(capitalizationValue, description));
        }
        capitalizationField.images = choices;
        capitalizationField.value = Options.getCapitalizationValue(options);

        notifyFieldChanged(capitalizationField);
    }

    /**
     * Runs the cascade from the stage named by the first true flag, with amount taking precedence
     * over capitalization and capitalization over periodicity. It then refreshes the date fields,
     * because the day bounds come from the scale chosen last. With all three flags false it
     * returns before touching any field.
     */
    private void applyOptions(boolean amountChanged, boolean capitalizationChanged, boolean periodicityChanged) {
        FormField amountField = getField("Amount");
        FormField daysField = getField("PlacementPeriod");
        FormField startDateField = getField("PlacementPeriodStartDate");
        FormField endDateField = getField("PlacementPeriodEndDate");
        FormField capitalizationField = getField("Capitalization");
        FormField periodicityField = getField("PaymentPeriodicity");
        FormField periodicityIdField = getField("PaymentPeriodicityId");

        if (amountChanged) {
            double amount = UiUtils.formatNumber(0, amountField.value);
            // setupOptionsByAmount only reruns the later stages when the matching set changed, but
            // both fields are refreshed here anyway.
            setupOptionsByAmount(amount);
            applyCapitalization((ImageFormFieldModel) capitalizationField);
            applyPeriodicity(periodicityField, periodicityIdField);
        } else if (capitalizationChanged) {
            // Passing false keeps the existing capitalization list unless it is empty; only the
            // filtering and the periodicity stage are redone.
            setupOptionsByCapitalization(false);
            applyPeriodicity(periodicityField, periodicityIdField);
        } else if (periodicityChanged) {
            setupOptionsByPeriodicity(false);
        } else {
            return;
        }

        setupDates(startDateField, endDateField, daysField);
    }

    private void applyPeriodicity(FormField periodicityField, FormField periodicityIdField) {
        PaymentPeriodicity foundedPeriodicity = null;
        // Looks up the chosen periodicity id in the current list; if several entries share the
        // code, the last one wins.
        for (PaymentPeriodicity periodicity : Options.getPeriodicityValues(options)) {
            if (periodicity.code.equals(Options.getPeriodicityIdValue(options))) {
                foundedPeriodicity = periodicity;
            }
        }
        if (foundedPeriodicity == null) {
            // Reached when the chosen id is not in the list, for example when the periodicity list
            // is empty.
            throw new IllegalArgumentException("Not found payment periodicity for form state!");
        }

        // The periodicity picker is enabled and editable only when there is more than one choice;
        // with a single one the value is shown but fixed.
        boolean hasRange = Options.getPeriodicityValues(options).size() > 1;
        periodicityField.enabled = hasRange;
        periodicityField.editable = hasRange;
        periodicityField.value = foundedPeriodicity.name;
        periodicityIdField.value = foundedPeriodicity.code;

        notifyFieldChanged(periodicityField);
    }

    private String formatAmount(double amount, String currencyCode) {
        // Produces "<amount> <symbol>", falling back to the currency code when AmountFormatter
        // returns no symbol for it.
        String amountStr = NumberFormatter.formatAmount(amount, null, -1, -1);
        String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
        currencyCode = currencySymbol != null ? currencySymbol : currencyCode;
        return String.format("%s %s", amountStr, currencyCode);
    }

    /**
     * Looks a field up by name in the adapter's fieldsByKey map. A missing name throws, so every
     * name used in this class must exist in the form's model.
     */
    private FormField getField(String fieldName) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        FormField result = (FormField) adapter.fieldsByKey.get(fieldName);
        if (result == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldName));
        }
        return result;
    }

    /**
     * Returns the scale's maximum capped by the settings maximum; a scale with no maximum takes
     * the settings value. For example, with a scale at 1,000,000 and a setting of 500,000, the
     * result is 500,000.
     */
    private double getMaxAmount(InvestmentOffer.RateScale rateScale) {
        Double maxAmount = rateScale.maxAmount;
        if (maxAmount == null) {
            return maxAmountSettings;
        }
        return Double.compare(maxAmount, maxAmountSettings) > 0 ? maxAmountSettings : rateScale.maxAmount;
    }

    private void notifyFieldChanged(FormFieldBase field) {
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.updateField(field);
    }

    /**
     * Handles a periodicity chosen in the dictionary: the id field takes the item's Value and the
     * visible field its Description, and then the periodicity stage reruns with that id.
     */
    private void onDictionaryItemChosen(Bundle args) {
        String dictionaryName = args.getString("DictionaryName");
        ContentValues dictionaryItemData = args.getParcelable("DictionaryItemData");
        if ("PaymentPeriodicity".equals(dictionaryName) && dictionaryItemData != null) {
            String value = dictionaryItemData.getAsString("Value");
            String description = dictionaryItemData.getAsString("Description");
            FormField periodicityField = getField("PaymentPeriodicity");
            FormField periodicityIdField = getField("PaymentPeriodicityId");
            periodicityIdField.value = value;
            periodicityField.value = description;
            notifyFieldChanged(periodicityField);
            onPeriodicityChanged();
        }
    }

    /**
     * Sets the amount hint from the computed bounds and raises an amount below minAmount up to it;
     * amounts above maxAmount are left for onAmountLostFocus. With a minAmount of 0 the hint uses
     * the "till" template with the maximum only.
     */
    private void setupAmount() {
        FormField currencyField = getField("CurrCodeISO");
        String currCodeIso = currencyField.value;
        FormField amountField = getField("Amount");
        double enteredAmount = UiUtils.formatNumber(minAmount, amountField.value);
        double value = Double.compare(enteredAmount, minAmount) < 0 ? minAmount : enteredAmount;
        String minAmountStr = formatAmount(minAmount, currCodeIso);
        String maxAmountStr = formatAmount(maxAmount, currCodeIso);
        String hint = minAmount == 0 ? Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.tillAmountTmpl, maxAmountStr) :
                Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.rangeAmountTmpl, minAmountStr, maxAmountStr);
        amountField.hint = hint;
        amountField.value = String.valueOf(value);
    }

    /**
     * Normalizes the start date, day count and end date to the current day bounds. It also updates
     * hints and range flags, then rebuilds the adapter groups, because rangeEnabled affects the
     * layout.
     */
    private void setupDates(FormField startDateField, FormField endDateField, FormField daysField) {
        String hint = null;
        Long startDate = ValueParser.parseMillis(startDateField.value, null);

        long today = DateUtils.getTodayMillis();
        // A missing start, or one more than placementStartFromCurrentMaxDays days ahead of today,
        // is reset to today.
        if ((startDate == null) || (DateUtils.daysBetween(today, startDate) > placementStartFromCurrentMaxDays)) {
            startDate = today;
        }

        if (Options.getMinDaysCount(options) != null && Options.getMaxDaysCount(options) != null) {
            // -1 marks an empty or unreadable day count. In that case the count is derived from an
            // end date after start, otherwise from 0. For example, an end 45 days after start
            // gives 45, which is then clamped.
            int daysCount = org.spongycastle.asn1.cmc.a_2.b(-1, daysField.value);
            if (daysCount < 0) {
                Long endDate = ValueParser.parseMillis(endDateField.value, null);
                if (endDate != null && endDate > startDate) {
                    daysCount = (int) DateUtils.daysBetween(startDate, endDate);
                } else {
                    daysCount = 0;
                }
            }
            int days;
            if (daysCount < Options.getMinDaysCount(options)) {
                days = Options.getMinDaysCount(options);
            } else if (daysCount > Options.getMaxDaysCount(options)) {
                days = Options.getMaxDaysCount(options);
            } else {
                days = daysCount;
            }

            daysField.value = String.valueOf(days);
            // The end date is rebuilt from the clamped days: with 45 days it is start +
            // 3,888,000,000 ms.
            endDateField.value = String.valueOf(days * 86400000L + startDate);
            hint = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.rangeDaysCountTmpl,
                    Options.getMinDaysCount(options), Options.getMaxDaysCount(options));
        } else {
            // Without both day bounds, the period is open-ended: the days field shows a localized
            // text instead of a number and the end date is cleared.
            daysField.value = Localization.getLocalizedString(recyclerView.getContext(), StringIds.posteRestante);
            endDateField.value = null;
        }
        startDateField.value = String.valueOf(startDate);
        boolean isRange = Options.getMinDaysCount(options) != null && Options.getMaxDaysCount(options) != null;
        endDateField.rangeEnabled = isRange;
        daysField.rangeEnabled = isRange;
        daysField.hint = hint;
        daysField.dirty = true;

        notifyFieldChanged(daysField);
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        // rebuildGroups runs after the range flags change and before the subgroup container is
        // looked up, so the container fetched afterwards is the current one.
        adapter.rebuildGroups();

        FieldContainer daysRangeField = (FieldContainer) adapter.lookupFields.get(PLACEMENT_PERIOD_SUBGROUP_NAME);
        notifyFieldChanged(daysRangeField);
    }

    /**
     * Keeps the currency-matched scales whose amount bounds contain the amount, treating a null
     * bound as open. For example, an amount of 5000 drops a scale with a minimum of 10000.
     * Filtering is skipped only when one scale remains and both option lists are already filled.
     */
    private void setupOptionsByAmount(double amount) {
        Set<InvestmentOffer.RateScale> filteredScales = new HashSet<>(allRateScales);
        if (filteredScales.size() > 1 || Options.getCapitalizationValues(options).isEmpty()
                || Options.getPeriodicityValues(options).isEmpty()) {
            for (Iterator<InvestmentOffer.RateScale> iterator = filteredScales.iterator(); iterator.hasNext(); ) {
                InvestmentOffer.RateScale rateScale = iterator.next();
                Double minAmount = rateScale.minAmount;
                if ((minAmount != null && Double.compare(minAmount, amount) > 0)
                        || (rateScale.maxAmount != null && Double.compare(rateScale.maxAmount, amount) < 0)) {
                    iterator.remove();
                }
            }

            // Same size plus containsAll means the same set. Only a changed set rebuilds the
            // capitalization and periodicity lists from scratch.
            if (rateScalesByAmount.size() != filteredScales.size() || !rateScalesByAmount.containsAll(filteredScales)) {
                rateScalesByAmount.clear();
                rateScalesByAmount.addAll(filteredScales);
                setupOptionsByCapitalization(true);
            }
        }
    }

    /**
     * Builds the capitalization choices from the amount-matched scales, either when forced or when
     * none exist yet. It keeps the current value when it is still offered, otherwise takes the
     * first, then narrows the scales to that choice. It ends by rebuilding the periodicity stage.
     */
    private void setupOptionsByCapitalization(boolean enableFromStart) {
        FormField capitalizationField = getField("Capitalization");
        String currentValue = capitalizationField.value;
        Set<InvestmentOffer.RateScale> filteredScales = new HashSet<>(rateScalesByAmount);
        if (enableFromStart || Options.getCapitalizationValues(options).isEmpty()) {
            // At most two distinct values exist ("0" and "1"), so the scan stops once both are
            // found.
            ArrayList<String> capitalizationValues = new ArrayList<>(2);
            for (InvestmentOffer.RateScale rateScale : filteredScales) {
                String currentCapitalizationValue = rateScale.capitalized ? WITH_CAPITALIZATION : WITHOUT_CAPITALIZATION;
                if (!capitalizationValues.contains(currentCapitalizationValue)) {
                    capitalizationValues.add(currentCapitalizationValue);
                }
                if (capitalizationValues.size() == 2) {
                    break;
                }
            }
            Collections.sort(capitalizationValues, capitalizationComparator);
            Options.getCapitalizationValues(options).clear();
            Options.getCapitalizationValues(options).addAll(capitalizationValues);
        }
        currentValue = Options.getCapitalizationValues(options).contains(currentValue) ?
                currentValue : Options.getCapitalizationValues(options).get(0);
        // сужаем выборку
        if (filteredScales.size() > 1) {
            boolean isCurrentlyWithCapitalization = WITH_CAPITALIZATION.equals(currentValue);
            for (Iterator<InvestmentOffer.RateScale> iterator = filteredScales.iterator(); iterator.hasNext(); ) {
                if (iterator.next().capitalized != isCurrentlyWithCapitalization) {
                    iterator.remove();
                }
            }
        }
        rateScalesByCapitalization.clear();
        rateScalesByCapitalization.addAll(filteredScales);
        Options.setCapitalizationValue(options, currentValue);

        // true forces the periodicity list to be rebuilt from the newly narrowed scales.
        setupOptionsByPeriodicity(true);
    }

    /**
     * Builds the distinct periodicities of the capitalization-matched scales when forced or empty,
     * and keeps the current id if it is offered, else the first. It narrows the scales to that id
     * and takes the day bounds from what remains.
     */
    private void setupOptionsByPeriodicity(boolean enableFromStart) {
        FormField periodicityIdField = getField("PaymentPeriodicityId");
        String currentId = periodicityIdField.value;

        Set<InvestmentOffer.RateScale> filteredScales = new HashSet<>(rateScalesByCapitalization);
        if (enableFromStart || Options.getPeriodicityValues(options).isEmpty()) {
            ArrayList<PaymentPeriodicity> periodicities = new ArrayList<>(filteredScales.size());
            for (InvestmentOffer.RateScale rateScale : filteredScales) {
                PaymentPeriodicity periodicity = new PaymentPeriodicity(rateScale.periodicityId,
                        rateScale.periodicityName);
                // Duplicates are detected through PaymentPeriodicity.contains/equals, so scales
                // sharing a periodicity yield one entry.
                if (!periodicities.contains(periodicity)) {
                    periodicities.add(periodicity);
                }
            }
            Options.getPeriodicityValues(options).clear();
            Options.getPeriodicityValues(options).addAll(periodicities);
        }
        boolean isContains = false;
        for (PaymentPeriodicity periodicity : Options.getPeriodicityValues(options)) {
            if (periodicity.code.equals(currentId)) {
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            currentId = Options.getPeriodicityValues(options).get(0).code;
        }
        if (filteredScales.size() > 1) {
            for (Iterator<InvestmentOffer.RateScale> iterator = filteredScales.iterator(); iterator.hasNext(); ) {
                if (!iterator.next().periodicityId.equals(currentId)) {
                    iterator.remove();
                }
            }
        }
        // Each remaining scale overwrites the bounds, so when several remain the values from the
        // last one iterated are kept; a null maximum leaves the period open-ended.
        for (InvestmentOffer.RateScale rateScale : filteredScales) {
            Options.setMinDaysCount(options, rateScale.minDaysCount);
            Options.setMaxDaysCount(options, getMaxDaysCount(rateScale.maxDaysCount));
        }
        Options.setPeriodicityIdValue(options, currentId);
    }

    /**
     * Caps a scale's maximum by the settings limit and keeps null as null. For example, 730 with a
     * limit of 367 gives 367.
     */
    private Integer getMaxDaysCount(Integer maxDays) {
        return maxDays == null ? null : maxDays <= maxPeriodDaysSettings ? maxDays : maxPeriodDaysSettings;
    }

    /**
     * Mirrors the offer's editable flag into the form as "1" or "0" and locks both date fields
     * when the period is fixed; only the start field gets the explanatory message.
     */
    private void setupPlacementDates() {
        boolean editable = offer.placementPeriodEditable;
        getField("PlacementPeriodEditable").value = editable ? "1" : "0";
        FormField startDateField = getField("PlacementPeriodStartDate");
        startDateField.editable = editable;
        getField("PlacementPeriodEndDate").editable = editable;
        String disabledMessage = editable ? null : Localization.getLocalizedString(recyclerView.getContext(), StringIds.selectPlacementDateDisabled);
        startDateField.disabledMessage = disabledMessage;
    }

    /**
     * Keeps the offer's scales in the form's currency and derives the amount bounds over them.
     * minAmount is the smallest non-null minimum; maxAmount is the largest capped maximum. For
     * example, minimums of 1000 and 5000 give 1000. The bounds are not reset here, so the method
     * relies on running once, from setupForm.
     */
    private void setupRateScales() {
        FormField currencyField = getField("CurrCodeISO");
        String currCodeIso = currencyField.value;

        allRateScales.clear();
        for (InvestmentOffer.RateScale rateScale : offer.rateScales) {
            if (!currCodeIso.equals(rateScale.currCode)) {
                continue;
            }
            allRateScales.add(rateScale);
            Double rateScaleMinAmount = rateScale.minAmount;
            if (rateScaleMinAmount != null && (minAmount == 0 || Double.compare(minAmount, rateScaleMinAmount) > 0)) {
                minAmount = rateScaleMinAmount;
            }
            if (maxAmount == 0 || Double.compare(getMaxAmount(rateScale), maxAmount) > 0) {
                maxAmount = getMaxAmount(rateScale);
            }
        }
    }

    /**
     * Mutable holder for the cascade's current choice lists, the selected values and the day
     * bounds. It is accessed only through static helpers that take the instance, and created only
     * by the outer class.
     */
    public static class Options {

        private final List<String> capitalizationValues;

        private final List<PaymentPeriodicity> periodicityValues;

        private String capitalizationValue;

        private String periodicityIdValue;

        /**
         * Both day bounds are null until the periodicity stage runs. They stay null for an
         * open-ended maximum, which the date handlers treat as having no day range.
         */
        private Integer maxDaysCount;

        private Integer minDaysCount;

        private Options() {
            capitalizationValues = new ArrayList<>();
            periodicityValues = new ArrayList<>();
        }

        public static String getCapitalizationValue(Options options) {
            return options.capitalizationValue;
        }

        public static List<String> getCapitalizationValues(Options options) {
            return options.capitalizationValues;
        }

        public static Integer getMaxDaysCount(Options options) {
            return options.maxDaysCount;
        }

        public static Integer getMinDaysCount(Options options) {
            return options.minDaysCount;
        }

        public static String getPeriodicityIdValue(Options options) {
            return options.periodicityIdValue;
        }

        public static List<PaymentPeriodicity> getPeriodicityValues(Options options) {
            return options.periodicityValues;
        }

        public static void setCapitalizationValue(Options options, String capitalizationValue) {
            options.capitalizationValue = capitalizationValue;
        }

        public static void setMaxDaysCount(Options options, Integer maxDaysCount) {
            options.maxDaysCount = maxDaysCount;
        }

        public static void setMinDaysCount(Options options, Integer minDaysCount) {
            options.minDaysCount = minDaysCount;
        }

        public static void setPeriodicityIdValue(Options options, String periodicityIdValue) {
            options.periodicityIdValue = periodicityIdValue;
        }

    }

}
