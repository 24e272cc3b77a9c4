/*
 * Drives an investments filter panel: it declares the filter's fields, fills them from a shared
 * InvestmentsFilter, keeps them consistent while the user edits, and writes them back while
 * building summary entries. getFields declares the field models. updateForm then either restores
 * values from formState (true) or seeds defaults from the InvestmentsFilterOptions that match the
 * chosen currency (false), working on views looked up by key in valdaLor. Dictionary, date-picker,
 * focus-loss and change callbacks keep amount, day count and start/end dates in step, clamping
 * them against per-currency options and configured caps. getVisibleFields copies view values back
 * into formState and returns descriptors. getFields, getVisibleFields, updateForm and collapse do
 * nothing while formState is dirty or has null options, and findFilterOptions throws when the
 * selected currency has no options.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.ConfigKey;
import app.banking.FormatType;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;
import app.finance.InvestmentsFilter;
import app.forms.FormEventListener;
import app.resources2.StringIds;
import androidx.transition.TransitionManager;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.InvestmentsFilterOptions;
import com.valritix.mbcphone.structures.PaymentPeriodicity;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

import app.dalrelix.Localization;

import util.ValueParser;

import java.util.TimeZone;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InvestmentsFilterForm extends FilterGroup implements FormEventListener {
    /**
     * Shared filter state, read by updateForm(true) and written by getVisibleFields and setText.
     * This form uses its fields as slots: currency holds the amount text, and type and status hold
     * the start and end dates in millis. fromDate and toDate hold the periodicity label and code.
     * account, minAmount, maxAmount and category hold the replenishment, partial-withdrawal,
     * capitalization and early-termination switches. selectedName holds the currency and visible
     * holds the parameters mode.
     */
    public final InvestmentsFilter formState;

    /**
     * Configured upper limit for the amount, read once from the Investments settings. getMaxAmount
     * uses it when the options give a single-value range or a larger maxSum.
     */
    public final double maxAmount;
    /**
     * Configured day-count cap, which getMaxDays replaces with a smaller per-currency limit when
     * there is one. The locals named maxDays in onCallDatePicker and updateForm shadow this field.
     */
    public final int maxDays;
    /**
     * Number of days past today that the start date may be set to; onCallDatePicker uses it as the
     * upper bound for START_PERIOD.
     */
    public final int placementMaxDays;

    /**
     * Keeps the passed filter as formState and reads the three limits from the Investments section
     * of the functionality settings. The fields are final and assigned only here, so this instance
     * keeps the values it read at construction.
     */
    public InvestmentsFilterForm(Fragment owner, ViewGroup body, ViewGroup container, InvestmentsFilter filter) {
        super(owner, body, container);
        formState = filter;
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        maxAmount = UiUtils.formatNumber(0.0, settings.getSetting("Investments", ConfigKey.INVESTMENTS_FILTER_MAX_AMOUNT.toString()));
        maxDays = org.spongycastle.asn1.cmc.a_2.b(0, settings.getSetting("Investments", ConfigKey.INVESTMENTS_FILTER_MAX_PERIOD_DAYS.toString()));
        placementMaxDays = org.spongycastle.asn1.cmc.a_2.b(0, settings.getSetting("Investments", ConfigKey.INVESTMENTS_PLACEMENT_START_FROM_CURRENT_MAX_DAYS.toString()));
    }

    /**
     * updateForm(true) runs after the base rebuild and copies the saved formState back into the
     * field views found in valdaLor.
     */
    @Override
    public void rebuild() {
        super.rebuild();
        updateForm(true);
    }

    /**
     * Clears stored filter values for the given key. Each of the four switch keys nulls its own
     * slot in formState. SHOW_PARAMETERS passes the parameter keys to showErrors, then turns
     * parameters mode off and nulls every parameter slot, but leaves selectedName, so the chosen
     * currency survives. Other keys change nothing here, yet every call notifies the listener
     * through onCollapsed when one is set.
     */
    @Override
    public void setText(String key) {
        switch (key) {
            case EARLY_TERMINATION: formState.category = null; break;
            case REPLENISHMENT: formState.account = null; break;
            case CAPITALIZATION: formState.maxAmount = null; break;
            case PARTIAL_WITHDRAWAL: formState.minAmount = null; break;
            case SHOW_PARAMETERS: {
                showErrors(AMOUNT, NUMBER_OF_DAYS, PAYMENT_PERIODICITY,
                        REPLENISHMENT, PARTIAL_WITHDRAWAL, CAPITALIZATION, EARLY_TERMINATION);
                InvestmentsFilter f = formState;
                f.visible = false;
                f.currency = null;
                f.type = null;
                f.status = null;
                f.fromDate = null;
                f.toDate = null;
                f.account = null;
                f.minAmount = null;
                f.maxAmount = null;
                f.category = null;
                break;
            }
        }
        if (listener != null) {
            listener.onCollapsed();
        }
    }

    /**
     * Declares the field models in display order, or returns an empty list while formState is
     * dirty or has null options. Values are only partly set here; amount, days, dates, periodicity
     * and three of the switches get theirs in updateForm. The entries are FormField,
     * ImageFormFieldModel, or the FieldContainer holding the two dates.
     */
    @Override
    public List getFields() {
        if (formState.dirty || formState.options == null) {
            return Collections.emptyList();
        }

        FormField currency = new FormField();
        currency.name = CURRENCY;
        currency.label = getResourceText(StringIds.currency);
        currency.formatType = FormatType.STRING;
        currency.fieldType = FieldType.DICTIONARY;
        // This dictionary name is the key that onDictionaryOpen and onDictionaryClosed match to
        // supply and receive currency names.
        currency.dictionary = "LocalCurrency";
        // With one currency name or none, the picker is hidden and single-choice; with two or more
        // it is shown and multiple-choice.
        currency.visible = formState.names.size() > 1;
        currency.editable = true;
        currency.maxLines = 1;
        currency.multipleChoice = formState.names.size() > 1;
        currency.value = formState.selectedName;

        ImageFormFieldModel showPLields = new ImageFormFieldModel();
        showPLields.name = SHOW_PARAMETERS;
        showPLields.fieldType = FieldType.TOGGLE_GROUP;
        showPLields.visible = true;
        // Two-option toggle whose values are HIDE_PARAMETERS (all products) and SHOW_PARAMETERS
        // (filter by parameters); its value mirrors formState.visible.
        ArrayList<Pair<String, String>> optionsShowPararms = new ArrayList<>(2);
        optionsShowPararms.add(Pair.create(HIDE_PARAMETERS, getResourceText(StringIds.allProducts)));
        optionsShowPararms.add(Pair.create(SHOW_PARAMETERS, getResourceText(StringIds.parameters)));
        showPLields.images = optionsShowPararms;
        showPLields.value = formState.visible ? SHOW_PARAMETERS : HIDE_PARAMETERS;
        showPLields.defaultValue = STUB;

        FormField amount = new FormField();
        amount.name = AMOUNT;
        amount.label = getResourceText(StringIds.amount);
        amount.formatType = FormatType.AMOUNT;
        amount.fieldType = FieldType.EDIT_TEXT;
        amount.visible = true;
        amount.editable = true;
        amount.editable = true;
        amount.currencySymbol = AmountFormatter.getCurrencySymbol(formState.selectedName);
        amount.hint = STUB;

        FormField days = new FormField();
        days.name = NUMBER_OF_DAYS;
        days.label = getResourceText(StringIds.timeTerm);
        days.formatType = FormatType.DIGITS;
        days.fieldType = FieldType.EDIT_TEXT;
        days.visible = true;
        days.editable = true;
        days.editable = true;
        days.hint = STUB;
        days.defaultValue = STUB;

        FormField startPeriod = new FormField();
        startPeriod.name = START_PERIOD;
        startPeriod.label = getResourceText(StringIds.placementPeriodFrom);
        startPeriod.formatType = FormatType.DATE;
        startPeriod.fieldType = FieldType.SELECT_DATE;
        startPeriod.visible = true;
        startPeriod.editable = true;
        // The second assignment is the one that holds, so both dates start out not editable.
        // updateForm later sets editable from options.onlyOwn when parameters are shown.
        startPeriod.editable = false;

        FormField endPeriod = new FormField();
        endPeriod.name = END_PERIOD;
        endPeriod.label = getResourceText(StringIds.by);
        endPeriod.formatType = FormatType.DATE;
        endPeriod.fieldType = FieldType.SELECT_DATE;
        endPeriod.visible = true;
        endPeriod.editable = true;
        endPeriod.editable = false;

        // The start and end dates are reached through this PERIOD_GROUP subgroup, not through
        // valdaLor directly.
        FieldContainer period = new FieldContainer(PERIOD_GROUP);
        period.addChild(startPeriod);
        period.addChild(endPeriod);

        FormField paymentPeriodicity = new FormField();
        paymentPeriodicity.name = PAYMENT_PERIODICITY;
        paymentPeriodicity.label = getResourceText(StringIds.interestPayment);
        paymentPeriodicity.formatType = FormatType.STRING;
        paymentPeriodicity.fieldType = FieldType.DICTIONARY;
        // This dictionary name is matched in onDictionaryOpen to list the selected currency's
        // periodicities and in onDictionaryClosed to store the choice.
        paymentPeriodicity.dictionary = "PaymentPeriodicity";
        paymentPeriodicity.visible = true;
        paymentPeriodicity.editable = true;
        paymentPeriodicity.maxLines = 1;
        paymentPeriodicity.multipleChoice = true;

        FormField refill = new FormField();
        refill.name = REPLENISHMENT;
        refill.label = getResourceText(StringIds.refill);
        refill.fieldType = FieldType.SWITCH;
        refill.visible = true;
        // Only this switch gets an initial value here; the other three are filled in updateForm.
        refill.value = formState.account;

        FormField partial = new FormField();
        partial.name = PARTIAL_WITHDRAWAL;
        partial.label = getResourceText(StringIds.partialWithdrawal);
        partial.fieldType = FieldType.SWITCH;
        partial.visible = true;

        FormField capitalization = new FormField();
        capitalization.name = CAPITALIZATION;
        capitalization.label = getResourceText(StringIds.capitalization);
        capitalization.fieldType = FieldType.SWITCH;
        capitalization.visible = true;

        FormField earlyTermination = new FormField();
        earlyTermination.name = EARLY_TERMINATION;
        earlyTermination.label = getResourceText(StringIds.earlyTermination);
        earlyTermination.fieldType = FieldType.SWITCH;
        earlyTermination.visible = true;

        List<Object> fields = new ArrayList<>();
        fields.add(currency);
        fields.add(showPLields);
        fields.add(amount);
        fields.add(days);
        fields.add(period);
        fields.add(paymentPeriodicity);
        fields.add(refill);
        fields.add(partial);
        fields.add(capitalization);
        fields.add(earlyTermination);
        return fields;
    }

    /**
     * Fills outState under DICTIONARY_ITEMS for the dictionary being opened. For currencies it
     * supplies the names in formState. For periodicities it supplies the list from the options of
     * the currency currently shown in the CURRENCY view rather than formState.selectedName, so an
     * unsaved currency change is respected. Other dictionary names leave outState untouched, and
     * an unknown currency throws IllegalArgumentException from findFilterOptions.
     */
    @Override
    public void onDictionaryOpen(String fieldKey, String dictName, Bundle outState) {
        if ("LocalCurrency".equals(dictName)) {
            // Copied into an ArrayList because Bundle.putStringArrayList takes that type;
            // putParcelableArrayList below has the same requirement.
            ArrayList<String> items = new ArrayList<>(formState.names);
            outState.putStringArrayList("DICTIONARY_ITEMS", items);
        } else if ("PaymentPeriodicity".equals(dictName)) {
            BaseFormField currencyField = (BaseFormField) valdaLor.get(CURRENCY);
            String currencyName = currencyField.getFormField().value;
            InvestmentsFilterOptions options = findFilterOptions(currencyName);

            ArrayList<PaymentPeriodicity> items = new ArrayList<>(options.periodicities);
            outState.putParcelableArrayList("DICTIONARY_ITEMS", items);
        }
    }

    /**
     * Walks every view in valdaLor, copies each value back into its formState slot, and builds
     * summary descriptors. The copying happens in both modes, so with parameters hidden the
     * cleared views write nulls into formState. Parameter descriptors are added only in
     * SHOW_PARAMETERS mode, and only for non-empty values or switches set to "1". The result is
     * empty while formState is dirty or has null options.
     */
    @Override
    public List getVisibleFields() {
        if (formState.dirty || formState.options == null) {
            return Collections.emptyList();
        }

        // This is read once before the loop, so every entry sees the same mode in whatever order
        // valdaLor iterates.
        boolean showParams = SHOW_PARAMETERS.equals(
                ((BaseFormField) valdaLor.get(SHOW_PARAMETERS)).getFormField().value);
        FieldDescriptor currencyHeader = null;
        FieldDescriptor onlyThoseParameters = null;
        Iterator<Map.Entry<String, View>> iterator = valdaLor.entrySet().iterator();
        List<FieldDescriptor> result = new ArrayList<>();
        while (iterator.hasNext()) {
            FieldDescriptor desc;
            Map.Entry<String, View> entry = iterator.next();
            switch (entry.getKey()) {
                case CURRENCY: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    // The CURRENCY view is the source of the saved currency. The header built from
                    // productsInCurrencyTmpl is held back and placed at the front after the loop.
                    formState.selectedName = field.value;
                    String template = Localization.getLocalizedFormat(host.getContext(),
                            StringIds.productsInCurrencyTmpl, formState.selectedName);
                    currencyHeader = new FieldDescriptor(entry.getKey(), template, false);
                    break;
                }
                case AMOUNT: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    // The amount text is stored in formState.currency, the slot updateForm(true)
                    // reads back for AMOUNT.
                    formState.currency = field.value;
                    String amount = field.value;
                    if (showParams && !TextUtils.isEmpty(amount)) {
                        // Example: amount "1000" with symbol S gives the entry text "1000 S".
                        String amountWithCurrency = String.format("%s %s", amount, field.currencySymbol);
                        desc = new FieldDescriptor(entry.getKey(), amountWithCurrency, false);
                        result.add(desc);
                    }
                    break;
                }
                case NUMBER_OF_DAYS: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    String days = field.value;
                    if (showParams && !TextUtils.isEmpty(days)) {
                        int amount = org.spongycastle.asn1.cmc.a_2.b(0, days);
                        String title = Localization.getLocalizedFormat(host.getContext(),
                                StringIds.daysCountTmpl, amount);
                        desc = new FieldDescriptor(entry.getKey(), title, false);
                        result.add(desc);
                    }
                    break;
                }
                case PERIOD_GROUP: {
                    FieldContainer field = ((SubgroupView) entry.getValue()).getSubgroupField();
                    FormField fromField = field.getField(START_PERIOD);
                    FormField toField = field.getField(END_PERIOD);
                    // Start and end dates go into the type and status slots, which
                    // updateForm(true) uses as from and until.
                    formState.type = fromField.value;
                    formState.status = toField.value;
                    break;
                }
                case PAYMENT_PERIODICITY: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    String title = field.value;
                    // The label goes to fromDate and the code to toDate, the same pair that
                    // onDictionaryClosed sets and updateForm(true) restores.
                    formState.fromDate = title;
                    formState.toDate = field.code;
                    if (showParams && !TextUtils.isEmpty(title)) {
                        desc = new FieldDescriptor(entry.getKey(), title, false);
                        result.add(desc);
                    }
                    break;
                }
                case REPLENISHMENT: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    formState.account = field.value;
                    // A switch counts as on only when its value is exactly "1"; "0", empty or null
                    // add no descriptor but are still saved.
                    if (showParams && "1".equals(field.value)) {
                        desc = new FieldDescriptor(entry.getKey(),
                                getResourceText(StringIds.refill), true);
                        result.add(desc);
                    }
                    break;
                }
                case PARTIAL_WITHDRAWAL: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    formState.minAmount = field.value;
                    if (showParams && "1".equals(field.value)) {
                        desc = new FieldDescriptor(entry.getKey(),
                                getResourceText(StringIds.partialWithdrawal), true);
                        result.add(desc);
                    }
                    break;
                }
                case CAPITALIZATION: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    formState.maxAmount = field.value;
                    if (showParams && "1".equals(field.value)) {
                        desc = new FieldDescriptor(entry.getKey(),
                                getResourceText(StringIds.capitalization), true);
                        result.add(desc);
                    }
                    break;
                }
                case EARLY_TERMINATION: {
                    FormField field = ((BaseFormField) entry.getValue()).getFormField();
                    formState.category = field.value;
                    if (showParams && "1".equals(field.value)) {
                        desc = new FieldDescriptor(entry.getKey(),
                                getResourceText(StringIds.earlyTermination), true);
                        result.add(desc);
                    }
                    break;
                }
                case SHOW_PARAMETERS: {
                    // Saves the mode read before the loop; the specified-parameters entry is kept
                    // aside and inserted after the loop.
                    formState.visible = showParams;
                    if (showParams) {
                        onlyThoseParameters = new FieldDescriptor(entry.getKey(),
                                getResourceText(StringIds.specifiedParameters), true);
                    }
                    break;
                }
            }
        }
        // Inserting at index 0 twice puts the currency header first and the specified-parameters
        // entry second, ahead of the per-field entries. Example: with parameters shown, amount
        // "1000" and replenishment "1", the list is the currency header, the specified-parameters
        // entry, then the amount and refill entries in valdaLor's order.
        if (onlyThoseParameters != null) {
            result.add(0, onlyThoseParameters);
        }
        if (currencyHeader != null) {
            result.add(0, currencyHeader);
        }

        return result;
    }

    /**
     * Opens a date picker bounded for the tapped date field; any field other than START_PERIOD or
     * END_PERIOD gets no picker. The Bundle carries the initial date, the bounds, the field name
     * and a hidden clear button. onSelectDate reads the same FieldName and Date keys.
     */
    @Override
    public void onCallDatePicker(View view) {
        FormField item = ((BaseFormField) view).getFormField();
        long maxDate, minDate;
        long date;
        long now = DateUtils.getTodayMillis();
        if (START_PERIOD.equals(item.name)) {
            date = ValueParser.parseMillis(item.value, now);
            // The start may be any day from today up to placementMaxDays ahead. The L suffix makes
            // the product a long, so 30 days gives 2,592,000,000 ms, which is beyond the int
            // range.
            maxDate = now + placementMaxDays * 86400000L; // in millis
            minDate = now;
        } else if (END_PERIOD.equals(item.name)) {
            SubgroupView startView = (SubgroupView) valdaLor.get(PERIOD_GROUP);
            FormField fromDate = startView.getSubgroupField().getField(START_PERIOD);

            BaseFormField currencyView = (BaseFormField) valdaLor.get(CURRENCY);
            String currencyName = currencyView.getFormField().value;
            InvestmentsFilterOptions options = findFilterOptions(currencyName);
            // The minimum term is options.minAmount days, or 1 when that is null; the maximum
            // comes from getMaxDays.
            int minDays = options.minAmount != null ? options.minAmount : 1;
            int maxDays = getMaxDays(options);

            long startDate = ValueParser.parseMillis(fromDate.value, now);
            // The default time zone's offset at the parsed start is added before measuring days
            // from today and before setting the lower bound.
            long fromTime = startDate + TimeZone.getDefault().getOffset(startDate);

            long untilMaxStart = DateUtils.daysBetween(now, fromTime);
            minDate = fromTime + minDays * 86400000L; // in millis
            // The upper bound counts the maximum term from the chosen start, while minDate is the
            // start plus minDays. Example: a start 5 days after today with maxDays 365 gives
            // untilMaxStart 5, so maxDate is today plus 370 days.
            maxDate = now + (maxDays + untilMaxStart) * 86400000L; // in millis
            // minDate is passed to parseMillis as the fallback, so an end field with no date opens
            // at the earliest allowed day.
            date = ValueParser.parseMillis(item.value, minDate);
        } else {
            return;
        }
        Bundle state = new Bundle(5);
        state.putLong("Date", date);
        state.putLong("MaxDate", maxDate);
        state.putLong("MinDate", minDate);
        state.putString("FieldName", item.name);
        state.putBoolean("SHOW_CLEAR_BUTTON", false);
        showDatePicker(state);
    }

    /**
     * Toggling parameters animates the container and reseeds every parameter field from the
     * current currency's options through updateForm(false), replacing values entered before.
     * Changing the day count moves the end date. Other fields are ignored here.
     */
    @Override
    public void onChange(View view) {
        FormField item = ((BaseFormField) view).getFormField();
        if (SHOW_PARAMETERS.equals(item.name)) {
            TransitionManager.beginDelayedTransition(container, null);
            updateForm(false);
        } else if (NUMBER_OF_DAYS.equals(item.name)) {
            // Если переключаются дни, то обновляем окончание
            // интервала по дням, но только при выборе количества дней,
            // а не даты окончания
            BaseFormField fromView = (BaseFormField) valdaLor.get(NUMBER_OF_DAYS);
            String days = fromView.getFormField().value;
            // End = start + days in millis, and the start itself is left unchanged. Example: a
            // start at today T with 90 days gives an end of T + 7,776,000,000 ms.
            long amount = org.spongycastle.asn1.cmc.a_2.b(1, days) * 86400000L; // in millis

            SubgroupView rangeView = (SubgroupView) valdaLor.get(PERIOD_GROUP);
            FieldContainer subgroup = rangeView.getSubgroupField();
            FormField fromDate = subgroup.getField(START_PERIOD);
            FormField untilDate = subgroup.getField(END_PERIOD);
            long now = DateUtils.getTodayMillis();
            long start = ValueParser.parseMillis(fromDate.value, now);
            long end = start + amount;
            untilDate.value = String.valueOf(end);
            rangeView.updateVisibility();
        }
    }

    /**
     * Applies a dictionary choice using the Value and Description entries of the returned
     * ContentValues. A new currency is written to the CURRENCY view, then updateForm(false)
     * reseeds amount, dates, periodicity and switches from that currency's options, replacing
     * earlier parameter values. A periodicity choice stores the description as the shown value and
     * the value as the code.
     */
    @Override
    public void onDictionaryClosed(Bundle dialogResult) {
        String dictName = dialogResult.getString("DictionaryName");
        ContentValues data = (ContentValues) dialogResult.getParcelable("DictionaryItemData");

        if ("LocalCurrency".equals(dictName)) {
            String currency = data.getAsString("Value");
            BaseFormField field = (BaseFormField) valdaLor.get(CURRENCY);
            if(field != null) {
                field.getFormField().value = currency;
                field.updateVisibility();
            }
            TransitionManager.beginDelayedTransition(container, null);
            updateForm(false);
        } else if ("PaymentPeriodicity".equals(dictName)) {
            String value = data.getAsString("Value");
            String label = data.getAsString("Description");

            BaseFormField field = (BaseFormField) valdaLor.get(PAYMENT_PERIODICITY);
            if(field != null) {
                FormField f = field.getFormField();
                f.value = label;
                f.code = value;

                field.updateVisibility();
            }
        }
    }

    /**
     * Leaving the amount or days field clamps it to the current currency's range; canToggle runs
     * the same two checks.
     */
    @Override
    public void onLostFocus(View view) {
        FormField item = ((BaseFormField) view).getFormField();
        if (AMOUNT.equals(item.name)) {
            validateAmount();
        } else if (NUMBER_OF_DAYS.equals(item.name)) {
            validateDays();
        }
    }

    /**
     * Applies a picked date and keeps the three linked values consistent. Picking a start moves
     * the end to start plus the current day count; picking an end recomputes the day count from
     * the existing start. The picked date is written to its own field only after the dependent
     * value has been computed. Example: a start picked at S with days "30" sets the end to S +
     * 2,592,000,000 ms.
     */
    @Override
    public void onSelectDate(Bundle resultOfSelect) {
        String fieldName = resultOfSelect.getString("FieldName");
        if (START_PERIOD.equals(fieldName) || END_PERIOD.equals(fieldName)) {
            long date = resultOfSelect.getLong("Date"); // in millis
            BaseFormField daysFormView = (BaseFormField) valdaLor.get(NUMBER_OF_DAYS);
            FormField daysFormField = daysFormView.getFormField();
            SubgroupView rangeView = (SubgroupView) valdaLor.get(PERIOD_GROUP);
            if (START_PERIOD.equals(fieldName)) {
                long offset = org.spongycastle.asn1.cmc.a_2.b(0, daysFormField.value) * 86400000L; // in millis
                long untilDate = date + offset;

                FieldContainer subgroup = rangeView.getSubgroupField();
                FormField untilField = subgroup.getField(END_PERIOD);
                untilField.value = String.valueOf(untilDate);
            } else {
                // Если выбрана дата окончания периода, то обновляем
                // количество между ними в днях
                FieldContainer subgroup = rangeView.getSubgroupField();
                FormField fromDate = subgroup.getField(START_PERIOD);
                long fromTime = ValueParser.parseMillis(fromDate.value, 0L);
                long days = DateUtils.daysBetween(fromTime, date);

                daysFormField.value = String.valueOf(days);
                daysFormView.updateVisibility();
            }
            rangeView.getSubgroupField().getField(fieldName).value = String.valueOf(date);
            rangeView.updateVisibility();
        }
    }

    /**
     * When data is loaded, restores every view from formState through updateForm(true), so edits
     * not yet copied back by getVisibleFields are replaced by the saved values.
     */
    @Override
    public void collapse() {
        if (!formState.dirty && formState.options != null) {
            updateForm(true);
        }
    }

    /**
     * Clamps amount and days before the toggle and always allows it. Both checks throw
     * IllegalArgumentException through findFilterOptions when the selected currency has no
     * options.
     */
    @Override
    public boolean canToggle() {
        validateAmount();
        validateDays();
        return true;
    }

    /**
     * The amount cap is the configured maxAmount when minSum equals maxSum or when maxSum exceeds
     * it; otherwise it is maxSum. Example with a configured 5,000,000: a range of 1000–1000 gives
     * 5,000,000, a maxSum of 10,000,000 gives 5,000,000, and a maxSum of 500,000 gives 500,000.
     */
    public double getMaxAmount(InvestmentsFilterOptions options) {
        if (Double.compare(options.minSum, options.maxSum) == 0) {
            return maxAmount;
        } else if(Double.compare(options.maxSum, maxAmount) > 0) {
            return maxAmount;
        } else {
            return options.maxSum;
        }
    }

    /**
     * Uses options.maxAmount as the day cap when it is present and not above the configured
     * maxDays, otherwise maxDays. Example: with maxDays 365, options 180 gives 180, while options
     * 730 or null gives 365.
     */
    public int getMaxDays(InvestmentsFilterOptions options) {
        if (options.maxAmount != null && options.maxAmount <= maxDays) {
            return options.maxAmount;
        } else {
            return maxDays;
        }
    }

    /**
     * Linear search that returns the first options whose searchText equals the currency name. With
     * no match it throws IllegalArgumentException naming the currency, and no caller in this class
     * catches it.
     */
    public InvestmentsFilterOptions findFilterOptions(String currencyName) {
        Iterator<InvestmentsFilterOptions> iterator = formState.options.iterator();
        while (iterator.hasNext()) {
            InvestmentsFilterOptions options = iterator.next();
            if (options.searchText.equals(currencyName)) {
                return options;
            }
        }
        throw new IllegalArgumentException(UiUtils.concat("Not found target FilterOptions for currency: ", currencyName));
    }

    /**
     * Clamps the typed amount into [options.minSum, getMaxAmount(options)] for the currency in the
     * CURRENCY view, checking the lower bound first. The field is rewritten, in String.valueOf
     * form, only when the value changes. Example: with minSum 1000 and a cap of 500000, typing 50
     * gives "1000.0", typing 700000 gives "500000.0", and typing 2000 leaves the text alone.
     */
    public void validateAmount() {
        BaseFormField currencyField = (BaseFormField) valdaLor.get(CURRENCY);
        FormField currency = currencyField.getFormField();
        InvestmentsFilterOptions options = findFilterOptions(currency.value);

        BaseFormField amountField = (BaseFormField) valdaLor.get(AMOUNT);
        FormField amount = amountField.getFormField();
        double sum = UiUtils.formatNumber(0.0, amount.value);

        double validsum;
        if(Double.compare(sum, options.minSum) < 0) {
            validsum = options.minSum;
        } else if(Double.compare(sum, getMaxAmount(options)) > 0) {
            validsum = getMaxAmount(options);
        } else {
            validsum = sum;
        }

        if (Double.compare(sum, validsum) != 0) {
            amount.value = String.valueOf(validsum);
            amountField.updateVisibility();
        }
    }

    /**
     * Clamps the day count: it is raised to options.minAmount when that is set and larger, and
     * lowered to getMaxDays when above it. A null minAmount means no lower bound. A correction
     * also resets the period to start today and end validDays later; an unchanged count leaves the
     * dates alone. Example: minAmount 31 with "10" typed gives 31 and an end of today +
     * 2,678,400,000 ms.
     */
    public void validateDays() {
        BaseFormField currencyField = (BaseFormField) valdaLor.get(CURRENCY);
        FormField currency = currencyField.getFormField();
        InvestmentsFilterOptions options = findFilterOptions(currency.value);

        BaseFormField daysField = (BaseFormField) valdaLor.get(NUMBER_OF_DAYS);
        FormField days = daysField.getFormField();
        int count = org.spongycastle.asn1.cmc.a_2.b(0, days.value);
        int validDays = count;
        if(options.minAmount != null && count < options.minAmount) {
            validDays = options.minAmount;
        } else if(count > getMaxDays(options)) {
            validDays = getMaxDays(options);
        }
        if (count != validDays) {
            days.value = String.valueOf(validDays);
            daysField.updateVisibility();

            SubgroupView periodView = (SubgroupView) valdaLor.get(PERIOD_GROUP);
            FieldContainer subgroup = periodView.getSubgroupField();
            FormField fromPeriod = subgroup.getField(START_PERIOD);
            FormField untilPeriod = subgroup.getField(END_PERIOD);
            long today = DateUtils.getTodayMillis();
            fromPeriod.value = String.valueOf(today);
            untilPeriod.value = String.valueOf(today + validDays * 86400000L);
            periodView.updateVisibility();
        }
    }

    /**
     * Fills every view for the current mode. With true it restores currency, mode and each slot
     * from formState. With false it keeps the currency and mode shown in the views and seeds
     * defaults from that currency's options. In hidden mode every view except CURRENCY and
     * SHOW_PARAMETERS is cleared and disabled.
     */
    public void updateForm(boolean shouldUpdateFormState) {
        if (formState.dirty || formState.options == null) {
            return;
        }

        String currencyName;
        BaseFormField currencyField = (BaseFormField) valdaLor.get(CURRENCY);
        FormField currency = currencyField.getFormField();

        if (shouldUpdateFormState) {
            currencyName = formState.selectedName;
        } else {
            currencyName = currency.value;
        }

        if (shouldUpdateFormState) {
            currency.value = currencyName;
        }

        BaseFormField paramsField = (BaseFormField) valdaLor.get(SHOW_PARAMETERS);
        FormField showParams = paramsField.getFormField();
        if (shouldUpdateFormState) {
            showParams.value = formState.visible ? SHOW_PARAMETERS : HIDE_PARAMETERS;
        }

        boolean visible = SHOW_PARAMETERS.equals(showParams.value);
        InvestmentsFilterOptions options = findFilterOptions(currencyName);

        Iterator<Map.Entry<String, View>> iterator = valdaLor.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, View> entry = iterator.next();
            // The period group also drives the days field, so both are set and refreshed together
            // here; in shown mode the NUMBER_OF_DAYS entry itself is skipped below.
            if (PERIOD_GROUP.equals(entry.getKey())) {
                SubgroupView rangeView = (SubgroupView) valdaLor.get(PERIOD_GROUP);
                FieldContainer subgroup = rangeView.getSubgroupField();
                FormField fromPeriod = subgroup.getField(START_PERIOD);
                FormField toPeriod = subgroup.getField(END_PERIOD);

                BaseFormField daysView = (BaseFormField) valdaLor.get(NUMBER_OF_DAYS);
                FormField daysField = daysView.getFormField();

                String days;
                if (visible) {
                    String from, until;
                    int minDays;
                    long now = DateUtils.getTodayMillis();

                    if (shouldUpdateFormState) {
                        from = formState.type;
                    } else {
                        from = String.valueOf(now);
                    }

                    int maxDays = getMaxDays(options);
                    // Both branches with a non-null minAmount set the same values. Only a null
                    // minAmount changes the defaults, to an end one day after today and a minimum
                    // of 1 day. Example: minAmount 31 gives a default end of now + 31 days.
                    if (options.minAmount != null && options.maxAmount != null) {
                        if (shouldUpdateFormState) {
                            until = formState.status;
                        } else {
                            until = String.valueOf(options.minAmount * 86400000L + now); // in millis
                        }
                        minDays = options.minAmount;
                    } else if(options.minAmount == null) {
                        if (shouldUpdateFormState) {
                            until = formState.status;
                        } else {
                            until = String.valueOf(now + 86400000L); // in millis
                        }
                        minDays = 1;
                    } else {
                        if (shouldUpdateFormState) {
                            until = formState.status;
                        } else {
                            until = String.valueOf(options.minAmount * 86400000L + now); // in millis
                        }
                        minDays = options.minAmount;
                    }
                    // The days field's summary shows the allowed range from minDays to maxDays,
                    // while its value is the day count between the from and until dates.
                    days = Localization.getLocalizedFormat(host.getContext(),
                            StringIds.rangeDaysCountTmpl, minDays, maxDays);

                    long daysCount = DateUtils.daysBetween(ValueParser.parseMillis(from, now),
                            ValueParser.parseMillis(until, now));

                    fromPeriod.value = from;
                    // Both dates are editable only when options.onlyOwn is true.
                    fromPeriod.editable = options.onlyOwn;
                    toPeriod.value = until;
                    toPeriod.editable = options.onlyOwn;
                    daysField.value = String.valueOf(daysCount);
                } else {
                    days = null;
                    fromPeriod.value = null;
                    toPeriod.value = null;
                    daysField.value = null;
                }
                daysField.summary = days;
                // In hidden mode the subgroup is hidden and the days field disabled, with both
                // dates and the count set to null.
                subgroup.visible = visible;
                daysField.enabled = visible;
                rangeView.updateVisibility();
                daysView.updateVisibility();
            } else {
                BaseFormField field = (BaseFormField) entry.getValue();
                FormField f = field.getFormField();
                if (visible) {
                    switch (entry.getKey()) {
                        case AMOUNT: {
                            String min = String.valueOf(options.minSum);
                            // The amount starts at options.minSum in default mode, or at the saved
                            // text from formState.currency when restoring.
                            f.value = shouldUpdateFormState ? formState.currency : min;
                            String formattedMin = NumberFormatter.formatAmount(options.minSum, null, -1, -1);
                            String symbolMin = AmountFormatter.getCurrencySymbol(currencyName);
                            // When no symbol is known for the currency, its name is shown in the
                            // range text instead, while f.currencySymbol still receives the raw
                            // lookup.
                            if (symbolMin == null) {
                                symbolMin = currencyName;
                            }
                            String amountMin = String.format("%s %s", formattedMin, symbolMin);
                            String formattedMax = NumberFormatter.formatAmount(getMaxAmount(options), null, -1, -1);
                            String symbolMax = AmountFormatter.getCurrencySymbol(currencyName);
                            if (symbolMax == null) {
                                symbolMax = currencyName;
                            }
                            String amountMax = String.format("%s %s", formattedMax, symbolMax);
                            String message = Localization.getLocalizedFormat(host.getContext(),
                                    StringIds.rangeAmountTmpl, amountMin, amountMax);
                            f.summary = message;
                            f.currencySymbol = AmountFormatter.getCurrencySymbol(currencyName);
                            f.enabled = true;
                            break;
                        }
                        case PAYMENT_PERIODICITY: {
                            List<PaymentPeriodicity> periodicities = options.periodicities;
                            // An empty periodicity list disables the field and leaves its value
                            // and code as they were. Otherwise the first entry is the default, and
                            // the field is visible and multiple-choice only with two or more
                            // entries, so a single periodicity is applied without being shown.
                            f.enabled = !periodicities.isEmpty();
                            if (f.enabled) {
                                PaymentPeriodicity periodicity = periodicities.get(0);
                                f.value = shouldUpdateFormState ? formState.fromDate : periodicity.name;
                                f.code = shouldUpdateFormState ? formState.toDate : periodicity.code;
                                f.multipleChoice = periodicities.size() > 1;
                                f.visible = periodicities.size() > 1;
                            }
                            break;
                        }
                        case REPLENISHMENT: {
                            // Each switch is enabled by its own options flag: showActive,
                            // showClosed, showExpired and showPending, in the order of these four
                            // cases. In default mode an enabled switch starts at "0" and a
                            // disabled one at "".
                            f.enabled = options.showActive;
                            f.value = shouldUpdateFormState ?
                                    formState.account : f.enabled ? "0" : "";
                            break;
                        }
                        case PARTIAL_WITHDRAWAL: {
                            f.enabled = options.showClosed;
                            f.value = shouldUpdateFormState ?
                                    formState.minAmount : f.enabled ? "0" : "";
                            break;
                        }
                        case CAPITALIZATION: {
                            f.enabled = options.showExpired;
                            f.value = shouldUpdateFormState ?
                                    formState.maxAmount : f.enabled ? "0" : "";
                            break;
                        }
                        case EARLY_TERMINATION: {
                            f.enabled = options.showPending;
                            f.value = shouldUpdateFormState ?
                                    formState.category : f.enabled ? "0" : "";
                            break;
                        }
                        // continue skips the updateVisibility call at the end of the loop body;
                        // the days view is filled and refreshed in the PERIOD_GROUP branch.
                        case NUMBER_OF_DAYS: {
                            // отдельным кодом
                            continue;
                        }
                    }
                } else if (!CURRENCY.equals(entry.getKey()) && !SHOW_PARAMETERS.equals(entry.getKey())) {
                    // Hidden mode: each remaining parameter view is cleared and disabled, while
                    // the currency and the mode toggle keep their values.
                    f.value = null;
                    f.summary = null;
                    f.enabled = false;
                }
                field.updateVisibility();
            }
        }
    }

    /**
     * Text assigned in getFields to the hint and defaultValue of the amount and days fields and to
     * the toggle's defaultValue.
     */
    private static final String STUB = "no_matter_because_not_used";
    /**
     * Keys used as field model names, as valdaLor lookup keys, as setText keys and as descriptor
     * keys; SHOW_PARAMETERS and HIDE_PARAMETERS are also the toggle's two values.
     */
    private static final String CURRENCY = "CURRENCY";
    private static final String PERIOD_GROUP = "PERIOD_GROUP";
    private static final String START_PERIOD = "START_PERIOD";
    private static final String END_PERIOD = "END_PERIOD";
    private static final String SHOW_PARAMETERS = "SHOW_PARAMETERS";
    private static final String HIDE_PARAMETERS = "HIDE_PARAMETERS";
    private static final String NUMBER_OF_DAYS = "NUMBER_OF_DAYS";
    private static final String PAYMENT_PERIODICITY = "PAYMENT_PERIODICITY";
    private static final String REPLENISHMENT = "REPLENISHMENT";
    private static final String PARTIAL_WITHDRAWAL = "PARTIAL_WITHDRAWAL";
    private static final String CAPITALIZATION = "CAPITALIZATION";
    private static final String EARLY_TERMINATION = "EARLY_TERMINATION";
    private static final String AMOUNT = "AMOUNT";
}
