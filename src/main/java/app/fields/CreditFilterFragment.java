/*
 * Drives a credit-offer filter form: it builds the field models, fills them from a shared
 * StatementFilter, reads the user's choices back into that filter, and turns them into removable
 * summary descriptors. getFields builds nine fields, and applyFilterState loads them either from
 * the saved filter (restore) or from rate-scale defaults for the chosen currency. getVisibleFields
 * writes every value back into filterState and lists what to show while collapsed; setText clears
 * one of those entries. The dictionary callbacks supply the pick lists and store the user's
 * choice. clampAmount and clampTerm keep the amount and term inside the rate scale of the selected
 * currency. Several StatementFilter members are reused under other names: keyword holds the
 * amount, pageSize and sortOrder the term and its unit id, and fromDate, toDate, account and type
 * the four dictionary ids.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.valdalor.BaseFormField;

import app.forms.FormEventListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.widget.fields.model.ChipFieldModel;
import com.valritix.mbcphone.widget.fields.model.ChipItem;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.transition.TransitionManager;

import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.banking.Statement;
import app.banking.StatementEntry;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.dalrelix.Localization;
import app.finance.StatementFilter;
import app.resources2.StringIds;
import app.ui.list.UiUtils;

public final class CreditFilterFragment extends FilterGroup implements FormEventListener {
    /**
     * Account registry read from the global client's notification controller; used only to look up
     * the current customer's propertyType, which decides whether legal forms are offered.
     */
    public final AccountRegistry config;
    /**
     * Filter state shared with the caller and read and written by nearly every method here;
     * nothing is built while it is active or has no statement.
     */
    public final StatementFilter filterState;

    /**
     * Lazily built list of the three term units, with ids "1", "2" and "3"; filled on the first
     * TimeTermUnit dictionary open and reused afterwards.
     */
    public ArrayList<SimpleDictItem> timeTermItems;

    public CreditFilterFragment(Fragment host, ViewGroup container,
                                ViewGroup actionButton, StatementFilter state) {
        super(host, container, actionButton);
        this.filterState = state;
        // The registry is cast to AccountRegistry here, so a registry of another type fails at
        // construction rather than later.
        this.config = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
    }

    @Override
    public final List<FormField> getFields() {
        if (!filterState.active && filterState.statement != null) {
            FormField currency = new FormField();
            currency.name = "CURRENCY";
            currency.label = getResourceText(StringIds.currency);
            currency.formatType = FormatType.STRING;
            currency.fieldType = FieldType.DICTIONARY;
            currency.dictionary = "LocalCurrency";
            // With a single currency the picker is disabled and narrow, because there is nothing
            // else to choose.
            currency.enabled = filterState.names.size() > 1;
            currency.searchable = false;
            currency.maxLines = 1;
            currency.wide = filterState.names.size() > 1;
            currency.value = filterState.selectedName;

            ImageFormFieldModel showParams = new ImageFormFieldModel();
            showParams.name = "SHOW_PARAMETERS";
            showParams.fieldType = FieldType.TOGGLE_GROUP;
            showParams.enabled = true;
            ArrayList<Pair<String, String>> chips =
                    new ArrayList<>(2);
            chips.add(Pair.create("HIDE_PARAMETERS_ITEM", getResourceText(StringIds.allProducts)));
            chips.add(Pair.create("SHOW_PARAMETERS_ITEM", getResourceText(StringIds.parameters)));
            showParams.images = chips;
            // The toggle has two items; its value picks the item key from filterState.exact, so
            // true shows the detailed parameters.
            showParams.value = filterState.exact ? "SHOW_PARAMETERS_ITEM" : "HIDE_PARAMETERS_ITEM";
            // stub. Not used
            showParams.onChange = "no_matter_because_not_used";

            FormField amount = new FormField();
            amount.name = "AMOUNT";
            amount.label = getResourceText(StringIds.amount);
            amount.formatType = FormatType.AMOUNT;
            amount.fieldType = FieldType.EDIT_TEXT;
            amount.enabled = true;
            amount.required = true;
            amount.searchable = false;
            // The unit comes from the currency saved in the filter; applyFilterState later
            // replaces it with the symbol of the currency actually shown.
            amount.unit = AmountFormatter.getCurrencySymbol(filterState.selectedName);
            // stub. Not used
            amount.placeholder = "no_matter_because_not_used";

            FormField timeTerm = new FormField();
            timeTerm.name = "TIME_TERM";
            timeTerm.label = "";
            timeTerm.formatType = FormatType.DIGITS;
            timeTerm.fieldType = FieldType.DICTIONARY;
            timeTerm.dictionary = "TimeTermUnit";
            timeTerm.enabled = true;
            timeTerm.required = true;
            timeTerm.searchable = false;
            timeTerm.wide = true;
            // stub. Not used
            timeTerm.placeholder = "no_matter_because_not_used";
            timeTerm.mask = "no_matter_because_not_used";

            FormField creditGoals = new FormField();
            creditGoals.name = "CREDIT_GOALS";
            creditGoals.label = getResourceText(StringIds.creditGoal);
            creditGoals.formatType = FormatType.STRING;
            creditGoals.fieldType = FieldType.DICTIONARY;
            creditGoals.dictionary = "CreditGoals";
            creditGoals.enabled = true;
            creditGoals.searchable = false;
            creditGoals.wide = true;


            FormField legalForms = new FormField();
            legalForms.name = "LEGAL_FORMS";
            legalForms.label = getResourceText(StringIds.legalForm);
            legalForms.formatType = FormatType.STRING;
            legalForms.fieldType = FieldType.DICTIONARY;
            legalForms.dictionary = "LegalFormsLocal";
            legalForms.enabled = true;
            legalForms.searchable = false;
            legalForms.wide = true;

            FormField proceeds = new FormField();
            proceeds.name = "PROCEEDS";
            proceeds.label = getResourceText(StringIds.proceed);
            proceeds.formatType = FormatType.STRING;
            proceeds.fieldType = FieldType.DICTIONARY;
            proceeds.dictionary = "Proceeds";
            proceeds.enabled = true;
            proceeds.searchable = false;
            proceeds.wide = true;

            FormField provisionsTypes = new FormField();
            provisionsTypes.name = "PROVISIONS_TYPES";
            provisionsTypes.label = getResourceText(StringIds.provisionType);
            provisionsTypes.formatType = FormatType.STRING;
            provisionsTypes.fieldType = FieldType.DICTIONARY;
            provisionsTypes.dictionary = "ProvisionsTypes";
            provisionsTypes.enabled = true;
            provisionsTypes.searchable = false;
            provisionsTypes.wide = true;

            // Created with no chips; applyFilterState builds the chip list, and getVisibleFields
            // skips this field while chips is still null.
            ChipFieldModel filter = new ChipFieldModel();
            filter.name = "TAGS";
            filter.fieldType = FieldType.FILTER_CHIPS;
            filter.enabled = true;

            ArrayList<FormField> fields = new ArrayList<>();
            fields.add(currency);
            fields.add(showParams);
            fields.add(amount);
            fields.add(timeTerm);
            fields.add(creditGoals);
            fields.add(legalForms);
            fields.add(proceeds);
            fields.add(provisionsTypes);
            fields.add(filter);

            return fields;
        }
        return Collections.emptyList();
    }

    @Override
    public final List<FieldDescriptor> getVisibleFields() {
        if (!filterState.active && filterState.statement != null) {
            // valdaLor is treated as a LinkedHashMap keyed by field name, so the loop follows its
            // insertion order.
            LinkedHashMap<String, BaseFormField> map = (LinkedHashMap) this.valdaLor;

            // Read before the loop because every case depends on it, whatever position
            // SHOW_PARAMETERS has in the map.
            boolean expanded =
                    "SHOW_PARAMETERS_ITEM".equals(map.get("SHOW_PARAMETERS").getFormField().value);

            ArrayList<FieldDescriptor> details = new ArrayList<>();
            FieldDescriptor paramDescriptor = null;
            FieldDescriptor currencyDescriptor = null;

            for (Map.Entry<String, BaseFormField> entry : map.entrySet()) {
                switch (entry.getKey()) {
                    case "SHOW_PARAMETERS": {
                        filterState.exact = expanded;
                        if (expanded) {
                            String caption = getResourceText(StringIds.specifiedParameters);
                            paramDescriptor = new FieldDescriptor(entry.getKey(), caption, true);
                        }
                        break;
                    }
                    case "AMOUNT": {
                        FormField field = entry.getValue().getFormField();
                        String amount = field.value;
                        // Stored even when empty or collapsed; applyFilterState puts this text
                        // back into the amount field on restore.
                        filterState.keyword = amount;
                        if (expanded && !TextUtils.isEmpty(amount)) {
                            amount = String.format("%s %s", amount,
                                    field.unit);
                            details.add(new FieldDescriptor(
                                    entry.getKey(), amount, false));
                        }
                        break;
                    }
                    case "TIME_TERM": {
                        FormField field = entry.getValue().getFormField();
                        String term = field.value;

                        String unitValue = field.selectedId;
                        // The term goes into pageSize and its unit id into sortOrder;
                        // applyFilterState reads both back on restore.
                        filterState.pageSize = org.spongycastle.asn1.cmc.a_2.b(0, term);
                        filterState.sortOrder = unitValue;

                        if (expanded) {
                            // The descriptor reads as unit name, colon, count, built with the same
                            // period-unit lookup used for the term field's label.
                            String unit = CreditOffer.RateScale.getPeriodUnitName(host.getContext(), unitValue, false);
                            term = String.format("%s: %s", unit, term);
                            details.add(new FieldDescriptor(
                                    entry.getKey(), term, false));
                        }

                        break;
                    }
                    case "CREDIT_GOALS": {
                        FormField field = entry.getValue().getFormField();
                        String name = field.value;
                        String id = field.selectedId;
                        // The credit goal id is kept in filterState.fromDate. The legal form,
                        // proceeds and provision type ids below go to toDate, account and
                        // type. setText and applyFilterState use the same pairing.
                        filterState.fromDate = id;


                        // An empty id means the "All" entry was chosen, so no descriptor is added;
                        // inactive fields are also skipped.
                        if (expanded && field.active && !TextUtils.isEmpty(id)) {
                            details.add(new FieldDescriptor(entry.getKey(), name, true));
                        }

                        break;
                    }
                    case "LEGAL_FORMS": {
                        FormField field = entry.getValue().getFormField();
                        String name = field.value;
                        String id = field.selectedId;
                        filterState.toDate = id;

                        if (expanded && field.active && !TextUtils.isEmpty(id)) {
                            details.add(new FieldDescriptor(entry.getKey(), name, true));
                        }
                        break;
                    }
                    case "PROCEEDS": {
                        FormField field = entry.getValue().getFormField();
                        String name = field.value;
                        String id = field.selectedId;

                        // The proceeds id is kept in account; applyFilterState reads it back when
                        // it restores the PROCEEDS field.
                        filterState.account = id;

                        if (expanded && field.active && !TextUtils.isEmpty(id)) {
                            details.add(new FieldDescriptor(entry.getKey(), name, true));
                        }
                        break;
                    }
                    case "PROVISIONS_TYPES": {
                        FormField field = entry.getValue().getFormField();
                        String name = field.value;
                        String id = field.selectedId;
                        filterState.type = id;

                        if (expanded && field.active && !TextUtils.isEmpty(id)) {
                            details.add(new FieldDescriptor(entry.getKey(), name, true));
                        }
                        break;
                    }
                    case "TAGS": {
                        FormField field = entry.getValue().getFormField();
                        List<ChipItem> chips = ((ChipFieldModel) field).chips;
                        if (chips == null) {
                            // no chips -> not initialized now -> skip
                            break;
                        }
                        // selectedIds is cleared and rebuilt from the chips on every call, so a
                        // chip that is unchecked drops out of it.
                        Set<String> selectedTags = filterState.selectedIds;
                        selectedTags.clear();
                        for (ChipItem chip : chips) {
                            // applyFilterState always puts CHIP_ALL first, so when it is checked
                            // the loop ends straight away: selectedIds stays empty, individual
                            // rate is off, and no chip descriptors are added.
                            if ("CHIP_ALL".equals(chip.value)) {
                                if (chip.checked) {
                                    // all selected, reset state
                                    filterState.enabled = false;
                                    break;
                                }
                                // not all selected, store selection
                                continue;
                            }
                            String chipId = chip.value;
                            // The individual-rate chip maps to filterState.enabled and is never
                            // put into selectedIds.
                            if ("CHIP_INDIVIDUAL_RATE".equals(chipId)) {
                                filterState.enabled = chip.checked;
                            } else if (chip.checked) {
                                selectedTags.add(chipId);
                            }

                            if (expanded && field.active && chip.checked) {
                                // The descriptor key is the chip id, so setText receives chip ids
                                // for these; the default case there removes them from selectedIds.
                                FieldDescriptor descriptor =
                                        new FieldDescriptor(chipId, chip.label, true);
                                details.add(descriptor);
                            }
                        }

                        break;
                    }
                    case "CURRENCY": {
                        FormField field = entry.getValue().getFormField();
                        String name = field.value;
                        // Stored before localization, so selectedName keeps the raw currency value
                        // while the descriptor shows the templated text.
                        filterState.selectedName = name;
                        name = Localization.getLocalizedFormat(host.getContext(), StringIds.productsInCurrencyTmpl,
                                new Object[]{name});
                        currencyDescriptor = new FieldDescriptor(entry.getKey(), name, false);
                        break;
                    }
                }
            }

            // Inserted at index 0 before the currency descriptor, which is then inserted at index
            // 0 too, so the currency always ends up first.
            if (paramDescriptor != null) {
                details.add(0, paramDescriptor);
            }

            if (currencyDescriptor != null) {
                details.add(0, currencyDescriptor);
            }

            return details;
        }

        return Collections.emptyList();
    }

    @Override
    public final void setText(String id) {
        switch (id) {
            case "PROCEEDS":
                filterState.account = null;
                break;
            case "CREDIT_GOALS":
                filterState.fromDate = null;
                break;
            case "LEGAL_FORMS":
                filterState.toDate = null;
                break;
            case "PROVISIONS_TYPES":
                filterState.type = null;
                break;
            case "CHIP_INDIVIDUAL_RATE":
                filterState.enabled = false;
                break;
            // Removing the parameters descriptor resets every parameter. The ids of all the
            // parameter fields and the selected tags are first passed together to showErrors.
            case "SHOW_PARAMETERS":
                // Copied before the reset below clears selectedIds, so the tag ids still go into
                // the set.
                Set<String> idSet = new HashSet<>(filterState.selectedIds);
                idSet.add("AMOUNT");
                idSet.add("TIME_TERM");
                idSet.add("CREDIT_GOALS");
                idSet.add("LEGAL_FORMS");
                idSet.add("PROCEEDS");
                idSet.add("PROVISIONS_TYPES");
                idSet.add("CHIP_INDIVIDUAL_RATE");
                showErrors(idSet.toArray(new String[0]));

                filterState.exact =
                        false;
                filterState.keyword =
                        null;

                filterState.pageSize =
                        0;
                // "1" is the days unit id, matching the default that applyFilterState uses when it
                // is not restoring.
                filterState.sortOrder =
                        "1";

                filterState.fromDate =
                        null;
                filterState.toDate =
                        null;

                filterState.account =
                        null;
                filterState.type =
                        null;

                filterState.enabled =
                        false;
                filterState.selectedIds.clear();

                break;
            default:
                filterState.selectedIds.remove(id);
        }

        // Runs for every id, so the listener is notified after any single removal as well as after
        // a full reset.
        FieldListener dismiss = listener;
        if (dismiss != null) {
            dismiss.onCollapsed();
        }
    }

    @Override
    public final void rebuild() {
        super.rebuild();
        // Runs after the base rebuild and copies the saved filter values into the fields that
        // valdaLor then holds.
        applyFilterState(true);
    }

    @Override
    public final void onChange(View target) {
        String id = ((BaseFormField) target).getFormField().name;
        boolean changed = "SHOW_PARAMETERS".equals(id);

        if (changed) {
            TransitionManager.beginDelayedTransition(container, null);
            applyFilterState(false);
        }
    }

    @Override
    public final void onLostFocus(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        String id = field.name;

        if ("AMOUNT".equals(id)) {
            clampAmount();
        } else if ("TIME_TERM".equals(id)) {
            clampTerm();
        }
    }


    @Override
    public final void onDictionaryOpen(String id, String dictionary, Bundle extras) {
        StatementFilter state = this.filterState;
        List<?> source;
        switch (dictionary) {
            case "ProvisionsTypes":
                source = state.statement.provisionTypes;
                break;
            case "LocalCurrency":
                ArrayList<String> source0 = new ArrayList<>(state.names);
                extras.putStringArrayList("DICTIONARY_ITEMS", source0);
                return;
            case "CreditGoals":
                source = state.statement.creditGoals;
                break;
            case "LegalFormsLocal":
                source = state.statement.legalForms;
                break;
            case "Proceeds":
                source = state.statement.proceeds;
                break;
            case "TimeTermUnit": {
                // The ids "1", "2" and "3" are the unit ids that getRateMin and getRateMax switch
                // on.
                ArrayList<SimpleDictItem> items = timeTermItems;
                if (items == null || items.isEmpty()) {
                    items = new ArrayList<>(3);
                    items.add(new SimpleDictItem("1", getResourceText(StringIds.days)));
                    items.add(new SimpleDictItem("2", getResourceText(StringIds.months)));
                    items.add(new SimpleDictItem("3", getResourceText(StringIds.years)));
                    timeTermItems = items;
                }
                extras.putParcelableArrayList("DICTIONARY_ITEMS", timeTermItems);
                return;
            }
            default:
                // unknown dictionary
                return;
        }

        putDictionaryItems(source, extras);
    }

    @Override
    public final void onDictionaryClosed(Bundle extras) {
        String dictionary = extras.getString("DictionaryName");
        ContentValues item = extras.getParcelable("DictionaryItemData");

        final String key;
        final String value;
        String label;

        switch (dictionary) {
            case "LocalCurrency":
                value = item.getAsString("Value");
                label = value;

                LinkedHashMap<String, BaseFormField> fields = (LinkedHashMap) this.valdaLor;
                BaseFormField field = fields.get("CURRENCY");
                if (field != null) {
                    field.getFormField().value = label;
                    field.updateVisibility();
                }

                TransitionManager.beginDelayedTransition(container, null);
                // restore=false, so the amount, term and chips are rebuilt from the new currency's
                // rate scale instead of the saved filter.
                applyFilterState(false);
                return;
            case "ProvisionsTypes":
                key = "PROVISIONS_TYPES";
                break;
            case "Proceeds":
                key = "PROCEEDS";
                break;
            case "CreditGoals":
                key = "CREDIT_GOALS";
                break;
            case "LegalFormsLocal":
                key = "LEGAL_FORMS";
                break;
            case "TimeTermUnit":
                value = item.getAsString("Value");
                fields = (LinkedHashMap) this.valdaLor;
                field = fields.get("TIME_TERM");
                if (field != null) {
                    // The range comes from the rate scale of the currency currently shown. For
                    // example, minMonths 3 and maxMonths 60 with unit "2" set the value to "3" and
                    // fill the hint template with 3 and 60.
                    StatementEntry rate =
                            findRateScale(((BaseFormField) fields.get("CURRENCY")).getFormField().value);
                    FormField f = field.getFormField();
                    f.selectedId = value;
                    int min = getRateMin(rate, value);
                    int max = getRateMax(rate, value);
                    String unit = CreditOffer.RateScale.getPeriodUnitName(host.getContext(), value, false);
                    f.label = unit;
                    f.value = String.valueOf(min);
                    f.hint = Localization.getLocalizedFormat(host.getContext(), StringIds.rangeAmountTmpl,
                            String.valueOf(min), String.valueOf(max));
                    field.updateVisibility();
                }
                return;
            default:
                // unknown dictionary
                return;
        }

        // Reached only by the four statement dictionaries, each of which set key above.
        value = item.getAsString("Value");
        String description = item.getAsString("Description");
        label = description;

        LinkedHashMap<String, BaseFormField> views = (LinkedHashMap) this.valdaLor;
        BaseFormField field = views.get(key);
        if (field != null) {
            FormField formField = field.getFormField();
            formField.value = label;
            formField.selectedId = value;
            field.updateVisibility();
        }
    }

    @Override
    public final boolean canToggle() {
        FormField field = ((BaseFormField) valdaLor.get("SHOW_PARAMETERS")).getFormField();
        boolean expanded = "SHOW_PARAMETERS_ITEM".equals(field.value);
        if (expanded) {
            clampAmount();
            clampTerm();
        }
        return true;
    }

    @Override
    public final void collapse() {
        StatementFilter state = filterState;
        // Overwrites the field values with those saved in filterState, as long as the form is in
        // use.
        if (!state.active && state.statement != null) {
            applyFilterState(true);
        }
    }

    @Override
    public final void onActionButtonClick(View target, int index) {
        FormField field = ((BaseFormField) target).getFormField();
        String id = field.name;
        if ("TAGS".equals(id)) {
            List<ChipItem> chips = ((ChipFieldModel) field).chips;
            int selected = 0;

            boolean update = false;
            boolean allSelected = false;

            ChipItem all = null;
            for (ChipItem chip : chips) {
                if (chip.checked) {
                    selected++;
                }

                if ("CHIP_ALL".equals(chip.value)) {
                    // True when the tapped position is CHIP_ALL's position.
                    allSelected = index == chips.indexOf(chip);
                    all = chip;
                }

            }

            if (all == null) {
                throw new IllegalStateException("Missing chip all!");
            } else if (allSelected && all.checked) {
                all.partial = false;
                for (ChipItem chip : chips) {
                    if ("CHIP_ALL".equals(chip.value)) {
                        continue;
                    }
                    chip.checked = false;
                }
                update = true;
            } else if (selected == 0) {
                all.checked = true;
                all.partial = false;
                update = true;
            } else if (selected > 1 && all.checked) {
                all.checked = false;
                all.partial = true;
                update = true;
            }

            if (update) {
                // The field is marked changed and redrawn only when one of the three branches
                // above altered the chips.
                field.changed = true;
                ((BaseFormField) target).updateVisibility();
            }
        }
    }

    /**
     * Returns the first rate scale whose isoCode equals currency. It throws
     * IllegalArgumentException when the list is null or empty, when currency is empty, or when no
     * entry matches. The callers rely on this throw instead of a null check.
     */
    public final StatementEntry findRateScale(String currency) {
        StatementFilter filter = this.filterState;
        List<StatementEntry> items = filter.statement.rateScales;
        if (items == null || items.isEmpty() || TextUtils.isEmpty(currency)) {
            throw new IllegalArgumentException("Not found CreditsFilterOptions.RateScale, ISO " +
                    "is empty or null");
        }
        for (StatementEntry entry : filter.statement.rateScales) {
            if (currency.equals(entry.isoCode)) {
                return entry;
            }
        }

        throw new IllegalArgumentException(UiUtils.concat("Not found target RateScale for currency: ", currency));
    }

    /**
     * Unit ids "1", "2" and "3" select the days, months and years minimum, and any other id falls
     * back to days. unit must not be null, because switching on a null String throws
     * NullPointerException.
     */
    public static int getRateMin(StatementEntry rate, String unit) {
        switch (unit) {
            case "1":
                return rate.minDays;
            case "2":
                return rate.minMonths;
            case "3":
                return rate.minYears;
        }
        return rate.minDays;
    }

    /**
     * Mirrors getRateMin for the maximum, using the same unit ids and the same fallback to days.
     */
    public static int getRateMax(StatementEntry rate, String unit) {
        switch (unit) {
            case "1":
                return rate.maxDays;
            case "2":
                return rate.maxMonths;
            case "3":
                return rate.maxYears;
        }
        return rate.maxDays;
    }

    /**
     * Bounds the amount to the currency's minAmount and maxAmount. The text is rewritten only when
     * the value moved, using String.valueOf on a double. For example, with min 1000 and max 50000,
     * an entry of 200 becomes "1000.0", while 3000 is left untouched.
     */
    public final void clampAmount() {
        LinkedHashMap<String, BaseFormField> fields = (LinkedHashMap) this.valdaLor;

        String iso = ((BaseFormField) fields.get("CURRENCY")).getFormField().value;
        StatementEntry rate = findRateScale(iso);
        BaseFormField field = fields.get("AMOUNT");
        FormField f = field.getFormField();

        double entered = UiUtils.formatNumber(0.0, f.value);
        double amount = entered;
        if (Double.compare(amount, rate.minAmount) < 0) {
            amount = rate.minAmount;
        } else if (Double.compare(amount, rate.maxAmount) > 0) {
            amount = rate.maxAmount;
        }

        if (Double.compare(entered, amount) != 0) {
            f.value = String.valueOf(amount);
            field.updateVisibility();
        }
    }

    /**
     * Bounds the term to the min and max of the selected unit, testing the maximum first. For
     * example, with months min 3 and max 60, an entry of 100 becomes "60" and 1 becomes "3".
     */
    public final void clampTerm() {
        LinkedHashMap<String, BaseFormField> fields = (LinkedHashMap) this.valdaLor;

        String iso = ((BaseFormField) fields.get("CURRENCY")).getFormField().value;
        StatementEntry rate = findRateScale(iso);
        BaseFormField field = fields.get("TIME_TERM");
        FormField f = field.getFormField();

        int entered = org.spongycastle.asn1.cmc.a_2.b(0, f.value);
        int term = entered;
        int min = getRateMin(rate, f.selectedId);
        int max = getRateMax(rate, f.selectedId);

        if (term > max) {
            term = max;
        } else if (term < min) {
            term = min;
        }

        // Rewrites and redraws only when the value changed, so an in-range entry keeps its exact
        // text.
        if (term != entered) {
            f.value = String.valueOf(term);
            field.updateVisibility();
        }
    }

    /**
     * Loads every field, either from filterState (restore=true) or from rate-scale defaults
     * (restore=false), then redraws each field. When parameters are hidden, every field except
     * currency and the toggle is cleared and marked inactive. findRateScale is called even in that
     * case, so a currency with no rate scale throws here.
     */
    public final void applyFilterState(boolean restore) {
        StatementFilter state = this.filterState;
        if (state.active || state.statement == null) {
            return;
        }

        LinkedHashMap<String, BaseFormField> fields = (LinkedHashMap) this.valdaLor;

        FormField currencyField = fields.get("CURRENCY").getFormField();
        // When restoring, the saved currency is written into the field; otherwise the currency
        // currently shown drives the defaults.
        String iso = restore ? state.selectedName : currencyField.value;
        if (restore) {
            currencyField.value = iso;
        }

        FormField paramField = fields.get("SHOW_PARAMETERS").getFormField();
        if (restore) {
            paramField.value = state.exact ? "SHOW_PARAMETERS_ITEM" : "HIDE_PARAMETERS_ITEM";
        }

        // Computed after the restore above, so it reflects the saved exact flag when restoring.
        boolean expanded =
                "SHOW_PARAMETERS_ITEM".equals(paramField.value);

        StatementEntry rate = findRateScale(iso);

        for (Map.Entry<String, BaseFormField> entry : fields.entrySet()) {
            BaseFormField field = entry.getValue();
            FormField f = field.getFormField();
            if (expanded) {
                switch (entry.getKey()) {
                    case "AMOUNT": {
                        double amount = rate.minAmount;

                        // Restoring brings back the typed amount text; otherwise the field starts
                        // at minAmount.
                        f.value = restore ? state.keyword : String.valueOf(amount);
                        String from = NumberFormatter.formatAmount(amount, null, -1, -1);
                        // The currency symbol falls back to the ISO code when no symbol is found;
                        // the last value found also becomes the field unit.
                        String currency = AmountFormatter.getCurrencySymbol(iso);
                        if (currency == null) {
                            currency = iso;
                        }
                        from = String.format("%s %s", from, currency);

                        amount = rate.maxAmount;
                        String to = NumberFormatter.formatAmount(amount, null, -1, -1);
                        currency =
                                AmountFormatter.getCurrencySymbol(iso);
                        if (currency == null) {
                            currency = iso;
                        }
                        to = String.format("%s %s", to, currency);
                        f.hint = Localization.getLocalizedFormat(host.getContext(),
                                StringIds.rangeAmountTmpl,
                                from,
                                to);
                        f.unit = currency;
                        f.active = true;
                        break;
                    }
                    case "TAGS": {
                        ChipFieldModel model = (ChipFieldModel) f;

                        Statement statement = state.statement;
                        List<SimpleDictItem> tags = statement.tags;

                        // Chips are offered when individual rate is allowed or there is at least
                        // one tag; otherwise the old chip list is kept but the field is set
                        // inactive.
                        boolean available = statement.allowAll || tags != null && !tags.isEmpty();
                        if (available) {
                            ArrayList<ChipItem> chips = new ArrayList<>();
                            ChipItem all = new ChipItem("CHIP_ALL", getResourceText(StringIds.allLabel));

                            Set<String> selectedIds = state.selectedIds;
                            // All starts checked unless restoring a filter that has tags selected
                            // or individual rate on, in which case it starts partial.
                            boolean selectAll = !restore ||
                                    selectedIds.isEmpty() && !state.enabled;

                            all.checked = selectAll;
                            all.partial = !selectAll;

                            chips.add(all);
                            if (tags != null && !tags.isEmpty()) {
                                for (SimpleDictItem tag : tags) {
                                    String id = tag.key;
                                    ChipItem chip =
                                            new ChipItem(id, tag.value);
                                    chip.checked =
                                            restore && selectedIds.contains(id);
                                    chips.add(chip);
                                }
                            }

                            // The individual-rate chip is added last, and only when allowAll is
                            // set.
                            if (state.statement.allowAll) {
                                ChipItem individualRate = new ChipItem(
                                        "CHIP_INDIVIDUAL_RATE", getResourceText(StringIds.individualRate));
                                individualRate.checked = restore && state.enabled;
                                chips.add(individualRate);
                            }
                            model.chips = chips;
                        }
                        model.active = available;
                        break;
                    }
                    case "CREDIT_GOALS": {
                        List<?> items = state.statement.creditGoals;
                        String selected = state.fromDate;
                        fillDictField(f, items, restore, selected);
                        break;
                    }
                    case "LEGAL_FORMS": {
                        AccountRegistry config = this.config;
                        // Legal forms are offered only when the current customer has no
                        // propertyType; otherwise the field is cleared and hidden.
                        if (TextUtils.isEmpty(config.findCustomer(AccountUtils.getCurrentCustomerId()).propertyType)) {
                            List<?> items = state.statement.legalForms;
                            String selected = state.toDate;
                            fillDictField(f, items, restore, selected);
                        } else {
                            f.selectedId = null;
                            f.value = null;
                            f.active = false;
                        }
                        break;
                    }
                    case "PROCEEDS": {
                        List<?> items = state.statement.proceeds;
                        String selected = state.account;

                        String text = null;
                        // Unlike fillDictField, a single proceeds item is enough to make this
                        // field active, and the items are treated as OrgProceeds.
                        boolean active = items != null && !items.isEmpty();
                        selected = active && restore ? selected : null;

                        if (active) {
                            if (TextUtils.isEmpty(selected)) {
                                text = getResourceText(StringIds.allLabel);
                            } else {
                                OrgProceeds proceeds = null;
                                for (OrgProceeds proceeds0 : (List<OrgProceeds>) items) {
                                    if (selected.equals(proceeds0.id)) {
                                        proceeds = proceeds0;
                                        break;
                                    }
                                }
                                if (proceeds == null) {
                                    // A saved id that is no longer in the list throws rather than
                                    // falling back to "All".
                                    throw new IllegalArgumentException(UiUtils.concat("Not found dict item for id: ", selected));
                                }
                                text = proceeds.getDisplayText(host.getContext());
                            }
                        }

                        f.selectedId = selected;
                        f.value = text;
                        f.active = active;
                        break;
                    }
                    case "PROVISIONS_TYPES": {
                        List<?> items = state.statement.provisionTypes;
                        String selected = state.type;
                        fillDictField(f, items, restore, selected);
                        break;
                    }
                    case "TIME_TERM": {
                        // always active
                        f.active = true;
                        // Restoring reuses the saved unit and count; otherwise the unit is days
                        // ("1") and the count is its minimum.
                        String unit = restore ? state.sortOrder : "1";
                        f.selectedId = unit;
                        int min = getRateMin(rate, unit);
                        int max = getRateMax(rate, unit);
                        String unitName =
                                CreditOffer.RateScale.getPeriodUnitName(host.getContext(), unit, false);
                        f.label = unitName;
                        f.value = restore ? String.valueOf(state.pageSize) : String.valueOf(min);
                        f.hint = Localization.getLocalizedFormat(host.getContext(),
                                StringIds.rangeAmountTmpl,
                                String.valueOf(min),
                                String.valueOf(max));
                        break;
                    }
                }
            } else if (!"CURRENCY".equals(entry.getKey()) &&
                    !"SHOW_PARAMETERS".equals(entry.getKey())) {
                f.value = null;
                f.hint = null;
                f.active = false;
            }
            field.updateVisibility();
        }
    }

    /**
     * Sets a dictionary field's id, text and active flag. The field is active only with more than
     * one item, and the saved id is kept only when active and restoring. An empty id shows the
     * "All" label, and an id not in the list throws. For example, items with keys "7" and "9",
     * restore true and id "9" give text equal to item 9's value.
     */
    public final void fillDictField(FormField field, List<?> items, boolean restore,
                                    String selectedId) {
        boolean active = items != null && items.size() > 1;
        String text = null;
        selectedId = active && restore ? selectedId : null;

        if (active) {
            if (TextUtils.isEmpty(selectedId)) {
                text = getResourceText(StringIds.allLabel);
            } else {
                SimpleDictItem item = null;

                for (Object o : items) {
                    SimpleDictItem item0 = (SimpleDictItem) o;
                    if (selectedId.equals(item0.key)) {
                        item = item0;
                        break;
                    }
                }
                if (item == null) {
                    throw new IllegalArgumentException(UiUtils.concat("Not found dict item for id: ", selectedId));
                }

                text = item.value;
            }
        }

        field.selectedId = selectedId;
        field.value = text;
        field.active = active;
    }

    /**
     * Copies the items into an ArrayList under DICTIONARY_ITEMS and sets ShowItemAll, so the
     * picker also offers an "All" entry.
     */
    public static void putDictionaryItems(List<?> source, Bundle extras) {
        // An empty source throws, so each statement dictionary needs at least one item before it
        // can be opened.
        if (source == null || source.isEmpty()) {
            throw new IllegalStateException("No data for dictionary!");
        }
        extras.putBoolean("ShowItemAll", true);
        ArrayList items = new ArrayList<>(source);
        extras.putParcelableArrayList("DICTIONARY_ITEMS", items);
    }
}
