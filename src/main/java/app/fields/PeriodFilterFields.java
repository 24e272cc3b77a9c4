/*
 * Builds the filter form for one of several filter-state objects, picked by kind, and keeps that
 * form and the state object in step. getFields creates field models from state. getVisibleFields
 * reads the live widgets in valdaLor back into state and returns a FieldDescriptor for each
 * non-empty value, with any period descriptor first. collapse copies state back into the widgets,
 * setText clears the state behind one key, canToggle rejects an amount range whose maximum is
 * below its minimum, and the dictionary callbacks write a picked item into its widget. Casts
 * expect state to be ContractorFilterState for 0, ContractorFilter for 1, RevocableItem for 2,
 * DocumentFilterState for 3, InvoiceFilterState for 4, DeviceFingerprint for 5 and CompositeKey
 * otherwise.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.FormatType;
import app.contractors.ContractorFilter;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;
import app.finance.CompositeKey;
import app.finance.ContractorFilterState;
import app.finance.DeviceFingerprint;
import app.finance.DocumentFilterState;
import app.finance.InvoiceFilterState;
import app.finance.RevocableItem;
import app.resources2.StringIds;

import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$PeriodPartField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ValueParser;

/**
 * Relies on the base group for host, listener and valdaLor, the map of live widgets keyed by field
 * name. Nearly every method branches on kind, and the branch taken must match the runtime type of
 * state, because the casts inside are never checked first. The field names used when building the
 * form, such as Period, AmountRange, MinAmount and MaxAmount, are the same strings later looked up
 * in valdaLor and findField, so a rename has to reach every method.
 */
public final class PeriodFilterFields extends FilterGroup {
    /**
     * Chooses the branch in every method. Values 0 to 5 have their own cases, and any other value
     * falls into the default branches, which all treat state as a CompositeKey. onDictionaryOpen
     * and onDictionaryClosed also single out 6 as its own case, so a CompositeKey group built with
     * any other number gets the default form but none of the dictionary handling.
     */
    public final int kind;
    /**
     * Shared with the caller and changed in place: setText, getVisibleFields and the kind 5 branch
     * of onDictionaryValue write into it, while getFields, collapse and the fill helpers read from
     * it. Since the reference is final and never replaced, a caller holding the same object sees
     * each change as soon as it is made.
     */
    public final Object state;

    /**
     * Stores state without checking it against kind. Every later method casts state to the type
     * its kind branch expects, so the pair must be chosen together by the caller or the first call
     * will throw a ClassCastException.
     */
    public PeriodFilterFields(Fragment host, ViewGroup container, ViewGroup secondaryContainer, Object state, int kind) {
        super(host, container, secondaryContainer);
        this.kind = kind;
        this.state = state;
    }

    /**
     * Used by getFields and collapse for the default kind. The switch is shown only for the
     * accountseizure layout of CompositeKey, and its value comes from address, which setText
     * resets to "0" and getVisibleFields sets from the switch. For any other firstName the field
     * is hidden and its value is left as it was, so stale text in a hidden switch is never shown.
     */
    public final void fillWholeSeizures(FormField formField) {
        Object state = this.state;
        if ("accountseizure".equals(((CompositeKey) state).firstName)) {
            formField.visible = true;
            formField.value = ((CompositeKey) state).address;
        } else {
            formField.visible = false;
        }
    }

    /**
     * Clears the state entries behind one form key and then calls listener.onCollapsed when a
     * listener is set. A key that matches no case changes nothing but still triggers the callback.
     * Period keys go back to PeriodType.PERIOD with both dates cleared, amount keys clear both
     * bounds, and the remaining keys clear a single value.
     */
    @Override
    public final void setText(String key) {
        Object state = this.state;
        // Kind 0 clears with empty strings while the other kinds mostly use null. getVisibleFields
        // tests every value with TextUtils.isEmpty, which treats both the same, so either way no
        // descriptor is produced for the cleared key.
        switch (this.kind) {
            case 0: {
                switch (key) {
                    case "Period": {
                        ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                        contractorFilterState.periodType = PeriodType.PERIOD.toString();
                        contractorFilterState.startDate = "";
                        contractorFilterState.endDate = "";
                        break;
                    }
                    case "AmountRange": {
                        ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                        contractorFilterState.minAmount = "";
                        contractorFilterState.maxAmount = "";
                        break;
                    }
                    // For this state type the contractor name is held in the receivers field, the
                    // same field getFields loads and getVisibleFields writes for the
                    // ContractorName key.
                    case "ContractorName":
                        ((ContractorFilterState) state).receivers = "";
                        break;
                    default:
                        break;
                }
                // Reached after every key, matched or not, so the listener is told of a collapse
                // even when nothing was cleared.
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
            case 1: {
                switch (key) {
                    // ContractorFilter is cleared with null. INN, KPP and NAME are the exact names
                    // getFields gives its three fields, and each key clears only its own value.
                    case "INN":
                        ((ContractorFilter) state).inn = null;
                        break;
                    case "KPP":
                        ((ContractorFilter) state).kpp = null;
                        break;
                    case "NAME":
                        ((ContractorFilter) state).name = null;
                        break;
                    default:
                        break;
                }
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
            case 2: {
                // RevocableItem keeps the amount bounds in subtitle and note. An unknown key falls
                // through both tests and clears nothing.
                if (!key.equals("Period")) {
                    if (key.equals("AmountRange")) {
                        RevocableItem revocableItem = (RevocableItem) state;
                        revocableItem.subtitle = null;
                        revocableItem.note = null;
                    }
                } else {
                    RevocableItem revocableItem = (RevocableItem) state;
                    // Resets the period to PeriodType.PERIOD with both dates null. collapse reads
                    // the dates back through getStatus and getTitle.
                    revocableItem.reference = PeriodType.PERIOD.toString();
                    revocableItem.status = null;
                    revocableItem.title = null;
                }
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
            case 3: {
                if (!key.equals("Period")) {
                    // The unread switch is reset to "0". getVisibleFields adds a descriptor for it
                    // only when the value is "1" and the document type is FreeDocFromBank, so
                    // after this reset the descriptor disappears.
                    if (key.equals("UnreadFreeDocumentsFromBank")) {
                        ((DocumentFilterState) state).wasRead = "0";
                    }
                } else {
                    String periodType = PeriodType.PERIOD.toString();
                    DocumentFilterState documentFilterState = (DocumentFilterState) state;
                    // DocumentFilterState has three separate period slots. FreeDocFromBank is
                    // tested first, then the DRAFTS category, then the general slot, and
                    // fillPeriod and getVisibleFields use the same order. Example: documentType
                    // FreeDocFromBank together with category DRAFTS resets the bank slot and
                    // leaves the draft slot untouched.
                    if ("FreeDocFromBank".equals(documentFilterState.documentType)) {
                        documentFilterState.bankPeriodType = periodType;
                        documentFilterState.bankPeriodStart = null;
                        documentFilterState.bankPeriodEnd = null;
                    } else if ("DRAFTS".equals(documentFilterState.category)) {
                        documentFilterState.draftPeriodType = periodType;
                        documentFilterState.draftPeriodStart = null;
                        documentFilterState.draftPeriodEnd = null;
                    } else {
                        documentFilterState.periodType = periodType;
                        documentFilterState.periodStart = null;
                        documentFilterState.periodEnd = null;
                    }
                }
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
            case 4: {
                switch (key) {
                    case "Period": {
                        InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                        // Invoice state keeps an outgoing and an incoming copy of every filter. An
                        // invoiceType of "OutgoingInvoice" selects the outgoing set, and any other
                        // value, null included, selects the incoming one, because the constant is
                        // the receiver of equals.
                        if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                            invoiceFilterState.outgoingPeriodType = PeriodType.PERIOD.toString();
                            invoiceFilterState.outgoingStartDate = null;
                            invoiceFilterState.outgoingEndDate = null;
                        } else {
                            invoiceFilterState.incomingPeriodType = PeriodType.PERIOD.toString();
                            invoiceFilterState.incomingStartDate = null;
                            invoiceFilterState.incomingEndDate = null;
                        }
                        break;
                    }
                    case "INN": {
                        InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                        if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                            invoiceFilterState.outgoingInn = null;
                        } else {
                            invoiceFilterState.incomingInn = null;
                        }
                        break;
                    }
                    case "Payer": {
                        InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                        if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                            invoiceFilterState.outgoingPayer = null;
                        } else {
                            // For incoming invoices the Payer key is stored as incomingCustomer.
                            // fillPayer relabels the same widget as customer in that case, so only
                            // the label and the state field change with direction.
                            invoiceFilterState.incomingCustomer = null;
                        }
                        break;
                    }
                    case "AmountRange": {
                        InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                        if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                            invoiceFilterState.outgoingMinAmount = null;
                            invoiceFilterState.outgoingMaxAmount = null;
                        } else {
                            invoiceFilterState.incomingMinAmount = null;
                            invoiceFilterState.incomingMaxAmount = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
            case 5: {
                if (!key.equals("Period")) {
                    // The push-history type lives in macAddress and is reset to "all".
                    // getInflowsLabel turns "all" into the allLabel text, and getVisibleFields
                    // never makes a descriptor for "all", so this reset also removes the type
                    // descriptor.
                    if (key.equals("PushHistoryType")) {
                        ((DeviceFingerprint) state).macAddress = "all";
                    }
                } else {
                    DeviceFingerprint deviceFingerprint = (DeviceFingerprint) state;
                    // For this kind the period type and the two dates live in ipAddress, ssid and
                    // userAgent. collapse and getFields read the same three fields back into the
                    // period widget.
                    deviceFingerprint.ipAddress = PeriodType.PERIOD.toString();
                    deviceFingerprint.ssid = null;
                    deviceFingerprint.userAgent = null;
                }
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
            default: {
                switch (key) {
                    // CompositeKey has two layouts chosen by firstName. accountseizure uses email,
                    // city/zip/country, company/position and phone. Any other value uses manager,
                    // fax/mobile/website, notes/signature and office. Each key below clears the
                    // field of whichever layout is active.
                    case "Number": {
                        CompositeKey compositeKey = (CompositeKey) state;
                        if ("accountseizure".equals(compositeKey.firstName)) {
                            compositeKey.email = null;
                        } else {
                            compositeKey.manager = null;
                        }
                        break;
                    }
                    case "Period": {
                        CompositeKey compositeKey = (CompositeKey) state;
                        if ("accountseizure".equals(compositeKey.firstName)) {
                            compositeKey.city = PeriodType.PERIOD.toString();
                            compositeKey.zip = null;
                            compositeKey.country = null;
                        } else {
                            compositeKey.fax = PeriodType.PERIOD.toString();
                            compositeKey.mobile = null;
                            compositeKey.website = null;
                        }
                        break;
                    }
                    case "WholeSeizures":
                        ((CompositeKey) state).address = "0";
                        break;
                    case "FilingsTypes":
                        ((CompositeKey) state).department = null;
                        break;
                    case "AmountRange": {
                        CompositeKey compositeKey = (CompositeKey) state;
                        if ("accountseizure".equals(compositeKey.firstName)) {
                            compositeKey.company = null;
                            compositeKey.position = null;
                        } else {
                            compositeKey.notes = null;
                            compositeKey.signature = null;
                        }
                        break;
                    }
                    case "PossibleAccept":
                        ((CompositeKey) state).extension = null;
                        break;
                    case "FirstDict": {
                        CompositeKey compositeKey = (CompositeKey) state;
                        if ("accountseizure".equals(compositeKey.firstName)) {
                            compositeKey.phone = null;
                        } else {
                            compositeKey.office = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
                FieldListener fieldListener = this.listener;
                if (fieldListener != null) {
                    fieldListener.onCollapsed();
                }
                return;
            }
        }
    }

    /**
     * Returns a fresh list of field models for kind, in the order they appear in the form. Values
     * come from state, either set directly or through the fill helpers. Kinds 3, 4 and the default
     * kind use the same helpers that collapse uses, so for them a newly built form and a collapsed
     * one show the same values.
     */
    @Override
    public final List getFields() {
        Object state = this.state;
        Fragment host = this.host;
        switch (this.kind) {
            case 0: {
                ArrayList list = new ArrayList<>();
                FormField formField = new FormField();
                formField.name = "ContractorName";
                formField.title = Localization.getLocalizedString(host.getContext(), StringIds.contractorName);
                formField.formatType = FormatType.STRING;
                formField.fieldType = FieldType.DICTIONARY;
                // A pick from the Contractors dictionary comes back through onDictionaryClosed,
                // which writes the chosen short name into the widget stored under ContractorName.
                formField.dictionary = "Contractors";
                formField.enabled = true;
                formField.clearable = true;
                ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                formField.value = contractorFilterState.receivers;
                PeriodFormField periodFormField = new PeriodFormField();
                periodFormField.value = contractorFilterState.periodType;
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                // Kinds 0, 2, 3, 4 and the default kind offer PERIOD, TODAY, WEEK and MONTH. Kind
                // 5 offers THREE_DAYS in place of MONTH, placed before WEEK.
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.enabled = true;
                // Not clearable in any branch; the period is reset through setText, which puts
                // back PeriodType.PERIOD with no dates for this key.
                periodFormField.clearable = false;
                // The part names StartDatePeriod and EndDatePeriod are the same in every branch.
                // The dates themselves are later read through the startDate and endDate references
                // set on the period field, not by these names.
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = contractorFilterState.startDate;
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = contractorFilterState.endDate;
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                FormField minAmountField = new FormField();
                minAmountField.name = "MinAmount";
                minAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.amountFrom);
                minAmountField.formatType = FormatType.AMOUNT;
                minAmountField.fieldType = FieldType.EDIT_TEXT;
                minAmountField.enabled = true;
                minAmountField.clearable = true;
                minAmountField.required = false;
                minAmountField.value = contractorFilterState.minAmount;
                FormField maxAmountField = new FormField();
                maxAmountField.name = "MaxAmount";
                maxAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.to);
                maxAmountField.formatType = FormatType.AMOUNT;
                maxAmountField.fieldType = FieldType.EDIT_TEXT;
                maxAmountField.enabled = true;
                maxAmountField.clearable = true;
                maxAmountField.required = false;
                maxAmountField.value = contractorFilterState.maxAmount;
                // The two amounts are grouped under AmountRange. getVisibleFields, collapse,
                // canToggle and fillAmountRange reach them by getSubgroupField and findField with
                // the names MinAmount and MaxAmount, so those names have to stay in step with the
                // lookups.
                FieldContainer amountRangeField = new FieldContainer("AmountRange");
                amountRangeField.addChild(minAmountField);
                amountRangeField.addChild(maxAmountField);
                // Insertion order is the form order: contractor name, then period, then the amount
                // range.
                list.add(formField);
                list.add(periodFormField);
                list.add(amountRangeField);
                return list;
            }
            case 1: {
                // Kind 1 has no period and no amounts, so its getVisibleFields branch needs no
                // period reordering and canToggle has nothing to check for it.
                FormField nameField = new FormField();
                nameField.name = "NAME";
                nameField.title = Localization.getLocalizedString(host.getContext(), StringIds.name);
                nameField.formatType = FormatType.STRING;
                nameField.fieldType = FieldType.DICTIONARY;
                nameField.dictionary = "Contractors";
                nameField.enabled = true;
                nameField.clearable = true;
                nameField.required = false;
                ContractorFilter contractorFilter = (ContractorFilter) state;
                nameField.value = contractorFilter.name;
                FormField innField = new FormField();
                innField.name = "INN";
                innField.title = Localization.getLocalizedString(host.getContext(), StringIds.inn);
                innField.formatType = FormatType.DIGITS;
                innField.fieldType = FieldType.EDIT_TEXT;
                innField.enabled = true;
                innField.clearable = true;
                innField.required = false;
                // INN accepts at most 12 digits and KPP at most 9, both as FormatType.DIGITS. The
                // same 12-digit limit is used for the invoice INN field in kind 4.
                innField.maxLength = 12;
                innField.value = contractorFilter.inn;
                FormField kppField = new FormField();
                kppField.name = "KPP";
                kppField.title = Localization.getLocalizedString(host.getContext(), StringIds.kpp);
                kppField.formatType = FormatType.DIGITS;
                kppField.fieldType = FieldType.EDIT_TEXT;
                kppField.enabled = true;
                kppField.clearable = true;
                kppField.required = false;
                kppField.maxLength = 9;
                kppField.value = contractorFilter.kpp;
                ArrayList list = new ArrayList<>();
                list.add(nameField);
                list.add(innField);
                list.add(kppField);
                return list;
            }
            case 2: {
                // Only the period type is taken from the item here, and the two dates start null.
                // collapse is the path that copies getStatus and getTitle into them.
                PeriodFormField periodFormField = new PeriodFormField();
                RevocableItem revocableItem = (RevocableItem) state;
                periodFormField.value = revocableItem.getReference();
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.enabled = true;
                periodFormField.clearable = false;
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = null;
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = null;
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                FormField minAmountField = new FormField();
                minAmountField.name = "MinAmount";
                minAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.amountFrom);
                minAmountField.formatType = FormatType.AMOUNT;
                minAmountField.fieldType = FieldType.EDIT_TEXT;
                minAmountField.enabled = true;
                minAmountField.clearable = true;
                minAmountField.required = false;
                // Amount bounds are loaded from subtitle and note, the same fields
                // getVisibleFields writes and setText clears for AmountRange.
                minAmountField.value = revocableItem.subtitle;
                FormField maxAmountField = new FormField();
                maxAmountField.name = "MaxAmount";
                maxAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.to);
                maxAmountField.formatType = FormatType.AMOUNT;
                maxAmountField.fieldType = FieldType.EDIT_TEXT;
                maxAmountField.enabled = true;
                maxAmountField.clearable = true;
                maxAmountField.required = false;
                maxAmountField.value = revocableItem.note;
                FieldContainer amountRangeField = new FieldContainer("AmountRange");
                amountRangeField.addChild(minAmountField);
                amountRangeField.addChild(maxAmountField);
                ArrayList list = new ArrayList<>();
                list.add(periodFormField);
                list.add(amountRangeField);
                return list;
            }
            case 3: {
                ArrayList list = new ArrayList<>();
                // No period value is set inline. fillPeriod below picks the bank, draft or general
                // slot, the same slot that collapse reloads and getVisibleFields writes.
                PeriodFormField periodFormField = new PeriodFormField();
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.enabled = true;
                periodFormField.clearable = false;
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                // Must follow the two assignments above, because fillPeriod writes through
                // periodFormField.startDate and periodFormField.endDate.
                fillPeriod(periodFormField);
                FormField unreadField = new FormField();
                unreadField.name = "UnreadFreeDocumentsFromBank";
                unreadField.title = Localization.getLocalizedString(host.getContext(), StringIds.freeDocumentFromBankFilterUnread);
                unreadField.fieldType = FieldType.SWITCH;
                unreadField.enabled = true;
                DocumentFilterState documentFilterState = (DocumentFilterState) state;
                unreadField.value = documentFilterState.wasRead;
                // The unread switch is built for every document type but hidden unless
                // documentType is FreeDocFromBank. documentType is dereferenced here, so it has to
                // be set before getFields runs for this kind.
                if (!documentFilterState.documentType.equals("FreeDocFromBank")) {
                    unreadField.visible = false;
                }
                list.add(periodFormField);
                list.add(unreadField);
                return list;
            }
            case 4: {
                FormField payerField = new FormField();
                payerField.name = "Payer";
                payerField.title = Localization.getLocalizedString(host.getContext(), StringIds.receiver);
                payerField.formatType = FormatType.STRING;
                payerField.fieldType = FieldType.DICTIONARY;
                payerField.dictionary = "Contractors";
                // The Contractors list for the payer is marked non-local, while the push-history,
                // filing-type, YesNo and first-dictionary lists in this class are marked local.
                payerField.localDictionary = false;
                payerField.enabled = true;
                payerField.clearable = true;
                payerField.required = false;
                payerField.maxLines = 1;
                // Sets both the title, payer or customer, and the value, taken from the outgoing
                // or incoming slot, so the label and the content always follow the same invoice
                // direction.
                fillPayer(payerField);
                FormField innField = new FormField();
                innField.name = "INN";
                innField.title = Localization.getLocalizedString(host.getContext(), StringIds.inn);
                innField.formatType = FormatType.DIGITS;
                innField.fieldType = FieldType.EDIT_TEXT;
                innField.enabled = true;
                innField.clearable = true;
                innField.required = false;
                innField.maxLength = 12;
                InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                // Same direction test as fillPayer: "OutgoingInvoice" reads outgoingInn and
                // anything else reads incomingInn.
                innField.value = "OutgoingInvoice".equals(invoiceFilterState.invoiceType) ? invoiceFilterState.outgoingInn : invoiceFilterState.incomingInn;
                PeriodFormField periodFormField = new PeriodFormField();
                // These null values are placeholders; fillPeriod just below overwrites the type
                // and both dates from the invoice state.
                periodFormField.value = null;
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.enabled = true;
                periodFormField.clearable = false;
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = null;
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = null;
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                fillPeriod(periodFormField);
                FormField minAmountField = new FormField();
                minAmountField.name = "MinAmount";
                minAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.amountFrom);
                minAmountField.formatType = FormatType.AMOUNT;
                minAmountField.fieldType = FieldType.EDIT_TEXT;
                minAmountField.enabled = true;
                minAmountField.clearable = true;
                minAmountField.required = false;
                FormField maxAmountField = new FormField();
                maxAmountField.name = "MaxAmount";
                maxAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.to);
                maxAmountField.formatType = FormatType.AMOUNT;
                maxAmountField.fieldType = FieldType.EDIT_TEXT;
                maxAmountField.enabled = true;
                maxAmountField.clearable = true;
                maxAmountField.required = false;
                FieldContainer amountRangeField = new FieldContainer("AmountRange");
                amountRangeField.addChild(minAmountField);
                amountRangeField.addChild(maxAmountField);
                // Called after both children are added, because fillAmountRange finds them by name
                // inside the container and would not find them before.
                fillAmountRange(amountRangeField);
                ArrayList list = new ArrayList<>();
                list.add(payerField);
                list.add(innField);
                list.add(periodFormField);
                list.add(amountRangeField);
                return list;
            }
            case 5: {
                FormField typeField = new FormField();
                typeField.name = "PushHistoryType";
                typeField.title = Localization.getLocalizedString(host.getContext(), StringIds.pushHistoryType);
                typeField.formatType = FormatType.STRING;
                typeField.fieldType = FieldType.DICTIONARY;
                typeField.dictionary = "PushHistoryType";
                typeField.localDictionary = true;
                typeField.enabled = true;
                typeField.clearable = false;
                // Required and not clearable, so the type always has a value. setText falls back
                // to "all" for this key instead of clearing it.
                typeField.required = true;
                DeviceFingerprint deviceFingerprint = (DeviceFingerprint) state;
                // The widget holds the readable label in value and the raw type in code.
                // getVisibleFields and onDictionaryValue work with code, so the label is only for
                // display and is rebuilt from the code each time.
                typeField.value = getInflowsLabel(deviceFingerprint.macAddress);
                typeField.code = deviceFingerprint.macAddress;
                PeriodFormField periodFormField = new PeriodFormField();
                periodFormField.value = deviceFingerprint.ipAddress;
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.THREE_DAYS);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.enabled = true;
                periodFormField.clearable = false;
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = null;
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = null;
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                ArrayList list = new ArrayList<>();
                list.add(typeField);
                list.add(periodFormField);
                return list;
            }
            default: {
                CompositeKey compositeKey = (CompositeKey) state;
                // The filing-type field exists only for a WarningCard state that is not editable.
                // getVisibleFields and collapse repeat the same test before touching a
                // FilingsTypes entry, so the rule has to change in all three places together.
                FormField filingsTypesField = "WarningCard".equals(compositeKey.firstName) && !compositeKey.editable ? new FormField() : null;
                if (filingsTypesField != null) {
                    filingsTypesField.name = "FilingsTypes";
                    filingsTypesField.title = Localization.getLocalizedString(host.getContext(), StringIds.filingType);
                    filingsTypesField.formatType = FormatType.STRING;
                    filingsTypesField.fieldType = FieldType.DICTIONARY;
                    filingsTypesField.dictionary = "FilingsTypes";
                    filingsTypesField.enabled = true;
                    filingsTypesField.required = false;
                    filingsTypesField.maxLines = 1;
                    // Left null in this branch; the allowed filing codes are passed instead
                    // through the bundle in onDictionaryOpen, which picks CARD1 and CARD2 or the
                    // three-code list by the required flag.
                    filingsTypesField.dictionaryFilter = null;
                    filingsTypesField.localDictionary = true;
                    fillFilingsTypes(filingsTypesField);
                }
                FormField numberField = new FormField();
                numberField.name = "Number";
                numberField.formatType = FormatType.STRING;
                numberField.fieldType = FieldType.EDIT_TEXT;
                numberField.enabled = true;
                numberField.clearable = true;
                numberField.required = false;
                // The number field gets no title here; fillNumber supplies order number or
                // document number, and the matching value, by firstName.
                fillNumber(numberField);
                FormField firstDictField = new FormField();
                firstDictField.name = "FirstDict";
                firstDictField.formatType = FormatType.STRING;
                firstDictField.fieldType = FieldType.DICTIONARY;
                firstDictField.enabled = true;
                firstDictField.required = false;
                firstDictField.maxLines = 1;
                firstDictField.dictionaryFilter = null;
                firstDictField.localDictionary = true;
                // fillFirstDict sets the title, value, code and dictionary name, so the dictionary
                // this widget opens, RestrictionActionSign or FilingDocumentType, depends on
                // firstName.
                fillFirstDict(firstDictField);
                FormField wholeSeizuresField = new FormField();
                wholeSeizuresField.name = "WholeSeizures";
                wholeSeizuresField.title = Localization.getLocalizedString(host.getContext(), StringIds.allAccountFunds);
                wholeSeizuresField.fieldType = FieldType.SWITCH;
                wholeSeizuresField.enabled = true;
                // Visibility is left to fillWholeSeizures, which hides the switch for any state
                // that is not accountseizure.
                fillWholeSeizures(wholeSeizuresField);
                FormField possibleAcceptField = new FormField();
                possibleAcceptField.name = "PossibleAccept";
                possibleAcceptField.title = Localization.getLocalizedString(host.getContext(), StringIds.possibilityAccept);
                possibleAcceptField.formatType = FormatType.STRING;
                possibleAcceptField.fieldType = FieldType.DICTIONARY;
                possibleAcceptField.dictionary = "YesNo";
                possibleAcceptField.enabled = true;
                possibleAcceptField.required = false;
                possibleAcceptField.maxLines = 1;
                possibleAcceptField.localDictionary = true;
                // fillPossibleAccept hides this field for accountseizure states, the reverse of
                // the whole-seizures switch, so a given state shows at most one of the two.
                fillPossibleAccept(possibleAcceptField);
                PeriodFormField periodFormField = new PeriodFormField();
                periodFormField.name = "Period";
                periodFormField.formatType = FormatType.DATE;
                periodFormField.fieldType = FieldType.PERIOD;
                periodFormField.addPeriodType(PeriodType.PERIOD);
                periodFormField.addPeriodType(PeriodType.TODAY);
                periodFormField.addPeriodType(PeriodType.WEEK);
                periodFormField.addPeriodType(PeriodType.MONTH);
                periodFormField.enabled = true;
                periodFormField.clearable = false;
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                periodFormField.startDate = startDateField;
                periodFormField.endDate = endDateField;
                fillPeriod(periodFormField);
                FormField minAmountField = new FormField();
                minAmountField.name = "MinAmount";
                minAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.amountFrom);
                minAmountField.formatType = FormatType.AMOUNT;
                minAmountField.fieldType = FieldType.EDIT_TEXT;
                minAmountField.enabled = true;
                minAmountField.clearable = true;
                minAmountField.required = false;
                FormField maxAmountField = new FormField();
                maxAmountField.name = "MaxAmount";
                maxAmountField.title = Localization.getLocalizedString(host.getContext(), StringIds.to);
                maxAmountField.formatType = FormatType.AMOUNT;
                maxAmountField.fieldType = FieldType.EDIT_TEXT;
                maxAmountField.enabled = true;
                maxAmountField.clearable = true;
                maxAmountField.required = false;
                FieldContainer amountRangeField = new FieldContainer("AmountRange");
                amountRangeField.addChild(minAmountField);
                amountRangeField.addChild(maxAmountField);
                fillAmountRange(amountRangeField);
                ArrayList list = new ArrayList<>();
                // Skipped when the filing-type field was not built, so the list holds only real
                // fields and that field, when present, is first.
                if (filingsTypesField != null) {
                    list.add(filingsTypesField);
                }
                list.add(numberField);
                list.add(firstDictField);
                list.add(wholeSeizuresField);
                list.add(possibleAcceptField);
                list.add(periodFormField);
                list.add(amountRangeField);
                return list;
            }
        }
    }

    /**
     * Adds options to the bundle before a dictionary screen opens, and only for kind 6; every
     * other kind returns without touching it. FilingsTypes gets an allowed-code array chosen by
     * the required flag and then ShowItemAll. YesNo gets SHOW_ITEM_NOT_SPECIFIED. Any other
     * dictionary returns early and the bundle is left unchanged.
     */
    @Override
    public final void onDictionaryOpen(String key, String dictionaryName, Bundle bundle) {
        switch (this.kind) {
            case 6: {
                String flagName;
                if ("FilingsTypes".equals(dictionaryName)) {
                    bundle.putStringArray("FilingsTypes",
                            ((CompositeKey) this.state).required ? new String[]{"CARD1", "CARD2"}
                            : new String[]{"CARD11", "CARD12", "CARD2"});
                    flagName = "ShowItemAll";
                } else {
                    if (!"YesNo".equals(dictionaryName)) {
                        return;
                    }
                    flagName = "SHOW_ITEM_NOT_SPECIFIED";
                }
                // One put serves both handled dictionaries: flagName was set to ShowItemAll or
                // SHOW_ITEM_NOT_SPECIFIED in the branch above, and the flag is always true.
                bundle.putBoolean(flagName, true);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Walks the live widgets in valdaLor, writes each value into state and returns a descriptor
     * for every value that holds something, with empty strings and null both counting as nothing.
     * After this runs, state reflects the form, which collapse and the next getFields rely on.
     * Keys not handled by the kind are skipped and leave state unchanged.
     */
    @Override
    public final List getVisibleFields() {
        LinkedHashMap valdaLor = this.valdaLor;
        Fragment host = this.host;
        Object state = this.state;
        switch (this.kind) {
            case 0: {
                ArrayList list = new ArrayList<>();
                // The period chip is always placed first
                FieldDescriptor periodDescriptor = null;
                // Entries are visited in valdaLor's insertion order, which sets the order of every
                // descriptor except the period one.
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            String startDate = periodFormField.startDate.value;
                            String endDate = periodFormField.endDate.value;
                            ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                            contractorFilterState.periodType = periodFormField.value;
                            contractorFilterState.startDate = startDate;
                            contractorFilterState.endDate = endDate;
                            // State is written before this test, so clearing both dates still
                            // saves the cleared values, and only the descriptor is skipped.
                            if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                                break;
                            }
                            // An empty side is written as "..." instead of being passed to e_2.h.
                            // Example: a start date with an empty end produces the start part,
                            // then " - ...", and both empty produce no descriptor at all.
                            String start = TextUtils.isEmpty(startDate) ? "..." : android.support.v4.media.session.e_2.h(startDate);
                            String end = TextUtils.isEmpty(endDate) ? "..." : android.support.v4.media.session.e_2.h(endDate);
                            periodDescriptor = new FieldDescriptor(key, String.format("%s - %s", start, end), true);
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                            String minAmount = subgroupField.findField("MinAmount").value;
                            String maxAmount = subgroupField.findField("MaxAmount").value;
                            ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                            // The same two MinAmount and MaxAmount fields are read again for the
                            // state; the values match the minAmount and maxAmount locals taken
                            // just above.
                            contractorFilterState.minAmount = subgroupField.findField("MinAmount").value;
                            contractorFilterState.maxAmount = subgroupField.findField("MaxAmount").value;
                            if (TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount)) {
                                break;
                            }
                            // Each amount goes through NumberFormatter.formatParsedAmount.
                            // Example: min "100" with an empty max gives the formatted 100
                            // followed by " - ...". The amount descriptor is appended in place,
                            // unlike the period one.
                            String from = TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount);
                            String to = TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount);
                            list.add(new FieldDescriptor(key, String.format("%s - %s", from, to), true));
                            break;
                        }
                        case "ContractorName": {
                            String contractorName = ((BaseFormField) entry.getValue()).getFormField().value;
                            ((ContractorFilterState) state).receivers = contractorName;
                            if (!TextUtils.isEmpty(contractorName)) {
                                list.add(new FieldDescriptor(key, contractorName, true));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (periodDescriptor != null) {
                    // Inserted at index 0 after the loop, so the period comes first whether the
                    // Period entry was visited before or after the others.
                    list.add(0, periodDescriptor);
                }
                return list;
            }
            case 1: {
                ArrayList list = new ArrayList<>();
                // The three strings are copied to state as they are, and each non-empty one
                // becomes its own descriptor with its raw text, in valdaLor order.
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "INN": {
                            String inn = ((BaseFormField) entry.getValue()).getFormField().value;
                            ((ContractorFilter) state).inn = inn;
                            if (!TextUtils.isEmpty(inn)) {
                                list.add(new FieldDescriptor(key, inn, true));
                            }
                            break;
                        }
                        case "KPP": {
                            String kpp = ((BaseFormField) entry.getValue()).getFormField().value;
                            ((ContractorFilter) state).kpp = kpp;
                            if (!TextUtils.isEmpty(kpp)) {
                                list.add(new FieldDescriptor(key, kpp, true));
                            }
                            break;
                        }
                        case "NAME": {
                            String name = ((BaseFormField) entry.getValue()).getFormField().value;
                            ((ContractorFilter) state).name = name;
                            if (!TextUtils.isEmpty(name)) {
                                list.add(new FieldDescriptor(key, name, true));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return list;
            }
            case 2: {
                ArrayList list = new ArrayList<>();
                FieldDescriptor periodDescriptor = null;
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!key.equals("Period")) {
                        if (!key.equals("AmountRange")) {
                            continue;
                        }
                        FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                        // Same amount handling as kind 0, but the bounds are stored in subtitle
                        // and note.
                        String minAmount = subgroupField.findField("MinAmount").value;
                        String maxAmount = subgroupField.findField("MaxAmount").value;
                        RevocableItem revocableItem = (RevocableItem) state;
                        revocableItem.subtitle = subgroupField.findField("MinAmount").value;
                        revocableItem.note = subgroupField.findField("MaxAmount").value;
                        if (TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount)) {
                            continue;
                        }
                        String from = TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount);
                        String to = TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount);
                        list.add(new FieldDescriptor(key, String.format("%s - %s", from, to), true));
                        continue;
                    }
                    PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    String startDate = periodFormField.startDate.value;
                    String endDate = periodFormField.endDate.value;
                    RevocableItem revocableItem = (RevocableItem) state;
                    // The period type and both dates are stored in reference, status and title,
                    // the three fields collapse reads back into the period widget.
                    revocableItem.reference = periodFormField.value;
                    revocableItem.status = startDate;
                    revocableItem.title = endDate;
                    if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                        continue;
                    }
                    String start = TextUtils.isEmpty(startDate) ? "..." : android.support.v4.media.session.e_2.h(startDate);
                    String end = TextUtils.isEmpty(endDate) ? "..." : android.support.v4.media.session.e_2.h(endDate);
                    periodDescriptor = new FieldDescriptor(key, String.format("%s - %s", start, end), true);
                }
                if (periodDescriptor != null) {
                    list.add(0, periodDescriptor);
                }
                return list;
            }
            case 3: {
                ArrayList list = new ArrayList<>();
                FieldDescriptor periodDescriptor = null;
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!key.equals("Period")) {
                        if (!key.equals("UnreadFreeDocumentsFromBank")) {
                            continue;
                        }
                        FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                        DocumentFilterState documentFilterState = (DocumentFilterState) state;
                        // The switch value is always saved, but a descriptor is added only for "1"
                        // with a FreeDocFromBank type, the same type that makes the switch visible
                        // in getFields.
                        documentFilterState.wasRead = formField.value;
                        if ("1".equals(documentFilterState.wasRead) && documentFilterState.documentType.equals("FreeDocFromBank")) {
                            list.add(new FieldDescriptor(key,
                                    Localization.getLocalizedString(host.getContext(), StringIds.freeDocumentFromBankFilterUnread), true));
                        }
                        continue;
                    }
                    PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    String startDate = periodFormField.startDate.value;
                    String endDate = periodFormField.endDate.value;
                    String periodType = periodFormField.value;
                    DocumentFilterState documentFilterState = (DocumentFilterState) state;
                    // Same slot order as setText and fillPeriod, so each value is written to the
                    // same slot the form was loaded from.
                    if ("FreeDocFromBank".equals(documentFilterState.documentType)) {
                        documentFilterState.bankPeriodType = periodType;
                        documentFilterState.bankPeriodStart = startDate;
                        documentFilterState.bankPeriodEnd = endDate;
                    } else if ("DRAFTS".equals(documentFilterState.category)) {
                        documentFilterState.draftPeriodType = periodType;
                        documentFilterState.draftPeriodStart = startDate;
                        documentFilterState.draftPeriodEnd = endDate;
                    } else {
                        documentFilterState.periodType = periodType;
                        documentFilterState.periodStart = startDate;
                        documentFilterState.periodEnd = endDate;
                    }
                    if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                        continue;
                    }
                    String start = TextUtils.isEmpty(startDate) ? "..." : android.support.v4.media.session.e_2.h(startDate);
                    String end = TextUtils.isEmpty(endDate) ? "..." : android.support.v4.media.session.e_2.h(endDate);
                    periodDescriptor = new FieldDescriptor(key, String.format("%s - %s", start, end), true);
                }
                if (periodDescriptor != null) {
                    list.add(0, periodDescriptor);
                }
                return list;
            }
            case 4: {
                ArrayList list = new ArrayList<>();
                FieldDescriptor periodDescriptor = null;
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            String startDate = periodFormField.startDate.value;
                            String endDate = periodFormField.endDate.value;
                            InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                            // Each invoice key writes only the slot of the current direction and
                            // leaves the other direction's value untouched, so switching
                            // invoiceType keeps both sets.
                            if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                                invoiceFilterState.outgoingPeriodType = periodFormField.value;
                                invoiceFilterState.outgoingStartDate = startDate;
                                invoiceFilterState.outgoingEndDate = endDate;
                            } else {
                                invoiceFilterState.incomingPeriodType = periodFormField.value;
                                invoiceFilterState.incomingStartDate = startDate;
                                invoiceFilterState.incomingEndDate = endDate;
                            }
                            // This is the inverse of the empty test used in the other branches; a
                            // descriptor is built when at least one date is set.
                            if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                                String start = TextUtils.isEmpty(startDate) ? "..." : android.support.v4.media.session.e_2.h(startDate);
                                String end = TextUtils.isEmpty(endDate) ? "..." : android.support.v4.media.session.e_2.h(endDate);
                                periodDescriptor = new FieldDescriptor(key, String.format("%s - %s", start, end), true);
                            }
                            break;
                        }
                        case "INN": {
                            String inn = ((BaseFormField) entry.getValue()).getFormField().value;
                            InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                            if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                                invoiceFilterState.outgoingInn = inn;
                            } else {
                                invoiceFilterState.incomingInn = inn;
                            }
                            if (!TextUtils.isEmpty(inn)) {
                                list.add(new FieldDescriptor(key, inn, true));
                            }
                            break;
                        }
                        case "Payer": {
                            String payer = ((BaseFormField) entry.getValue()).getFormField().value;
                            InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                            if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                                invoiceFilterState.outgoingPayer = payer;
                            } else {
                                invoiceFilterState.incomingCustomer = payer;
                            }
                            if (!TextUtils.isEmpty(payer)) {
                                list.add(new FieldDescriptor(key, payer, true));
                            }
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                            String minAmount = subgroupField.findField("MinAmount").value;
                            String maxAmount = subgroupField.findField("MaxAmount").value;
                            InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                            if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                                invoiceFilterState.outgoingMinAmount = minAmount;
                                invoiceFilterState.outgoingMaxAmount = maxAmount;
                            } else {
                                invoiceFilterState.incomingMinAmount = minAmount;
                                invoiceFilterState.incomingMaxAmount = maxAmount;
                            }
                            if (TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount)) {
                                break;
                            }
                            String from = TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount);
                            String to = TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount);
                            list.add(new FieldDescriptor(key, String.format("%s - %s", from, to), true));
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (periodDescriptor != null) {
                    list.add(0, periodDescriptor);
                }
                return list;
            }
            case 5: {
                ArrayList list = new ArrayList<>();
                FieldDescriptor periodDescriptor = null;
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!key.equals("Period")) {
                        if (!key.equals("PushHistoryType")) {
                            continue;
                        }
                        // The type is read from code, not value, because value holds the label
                        // produced by getInflowsLabel.
                        String type = ((BaseFormField) entry.getValue()).getFormField().code;
                        ((DeviceFingerprint) state).macAddress = type;
                        // "all" is left out like an empty type, so only a narrowing type gets a
                        // descriptor, whose text is rebuilt from the code through getInflowsLabel.
                        // Example: "doc" gives the documentary label.
                        if (!TextUtils.isEmpty(type) && !"all".equals(type)) {
                            list.add(new FieldDescriptor(key, getInflowsLabel(type), true));
                        }
                        continue;
                    }
                    PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    String startDate = periodFormField.startDate.value;
                    String endDate = periodFormField.endDate.value;
                    DeviceFingerprint deviceFingerprint = (DeviceFingerprint) state;
                    deviceFingerprint.ipAddress = periodFormField.value;
                    deviceFingerprint.ssid = startDate;
                    deviceFingerprint.userAgent = endDate;
                    if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                        continue;
                    }
                    String start = TextUtils.isEmpty(startDate) ? "..." : android.support.v4.media.session.e_2.h(startDate);
                    String end = TextUtils.isEmpty(endDate) ? "..." : android.support.v4.media.session.e_2.h(endDate);
                    periodDescriptor = new FieldDescriptor(key, String.format("%s - %s", start, end), true);
                }
                if (periodDescriptor != null) {
                    list.add(0, periodDescriptor);
                }
                return list;
            }
            default: {
                ArrayList list = new ArrayList<>();
                FieldDescriptor periodDescriptor = null;
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Number": {
                            String number = ((BaseFormField) entry.getValue()).getFormField().value;
                            CompositeKey compositeKey = (CompositeKey) state;
                            // The number goes to email for accountseizure and to manager
                            // otherwise, the same two fields that fillNumber reads and setText
                            // clears.
                            if ("accountseizure".equals(compositeKey.firstName)) {
                                compositeKey.email = number;
                            } else {
                                compositeKey.manager = number;
                            }
                            if (!TextUtils.isEmpty(number)) {
                                list.add(new FieldDescriptor(key, number, true));
                            }
                            break;
                        }
                        case "Period": {
                            PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            String startDate = periodFormField.startDate.value;
                            String endDate = periodFormField.endDate.value;
                            CompositeKey compositeKey = (CompositeKey) state;
                            if ("accountseizure".equals(compositeKey.firstName)) {
                                compositeKey.city = periodFormField.value;
                                compositeKey.zip = startDate;
                                compositeKey.country = endDate;
                            } else {
                                compositeKey.fax = periodFormField.value;
                                compositeKey.mobile = startDate;
                                compositeKey.website = endDate;
                            }
                            if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                                break;
                            }
                            String start = TextUtils.isEmpty(startDate) ? "..."
                                    : android.support.v4.media.session.e_2.h(startDate);
                            String end = TextUtils.isEmpty(endDate) ? "..."
                                    : android.support.v4.media.session.e_2.h(endDate);
                            periodDescriptor = new FieldDescriptor(key, String.format("%s - %s", start, end), true);
                            break;
                        }
                        case "WholeSeizures": {
                            CompositeKey compositeKey = (CompositeKey) state;
                            // The assignment to address sits inside the condition and runs only
                            // for accountseizure states, because && stops at a false left side.
                            // For any other firstName the switch value is never copied into state.
                            if ("accountseizure".equals(compositeKey.firstName)
                                    && "1".equals(compositeKey.address = ((BaseFormField) entry.getValue()).getFormField().value)) {
                                list.add(new FieldDescriptor(key,
                                        Localization.getLocalizedString(host.getContext(), StringIds.allAccountFunds), true));
                            }
                            break;
                        }
                        case "FilingsTypes": {
                            CompositeKey compositeKey = (CompositeKey) state;
                            if ("WarningCard".equals(compositeKey.firstName) && !compositeKey.editable) {
                                FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                                // department is assigned inside the test and gets the code, while
                                // the descriptor shows the description text from value. An empty
                                // code means no descriptor, whatever the label says.
                                if (!TextUtils.isEmpty(compositeKey.department = formField.code)) {
                                    list.add(new FieldDescriptor(key, formField.value, true));
                                }
                            }
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                            String minAmount = subgroupField.findField("MinAmount").value;
                            String maxAmount = subgroupField.findField("MaxAmount").value;
                            CompositeKey compositeKey = (CompositeKey) state;
                            if ("accountseizure".equals(compositeKey.firstName)) {
                                compositeKey.company = minAmount;
                                compositeKey.position = maxAmount;
                            } else {
                                compositeKey.notes = minAmount;
                                compositeKey.signature = maxAmount;
                            }
                            if (TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount)) {
                                break;
                            }
                            String from = TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount);
                            String to = TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount);
                            list.add(new FieldDescriptor(key, String.format("%s - %s", from, to), true));
                            break;
                        }
                        case "PossibleAccept": {
                            CompositeKey compositeKey = (CompositeKey) state;
                            // Read only for WarningCard states; for any other firstName extension
                            // keeps its old value. Example: code "1" fills the template with a
                            // lowercased yes, "0" with a lowercased no, and any other non-empty
                            // code uses the not-specified label.
                            if ("WarningCard".equals(compositeKey.firstName)) {
                                String code = ((BaseFormField) entry.getValue()).getFormField().code;
                                compositeKey.extension = code;
                                if (!TextUtils.isEmpty(code)) {
                                    String text;
                                    if ("1".equals(code)) {
                                        Object[] args = {Localization.getLocalizedString(host.getContext(), StringIds.dictItemYes).toLowerCase()};
                                        text = Localization.getLocalizedFormat(host.getContext(), StringIds.filingAcceptVariantChipTmpl, args);
                                    } else if ("0".equals(code)) {
                                        Object[] args = {Localization.getLocalizedString(host.getContext(), StringIds.dictItemNo).toLowerCase()};
                                        text = Localization.getLocalizedFormat(host.getContext(), StringIds.filingAcceptVariantChipTmpl, args);
                                    } else {
                                        text = Localization.getLocalizedString(host.getContext(), StringIds.dictItemNotSpecified);
                                    }
                                    list.add(new FieldDescriptor(key, text, true));
                                }
                            }
                            break;
                        }
                        case "FirstDict": {
                            FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                            String value = formField.value;
                            String code = formField.code;
                            CompositeKey compositeKey = (CompositeKey) state;
                            // FirstDict stores the code in phone or office by firstName, never the
                            // displayed label.
                            if ("accountseizure".equals(compositeKey.firstName)) {
                                compositeKey.phone = code;
                            } else {
                                compositeKey.office = code;
                            }
                            // Both the label and the code must be set. fillFirstDict can show the
                            // all label with a null code, and that case adds no descriptor.
                            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(code)) {
                                list.add(new FieldDescriptor(key, value, true));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (periodDescriptor != null) {
                    list.add(0, periodDescriptor);
                }
                return list;
            }
        }
    }

    /**
     * Handles the result bundle of a dictionary screen: DictionaryName, optional
     * DictionaryItemData as ContentValues, and a Text fallback. Kinds 0, 1 and 4 handle only
     * Contractors, kinds 5 and 6 pass the result to onDictionaryValue, and every other kind
     * ignores it. None of the Contractors branches writes state; that happens on the next
     * getVisibleFields.
     */
    @Override
    public final void onDictionaryClosed(Bundle bundle) {
        LinkedHashMap valdaLor = this.valdaLor;
        switch (this.kind) {
            case 0: {
                String dictionaryName = bundle.getString("DictionaryName");
                ContentValues itemData = (ContentValues) bundle.getParcelable("DictionaryItemData");
                if ("Contractors".equals(dictionaryName)) {
                    // NameShort from the picked item is used when item data is present; without it
                    // the plain Text entry of the bundle fills the field.
                    String name = itemData != null ? itemData.getAsString("NameShort") : bundle.getString("Text");
                    BaseFormField baseFormField = (BaseFormField) valdaLor.get("ContractorName");
                    // The widget may be missing from valdaLor, in which case the picked name is
                    // dropped with no error.
                    if (baseFormField != null) {
                        baseFormField.getFormField().value = name;
                        baseFormField.updateVisibility();
                    }
                }
                return;
            }
            case 1: {
                String dictionaryName = bundle.getString("DictionaryName");
                ContentValues itemData = (ContentValues) bundle.getParcelable("DictionaryItemData");
                if ("Contractors".equals(dictionaryName)) {
                    String name = itemData != null ? itemData.getAsString("NameShort") : bundle.getString("Text");
                    // Kind 1 writes the same contractor name into the NAME widget instead of
                    // ContractorName.
                    BaseFormField baseFormField = (BaseFormField) valdaLor.get("NAME");
                    if (baseFormField != null) {
                        baseFormField.getFormField().value = name;
                        baseFormField.updateVisibility();
                    }
                }
                return;
            }
            case 4: {
                String dictionaryName = bundle.getString("DictionaryName");
                if (dictionaryName != null) {
                    ContentValues itemData = (ContentValues) bundle.getParcelable("DictionaryItemData");
                    if ("Contractors".equals(dictionaryName)) {
                        String name = itemData != null ? itemData.getAsString("NameShort")
                                : bundle.getString("Text");
                        // Kind 4 writes the contractor name into the Payer widget, whose label may
                        // read payer or customer depending on invoice direction.
                        BaseFormField baseFormField = (BaseFormField) valdaLor.get("Payer");
                        if (baseFormField != null) {
                            baseFormField.getFormField().value = name;
                            baseFormField.updateVisibility();
                        }
                    }
                }
                return;
            }
            case 5:
                // Passed on without checks; onDictionaryValue reads the item data for this kind
                // only when the name is PushHistoryType.
                onDictionaryValue(bundle.getString("DictionaryName"), (ContentValues) bundle.getParcelable("DictionaryItemData"));
                return;
            case 6: {
                String dictionaryName = bundle.getString("DictionaryName");
                ContentValues itemData = (ContentValues) bundle.getParcelable("DictionaryItemData");
                // Both values must be present, because the default branch of onDictionaryValue
                // reads the item data first and then switches on the name, and a switch on a null
                // String throws.
                if (dictionaryName != null && itemData != null) {
                    onDictionaryValue(dictionaryName, itemData);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Pushes state back into the existing widgets, the reverse of getVisibleFields, then calls
     * updateVisibility on each one it changes. Keys the kind does not handle are skipped with
     * continue and are neither changed nor refreshed.
     */
    @Override
    public final void collapse() {
        LinkedHashMap valdaLor = this.valdaLor;
        Object state = this.state;
        switch (this.kind) {
            case 0:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period": {
                            PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                            ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                            // Kind 0 assigns its period straight from the state fields instead of
                            // through fillPeriod, which has no branch for this state type.
                            periodFormField.value = contractorFilterState.periodType;
                            periodFormField.startDate.value = contractorFilterState.startDate;
                            periodFormField.endDate.value = contractorFilterState.endDate;
                            break;
                        }
                        case "AmountRange": {
                            FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                            FormField minAmountField = subgroupField.findField("MinAmount");
                            ContractorFilterState contractorFilterState = (ContractorFilterState) state;
                            minAmountField.value = contractorFilterState.minAmount;
                            subgroupField.findField("MaxAmount").value = contractorFilterState.maxAmount;
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            continue;
                        }
                        case "ContractorName":
                            ((BaseFormField) entry.getValue()).getFormField().value = ((ContractorFilterState) state).receivers;
                            break;
                        default:
                            continue;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            case 1:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    // Each case only picks the field and the value; one shared assignment and one
                    // refresh after the switch handle all three keys.
                    FormField formField;
                    String value;
                    switch (key) {
                        case "INN":
                            formField = ((BaseFormField) entry.getValue()).getFormField();
                            value = ((ContractorFilter) state).inn;
                            break;
                        case "KPP":
                            formField = ((BaseFormField) entry.getValue()).getFormField();
                            value = ((ContractorFilter) state).kpp;
                            break;
                        case "NAME":
                            formField = ((BaseFormField) entry.getValue()).getFormField();
                            value = ((ContractorFilter) state).name;
                            break;
                        default:
                            continue;
                    }
                    formField.value = value;
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            case 2:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!key.equals("Period")) {
                        if (!key.equals("AmountRange")) {
                            continue;
                        }
                        FieldContainer subgroupField = ((SubgroupView) entry.getValue()).getSubgroupField();
                        FormField minAmountField = subgroupField.findField("MinAmount");
                        RevocableItem revocableItem = (RevocableItem) state;
                        minAmountField.value = revocableItem.subtitle;
                        subgroupField.findField("MaxAmount").value = revocableItem.note;
                        ((SubgroupView) entry.getValue()).updateVisibility();
                        continue;
                    }
                    PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    RevocableItem revocableItem = (RevocableItem) state;
                    periodFormField.value = revocableItem.getReference();
                    periodFormField.startDate.value = revocableItem.getStatus();
                    periodFormField.endDate.value = revocableItem.getTitle();
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            case 3:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!key.equals("Period")) {
                        if (!key.equals("UnreadFreeDocumentsFromBank")) {
                            continue;
                        }
                        ((BaseFormField) entry.getValue()).getFormField().value = ((DocumentFilterState) state).wasRead;
                    } else {
                        // Same slot choice as getFields through fillPeriod, so the collapsed
                        // period matches the one the form was built with.
                        fillPeriod((PeriodFormField) ((BaseFormField) entry.getValue()).getFormField());
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            case 4:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Period":
                            fillPeriod((PeriodFormField) ((BaseFormField) entry.getValue()).getFormField());
                            break;
                        case "INN": {
                            FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                            InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                            formField.value = "OutgoingInvoice".equals(invoiceFilterState.invoiceType) ? invoiceFilterState.outgoingInn : invoiceFilterState.incomingInn;
                            break;
                        }
                        case "Payer":
                            fillPayer(((BaseFormField) entry.getValue()).getFormField());
                            break;
                        case "AmountRange":
                            // Refills both amount children from the invoice direction currently
                            // set, then refreshes the subgroup and skips the shared refresh.
                            fillAmountRange(((SubgroupView) entry.getValue()).getSubgroupField());
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            continue;
                        default:
                            continue;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            case 5:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!key.equals("Period")) {
                        if (!key.equals("PushHistoryType")) {
                            continue;
                        }
                        FormField formField = ((BaseFormField) entry.getValue()).getFormField();
                        DeviceFingerprint deviceFingerprint = (DeviceFingerprint) state;
                        // Rebuilds the label from the stored type, so a change made through
                        // onDictionaryValue or setText shows with the right text.
                        formField.value = getInflowsLabel(deviceFingerprint.macAddress);
                        formField.code = deviceFingerprint.macAddress;
                    } else {
                        PeriodFormField periodFormField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                        DeviceFingerprint deviceFingerprint = (DeviceFingerprint) state;
                        periodFormField.value = deviceFingerprint.ipAddress;
                        periodFormField.startDate.value = deviceFingerprint.ssid;
                        periodFormField.endDate.value = deviceFingerprint.userAgent;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
            default:
                for (Map.Entry entry : (Set<Map.Entry>) valdaLor.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "Number":
                            fillNumber(((BaseFormField) entry.getValue()).getFormField());
                            break;
                        case "Period":
                            fillPeriod((PeriodFormField) ((BaseFormField) entry.getValue()).getFormField());
                            break;
                        case "WholeSeizures":
                            fillWholeSeizures(((BaseFormField) entry.getValue()).getFormField());
                            break;
                        case "FilingsTypes": {
                            CompositeKey compositeKey = (CompositeKey) state;
                            // The FilingsTypes widget is refilled only for non-editable
                            // WarningCard states; otherwise the entry is skipped without a
                            // visibility refresh.
                            if ("WarningCard".equals(compositeKey.firstName) && !compositeKey.editable) {
                                fillFilingsTypes(((BaseFormField) entry.getValue()).getFormField());
                                break;
                            }
                            continue;
                        }
                        case "AmountRange":
                            fillAmountRange(((SubgroupView) entry.getValue()).getSubgroupField());
                            ((SubgroupView) entry.getValue()).updateVisibility();
                            continue;
                        case "PossibleAccept":
                            fillPossibleAccept(((BaseFormField) entry.getValue()).getFormField());
                            break;
                        case "FirstDict":
                            fillFirstDict(((BaseFormField) entry.getValue()).getFormField());
                            break;
                        default:
                            continue;
                    }
                    ((BaseFormField) entry.getValue()).updateVisibility();
                }
                return;
        }
    }

    /**
     * Rejects an amount range whose maximum is below its minimum: when both are set and the parsed
     * max compares lower than the parsed min, a tooltip is shown with a MinAmountResetter for the
     * subgroup and the method returns false. Example: min "500" and max "100" give compare(100.0,
     * 500.0) < 0, so false; equal values give 0 and pass. Kinds 1, 3 and 5 have no amounts and
     * always return true.
     */
    @Override
    public final boolean canToggle() {
        // Passed to ValueParser.parseDouble as the fallback argument for both bounds in every
        // branch.
        Double defaultAmount = 0.0;
        LinkedHashMap valdaLor = this.valdaLor;
        Fragment host = this.host;
        switch (this.kind) {
            case 0: {
                SubgroupView subgroupView = (SubgroupView) valdaLor.get("AmountRange");
                if (subgroupView != null) {
                    FieldContainer subgroupField = subgroupView.getSubgroupField();
                    String minAmount = subgroupField.findField("MinAmount").value;
                    String maxAmount = subgroupField.findField("MaxAmount").value;
                    // With either bound empty there is nothing to compare and the range is
                    // accepted.
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.parseDouble(minAmount, defaultAmount);
                        // When the host has no activity the tooltip cannot be shown, and the range
                        // is accepted even though it is inverted.
                        if (Double.compare(ValueParser.parseDouble(maxAmount, defaultAmount), min) < 0 && host.getActivity() != null) {
                            String message = Localization.getLocalizedString(host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(subgroupField, subgroupView, 0));
                            return false;
                        }
                    }
                }
                return true;
            }
            case 1:
                return true;
            case 2: {
                SubgroupView subgroupView = (SubgroupView) valdaLor.get("AmountRange");
                if (subgroupView != null) {
                    FieldContainer subgroupField = subgroupView.getSubgroupField();
                    String minAmount = subgroupField.findField("MinAmount").value;
                    String maxAmount = subgroupField.findField("MaxAmount").value;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.parseDouble(minAmount, defaultAmount);
                        if (Double.compare(ValueParser.parseDouble(maxAmount, defaultAmount), min) < 0 && host.getActivity() != null) {
                            String message = Localization.getLocalizedString(host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(subgroupField, subgroupView, 1));
                            return false;
                        }
                    }
                }
                return true;
            }
            case 3:
                return true;
            case 4: {
                SubgroupView subgroupView = (SubgroupView) valdaLor.get("AmountRange");
                if (subgroupView != null) {
                    FieldContainer subgroupField = subgroupView.getSubgroupField();
                    String minAmount = subgroupField.findField("MinAmount").value;
                    String maxAmount = subgroupField.findField("MaxAmount").value;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.parseDouble(minAmount, defaultAmount);
                        if (Double.compare(ValueParser.parseDouble(maxAmount, defaultAmount), min) < 0) {
                            String message = Localization.getLocalizedString(host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(subgroupField, subgroupView, 4));
                            return false;
                        }
                    }
                }
                return true;
            }
            case 5:
                return true;
            default: {
                SubgroupView subgroupView = (SubgroupView) valdaLor.get("AmountRange");
                if (subgroupView != null) {
                    FieldContainer subgroupField = subgroupView.getSubgroupField();
                    String minAmount = subgroupField.findField("MinAmount").value;
                    String maxAmount = subgroupField.findField("MaxAmount").value;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.parseDouble(minAmount, defaultAmount);
                        if (Double.compare(ValueParser.parseDouble(maxAmount, defaultAmount), min) < 0 && host.getActivity() != null) {
                            String message = Localization.getLocalizedString(host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(subgroupField, subgroupView, 10));
                            return false;
                        }
                    }
                }
                return true;
            }
        }
    }

    /**
     * Writes a picked dictionary item, given as ContentValues with Description and Value, into its
     * widget: Description becomes the value and Value the code. For kind 5 it also stores the type
     * in state at once; for the other kinds state changes only on the next getVisibleFields.
     */
    public final void onDictionaryValue(String dictionaryName, ContentValues contentValues) {
        LinkedHashMap valdaLor = this.valdaLor;
        switch (this.kind) {
            case 5:
                if ("PushHistoryType".equals(dictionaryName)) {
                    DeviceFingerprint deviceFingerprint = (DeviceFingerprint) this.state;
                    // State is written before the widget lookup, so the type is kept even when no
                    // PushHistoryType widget is present.
                    deviceFingerprint.macAddress = contentValues.getAsString("Value");
                    BaseFormField baseFormField = (BaseFormField) valdaLor.get("PushHistoryType");
                    if (baseFormField != null) {
                        FormField formField = baseFormField.getFormField();
                        formField.value = getInflowsLabel(deviceFingerprint.macAddress);
                        formField.code = deviceFingerprint.macAddress;
                        baseFormField.updateVisibility();
                    }
                }
                return;
            default: {
                // Both entries are read before the name is checked, so contentValues must not be
                // null even for a dictionary that is then ignored.
                String description = contentValues.getAsString("Description");
                String value = contentValues.getAsString("Value");
                BaseFormField baseFormField;
                switch (dictionaryName) {
                    // Both names target FirstDict, because fillFirstDict gives that one widget
                    // either dictionary depending on firstName.
                    case "FilingDocumentType":
                    case "RestrictionActionSign":
                        baseFormField = (BaseFormField) valdaLor.get("FirstDict");
                        break;
                    case "FilingsTypes":
                        baseFormField = (BaseFormField) valdaLor.get("FilingsTypes");
                        if (baseFormField != null) {
                            FormField formField = baseFormField.getFormField();
                            formField.value = description;
                            formField.code = value;
                            // FilingsTypes also gets a description line from DocumentUtils2, the
                            // same call fillFilingsTypes uses, and returns early because it has
                            // its own update.
                            formField.description = DocumentUtils2.getFilingDescription(this.host.getContext(), value);
                            baseFormField.updateVisibility();
                        }
                        return;
                    case "YesNo":
                        baseFormField = (BaseFormField) valdaLor.get("PossibleAccept");
                        break;
                    // Any other dictionary is ignored without touching a widget.
                    default:
                        return;
                }
                if (baseFormField == null) {
                    return;
                }
                FormField formField = baseFormField.getFormField();
                formField.value = description;
                formField.code = value;
                baseFormField.updateVisibility();
                return;
            }
        }
    }

    /**
     * Maps a push-history type code to its label: income, all, doc, info and outgo each have their
     * own string, and any other non-empty code falls back to the emptyString resource. Empty or
     * null returns early through Context.getString instead of Localization. Example: "outgo" gives
     * the outflows label.
     */
    public final String getInflowsLabel(String type) {
        Fragment host = this.host;
        if (TextUtils.isEmpty(type)) {
            return host.getContext().getString(StringIds.emptyString);
        }
        int labelId;
        switch (type) {
            case "income":
                labelId = StringIds.inflows;
                break;
            case "all":
                labelId = StringIds.allLabel;
                break;
            case "doc":
                labelId = StringIds.documentary;
                break;
            case "info":
                labelId = StringIds.informational;
                break;
            case "outgo":
                labelId = StringIds.outflows;
                break;
            default:
                labelId = StringIds.emptyString;
                break;
        }
        return Localization.getLocalizedString(host.getContext(), labelId);
    }

    /**
     * Used by kind 4 and the default kind only; for the default kind it follows the same firstName
     * layout as setText and getVisibleFields. Both MinAmount and MaxAmount children must already
     * be in the container.
     */
    public final void fillAmountRange(FieldContainer amountRangeField) {
        Object state = this.state;
        switch (this.kind) {
            case 4: {
                InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                String minAmount;
                String maxAmount;
                if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                    minAmount = invoiceFilterState.outgoingMinAmount;
                    maxAmount = invoiceFilterState.outgoingMaxAmount;
                } else {
                    minAmount = invoiceFilterState.incomingMinAmount;
                    maxAmount = invoiceFilterState.incomingMaxAmount;
                }
                amountRangeField.findField("MinAmount").value = minAmount;
                amountRangeField.findField("MaxAmount").value = maxAmount;
                return;
            }
            default: {
                CompositeKey compositeKey = (CompositeKey) state;
                String minAmount;
                String maxAmount;
                if ("accountseizure".equals(compositeKey.firstName)) {
                    minAmount = compositeKey.company;
                    maxAmount = compositeKey.position;
                } else {
                    minAmount = compositeKey.notes;
                    maxAmount = compositeKey.signature;
                }
                amountRangeField.findField("MinAmount").value = minAmount;
                amountRangeField.findField("MaxAmount").value = maxAmount;
                return;
            }
        }
    }

    public final void fillFilingsTypes(FormField formField) {
        Object state = this.state;
        // With no department the value is the all label and the description is empty; otherwise
        // both come from DocumentUtils2 for that code. The code is copied as it is, empty or null
        // included.
        String title = TextUtils.isEmpty(((CompositeKey) state).department) ? Localization.getLocalizedString(this.host.getContext(), StringIds.allLabel) : DocumentUtils2.getFilingType(this.host.getContext(), ((CompositeKey) state).department);
        String filingDescription = TextUtils.isEmpty(((CompositeKey) state).department) ? "" : DocumentUtils2.getFilingDescription(this.host.getContext(), ((CompositeKey) state).department);
        formField.code = ((CompositeKey) state).department;
        formField.value = title;
        formField.description = filingDescription;
    }

    /**
     * Sets up the same widget for two dictionaries. For accountseizure, phone "1" shows
     * restrictions valid, "0" restrictions removed and anything else the all label. For other
     * states, office picks one of four document-type labels, and any other value shows the all
     * label.
     */
    public final void fillFirstDict(FormField formField) {
        Object state = this.state;
        Fragment host = this.host;
        String title;
        String value;
        String code;
        String dictionaryName;
        if ("accountseizure".equals(((CompositeKey) state).firstName)) {
            title = Localization.getLocalizedString(host.getContext(), StringIds.restrictionActionSign);
            String sign = ((CompositeKey) state).phone;
            int labelId = "1".equals(sign) ? StringIds.restrictionsValid
                    : "0".equals(sign) ? StringIds.restrictionsRemoved : StringIds.allLabel;
            value = Localization.getLocalizedString(host.getContext(), labelId);
            code = ((CompositeKey) state).phone;
            dictionaryName = "RestrictionActionSign";
        } else {
            title = Localization.getLocalizedString(host.getContext(), StringIds.documentType);
            String documentType = ((CompositeKey) state).office;
            // A null office is replaced by "" only for the switch, since switching on a null
            // String throws; the code below still copies the original null.
            if (documentType == null) {
                documentType = "";
            }
            int labelId;
            switch (documentType) {
                case "PAYMENT_REQUEST":
                    labelId = StringIds.paymentRequest;
                    break;
                case "COLLECTION_ORDER":
                    labelId = StringIds.collectionOrder;
                    break;
                case "PAYMENT_ORDER":
                    labelId = StringIds.paymentOrder;
                    break;
                case "BANK_ORDER":
                    labelId = StringIds.bankOrder;
                    break;
                default:
                    labelId = StringIds.allLabel;
                    break;
            }
            value = Localization.getLocalizedString(host.getContext(), labelId);
            code = ((CompositeKey) state).office;
            dictionaryName = "FilingDocumentType";
        }
        formField.title = title;
        formField.value = value;
        formField.code = code;
        formField.dictionary = dictionaryName;
    }

    /**
     * Chooses the title and value by firstName: order number from email for accountseizure, and
     * document number from manager otherwise.
     */
    public final void fillNumber(FormField formField) {
        Object state = this.state;
        boolean equals = "accountseizure".equals(((CompositeKey) state).firstName);
        Fragment host = this.host;
        String title;
        String number;
        if (equals) {
            title = Localization.getLocalizedString(host.getContext(), StringIds.orderNumber);
            number = ((CompositeKey) state).email;
        } else {
            title = Localization.getLocalizedString(host.getContext(), StringIds.documentNumber);
            number = ((CompositeKey) state).manager;
        }
        formField.title = title;
        formField.value = number;
    }

    /**
     * Chooses the label and value by invoice direction: payer from outgoingPayer for
     * OutgoingInvoice, and customer from incomingCustomer for any other type.
     */
    public final void fillPayer(FormField formField) {
        Object state = this.state;
        boolean equals = "OutgoingInvoice".equals(((InvoiceFilterState) state).invoiceType);
        Fragment host = this.host;
        String title;
        String payer;
        if (equals) {
            title = Localization.getLocalizedString(host.getContext(), StringIds.payer);
            payer = ((InvoiceFilterState) state).outgoingPayer;
        } else {
            title = Localization.getLocalizedString(host.getContext(), StringIds.customer);
            payer = ((InvoiceFilterState) state).incomingCustomer;
        }
        formField.title = title;
        formField.value = payer;
    }

    /**
     * Loads the period type and both dates from the state slot for kind: kind 3 by document type
     * and then category, kind 4 by invoice direction, and otherwise by the firstName layout of
     * CompositeKey. Kinds 0, 2 and 5 set their periods inline and do not call it.
     */
    public final void fillPeriod(PeriodFormField periodFormField) {
        Object state = this.state;
        switch (this.kind) {
            case 3: {
                DocumentFilterState documentFilterState = (DocumentFilterState) state;
                String periodType;
                String startDate;
                String endDate;
                if ("FreeDocFromBank".equals(documentFilterState.documentType)) {
                    periodType = documentFilterState.bankPeriodType;
                    startDate = documentFilterState.bankPeriodStart;
                    endDate = documentFilterState.bankPeriodEnd;
                } else {
                    // Each of the three values repeats the same DRAFTS test, so type and dates
                    // always come from one slot together.
                    periodType = "DRAFTS".equals(documentFilterState.category) ? documentFilterState.draftPeriodType : documentFilterState.periodType;
                    startDate = "DRAFTS".equals(documentFilterState.category) ? documentFilterState.draftPeriodStart : documentFilterState.periodStart;
                    endDate = "DRAFTS".equals(documentFilterState.category) ? documentFilterState.draftPeriodEnd : documentFilterState.periodEnd;
                }
                periodFormField.value = periodType;
                periodFormField.startDate.value = startDate;
                periodFormField.endDate.value = endDate;
                return;
            }
            case 4: {
                InvoiceFilterState invoiceFilterState = (InvoiceFilterState) state;
                String periodType;
                String startDate;
                String endDate;
                if ("OutgoingInvoice".equals(invoiceFilterState.invoiceType)) {
                    periodType = invoiceFilterState.outgoingPeriodType;
                    startDate = invoiceFilterState.outgoingStartDate;
                    endDate = invoiceFilterState.outgoingEndDate;
                } else {
                    periodType = invoiceFilterState.incomingPeriodType;
                    startDate = invoiceFilterState.incomingStartDate;
                    endDate = invoiceFilterState.incomingEndDate;
                }
                periodFormField.value = periodType;
                periodFormField.startDate.value = startDate;
                periodFormField.endDate.value = endDate;
                return;
            }
            default: {
                // The part fields are taken from the period field before state is read, so both
                // must already be attached, as getFields does before its call.
                PeriodField$PeriodPartField startField = periodFormField.startDate;
                PeriodField$PeriodPartField endField = periodFormField.endDate;
                CompositeKey compositeKey = (CompositeKey) state;
                String periodType;
                String startDate;
                String endDate;
                if ("accountseizure".equals(compositeKey.firstName)) {
                    periodType = compositeKey.city;
                    startDate = compositeKey.zip;
                    endDate = compositeKey.country;
                } else {
                    periodType = compositeKey.fax;
                    startDate = compositeKey.mobile;
                    endDate = compositeKey.website;
                }
                periodFormField.value = periodType;
                startField.value = startDate;
                endField.value = endDate;
                return;
            }
        }
    }

    /**
     * Hidden for accountseizure with the value left alone. Otherwise "1" shows yes, "0" shows no
     * and anything else, null included, shows not specified. The code keeps the raw extension, so
     * a null stays null.
     */
    public final void fillPossibleAccept(FormField formField) {
        Object state = this.state;
        if ("accountseizure".equals(((CompositeKey) state).firstName)) {
            formField.visible = false;
        } else {
            formField.visible = true;
            String accept = ((CompositeKey) state).extension;
            int labelId = "1".equals(accept) ? StringIds.dictItemYes : "0".equals(accept) ? StringIds.dictItemNo : StringIds.dictItemNotSpecified;
            formField.value = Localization.getLocalizedString(this.host.getContext(), labelId);
            formField.code = ((CompositeKey) state).extension;
        }
    }
}
