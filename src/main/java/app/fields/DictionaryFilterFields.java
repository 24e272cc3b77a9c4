/*
 * Builds and keeps in sync the filter form for three kinds of search screens. The constructor
 * fixes the mode, and filter holds the criteria object, which each mode casts to its own type.
 * getFields creates the form field models from the filter. collapse copies the filter's values
 * into the live field views, and getVisibleFields does the reverse: it writes each field back into
 * the filter and returns descriptors for the criteria that are not at their defaults, with the
 * period first. onDictionaryOpen fills the bundle for a picker from payload and lookup, whose
 * types also depend on the mode, and onDictionaryClosed writes the picked item into its field.
 * setText resets one criterion and notifies the listener, and in mode 2 loadDictionaryItems must
 * fill the category-to-status map before the Categories and Statuses pickers offer more than their
 * default entries.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.action.ConversionStyles;
import app.banking.AccountRegistry;
import app.banking.CountedItem;
import app.banking.FormatType;
import app.bank.response.TaggedHolder;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;
import app.finance.PeriodFilter;
import app.finance.RevocableItem;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;

import app.dalrelix.Localization;

import androidx.transition.TransitionManager;

import util.ValueParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Field model for search|filter screens.
 */
public final class DictionaryFilterFields extends FilterGroup {
    // Selects the filter set: 0 documents, 1 period and status, 2 QR payments
    public final int mode;
    /**
     * Holds something different in each mode: the section selector views that toggle shows or
     * hides (mode 0), the status ids read from the database for the document type in lookup (mode
     * 1), or a map from each category to its status codes, which loadDictionaryItems refills in
     * place (mode 2).
     */
    public final Object payload;
    /**
     * Criteria object that every method reads and writes. Its runtime type depends on the
     * constructor used: d_2 in mode 0, RevocableItem in mode 1 and PeriodFilter in mode 2.
     */
    public final Object filter;

    /**
     * Also depends on the mode: the category list that loadDictionaryItems builds with "ALL" first
     * (mode 0), the document type key passed to status labels and to the Statuses picker (mode 1),
     * or the AccountRegistry used to resolve account numbers (mode 2).
     */
    public Object lookup;

    /** FilterGroup's field views by name, under the name this class reads them by. */
    private final LinkedHashMap<String, View> fieldMap = valdaLor;

    /**
     * Pushes the stored filter values into the existing field views and calls updateVisibility
     * after each one so the view shows them. Keys that a mode does not list are skipped by
     * continue and left untouched.
     */
    @Override
    public final void collapse() {
        // mode is final, so every call on a given object takes the same branch.
        switch (this.mode) {
            case 0: {
                Iterator iterator = this.fieldMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period":
                            PeriodFormField periodField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            // The period label and both date bounds come from the same three
                            // filter fields that setText resets and getVisibleFields writes back,
                            // so all three must be changed together.
                            periodField.text = (String) ((android.support.v4.media.d_2) this.filter).e;
                            periodField.startDate.value = (String) ((android.support.v4.media.d_2) this.filter).f;
                            periodField.endDate.value = (String) ((android.support.v4.media.d_2) this.filter).g;
                            break;
                        case "DocumentType":
                            FormField documentType = ((BaseFormField) entry.getValue()).getFormField();
                            // documentTypeLabel turns a null type into the "all" label, so a
                            // cleared type still shows text.
                            documentType.text = documentTypeLabel((String) ((android.support.v4.media.d_2) this.filter).d);
                            documentType.value = (String) ((android.support.v4.media.d_2) this.filter).d;
                            break;
                        case "Category":
                            FormField category = ((BaseFormField) entry.getValue()).getFormField();
                            category.text = DocumentUtils2.getDocCategoryLabel(this.host.getContext(), (String) ((android.support.v4.media.d_2) this.filter).h);
                            category.value = (String) ((android.support.v4.media.d_2) this.filter).h;
                            break;
                        default:
                            continue;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            }
            case 1: {
                Iterator iterator = this.fieldMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period":
                            // RevocableItem keeps the period label in title and the two bounds in
                            // subtitle and note.
                            PeriodFormField periodField2 = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            periodField2.text = ((RevocableItem) this.filter).title;
                            periodField2.startDate.value = ((RevocableItem) this.filter).subtitle;
                            periodField2.endDate.value = ((RevocableItem) this.filter).note;
                            break;
                        case "Status":
                            FormField status = ((BaseFormField) entry.getValue()).getFormField();
                            // Status labels are looked up by the document type key held in lookup.
                            // A code of -1 is the cleared state that setText stores.
                            status.text = ConversionStyles.getStatusLabel((String) this.lookup, ((RevocableItem) this.filter).code);
                            status.value = String.valueOf(((RevocableItem) this.filter).code);
                            break;
                        default:
                            continue;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            }
            // default covers mode 2, the only other value the constructors set.
            default: {
                // Fast-pay QR swaps which fields are shown: QrType appears only for it, while
                // Status and PhoneNumber are hidden for it. getFields applies the same rule.
                boolean isFastPay = "SystemFastPayQR".equals(((PeriodFilter) this.filter).selectedItem);
                Iterator iterator = this.fieldMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period":
                            // In this mode the period label is kept in periodType and the start
                            // and end bounds in the PeriodFilter's code and currency fields.
                            PeriodFormField periodField3 = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            periodField3.text = ((PeriodFilter) this.filter).periodType;
                            periodField3.startDate.value = ((PeriodFilter) this.filter).code;
                            periodField3.endDate.value = ((PeriodFilter) this.filter).currency;
                            break;
                        case "QrType":
                            FormField qrType = ((BaseFormField) entry.getValue()).getFormField();
                            qrType.text = qrTypeLabel(((PeriodFilter) this.filter).customerId);
                            qrType.value = ((PeriodFilter) this.filter).customerId;
                            qrType.visible = isFastPay;
                            break;
                        case "Status":
                            FormField status2 = ((BaseFormField) entry.getValue()).getFormField();
                            status2.text = ConversionStyles.getStatusLabel(((PeriodFilter) this.filter).selectedItem, ((PeriodFilter) this.filter).monthIndex);
                            status2.value = String.valueOf(((PeriodFilter) this.filter).monthIndex);
                            status2.visible = !isFastPay;
                            break;
                        case "TSP":
                            FormField labelField = ((BaseFormField) entry.getValue()).getFormField();
                            labelField.text = ((PeriodFilter) this.filter).owner;
                            labelField.value = ((PeriodFilter) this.filter).keyword;
                            break;
                        case "Category":
                            FormField category2 = ((BaseFormField) entry.getValue()).getFormField();
                            category2.value = ((PeriodFilter) this.filter).scope;
                            category2.text = DocumentUtils2.getDocCategoryLabel(this.host.getContext(), ((PeriodFilter) this.filter).scope);
                            break;
                        case "AmountRange":
                            // AmountRange is a SubgroupView, not a BaseFormField, so it updates
                            // its own visibility and uses continue to skip the shared
                            // BaseFormField cast below.
                            FieldContainer amountRangeField = ((SubgroupView) entry.getValue()).getSubgroupField();
                            // MinAmount and MaxAmount show the text stored in the filter's type
                            // and bankCode fields.
                            amountRangeField.findField("MinAmount").text = ((PeriodFilter) this.filter).type;
                            amountRangeField.findField("MaxAmount").text = ((PeriodFilter) this.filter).bankCode;
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            continue;
                        case "PhoneNumber":
                            FormField phoneNumberField = ((BaseFormField) entry.getValue()).getFormField();
                            phoneNumberField.text = ((PeriodFilter) this.filter).accountNumber;
                            phoneNumberField.visible = !isFastPay;
                            break;
                        case "Account":
                            FormField accountField = ((BaseFormField) entry.getValue()).getFormField();
                            // page holds the selected account number, and 0 means all accounts
                            // (see accountLabel).
                            accountField.text = accountLabel(((PeriodFilter) this.filter).page);
                            accountField.value = String.valueOf(((PeriodFilter) this.filter).page);
                            break;
                        default:
                            continue;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            }
        }
    }

    /**
     * Returns the "all accounts" text for 0. Any other number is looked up in the AccountRegistry
     * held in lookup and its account number is shortened, so this only works in mode 2, where
     * lookup holds that registry.
     */
    public final String accountLabel(int selectedAccount) {
        if (selectedAccount == 0) {
            return getResourceText(StringIds.onAllAccounts);
        }
        // findAccountByNumber has to return an account for every non-zero number passed here,
        // because its accountNumber is read directly.
        return AccountUtils.shortenAccountNumber(((AccountRegistry) this.lookup).findAccountByNumber(selectedAccount).accountNumber, false);
    }

    /**
     * null means no type was chosen and shows the localized "all" label. Any other code is
     * resolved to its full title through DocumentUtils2.
     */
    public final String documentTypeLabel(String typeCode) {
        return typeCode == null ? Localization.getLocalizedString(this.host.getContext(), StringIds.allLabel) : DocumentUtils2.getDocTypeFullTitle(this.host.getContext(), typeCode);
    }

    /**
     * Maps the two known QR type codes to their labels. null or any other code falls back to the
     * "all" label, which matches the null that setText stores for a cleared QrType.
     */
    public final String qrTypeLabel(String typeCode) {
        int labelId;
        if ("02".equals(typeCode)) {
            labelId = StringIds.qrDynamic;
        } else if ("01".equals(typeCode)) {
            labelId = StringIds.qrStatic;
        } else {
            labelId = StringIds.allLabel;
        }
        return getResourceText(labelId);
    }

    /**
     * Loads picker data from the database. In mode 0 it rebuilds lookup as the category list;
     * otherwise it refills the category-to-status map in payload for the selected service. The
     * default branch casts filter to PeriodFilter. It is reached from setText's mode 2 branch and
     * from rebuild in mode 2, while the mode 0 constructor uses the first branch.
     */
    public final void loadDictionaryItems() {
        ArrayList<String> items;
        switch (this.mode) {
            case 0:
                // Categories are read for the first entry of the filter's c array, so c must hold
                // at least one element at this point.
                List<CountedItem> counted = MBSClient.instance.databaseManager.getPageCategories(((String[]) ((android.support.v4.media.d_2) this.filter).c)[0], "MyDocsList");
                // The capacity is one more than the number of database rows, to fit the leading
                // "ALL" entry. onDictionaryOpen hands this list to the Categories picker
                // unchanged. Example: three rows give a list of four, "ALL" plus three labels.
                this.lookup = new ArrayList(counted.size() + 1);
                items = (ArrayList) this.lookup;
                items.add("ALL");

                for (CountedItem countedItem : counted) {
                    items.add(countedItem.label);
                }
                return;
            default:
                // The selected service is the key for the status query, so a change of service
                // needs a reload through rebuild or through a Category reset.
                String selectedService = ((PeriodFilter) this.filter).selectedItem;
                HashMap<String, List<Integer>> loadedStatuses = MBSClient.instance.databaseManager.getCategoryStatuses(selectedService, "MyDocsList");
                Map<String, List<Integer>> statusesByCategory = (Map) this.payload;
                // payload is final and onDictionaryOpen reads the same map, so the map is cleared
                // and refilled in place rather than replaced. Clearing first drops categories the
                // new service no longer has.
                statusesByCategory.clear();
                statusesByCategory.putAll(loadedStatuses);
                ConversionStyles.j(loadedStatuses);
                return;
        }
    }

    /**
     * Only mode 2 can refuse the toggle, and only when both amount bounds are filled and the upper
     * one is smaller. Modes 0 and 1 always allow it.
     */
    @Override
    public final boolean canToggle() {
        switch (this.mode) {
            case 0:
            case 1:
                return true;
            default:
                SubgroupView subgroupView = (SubgroupView) this.fieldMap.get("AmountRange");
                if (subgroupView != null) {
                    FieldContainer subgroupFormField = subgroupView.getSubgroupField();
                    String minAmount = subgroupFormField.findField("MinAmount").text;
                    String maxAmount = subgroupFormField.findField("MaxAmount").text;
                    // An empty bound means that side is open-ended, so the order check runs only
                    // when both bounds are present.
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        // Text that does not parse counts as 0.0. Example: min "500" and max "100"
                        // give compare(100, 500) < 0, so the toggle is refused; min "100" and max
                        // "500" pass.
                        double minAmountValue = ValueParser.parseDouble(minAmount, 0.0d);
                        double maxAmountValue = ValueParser.parseDouble(maxAmount, 0.0d);
                        // When no activity is attached, the tooltip cannot be shown and the toggle
                        // is allowed instead.
                        if (Double.compare(maxAmountValue, minAmountValue) < 0 && this.host.getActivity() != null) {
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) this.host.getActivity(), getResourceText(StringIds.minAmountMustLessThenMaxAmount), null, new MinAmountResetter(subgroupFormField, subgroupView, 7));
                            return false;
                        }
                    }
                }
                // Also reached when there is no AmountRange view at all.
                return true;
        }
    }

    /**
     * In mode 0, after a successful toggle, the section selector views in payload follow the
     * collapse state. Other modes only delegate to FilterGroup.
     */
    @Override
    public final boolean toggle(final boolean direction) {
        switch (this.mode) {
            case 0:
                // The selectors are only changed when the base class reports that the toggle
                // happened, and that same result is returned to the caller.
                final boolean isToggled = super.toggle(direction);
                if (isToggled) {
                    View[] sectionSelectors = (View[]) this.payload;
                    if (sectionSelectors != null) {
                        // Starts a delayed transition on the host's root view so that the
                        // visibility changes below are animated.
                        TransitionManager.beginDelayedTransition((ViewGroup) host.getView(), null);
                        // Each selector is hidden while the group is collapsed or when
                        // TaggedHolder reports the feature as off for the current customer;
                        // otherwise it is shown.
                        for (View sectionSelector : sectionSelectors) {
                            sectionSelector.setVisibility(this.collapsed || !TaggedHolder.getInstance().isEnabledFor(AccountUtils.getCurrentCustomerId()) ? View.GONE : View.VISIBLE);
                        }
                    }
                }
                return isToggled;
            default:
                return super.toggle(direction);
        }
    }

    /**
     * Resets the criterion named by fieldName to its default in the filter, then notifies the
     * listener. Unknown names change nothing but still trigger the notification. The defaults are
     * the values the other methods treat as unset: PERIOD with no dates, a null type, the "ALL"
     * category, status -1 and account 0.
     */
    @Override
    public final void setText(final String fieldName) {
        switch (this.mode) {
            case 0:
                switch (fieldName) {
                    // Period goes back to the PERIOD type with both bounds null, the unset state
                    // that getVisibleFields leaves out of the summary.
                    case "Period":
                        ((android.support.v4.media.d_2) this.filter).e = PeriodType.PERIOD.toString();
                        ((android.support.v4.media.d_2) this.filter).f = null;
                        ((android.support.v4.media.d_2) this.filter).g = null;
                        break;
                    // null is the "all types" value that documentTypeLabel renders.
                    case "DocumentType":
                        ((android.support.v4.media.d_2) this.filter).d = null;
                        break;
                    // "ALL" is the first entry of the category list and the value getVisibleFields
                    // skips.
                    case "Category":
                        ((android.support.v4.media.d_2) this.filter).h = "ALL";
                        break;
                    default:
                        break;
                }
                // The notification is sent only when a listener is registered.
                if (this.listener != null) {
                    this.listener.onCollapsed();
                }
                return;
            case 1:
                switch (fieldName) {
                    case "Period":
                        ((RevocableItem) this.filter).title = PeriodType.PERIOD.toString();
                        ((RevocableItem) this.filter).subtitle = null;
                        ((RevocableItem) this.filter).note = null;
                        break;
                    // -1 is the no-status code that getVisibleFields omits.
                    case "Status":
                        ((RevocableItem) this.filter).code = -1;
                        break;
                    default:
                        break;
                }
                if (this.listener != null) {
                    this.listener.onCollapsed();
                }
                return;
            default:
                switch (fieldName) {
                    case "Period":
                        ((PeriodFilter) this.filter).periodType = PeriodType.PERIOD.toString();
                        ((PeriodFilter) this.filter).code = null;
                        ((PeriodFilter) this.filter).currency = null;
                        break;
                    // null makes qrTypeLabel return the "all" label.
                    case "QrType":
                        ((PeriodFilter) this.filter).customerId = null;
                        break;
                    case "Status":
                        ((PeriodFilter) this.filter).monthIndex = -1;
                        break;
                    // The TSP id and its display name are always cleared together.
                    case "TSP":
                        ((PeriodFilter) this.filter).keyword = null;
                        ((PeriodFilter) this.filter).owner = null;
                        break;
                    // After the category is reset, the status map is reloaded from the database
                    // for the selected service.
                    case "Category":
                        ((PeriodFilter) this.filter).scope = "ALL";
                        this.loadDictionaryItems();
                        break;
                    case "AmountRange":
                        ((PeriodFilter) this.filter).type = null;
                        ((PeriodFilter) this.filter).bankCode = null;
                        break;
                    case "PhoneNumber":
                        ((PeriodFilter) this.filter).accountNumber = null;
                        break;
                    // 0 is the all-accounts number that accountLabel and getVisibleFields
                    // recognize.
                    case "Account":
                        ((PeriodFilter) this.filter).page = 0;
                        break;
                    default:
                        break;
                }
                if (this.listener != null) {
                    this.listener.onCollapsed();
                }
                return;
        }
    }

    /**
     * Creates fresh field models for the current mode, seeded from the filter, and returns them in
     * a fixed order. The Period start and end values always start out null here; collapse is what
     * copies the stored dates into them.
     */
    @Override
    public final List getFields() {
        switch (this.mode) {
            case 0:
                // Mode 0 builds Period, Category and DocumentType.
                final FormField periodField = new PeriodFormField();
                ((PeriodFormField) periodField).text = (String) ((android.support.v4.media.d_2) this.filter).e;
                ((PeriodFormField) periodField).name = "Period";
                ((PeriodFormField) periodField).formatType = FormatType.DATE;
                ((PeriodFormField) periodField).fieldType = FieldType.PERIOD;
                ((PeriodFormField) periodField).addPeriodType(PeriodType.PERIOD);
                ((PeriodFormField) periodField).addPeriodType(PeriodType.TODAY);
                ((PeriodFormField) periodField).addPeriodType(PeriodType.WEEK);
                ((PeriodFormField) periodField).addPeriodType(PeriodType.MONTH);
                ((PeriodFormField) periodField).enabled = true;
                ((PeriodFormField) periodField).optional = false;
                final PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = null;
                final PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = null;
                ((PeriodFormField) periodField).startDate = startDateField;
                ((PeriodFormField) periodField).endDate = endDateField;
                // Category and DocumentType are single-choice dictionary pickers. Their dictionary
                // names are the keys that onDictionaryOpen and onDictionaryClosed switch on.
                final FormField categoryField = new FormField();
                categoryField.name = "Category";
                categoryField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.category);
                categoryField.formatType = FormatType.STRING;
                categoryField.fieldType = FieldType.DICTIONARY;
                categoryField.required = true;
                categoryField.dictionary = "Categories";
                categoryField.enabled = true;
                categoryField.optional = false;
                categoryField.searchable = false;
                categoryField.selectionLimit = 1;
                categoryField.text = DocumentUtils2.getDocCategoryLabel(this.host.getContext(), (String) ((android.support.v4.media.d_2) this.filter).h);
                categoryField.value = (String) ((android.support.v4.media.d_2) this.filter).h;
                // Category is shown only when the filter's j value equals "MyDocsToBank", and j
                // must be non-null for this call.
                if (!((String) ((android.support.v4.media.d_2) this.filter).j).equals("MyDocsToBank")) {
                    categoryField.visible = false;
                }
                final FormField documentTypeField = new FormField();
                documentTypeField.name = "DocumentType";
                documentTypeField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.documentType);
                documentTypeField.formatType = FormatType.STRING;
                documentTypeField.fieldType = FieldType.DICTIONARY;
                documentTypeField.required = true;
                documentTypeField.dictionary = "DocumentsTypes";
                documentTypeField.enabled = true;
                documentTypeField.optional = false;
                documentTypeField.searchable = false;
                documentTypeField.selectionLimit = 1;
                documentTypeField.text = this.documentTypeLabel((String) ((android.support.v4.media.d_2) this.filter).d);
                documentTypeField.value = (String) ((android.support.v4.media.d_2) this.filter).d;
                // DocumentType is hidden when the filter offers one type or none, leaving nothing
                // to choose between.
                if (((String[]) ((android.support.v4.media.d_2) this.filter).c).length <= 1) {
                    documentTypeField.visible = false;
                }
                final ArrayList list = new ArrayList();
                list.add(periodField);
                list.add(categoryField);
                list.add(documentTypeField);
                return list;
            case 1:
                final FormField statusField = new FormField();
                statusField.name = "Status";
                statusField.label = Localization.getLocalizedString(this.host.getContext(), StringIds.status);
                statusField.formatType = FormatType.STRING;
                statusField.fieldType = FieldType.DICTIONARY;
                statusField.required = true;
                statusField.dictionary = "Statuses";
                statusField.enabled = true;
                statusField.optional = false;
                statusField.searchable = false;
                statusField.selectionLimit = 1;
                statusField.text = ConversionStyles.getStatusLabel((String) this.lookup, ((RevocableItem) this.filter).code);
                statusField.value = String.valueOf(((RevocableItem) this.filter).code);
                // Mode 1 builds Period and Status, with Period listed first.
                final FormField statusPeriodField = new PeriodFormField();
                ((PeriodFormField) statusPeriodField).text = ((RevocableItem) this.filter).title;
                ((PeriodFormField) statusPeriodField).name = "Period";
                ((PeriodFormField) statusPeriodField).formatType = FormatType.DATE;
                ((PeriodFormField) statusPeriodField).fieldType = FieldType.PERIOD;
                ((PeriodFormField) statusPeriodField).addPeriodType(PeriodType.PERIOD);
                ((PeriodFormField) statusPeriodField).addPeriodType(PeriodType.TODAY);
                ((PeriodFormField) statusPeriodField).addPeriodType(PeriodType.WEEK);
                ((PeriodFormField) statusPeriodField).addPeriodType(PeriodType.MONTH);
                ((PeriodFormField) statusPeriodField).enabled = true;
                ((PeriodFormField) statusPeriodField).optional = false;
                final PeriodField$StartDateField statusStartField = new PeriodField$StartDateField("StartDatePeriod");
                statusStartField.value = null;
                final PeriodField$EndDateField statusEndField = new PeriodField$EndDateField("EndDatePeriod");
                statusEndField.value = null;
                ((PeriodFormField) statusPeriodField).startDate = statusStartField;
                ((PeriodFormField) statusPeriodField).endDate = statusEndField;
                final ArrayList list2 = new ArrayList();
                list2.add(statusPeriodField);
                list2.add(statusField);
                return list2;
            default:
                // Mode 2 builds eight fields. The fast-pay flag decides whether QrType or
                // PhoneNumber and Status are visible, the same rule collapse applies.
                final boolean equals = "SystemFastPayQR".equals(((PeriodFilter) this.filter).selectedItem);
                final FormField qrTypeField = new FormField();
                qrTypeField.name = "QrType";
                qrTypeField.label = this.getResourceText(StringIds.qrType);
                qrTypeField.formatType = FormatType.STRING;
                qrTypeField.fieldType = FieldType.DICTIONARY;
                qrTypeField.dictionary = "QrCodeTypes";
                qrTypeField.required = true;
                qrTypeField.enabled = true;
                qrTypeField.optional = false;
                qrTypeField.searchable = true;
                // The PeriodFilter keeps the QR type in customerId, the status in monthIndex and
                // the category in scope.
                qrTypeField.text = this.qrTypeLabel(((PeriodFilter) this.filter).customerId);
                qrTypeField.value = ((PeriodFilter) this.filter).customerId;
                qrTypeField.visible = "SystemFastPayQR".equals(((PeriodFilter) this.filter).selectedItem);
                final FormField phoneNumberField = new FormField();
                phoneNumberField.name = "PhoneNumber";
                phoneNumberField.label = this.getResourceText(StringIds.phoneNumber);
                phoneNumberField.formatType = FormatType.PHONE;
                phoneNumberField.fieldType = FieldType.DICTIONARY;
                // This class only ever sets the phone field's text, never its value. The text
                // comes from the filter or from the SystemContacts picker result in
                // onDictionaryClosed.
                phoneNumberField.dictionary = "SystemContacts";
                phoneNumberField.required = true;
                phoneNumberField.enabled = true;
                phoneNumberField.optional = true;
                phoneNumberField.searchable = true;
                // In mode 2 the phone number is stored in the PeriodFilter's accountNumber field,
                // while the chosen account is kept in page.
                phoneNumberField.text = ((PeriodFilter) this.filter).accountNumber;
                phoneNumberField.visible = !equals;
                final FormField accountField = new FormField();
                accountField.name = "Account";
                accountField.label = this.getResourceText(StringIds.account);
                accountField.formatType = FormatType.STRING;
                accountField.fieldType = FieldType.DICTIONARY;
                accountField.dictionary = "Account";
                accountField.required = true;
                accountField.enabled = true;
                accountField.optional = false;
                accountField.searchable = true;
                accountField.text = this.accountLabel(((PeriodFilter) this.filter).page);
                accountField.value = String.valueOf(((PeriodFilter) this.filter).page);
                final FormField tspField = new FormField();
                tspField.name = "TSP";
                tspField.label = this.getResourceText(StringIds.tsp);
                tspField.formatType = FormatType.STRING;
                tspField.fieldType = FieldType.DICTIONARY;
                tspField.dictionary = "TSP";
                tspField.required = false;
                tspField.enabled = true;
                tspField.optional = false;
                tspField.searchable = true;
                tspField.text = ((PeriodFilter) this.filter).owner;
                tspField.value = ((PeriodFilter) this.filter).keyword;
                final FormField minAmountField = new FormField();
                minAmountField.name = "MinAmount";
                minAmountField.label = this.getResourceText(StringIds.amountFrom);
                minAmountField.formatType = FormatType.AMOUNT;
                minAmountField.fieldType = FieldType.EDIT_TEXT;
                minAmountField.enabled = true;
                minAmountField.optional = true;
                minAmountField.searchable = false;
                // The amount bounds are stored as text: the minimum in type and the maximum in
                // bankCode.
                minAmountField.text = ((PeriodFilter) this.filter).type;
                final FormField maxAmountField = new FormField();
                maxAmountField.name = "MaxAmount";
                maxAmountField.label = this.getResourceText(StringIds.to);
                maxAmountField.formatType = FormatType.AMOUNT;
                maxAmountField.fieldType = FieldType.EDIT_TEXT;
                maxAmountField.enabled = true;
                maxAmountField.optional = true;
                maxAmountField.searchable = false;
                maxAmountField.text = ((PeriodFilter) this.filter).bankCode;
                // The minimum and maximum amounts are grouped in one FieldContainer named
                // AmountRange, which the form shows as a SubgroupView. canToggle, collapse and
                // getVisibleFields find the two children by name.
                final FieldContainer amountRangeField = new FieldContainer("AmountRange");
                amountRangeField.addChild(minAmountField);
                amountRangeField.addChild(maxAmountField);
                final PeriodFormField periodFormField = new PeriodFormField();
                periodFormField.text = ((PeriodFilter) this.filter).periodType;
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.enabled = true;
                periodFormField.optional = false;
                final PeriodField$StartDateField startField = new PeriodField$StartDateField("StartDatePeriod");
                startField.value = null;
                final PeriodField$EndDateField endField = new PeriodField$EndDateField("EndDatePeriod");
                endField.value = null;
                periodFormField.startDate = startField;
                periodFormField.endDate = endField;
                // Unlike mode 0's Category, this one is searchable, and its value selects the
                // status list built in onDictionaryOpen.
                final FormField document2Bank = new FormField();
                document2Bank.name = "Category";
                document2Bank.label = this.getResourceText(StringIds.category);
                document2Bank.formatType = FormatType.STRING;
                document2Bank.fieldType = FieldType.DICTIONARY;
                document2Bank.dictionary = "Categories";
                document2Bank.required = true;
                document2Bank.enabled = true;
                document2Bank.optional = false;
                document2Bank.searchable = true;
                document2Bank.text = DocumentUtils2.getDocCategoryLabel(this.host.getContext(), ((PeriodFilter) this.filter).scope);
                document2Bank.value = ((PeriodFilter) this.filter).scope;
                final FormField qrStatusField = new FormField();
                qrStatusField.name = "Status";
                qrStatusField.label = this.getResourceText(StringIds.status);
                qrStatusField.formatType = FormatType.STRING;
                qrStatusField.fieldType = FieldType.DICTIONARY;
                qrStatusField.required = true;
                qrStatusField.dictionary = "Statuses";
                qrStatusField.enabled = true;
                qrStatusField.optional = false;
                qrStatusField.searchable = false;
                qrStatusField.selectionLimit = 1;
                qrStatusField.text = ConversionStyles.getStatusLabel(((PeriodFilter) this.filter).selectedItem, ((PeriodFilter) this.filter).monthIndex);
                qrStatusField.value = String.valueOf(((PeriodFilter) this.filter).monthIndex);
                qrStatusField.visible = !equals;
                final ArrayList list3 = new ArrayList();
                list3.add(qrTypeField);
                list3.add(phoneNumberField);
                list3.add(accountField);
                list3.add(tspField);
                list3.add(amountRangeField);
                list3.add(periodFormField);
                list3.add(document2Bank);
                list3.add(qrStatusField);
                return list3;
        }
    }

    /**
     * Mode 0: the section selector views go into payload, and the category list is loaded straight
     * away so the Categories picker has data from the start.
     */
    public DictionaryFilterFields(final Fragment baseFragment, final ViewGroup viewGroup, final ViewGroup viewGroup2, final android.support.v4.media.d_2 filter, final View[] sectionSelectors) {
        super(baseFragment, viewGroup, viewGroup2);
        this.mode = 0;
        this.filter = filter;
        this.payload = sectionSelectors;
        this.loadDictionaryItems();
    }

    /**
     * Mode 1 loads nothing later on; its status id list is fixed at construction.
     */
    public DictionaryFilterFields(final Fragment baseFragment, final ViewGroup viewGroup, final ViewGroup viewGroup2, final RevocableItem filter) {
        super(baseFragment, viewGroup, viewGroup2);
        this.mode = 1;
        this.filter = filter;
        // TariffConnection documents use the ServiceConnection key; any other reference is used
        // unchanged.
        this.lookup = ("TariffConnection".equals(filter.reference) ? "ServiceConnection" : filter.reference);
        // Status ids are read for that key and the filter's status value, and they form the whole
        // list the Statuses picker offers.
        this.payload = MBSClient.instance.databaseManager.getStatusIds((String) this.lookup, filter.status);
    }

    /**
     * Mode 2: payload starts as an empty map, which loadDictionaryItems fills on rebuild or on a
     * Category reset.
     */
    public DictionaryFilterFields(final Fragment baseFragment, final ViewGroup viewGroup, final ViewGroup viewGroup2, final PeriodFilter filter) {
        super(baseFragment, viewGroup, viewGroup2);
        this.mode = 2;
        this.filter = filter;
        this.payload = new HashMap<String, List<Integer>>();
        // The account registry is taken from the client's notification controller. accountLabel
        // and getVisibleFields use it to resolve account numbers.
        this.lookup = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
    }

    /**
     * Applies the item picked in a dictionary screen to its field. The bundle names the dictionary
     * under "DictionaryName" and carries the item as ContentValues under "DictionaryItemData"; if
     * either is missing, the fields stay unchanged. Each case updates only the form field and its
     * view, not the filter, which picks up the change when getVisibleFields runs.
     */
    @Override
    public final void onDictionaryClosed(final Bundle bundle) {
        final LinkedHashMap fieldMap = this.fieldMap;
        final Fragment fragment = this.host;
        switch (this.mode) {
            case 0:
                // Mode 0 handles only Categories and DocumentsTypes; results from any other
                // dictionary are ignored.
                final String string = bundle.getString("DictionaryName");
                if (string == null) {
                    break;
                }
                final ContentValues contentValues = (ContentValues) bundle.getParcelable("DictionaryItemData");
                if (!"Categories".equals(string) || contentValues == null) {
                    if ("DocumentsTypes".equals(string) && contentValues != null) {
                        final String documentTypeValue = contentValues.getAsString("Value");
                        final BaseFormField baseFormField = (BaseFormField) fieldMap.get("DocumentType");
                        if (baseFormField == null) {
                            break;
                        }
                        final FormField formField = baseFormField.getFormField();
                        formField.text = this.documentTypeLabel(documentTypeValue);
                        formField.value = documentTypeValue;
                        baseFormField.updateVisibility();
                        break;
                    }
                    break;
                }
                // The category view is found by its fixed name; if there is no such view, nothing
                // is set.
                final String categoryValue = contentValues.getAsString("Value");
                final BaseFormField categoryView = (BaseFormField) fieldMap.get("Category");
                if (categoryView == null) {
                    break;
                }
                final FormField categoryField = categoryView.getFormField();
                categoryField.text = DocumentUtils2.getDocCategoryLabel(fragment.getContext(), categoryValue);
                categoryField.value = categoryValue;
                categoryView.updateVisibility();
                break;
            case 1:
                final String string2 = bundle.getString("DictionaryName");
                if (string2 == null) {
                    break;
                }
                final ContentValues contentValues2 = (ContentValues) bundle.getParcelable("DictionaryItemData");
                if ("Statuses".equals(string2) && contentValues2 != null) {
                    // A missing or unparseable value becomes -1, the no-status code.
                    final int statusCode = ValueParser.parseInt(contentValues2.getAsString("Value"), -1);
                    final String value = String.valueOf(statusCode);
                    final BaseFormField statusView = (BaseFormField) fieldMap.get("Status");
                    if (statusView == null) {
                        break;
                    }
                    final FormField statusField = statusView.getFormField();
                    statusField.text = ConversionStyles.getStatusLabel((String) this.lookup, statusCode);
                    statusField.value = value;
                    statusView.updateVisibility();
                    break;
                }
                break;
            // Mode 2 finds most target views by the "FieldName" the bundle carries, but Statuses
            // always targets the "Status" field. A result without item data is ignored for every
            // dictionary.
            default:
                final String string3 = bundle.getString("DictionaryName");
                if (string3 == null) {
                    break;
                }
                final ContentValues contentValues3 = (ContentValues) bundle.getParcelable("DictionaryItemData");
                if (contentValues3 == null) {
                    break;
                }
                switch (string3) {
                    case "Categories":
                        final String selectedCategory = contentValues3.getAsString("Value");
                        final BaseFormField categoryView2 = (BaseFormField) fieldMap.get(bundle.getString("FieldName"));
                        if (categoryView2 == null) {
                            break;
                        }
                        final FormField categoryField2 = categoryView2.getFormField();
                        // another category resets the selected status
                        if (!selectedCategory.equals(categoryField2.value)) {
                            // The offered status list depends on the category (see
                            // onDictionaryOpen), so a status picked under the old category may not
                            // apply to the new one. The reset shows -1, which means no status.
                            final BaseFormField resetStatusView = (BaseFormField) fieldMap.get("Status");
                            if (resetStatusView != null) {
                                final FormField resetStatusField = resetStatusView.getFormField();
                                resetStatusField.text = ConversionStyles.getStatusLabel(((PeriodFilter) this.filter).selectedItem, -1L);
                                resetStatusField.value = String.valueOf(-1);
                                resetStatusView.updateVisibility();
                            }
                        }
                        categoryField2.value = selectedCategory;
                        categoryField2.text = DocumentUtils2.getDocCategoryLabel(fragment.getContext(), selectedCategory);
                        categoryView2.updateVisibility();
                        break;
                    case "SystemContacts":
                        final String phoneNumber = contentValues3.getAsString("PHONE_NUMBER");
                        final BaseFormField phoneNumberView = (BaseFormField) fieldMap.get(bundle.getString("FieldName"));
                        if (phoneNumberView == null) {
                            break;
                        }
                        phoneNumberView.getFormField().text = phoneNumber;
                        phoneNumberView.updateVisibility();
                        break;
                    case "TSP":
                        final String tspId = contentValues3.getAsString("BankRecordID");
                        // The TSP is shown by its custom name when one is set and by its plain
                        // name otherwise, while its record id becomes the field value.
                        String tspName = contentValues3.getAsString("CustomName");
                        if (TextUtils.isEmpty(tspName)) {
                            tspName = contentValues3.getAsString("Name");
                        }
                        final BaseFormField tspView = (BaseFormField) fieldMap.get(bundle.getString("FieldName"));
                        if (tspView == null) {
                            break;
                        }
                        final FormField tspField = tspView.getFormField();
                        tspField.value = tspId;
                        tspField.text = tspName;
                        tspView.updateVisibility();
                        break;
                    case "QrCodeTypes":
                        final String qrType = contentValues3.getAsString("Value");
                        final BaseFormField qrTypeView = (BaseFormField) fieldMap.get(bundle.getString("FieldName"));
                        if (qrTypeView == null) {
                            break;
                        }
                        final FormField qrTypeField = qrTypeView.getFormField();
                        qrTypeField.value = qrType;
                        qrTypeField.text = this.qrTypeLabel(qrType);
                        qrTypeView.updateVisibility();
                        break;
                    case "Statuses":
                        // Becomes -1 when the value does not parse, and getVisibleFields leaves -1
                        // out of the summary.
                        final int selectedStatus = ValueParser.parseInt(contentValues3.getAsString("Value"), -1);
                        final String value2 = String.valueOf(selectedStatus);
                        final BaseFormField statusView2 = (BaseFormField) fieldMap.get("Status");
                        if (statusView2 == null) {
                            break;
                        }
                        final FormField statusField2 = statusView2.getFormField();
                        statusField2.text = ConversionStyles.getStatusLabel(((PeriodFilter) this.filter).selectedItem, (long) selectedStatus);
                        statusField2.value = value2;
                        statusView2.updateVisibility();
                        break;
                    case "Account":
                        // The integer that a_2.C yields for the value, called with 0 as its first
                        // argument, is used as the account number; accountLabel shows 0 as all
                        // accounts.
                        final int accountIndex = org.spongycastle.asn1.cmc.a_2.C(0, contentValues3.getAsString("Value"));
                        final String value3 = String.valueOf(accountIndex);
                        final BaseFormField accountView = (BaseFormField) fieldMap.get(bundle.getString("FieldName"));
                        if (accountView == null) {
                            break;
                        }
                        final FormField accountField = accountView.getFormField();
                        accountField.value = value3;
                        accountField.text = this.accountLabel(accountIndex);
                        accountView.updateVisibility();
                        break;
                }
                break;
        }
    }

    /**
     * Prepares the bundle for the dictionary screen about to open for fieldName: it puts the items
     * to list under "DICTIONARY_ITEMS" and, for some dictionaries, sets the "ShowItemAll" flag.
     * Dictionaries a mode does not handle get nothing added.
     */
    @Override
    public final void onDictionaryOpen(final String fieldName, final String dictionaryName, final Bundle bundle) {
        final Object payload = this.payload;
        switch (this.mode) {
            case 0:
                if ("Categories".equals(dictionaryName)) {
                    // Hands over the list built by loadDictionaryItems, which already starts with
                    // "ALL".
                    bundle.putStringArrayList("DICTIONARY_ITEMS", (ArrayList<String>) this.lookup);
                    break;
                }
                if ("DocumentsTypes".equals(dictionaryName)) {
                    bundle.putBoolean("ShowItemAll", true);
                    bundle.putStringArray("DICTIONARY_ITEMS", (String[]) ((android.support.v4.media.d_2) this.filter).c);
                    break;
                }
                break;
            case 1:
                if ("Statuses".equals(dictionaryName)) {
                    // The status ids fixed at construction are copied into a new Integer list for
                    // the bundle, together with the document type key from lookup.
                    bundle.putIntegerArrayList("DICTIONARY_ITEMS", new ArrayList<Integer>((Collection<? extends Integer>) payload));
                    bundle.putString("DocumentType", (String) this.lookup);
                    break;
                }
                break;
            default:
                // In mode 2, QrCodeTypes and Account both reach the ShowItemAll flag at the end.
                // Categories and Statuses break out before it, and other dictionaries get nothing.
                if (!"QrCodeTypes".equals(dictionaryName)) {
                    if ("Account".equals(dictionaryName)) {
                        // The Account picker is limited to the single currency code given here.
                        bundle.putStringArray("CurrenciesCodes", new String[] { "RUR" });
                    }
                    else if ("Categories".equals(dictionaryName)) {
                        // Categories are the keys of the status map plus "ALL". Sorting runs after
                        // "ALL" is inserted, so "ALL" is placed by natural String order like the
                        // rest. Example: keys Bills and Taxes give ALL, Bills, Taxes.
                        final ArrayList list = new ArrayList(((Map) payload).keySet());
                        list.add(0, "ALL");
                        Collections.sort(list);
                        bundle.putStringArrayList("DICTIONARY_ITEMS", list);
                        break;
                    }
                    else {
                        if ("Statuses".equals(dictionaryName)) {
                            final ArrayList<Integer> dictionaryItems = new ArrayList<Integer>();
                            // The status list follows the category currently shown in the form,
                            // not the one stored in the filter. If there is no Category view or
                            // its value is null, "ALL" is used.
                            final BaseFormField baseFormField = (BaseFormField) this.fieldMap.get("Category");
                            String categoryValue;
                            if (baseFormField != null) {
                                categoryValue = baseFormField.getFormField().value;
                            }
                            else {
                                categoryValue = null;
                            }
                            String key = categoryValue;
                            if (categoryValue == null) {
                                key = "ALL";
                            }
                            final List categoryStatuses = (List) ((Map) payload).get(key);
                            // A specific category that has an entry in the map lists only its own
                            // statuses. "ALL", or a category missing from the map, lists the
                            // statuses of every category joined together.
                            if (!"ALL".equals(key) && categoryStatuses != null) {
                                dictionaryItems.addAll(categoryStatuses);
                            }
                            else {
                                for (List statuses : (Collection<List>) ((Map) payload).values()) {
                                    dictionaryItems.addAll(statuses);
                                }
                            }
                            // -1 is put first as the no-status choice. Example: category Bills
                            // mapped to [3, 5] gives [-1, 3, 5].
                            dictionaryItems.add(0, -1);
                            bundle.putIntegerArrayList("DICTIONARY_ITEMS", dictionaryItems);
                            // The selected service goes along as the document type key for status
                            // labels.
                            bundle.putString("DocumentType", ((PeriodFilter) this.filter).selectedItem);
                            break;
                        }
                        break;
                    }
                }
                bundle.putBoolean("ShowItemAll", true);
                break;
        }
    }

    /**
     * Mode 2 reloads the status map before the base rebuild so that the pickers reflect the
     * current service. Other modes only delegate.
     */
    @Override
    public final void rebuild() {
        switch (this.mode) {
            case 2:
                this.loadDictionaryItems();
                super.rebuild();
                break;
            default:
                super.rebuild();
                break;
        }
    }

    /**
     * Commits the form into the filter and returns a summary of the active criteria. Each known
     * field's value is written back to the filter; this is how the filter picks up edits. A
     * FieldDescriptor with the field name and its display text is added only when the value
     * differs from its cleared default. The period descriptor, if there is one, is inserted at
     * index 0.
     */
    @Override
    public final List getVisibleFields() {
        // Kept apart from the list so that it can be put first after the loop, whatever order the
        // map iterates in.
        FieldDescriptor periodItem = null;
        final ArrayList list = new ArrayList<FieldDescriptor>();
        final Iterator iterator = this.fieldMap.entrySet().iterator();
        switch (this.mode) {
            case 0:
                while (iterator.hasNext()) {
                    final Map.Entry entry = (Map.Entry) iterator.next();
                    final String key = (String) entry.getKey();
                    switch (key) {
                        case "Period":
                            // The period type and both bounds are written to the filter even when
                            // empty, so a cleared period also clears the filter.
                            final PeriodFormField periodField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            final String periodStart = periodField.startDate.value;
                            final String periodEnd = periodField.endDate.value;
                            ((android.support.v4.media.d_2) this.filter).e = periodField.text;
                            ((android.support.v4.media.d_2) this.filter).f = periodStart;
                            ((android.support.v4.media.d_2) this.filter).g = periodEnd;
                            // A summary entry is added when at least one bound is set. The missing
                            // side shows "...", and each set bound is passed through e_2.h.
                            // Example: only a start gives "<start> - ...".
                            if (!TextUtils.isEmpty(periodStart) || !TextUtils.isEmpty(periodEnd)) {
                                periodItem = new FieldDescriptor((String) entry.getKey(), String.format("%s - %s", TextUtils.isEmpty(periodStart) ? "..." : android.support.v4.media.session.e_2.h(periodStart), TextUtils.isEmpty(periodEnd) ? "..." : android.support.v4.media.session.e_2.h(periodEnd)), true);
                            }
                            break;
                        case "DocumentType":
                            final String rawValue = ((BaseFormField) entry.getValue()).getFormField().value;
                            ((android.support.v4.media.d_2) this.filter).d = rawValue;
                            // A null type means all types and adds nothing to the summary.
                            if (rawValue == null) {
                                break;
                            }
                            final String documentTypeLabel = this.documentTypeLabel(rawValue);
                            list.add(new FieldDescriptor((String) entry.getKey(), documentTypeLabel, true));
                            break;
                        case "Category":
                            final String rawValue2 = ((BaseFormField) entry.getValue()).getFormField().value;
                            ((android.support.v4.media.d_2) this.filter).h = rawValue2;
                            // "ALL" is stored in the filter but not summarized.
                            if ("ALL".equals(rawValue2)) {
                                break;
                            }
                            final String displayValue = DocumentUtils2.getDocCategoryLabel(this.host.getContext(), rawValue2);
                            list.add(new FieldDescriptor((String) entry.getKey(), displayValue, true));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 1:
                while (iterator.hasNext()) {
                    final Map.Entry entry2 = (Map.Entry) iterator.next();
                    final String key2 = (String) entry2.getKey();
                    switch (key2) {
                        case "Period":
                            final PeriodFormField periodField2 = (PeriodFormField) ((BaseFormField) entry2.getValue()).getFormField();
                            final String periodStart2 = periodField2.startDate.value;
                            final String periodEnd2 = periodField2.endDate.value;
                            ((RevocableItem) this.filter).title = periodField2.text;
                            ((RevocableItem) this.filter).subtitle = periodStart2;
                            ((RevocableItem) this.filter).note = periodEnd2;
                            if (!TextUtils.isEmpty(periodStart2) || !TextUtils.isEmpty(periodEnd2)) {
                                periodItem = new FieldDescriptor((String) entry2.getKey(), String.format("%s - %s", TextUtils.isEmpty(periodStart2) ? "..." : android.support.v4.media.session.e_2.h(periodStart2), TextUtils.isEmpty(periodEnd2) ? "..." : android.support.v4.media.session.e_2.h(periodEnd2)), true);
                            }
                            break;
                        case "Status":
                            // The field value is parsed with -1 for missing or non-numeric text,
                            // and -1 is not summarized.
                            final int statusCode = ValueParser.parseInt(((BaseFormField) entry2.getValue()).getFormField().value, -1);
                            ((RevocableItem) this.filter).code = statusCode;
                            if (statusCode == -1) {
                                break;
                            }
                            final String displayValue2 = ConversionStyles.getStatusLabel((String) this.lookup, (long) statusCode);
                            list.add(new FieldDescriptor((String) entry2.getKey(), displayValue2, true));
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                while (iterator.hasNext()) {
                    final Map.Entry entry3 = (Map.Entry) iterator.next();
                    final String key3 = (String) entry3.getKey();
                    switch (key3) {
                        case "Period":
                            final PeriodFormField periodField3 = (PeriodFormField) ((BaseFormField) entry3.getValue()).getFormField();
                            final String startValue = periodField3.startDate.value;
                            final String endValue = periodField3.endDate.value;
                            ((PeriodFilter) this.filter).periodType = periodField3.text;
                            ((PeriodFilter) this.filter).code = startValue;
                            ((PeriodFilter) this.filter).currency = endValue;
                            if (!TextUtils.isEmpty(startValue) || !TextUtils.isEmpty(endValue)) {
                                periodItem = new FieldDescriptor((String) entry3.getKey(), String.format("%s - %s", TextUtils.isEmpty(startValue) ? "..." : android.support.v4.media.session.e_2.h(startValue), TextUtils.isEmpty(endValue) ? "..." : android.support.v4.media.session.e_2.h(endValue)), true);
                            }
                            break;
                        case "QrType":
                            final FormField qrTypeField = ((BaseFormField) entry3.getValue()).getFormField();
                            ((PeriodFilter) this.filter).customerId = qrTypeField.value;
                            // An empty QR type means all types. The summary uses the field's
                            // current text rather than recomputing the label.
                            if (TextUtils.isEmpty(((PeriodFilter) this.filter).customerId)) {
                                break;
                            }
                            list.add(new FieldDescriptor((String) entry3.getKey(), qrTypeField.text, true));
                            break;
                        case "Status":
                            final int statusValue = ValueParser.parseInt(((BaseFormField) entry3.getValue()).getFormField().value, -1);
                            ((PeriodFilter) this.filter).monthIndex = statusValue;
                            if (statusValue == -1) {
                                break;
                            }
                            final String statusLabel = ConversionStyles.getStatusLabel(((PeriodFilter) this.filter).selectedItem, (long) statusValue);
                            list.add(new FieldDescriptor((String) entry3.getKey(), statusLabel, true));
                            break;
                        case "TSP":
                            final FormField tspField = ((BaseFormField) entry3.getValue()).getFormField();
                            ((PeriodFilter) this.filter).keyword = tspField.value;
                            ((PeriodFilter) this.filter).owner = tspField.text;
                            // TSP is summarized only when an id is set, and is shown by its stored
                            // name.
                            if (TextUtils.isEmpty(((PeriodFilter) this.filter).keyword)) {
                                break;
                            }
                            list.add(new FieldDescriptor((String) entry3.getKey(), tspField.text, true));
                            break;
                        case "Category":
                            final FormField categoryField = ((BaseFormField) entry3.getValue()).getFormField();
                            final String rawValue3 = categoryField.value;
                            ((PeriodFilter) this.filter).scope = rawValue3;
                            // Both an empty value and "ALL" count as no category.
                            if (TextUtils.isEmpty(rawValue3) || "ALL".equals(rawValue3)) {
                                break;
                            }
                            list.add(new FieldDescriptor((String) entry3.getKey(), categoryField.text, true));
                            break;
                        case "AmountRange":
                            final FieldContainer subgroupField = ((SubgroupView) entry3.getValue()).getSubgroupField();
                            final String minAmount = subgroupField.findField("MinAmount").text;
                            // The raw texts are stored in the filter unformatted; only the summary
                            // goes through NumberFormatter. Example: min 100 and no max give
                            // "<formatted 100> - ...".
                            final String maxAmount = subgroupField.findField("MaxAmount").text;
                            ((PeriodFilter) this.filter).type = subgroupField.findField("MinAmount").text;
                            ((PeriodFilter) this.filter).bankCode = subgroupField.findField("MaxAmount").text;
                            if (!TextUtils.isEmpty(minAmount) || !TextUtils.isEmpty(maxAmount)) {
                                list.add(new FieldDescriptor((String) entry3.getKey(), String.format("%s - %s", TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount), TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount)), true));
                            }
                            break;
                        case "PhoneNumber":
                            final FormField fieldValue = ((BaseFormField) entry3.getValue()).getFormField();
                            ((PeriodFilter) this.filter).accountNumber = fieldValue.text;
                            if (TextUtils.isEmpty(((PeriodFilter) this.filter).accountNumber)) {
                                break;
                            }
                            list.add(new FieldDescriptor((String) entry3.getKey(), fieldValue.text, true));
                            break;
                        case "Account":
                            // An account number of 0 means all accounts and adds no summary. Any
                            // other number is resolved through the registry and shortened, as
                            // accountLabel does.
                            final int accountIndex = org.spongycastle.asn1.cmc.a_2.C(0, ((BaseFormField) entry3.getValue()).getFormField().value);
                            ((PeriodFilter) this.filter).page = accountIndex;
                            if (accountIndex == 0) {
                                break;
                            }
                            final String accountLabel = AccountUtils.shortenAccountNumber(((AccountRegistry) this.lookup).findAccountByNumber(accountIndex).accountNumber, false);
                            list.add(new FieldDescriptor((String) entry3.getKey(), accountLabel, true));
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
        if (periodItem != null) {
            list.add(0, periodItem);
        }
        return list;
    }
}
