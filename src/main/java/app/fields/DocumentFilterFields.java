/*
 * Builds a collapsible filter form for one of three document lists and keeps the filter state
 * behind it in step with that form. The constructor that runs fixes mode, and mode picks both the
 * state object and the document type used for status lookups. getFields builds the field models
 * from the stored state, and the inherited valdaLor map gives the code the views by field name.
 * getVisibleFields copies the form back into the state and returns summary descriptors. collapse
 * copies the state back into the form, and setText resets one stored entry. onDictionaryOpen
 * prepares picker arguments from itemsByCategory, which is loaded at construction, and
 * onDictionaryClosed applies what the picker returns.
 */
package app.fields;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.CurTransfersFilter;

import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;
import app.finance.ItemHolder;
import app.finance.PaymentOrderFilter;
import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.action.AccountUtils;
import app.action.NumberFormatter;
import app.action.DocumentUtils2;
import app.action.ConversionStyles;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import androidx.transition.TransitionManager;
import app.dalrelix.Localization;
import util.ValueParser;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;

import org.spongycastle.asn1.cmc.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Filter for document lists: online currency conversions (mode 0), currency transfers (mode 1), payment orders (mode 2)
public final class DocumentFilterFields extends FilterGroup
{
    // Статусы документов по категориям
    public Map<String, List<Integer>> itemsByCategory;

    /**
     * The types of settings and filterData depend on mode. In mode 0, settings is the ItemHolder
     * and filterData is the View[] to hide, which may be null. In modes 1 and 2, settings is the
     * AccountRegistry taken from the client and filterData is the CurTransfersFilter or PaymentOrderFilter.
     * Every cast in this class relies on this pairing.
     */
    public final Object settings;
    public final Object filterData;
    /**
     * True when the starting category equals "FOR_REVOKE". It disables the category field, and in
     * mode 1 also the payer account field. It suppresses the category descriptor in
     * getVisibleFields and narrows loadDictionaryItems to that single category. In mode 0 it keeps
     * the extra views hidden through refresh and toggle.
     */
    public final boolean forRevoke;

    /**
     * Fixed by the constructor that runs. The switches on mode in each method use it to pick the
     * casts of settings and filterData. It also picks the document type string passed to
     * ConversionStyles.g and the database lookups: "OnlineCurConv", "CurTransfer" or
     * "PaymentOrder".
     */
    public final int mode;

    /**
     * Mode 0 constructor. The ItemHolder both supplies the initial filter values and receives them
     * back from getVisibleFields. viewsToHide may be null, and setViewsHidden returns early in
     * that case. settings and forRevoke are assigned before loadDictionaryItems because its mode 0
     * branch reads both of them.
     */
    public DocumentFilterFields(
        Fragment docList, ViewGroup historyContainer, ViewGroup currentContainer,
        ItemHolder settings, View[] viewsToHide) {

        super(docList, historyContainer, currentContainer);

        mode = 0;

        this.settings = settings;
        filterData = viewsToHide;

        forRevoke = "FOR_REVOKE".equals((String) settings.layout);
        loadDictionaryItems();
    }

    /**
     * Mode 1 constructor. The state lives in the CurTransfersFilter, and this class uses its d
     * field as the category. settings comes from the client singleton so that account ids can be
     * turned into account numbers. All three final fields are assigned before loadDictionaryItems
     * runs.
     */
    public DocumentFilterFields(
        Fragment docList, ViewGroup historyContainer, ViewGroup currentContainer, CurTransfersFilter filterData) {

        super(docList, historyContainer, currentContainer);

        mode = 1;

        this.filterData = filterData;
        settings = (AccountRegistry) MBSClient.instance.notificationController.d_3;
        forRevoke = "FOR_REVOKE".equals((String) filterData.d);
        loadDictionaryItems();
    }

    /**
     * Mode 2 constructor. Here loadDictionaryItems runs before settings is assigned, so settings
     * is still null during that call. This works because the mode 2 branch of that method reads
     * only filterData and forRevoke. If that branch ever reads settings, the assignment has to
     * move above the call.
     */
    public DocumentFilterFields(
        Fragment docList, ViewGroup historyContainer, ViewGroup currentContainer,
        PaymentOrderFilter filterData) {

        super(docList, historyContainer, currentContainer);

        mode = 2;
        this.filterData = filterData;
        forRevoke = "FOR_REVOKE".equals(filterData.categoryName);
        loadDictionaryItems();

        settings = (AccountRegistry) MBSClient.instance.notificationController.d_3;
    }

    /**
     * Runs the base refresh first, then hides the extra views if this is a conversion list opened
     * in revoke mode. toggle skips setViewsHidden while forRevoke is set, so the views stay hidden
     * after that.
     */
    @Override
    public final void refresh(boolean isAsyncRefresh)
    {
        super.refresh(isAsyncRefresh);
        if (forRevoke && mode == 0) setViewsHidden(true);
    }

    /**
     * Returns the field models in display order for the current mode. Modes 1 and 2 return six
     * entries: payer account, receiver, category, status, period and the amount range container.
     * Mode 0 returns only the last four. Each initial text and value is read from the stored
     * state, so a call made after getVisibleFields shows the values last written back.
     */
    @Override
    public final List getFields()
    {
        Fragment docList = host;
        List fields = new ArrayList<>();

        // This category field is built once for every mode, and each branch fills its label, value
        // and the !forRevoke flag. The tags "Category", "Status", "Period", "AmountRange",
        // "Receiver", "account" and "PayerAccount" used below are the same keys read from
        // valdaLor by getVisibleFields, collapse, setText and onDictionaryClosed. "Categories",
        // "Statuses" and "Account" are the dictionary names handled in onDictionaryOpen, so a
        // rename must be made on both sides.
        FormField category = new FormField();
        category.name = "Category";
        category.formatType = FormatType.STRING;
        category.fieldType = FieldType.DICTIONARY;
        category.selectable = true;
        category.dictionary = "Categories";
        category.visible = true;
        category.editable = false;
        category.clearable = false;
        category.maxLines = 1;

        switch (mode) {
            case 1:

                // In this mode the filter's one-letter fields carry the form values: a is the
                // payer account id, b the status, c the receiver name, d the category, e the
                // period type, f and g the dates, and h and i the amounts. getVisibleFields,
                // collapse and setText read and write the same fields.
                CurTransfersFilter filter = (CurTransfersFilter) filterData;
            
                FormField payerAccount = new FormField();
                payerAccount.name = "account";
                payerAccount.label = Localization.getLocalizedString(docList.getContext(), StringIds.payerAccount);
                payerAccount.formatType = FormatType.STRING;
                payerAccount.fieldType = FieldType.DICTIONARY;
                payerAccount.dictionary = "Account";
                payerAccount.selectable = true;
                payerAccount.visible = true;
                payerAccount.editable = false;
                payerAccount.clearable = true;
                // Отображаем номер счета плательщика
                payerAccount.text = formatAccountName(filter.a);
                // value holds the raw id as a decimal string, and getVisibleFields and
                // onDictionaryClosed read it back. text holds only the shown label. Id 0 shows the
                // localized all-accounts text from formatAccountName.
                payerAccount.value = String.valueOf(filter.a);
                payerAccount.enabled = !forRevoke;

                FormField receiver = new FormField();
                receiver.name = "Receiver";
                receiver.label = Localization.getLocalizedString(docList.getContext(), StringIds.receiver);
                receiver.formatType = FormatType.STRING;
                // In mode 1 the receiver is typed by hand. getVisibleFields stores its text, not
                // its value, into c, and an empty text adds no descriptor.
                receiver.fieldType = FieldType.EDIT_TEXT;
                receiver.visible = true;
                receiver.editable = true;
                receiver.clearable = false;
                // Устанавливаем имя получателя
                receiver.text = (String) filter.c;

                category.label = Localization.getLocalizedString(docList.getContext(), StringIds.category);
                category.text = DocumentUtils2.getDocCategoryLabel(docList.getContext(), (String) filter.d);
                category.value = (String) filter.d;
                // The category field stays selectable in the form, but in revoke mode it is
                // disabled, so the list stays pinned to the revoke category.
                category.enabled = !forRevoke;

                FormField statuses = new FormField();
                statuses.name = "Status";
                statuses.label = Localization.getLocalizedString(docList.getContext(), StringIds.status);
                statuses.formatType = FormatType.STRING;
                statuses.fieldType = FieldType.DICTIONARY;
                statuses.selectable = true;
                statuses.dictionary = "Statuses";
                statuses.visible = true;
                statuses.editable = false;
                statuses.clearable = false;
                statuses.maxLines = 1;
                // The label comes from ConversionStyles.g with the "CurTransfer" type and the
                // stored status. collapse, getVisibleFields and onDictionaryClosed use the same
                // type string, so the label matches wherever the status is redrawn.
                statuses.text = ConversionStyles.g("CurTransfer", filter.b);
                statuses.value = String.valueOf(filter.b);

                // Only the period type text is restored here. Both dates start as null and are
                // filled from f and g when collapse runs. PERIOD comes first among the four
                // allowed types, and setText also restores that type when it clears the period.
                PeriodFormField filterPeriod = new PeriodFormField();
                filterPeriod.text = (String) filter.e;
                filterPeriod.name = "Period";
                filterPeriod.formatType = FormatType.DATE;
                filterPeriod.fieldType = FieldType.PERIOD;
                filterPeriod.addPeriodType(PeriodType.PERIOD);
                filterPeriod.addPeriodType(PeriodType.TODAY);
                filterPeriod.addPeriodType(PeriodType.WEEK);
                filterPeriod.addPeriodType(PeriodType.MONTH);
                filterPeriod.visible = true;
                filterPeriod.editable = false;
                PeriodField$StartDateField startDateField = new PeriodField$StartDateField("StartDatePeriod");
                startDateField.value = null;
                PeriodField$EndDateField endDateField = new PeriodField$EndDateField("EndDatePeriod");
                endDateField.value = null;
                filterPeriod.startDate = startDateField;
                filterPeriod.endDate = endDateField;

                FormField minAmount = new FormField();
                minAmount.name = "MinAmount";
                minAmount.label = Localization.getLocalizedString(docList.getContext(), StringIds.amountFrom);
                minAmount.formatType = FormatType.AMOUNT;
                minAmount.fieldType = FieldType.EDIT_TEXT;
                minAmount.visible = true;
                minAmount.editable = true;
                minAmount.clearable = false;
                // Amounts stay the strings the user entered, both in the form and in h and i. They
                // are converted to numbers only for the range check in canToggle and for the
                // summary text in getVisibleFields.
                minAmount.value = (String) filter.h;

                FormField maxAmount = new FormField();
                maxAmount.name = "MaxAmount";
                maxAmount.label = Localization.getLocalizedString(docList.getContext(), StringIds.to);
                maxAmount.formatType = minAmount.formatType;
                maxAmount.fieldType = minAmount.fieldType;
                maxAmount.visible = true;
                maxAmount.editable = true;
                maxAmount.clearable = false;
                maxAmount.value = (String) filter.i;

                // Min and max are grouped under one container named "AmountRange", so valdaLor
                // holds a single SubgroupView for them. getVisibleFields, canToggle and collapse
                // reach both values through findField with "MinAmount" and "MaxAmount", so those
                // two names must not change.
                FieldContainer amountRangeField = new FieldContainer("AmountRange");
                amountRangeField.addField(minAmount);
                amountRangeField.addField(maxAmount);

                fields.add(payerAccount);
                fields.add(receiver);
                fields.add(category);
                fields.add(statuses);
                fields.add(filterPeriod);
                fields.add(amountRangeField);
                break;
            case 0:

                // In mode 0 the ItemHolder's general slots carry the filter: layout is the
                // category and kind the status. parent is the period type, payload and extra the
                // start and end dates, and tag and cache the min and max amounts.
                // getVisibleFields, collapse, setText and loadDictionaryItems use the same slots.
                ItemHolder curSettings = (ItemHolder) settings;
                // Mode 0 takes its labels from getResourceText, while the other modes call
                // Localization directly. The string ids are the same in all modes.
                category.label = getResourceText(StringIds.category);
                category.text = DocumentUtils2.getDocCategoryLabel(docList.getContext(), (String) curSettings.layout);
                category.value = (String) curSettings.layout;
                category.enabled = !forRevoke;

                FormField status = new FormField();
                status.name = "Status";
                status.label = getResourceText(StringIds.status);
                status.formatType = FormatType.STRING;
                status.fieldType = FieldType.DICTIONARY;
                status.selectable = true;
                status.dictionary = "Statuses";
                status.visible = true;
                status.editable = false;
                status.clearable = false;
                status.maxLines = 1;
                status.text = ConversionStyles.g("OnlineCurConv", curSettings.kind);
                status.value = String.valueOf(curSettings.kind);

                PeriodFormField period = new PeriodFormField();
                period.text = (String) curSettings.parent;
                period.name = "Period";
                period.formatType = FormatType.DATE;
                period.fieldType = FieldType.PERIOD;
                period.addPeriodType(PeriodType.PERIOD);
                period.addPeriodType(PeriodType.TODAY);
                period.addPeriodType(PeriodType.WEEK);
                period.addPeriodType(PeriodType.MONTH);
                period.visible = true;
                period.editable = false;
                PeriodField$StartDateField startDateField1 = new PeriodField$StartDateField("StartDatePeriod");
                startDateField1.value = null;
                PeriodField$EndDateField endDateField1 = new PeriodField$EndDateField("EndDatePeriod");
                endDateField1.value = null;
                period.startDate = startDateField1;
                period.endDate = endDateField1;

                FormField minAmount1 = new FormField();
                minAmount1.name = "MinAmount";
                minAmount1.label = getResourceText(StringIds.amountFrom);
                minAmount1.formatType = FormatType.AMOUNT;
                minAmount1.fieldType = FieldType.EDIT_TEXT;
                minAmount1.visible = true;
                minAmount1.editable = true;
                minAmount1.clearable = false;
                minAmount1.value = (String) curSettings.tag;

                FormField maxAmount1 = new FormField();
                maxAmount1.name = "MaxAmount";
                maxAmount1.label = getResourceText(StringIds.to);
                maxAmount1.formatType = FormatType.AMOUNT;
                maxAmount1.fieldType = FieldType.EDIT_TEXT;
                maxAmount1.visible = true;
                maxAmount1.editable = true;
                maxAmount1.clearable = false;
                maxAmount1.value = (String) curSettings.cache;

                FieldContainer amountRangeField1 = new FieldContainer("AmountRange");
                amountRangeField1.addField(minAmount1);
                amountRangeField1.addField(maxAmount1);

                // There is no payer account or receiver in mode 0, so only four fields are added.
                // The Receiver, "account" and "PayerAccount" cases elsewhere never see a view in
                // this mode.
                fields.add(category);
                fields.add(status);
                fields.add(period);
                fields.add(amountRangeField1);
                break;
            case 2:

                PaymentOrderFilter paymentOrderFilter = (PaymentOrderFilter) filterData;

                // This field is named "PayerAccount", not "account" as in mode 1. The name decides
                // which case handles it in getVisibleFields, collapse and setText.
                // onDictionaryOpen also uses it to find the opposite field. Unlike the mode 1
                // account field, it stays enabled in revoke mode.
                FormField payerAccount1 = new FormField();
                payerAccount1.name = "PayerAccount";
                payerAccount1.label = Localization.getLocalizedString(docList.getContext(), StringIds.payerAccount);
                payerAccount1.formatType = FormatType.STRING;
                payerAccount1.fieldType = FieldType.DICTIONARY;
                payerAccount1.dictionary = "Account";
                payerAccount1.selectable = true;
                payerAccount1.visible = true;
                payerAccount1.editable = false;
                payerAccount1.clearable = true;
                // Отображаем номер счета плательщика
                payerAccount1.text = formatAccountName(paymentOrderFilter.accountId);
                payerAccount1.value = String.valueOf(paymentOrderFilter.accountId);

                FormField receiver1 = new FormField();
                receiver1.name = "Receiver";
                receiver1.label = Localization.getLocalizedString(docList.getContext(), StringIds.receiver);
                receiver1.formatType = FormatType.STRING;
                // The dictionary name, text, value, enabled and selectable set here are replaced
                // by setupPayerAccountField, which decides them from paymentType. Only the name,
                // label, format, visibility and line limit set in this block take effect.
                receiver1.fieldType = FieldType.DICTIONARY;
                receiver1.visible = true;
                receiver1.editable = false;
                receiver1.clearable = false;
                receiver1.maxLines = 1;
                // Устанавливаем поле с правильным видом для получателя
                // Если работаем с разных счетов - отображаем номера счетов, в противных случаях имена получателей
                setupPayerAccountField(receiver1);

                category.label = Localization.getLocalizedString(docList.getContext(), StringIds.category);
                category.text = DocumentUtils2.getDocCategoryLabel(docList.getContext(), paymentOrderFilter.categoryName);
                category.value = paymentOrderFilter.categoryName;
                category.enabled = !forRevoke;

                FormField status1 = new FormField();
                status1.name = "Status";
                status1.label = Localization.getLocalizedString(docList.getContext(), StringIds.status);
                status1.formatType = FormatType.STRING;
                status1.fieldType = FieldType.DICTIONARY;
                status1.selectable = true;
                status1.dictionary = "Statuses";
                status1.visible = true;
                status1.editable = false;
                status1.clearable = false;
                status1.maxLines = 1;
                status1.text = ConversionStyles.g("PaymentOrder", paymentOrderFilter.status);
                status1.value = String.valueOf(paymentOrderFilter.status);

                PeriodFormField period1 = new PeriodFormField();
                // The period type comes from periodType and the dates stay null until collapse
                // copies startDatePeriod and endDatePeriod in.
                period1.text = paymentOrderFilter.periodType;
                period1.name = "Period";
                period1.formatType = FormatType.DATE;
                period1.fieldType = FieldType.PERIOD;
                period1.addPeriodType(PeriodType.PERIOD);
                period1.addPeriodType(PeriodType.TODAY);
                period1.addPeriodType(PeriodType.WEEK);
                period1.addPeriodType(PeriodType.MONTH);
                period1.visible = true;
                period1.editable = false;
                PeriodField$StartDateField startDateField2 = new PeriodField$StartDateField("StartDatePeriod");
                startDateField2.value = null;
                PeriodField$EndDateField endDateField2 = new PeriodField$EndDateField("EndDatePeriod");
                endDateField2.value = null;
                period1.startDate = startDateField2;
                period1.endDate = endDateField2;

                FormField minAmount2 = new FormField();
                minAmount2.name = "MinAmount";
                minAmount2.label = Localization.getLocalizedString(docList.getContext(), StringIds.amountFrom);
                minAmount2.formatType = FormatType.AMOUNT;
                minAmount2.fieldType = FieldType.EDIT_TEXT;
                minAmount2.visible = true;
                minAmount2.editable = true;
                minAmount2.clearable = false;
                // minAmount and maxAmount are stored as text, the same as in the other modes.
                minAmount2.value = paymentOrderFilter.minAmount;

                FormField maxAmount2 = new FormField();
                maxAmount2.name = "MaxAmount";
                maxAmount2.label = Localization.getLocalizedString(docList.getContext(), StringIds.to);
                maxAmount2.formatType = minAmount2.formatType;
                maxAmount2.fieldType = minAmount2.fieldType;
                maxAmount2.visible = true;
                maxAmount2.editable = true;
                maxAmount2.clearable = false;
                maxAmount2.value = paymentOrderFilter.maxAmount;

                FieldContainer amountRangeField2 = new FieldContainer("AmountRange");
                amountRangeField2.addField(minAmount2);
                amountRangeField2.addField(maxAmount2);

                // The order matches mode 1, so both document lists show the same field layout.
                fields.add(payerAccount1);
                fields.add(receiver1);
                fields.add(category);
                fields.add(status1);
                fields.add(period1);
                fields.add(amountRangeField2);
                break;
        }

        return fields;
    }

    // Отображаем кастомное поле для получателя
    // в зависимости от того, с каких счетов фильтруем документы получателя
    public final void setupPayerAccountField(FormField receiverField) {
        // paymentType decides what the receiver field holds. With 1 it becomes an account picker:
        // the text is the formatted receiverAccountId, the value is that id, and it is enabled and
        // selectable. With 2 or 3 it becomes a "Contractors" picker: the text is receiverName, the
        // value is empty, and it is enabled but not selectable. Any other value leaves text, value
        // and dictionary empty and the field disabled. Example: paymentType 2 with receiverName
        // "Supplier" gives text "Supplier", enabled true and selectable false.
        int flag = ((PaymentOrderFilter) filterData).paymentType;
        String receiver = "";
        String receiverId = "";
        String dictionary = "";
        boolean isVisible = false;
        boolean isReadOnly = false;
        // Отображаем выбранный счет в поле получателя
        if (flag == 1) {
            receiver = formatAccountName(((PaymentOrderFilter) filterData).receiverAccountId);
            receiverId = String.valueOf(((PaymentOrderFilter) filterData).receiverAccountId);
            dictionary = "Account";
            isVisible = true;
            isReadOnly = true;
        } else if (flag == 2 || flag == 3) {
            receiver = ((PaymentOrderFilter) filterData).receiverName;
            dictionary = "Contractors";
            isVisible = true;
        }

        receiverField.text = receiver;
        receiverField.value = receiverId;
        receiverField.dictionary = dictionary;
        receiverField.enabled = isVisible;
        receiverField.selectable = isReadOnly;
    }

    // Счет 0 означает "по всем счетам"
    public final String formatAccountName(int accountIndex) {
        // Id 0 returns the localized all-accounts text. Any other id is looked up in the
        // AccountRegistry held in settings, and its number is shortened by AccountUtils. Callers
        // reach this only in modes 1 and 2. In mode 0 settings is an ItemHolder and the cast would
        // fail.
        switch (mode) {
            case 1:
                return accountIndex == 0
                    ? Localization.getLocalizedString(host.getContext(), StringIds.onAllAccounts)
                    : AccountUtils.shortenAccountNumber(
                        ((AccountRegistry) settings).findAccountByNumber(accountIndex).accountNumber, false);
            default:
                return accountIndex == 0
                    ? Localization.getLocalizedString(host.getContext(), StringIds.onAllAccounts)
                    : AccountUtils.shortenAccountNumber(
                        ((AccountRegistry) settings).findAccountByNumber(accountIndex).accountNumber, false);
        }
    }

    @Override
    public final List<FieldDescriptor> getVisibleFields()
    {
        // Besides building the summary descriptors, this writes each field's current value back
        // into the mode's filter object. After a call the stored filter matches the form, and
        // collapse restores from that state. Empty values, "ALL", status -1 and account 0 produce
        // no descriptor. Descriptors follow valdaLor iteration order, except the period, which
        // is put first.
        List<FieldDescriptor> descriptors = new ArrayList<>();

        BaseFormField field;

        // Описание периода, добавляется в начало списка
        FieldDescriptor group = null;

        // A tag is handled only by the case with its name, and an unknown tag matches no case and
        // is skipped. In the inner mode switches, continue goes straight to the next entry. break
        // leaves only the inner switch, so the descriptor step after it still runs for amounts,
        // period and status.
        for (Map.Entry<String, View> entry : valdaLor.entrySet()) {
            String tag = entry.getKey();
            String amountText;
            switch (tag) {
                case "Category":
                    field = (BaseFormField) entry.getValue();
                    // The category is written back in every mode. forRevoke and the value "ALL"
                    // only stop the summary descriptor from being added, so the stored category
                    // stays exactly as the form shows it.
                    String categoryId = field.getFormField().value;

                    switch (mode) {
                        case 1:
                            ((CurTransfersFilter) filterData).d = categoryId;
                            if (!forRevoke && !"ALL".equals(categoryId)) {
                                descriptors.add(new FieldDescriptor(tag, DocumentUtils2.getDocCategoryLabel(host.getContext(), categoryId), true)); 
                            }
                            continue;
                        case 0:

                            ItemHolder curSettings = (ItemHolder) settings;
                            curSettings.layout = categoryId;
                            if (!forRevoke && !"ALL".equals(categoryId)) descriptors.add(new FieldDescriptor(tag, DocumentUtils2.getDocCategoryLabel(host.getContext(), categoryId), true));

                            continue;
                        case 2:

                            PaymentOrderFilter paymentOrderCategory = (PaymentOrderFilter) filterData;
                            paymentOrderCategory.categoryName = categoryId;
                            if (!forRevoke && !"ALL".equals(categoryId)) descriptors.add(new FieldDescriptor(tag, DocumentUtils2.getDocCategoryLabel(host.getContext(), categoryId), true));

                            continue;
                        default:
                            continue;
                    }
                case "AmountRange":
                    FieldContainer amountRange = ((SubgroupView) entry.getValue()).getSubgroupField();
                    // Both bounds are read here for the summary. Each mode branch then stores the
                    // same two fields into its own state slots, so stored values and descriptor
                    // agree.
                    String minAmount = amountRange.findField("MinAmount").value;
                    String maxAmount = amountRange.findField("MaxAmount").value;

                    switch (mode) {
                        case 1:
                            ((CurTransfersFilter) filterData).h = amountRange.findField("MinAmount").value;
                            ((CurTransfersFilter) filterData).i = amountRange.findField("MaxAmount").value;
                            break;
                        case 0:

                            ItemHolder curSettings = (ItemHolder) settings;

                            curSettings.tag = amountRange.findField("MinAmount").value;
                            curSettings.cache = amountRange.findField("MaxAmount").value;
                            break;
                        case 2:

                            PaymentOrderFilter paymentOrderAmount = (PaymentOrderFilter) filterData;

                            paymentOrderAmount.minAmount = amountRange.findField("MinAmount").value;
                            paymentOrderAmount.maxAmount = amountRange.findField("MaxAmount").value;
                            break;
                    }

                    // A descriptor is added when at least one bound is set, and "..." stands for a
                    // missing side. Example: min "100" with max empty gives the formatted 100
                    // followed by " - ...". If both are empty there is no descriptor, so a cleared
                    // range drops out of the summary.
                    if (!(TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount))) {
                        amountText = String.format(
                            "%s - %s",
                            TextUtils.isEmpty(minAmount) ? "..." : NumberFormatter.formatParsedAmount(minAmount),
                            TextUtils.isEmpty(maxAmount) ? "..." : NumberFormatter.formatParsedAmount(maxAmount)
                        );
                        descriptors.add(new FieldDescriptor(tag, amountText, true));
                    }

                    continue;
                case "Period":
                    // The Period view's model must be a PeriodFormField, as getFields builds it.
                    // Its dates sit in startDate and endDate, not in value.
                    PeriodFormField periodField = (PeriodFormField) ((BaseFormField) entry.getValue()).getFormField();
                    String startDate = periodField.startDate.value;
                    String endDate = periodField.endDate.value;

                    switch (mode) {
                        case 1:

                            CurTransfersFilter period = (CurTransfersFilter) filterData;
                            // The period type text is stored with the two dates so that collapse
                            // can restore the chosen preset as well as the range.
                            period.e = periodField.text;
                            period.f = startDate;
                            period.g = endDate;
                            break;
                        case 0:

                            ItemHolder curSettings = (ItemHolder) settings;

                            curSettings.parent = periodField.text;
                            curSettings.payload = startDate;

                            curSettings.extra = endDate;
                            break;
                        case 2:

                            PaymentOrderFilter filterField = (PaymentOrderFilter) filterData;
                            filterField.periodType = periodField.text;
                            filterField.startDatePeriod = startDate;
                            filterField.endDatePeriod = endDate;
                            break;
                    }
                    // Same rule as for amounts. The descriptor is kept in group instead of being
                    // added now, so it ends up at index 0 wherever Period falls in valdaLor. If
                    // Period appears with no dates, group stays null.
                    if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                        String formattedDescriptor = String.format("%s - %s",
                            TextUtils.isEmpty(startDate) ? "..." : e_2.h(startDate),
                            TextUtils.isEmpty(endDate) ? "..." : e_2.h(endDate)
                        );
                        // Период добавляется в начало списка после обхода всех полей
                        group = new FieldDescriptor(tag, formattedDescriptor, true);
                    }
                    break;
                case "Status":
                    field = (BaseFormField) entry.getValue();

                    amountText = field.getFormField().value;
                    // The status text goes through ValueParser.u with -1, and the result is stored
                    // unchanged. Only -1 suppresses the descriptor, and -1 is also the entry
                    // onDictionaryOpen puts first in every status list.
                    int status = ValueParser.u(amountText, -1);
                    switch (mode) {
                        case 1:
                            ((CurTransfersFilter) filterData).b = status;
                            if (status != -1) {
                                descriptors.add(new FieldDescriptor(tag, ConversionStyles.g("CurTransfer", status), true));
                            }
                            break;
                        case 0:

                            ItemHolder curSettings = (ItemHolder) settings;
                            curSettings.kind = status;
                            if (status != -1) descriptors.add(new FieldDescriptor(tag, ConversionStyles.g("OnlineCurConv", status), true));

                            break;
                        case 2:

                            PaymentOrderFilter filterStatus = (PaymentOrderFilter) filterData;
                            filterStatus.status = status;
                            if (status != -1) descriptors.add(new FieldDescriptor(tag, ConversionStyles.g("PaymentOrder", status), true));
                            break;
                    }

                    continue;
                case "account":
                    if (mode != 1) continue;
                    field = (BaseFormField) entry.getValue();

                    String accountIdText = field.getFormField().value;
                    // The id comes from ValueParser.u with 0 and is stored in a. Id 0 adds no
                    // descriptor. Any other id is looked up in the registry so that the summary
                    // shows its shortened number.
                    int accountId = ValueParser.u(accountIdText, 0);

                    ((CurTransfersFilter) filterData).a = accountId;

                    boolean isAllAccounts = accountId == 0;
                    if (!isAllAccounts) {
                        String accountNumber = AccountUtils.shortenAccountNumber(((AccountRegistry) settings).findAccountByNumber(accountId).accountNumber, false);
                        descriptors.add(new FieldDescriptor(tag, accountNumber, true));
                    }

                    continue;
                case "Receiver":
                    field = (BaseFormField) entry.getValue();

                    FormField receiverField = field.getFormField();
                    // Modes 1 and 2 take the receiver name from text. value is read only when the
                    // mode 2 field is acting as an account picker.
                    String receiver = receiverField.text;

                    switch (mode) {
                        case 1:
                            ((CurTransfersFilter) filterData).c = receiver;
                            if (!TextUtils.isEmpty(receiver)) descriptors.add(new FieldDescriptor(tag, receiver, true));
                            continue;
                        case 2:
                            PaymentOrderFilter paymentOrder = (PaymentOrderFilter) filterData;
                            // paymentType has to agree with the way setupPayerAccountField built
                            // the field. With 1 the field holds an account id in its value.
                            // Otherwise it holds a contractor name in its text. Each call writes
                            // only one of receiverName and receiverAccountId, and the other keeps
                            // its previous value.
                            if (paymentOrder.paymentType != 1) {
                                paymentOrder.receiverName = receiver;
                                if (!TextUtils.isEmpty(receiver)) descriptors.add(new FieldDescriptor(tag, receiver, true));
                                continue;
                            }

                            int receiverIdNumber = ValueParser.u(receiverField.value, 0);

                            paymentOrder.receiverAccountId = receiverIdNumber;
                            // Receiver account 0 adds no descriptor, the same rule as for the
                            // payer account.
                            if (receiverIdNumber == 0) continue;
                            String accountNumber = AccountUtils.shortenAccountNumber(((AccountRegistry) settings).findAccountByNumber(receiverIdNumber).accountNumber, false);
                            descriptors.add(new FieldDescriptor(tag, accountNumber, true));

                            continue;
                        default:
                            continue;
                    }
                case "PayerAccount":
                    if (mode != 2) continue;
                    field = (BaseFormField) entry.getValue();

                    // Same handling as the mode 1 "account" case, except the id is stored in
                    // accountId.
                    int payerAccountId = ValueParser.u(field.getFormField().value, 0);

                    ((PaymentOrderFilter) filterData).accountId = payerAccountId;

                    if (payerAccountId != 0) {
                        String payerAccountNumber = AccountUtils.shortenAccountNumber(((AccountRegistry) settings).findAccountByNumber(payerAccountId).accountNumber, false);
                        descriptors.add(new FieldDescriptor(tag, payerAccountNumber, true));
                    }

                    continue;
            }
        }

        // Период ставим первым
        if (group != null) {
            descriptors.add(0, group);
        }

        return descriptors;
    }

    /**
     * Fills the Bundle that configures a dictionary picker before it opens. "Categories" gets a
     * fixed list of category codes. "Statuses" gets status ids filtered by the category the form
     * now shows. "Account" gets picker options. A name the current mode does not handle leaves
     * arguments untouched. So mode 0 never configures an account picker, and no mode configures
     * "Contractors" here.
     */
    @Override
    public final void onDictionaryOpen(String fieldName, String dictionaryName, Bundle arguments)
    {
        Fragment docList = host;

        switch (mode) {
            case 1:
                switch (dictionaryName) {
                    case "Categories":
                        List<String> docCategories = new ArrayList<>(5);

                        // Each code is a value the category field can hold. "ALL" is the one
                        // getVisibleFields leaves out of the summary and the one the Statuses case
                        // treats as every category.
                        docCategories.add("ALL");
                        docCategories.add("DRAFTS");
                        docCategories.add("COMPLETE");
                        docCategories.add("NEW");
                        docCategories.add("IN_PROCESS");
                        docCategories.add("REJECTED");

                        arguments.putStringArrayList("DICTIONARY_ITEMS", (ArrayList<String>) docCategories);
                        break;
                    case "Account":
                        // The picker is limited to the currency that
                        // AccountUtils.getAccountIsoCode gives for the stored id a. It offers an
                        // all item and asks only for accounts licensed for currency transfers. The
                        // stored id is read, not the form value, so a pick not yet written back by
                        // getVisibleFields does not change the currency.
                        String[] CURRENCIES_CODES = {
                            AccountUtils.getAccountIsoCode(
                                ((CurTransfersFilter) filterData).a, (AccountRegistry) settings)
                        };
                        arguments.putStringArray("CurrenciesCodes", CURRENCIES_CODES);
                        arguments.putBoolean("ShowItemAll", true);
                        arguments.putBoolean("onlyAccountsWithLicenseCurTransfer", true);
                        break;
                    case "Statuses":
                        // The list follows the category now shown in the form, not the stored one.
                        // "ALL", a missing Category view or a category with no entry in
                        // itemsByCategory joins every category's list, so a status shared by
                        // several categories appears more than once. Then -1 goes first and only
                        // the first 17 is removed. Example: category "NEW" mapped to [3, 17, 5]
                        // gives [-1, 3, 5].
                        List<Integer> categoryStatusList1 = new ArrayList<>();
                        List<Integer> statusList1;

                        BaseFormField categoryField1 = (BaseFormField) valdaLor.get("Category");
                        String category1 = categoryField1 != null ? categoryField1.getFormField().value : null;

                        if (category1 == null) category1 = "ALL";
                        statusList1 = itemsByCategory.get(category1);

                        if ("ALL".equals(category1) || statusList1 == null) {
                            // Добавляем все статусы
                            for (List<Integer> statuses : itemsByCategory.values()) {
                                categoryStatusList1.addAll(statuses);
                            }
                        } else {
                            categoryStatusList1.addAll(statusList1);
                        }

                        // Добавляем в начало статус -1 и убираем статус 17
                        categoryStatusList1.add(0, -1);
                        categoryStatusList1.remove(Integer.valueOf(17));

                        arguments.putIntegerArrayList("DICTIONARY_ITEMS", (ArrayList<Integer>) categoryStatusList1);
                        arguments.putString("DocumentType", "CurTransfer");
                }
                break;
            case 0:
                switch (dictionaryName) {
                    case "Categories":
                        List<String> docCategories = new ArrayList<>(5);

                        docCategories.add("ALL");
                        docCategories.add("DRAFTS");
                        docCategories.add("COMPLETE");
                        docCategories.add("NEW");
                        docCategories.add("IN_PROCESS");
                        docCategories.add("REJECTED");

                        arguments.putStringArrayList("DICTIONARY_ITEMS", (ArrayList<String>) docCategories);
                        break;
                    // Built the same way as the mode 1 status list, and tagged with the
                    // "OnlineCurConv" document type.
                    case "Statuses":
                        List<Integer> mainList = new ArrayList<>();
                        List<Integer> categoryList;

                        BaseFormField categoryField = (BaseFormField) valdaLor.get("Category");
                        String category = categoryField != null ? categoryField.getFormField().value : null;

                        if (category == null) category = "ALL";
                        categoryList = itemsByCategory.get(category);

                        if ("ALL".equals(category) || categoryList == null) {
                            // Добавляем все статусы
                            for (List<Integer> mainStatuses : itemsByCategory.values()) {
                                mainList.addAll(mainStatuses);
                            }
                        } else {
                            mainList.addAll(categoryList);
                        }

                        // Добавляем в начало статус -1 и убираем статус 17
                        mainList.add(0, -1);
                        mainList.remove(Integer.valueOf(17));

                        arguments.putString("DocumentType", "OnlineCurConv");
                        arguments.putIntegerArrayList("DICTIONARY_ITEMS", (ArrayList<Integer>) mainList);
                        arguments.putString("DocumentType", "OnlineCurConv");
                        break;
                }
                break;
            case 2:
                switch (dictionaryName) {
                    // This list has no "COMPLETE" entry, unlike the lists of the other two modes,
                    // so the picker cannot set a payment-order filter to that category.
                    case "Categories":
                        List<String> docCategories = new ArrayList<>(5);

                        docCategories.add("ALL");
                        docCategories.add("DRAFTS");
                        docCategories.add("NEW");
                        docCategories.add("IN_PROCESS");
                        docCategories.add("REJECTED");

                        arguments.putStringArrayList("DICTIONARY_ITEMS", (ArrayList<String>) docCategories);
                        break;
                    case "Account":
                        // NEED_INFO_ACCOUNTS is the opposite of the host fragment's
                        // "NeedFilterAccounts" flag. A fragment without arguments counts as false,
                        // so it gets true. The currency is fixed to "RUR" and an all item is
                        // offered.
                        Bundle fragmentArguments = docList.getArguments();
                        boolean paybills = fragmentArguments != null && fragmentArguments.getBoolean("NeedFilterAccounts", false);
                        arguments.putBoolean("NEED_INFO_ACCOUNTS", !paybills);
                        arguments.putStringArray("CurrenciesCodes", new String[]{"RUR"});
                        arguments.putBoolean("ShowItemAll", true);

                        // Исключаем счет, уже выбранный в парном поле
                        if (((PaymentOrderFilter) filterData).paymentType == 1) {
                            // Only when k is 1 are both fields account pickers. The id chosen in
                            // the opposite field is passed as "AccountID", and 0 passes nothing.
                            // Both "PayerAccount" and "Receiver" must be present in valdaLor
                            // here.
                            int accountId = a_2.b(0,
                                ((BaseFormField) valdaLor.get("PayerAccount".equals(fieldName) ? "Receiver" : "PayerAccount")).getFormField().value);
                            if (accountId != 0) arguments.putInt("AccountID", accountId);
                        }
                        break;
                    // Built the same way as the other status lists, with "PaymentOrder" as the
                    // type. Outside revoke mode, itemsByCategory here comes from the
                    // "PaymentsList" set rather than "MainPage".
                    case "Statuses":
                        List<Integer> mainList1 = new ArrayList<>();
                        List<Integer> categoryList1;

                        BaseFormField categoryField1 = (BaseFormField) valdaLor.get("Category");
                        String category1 = categoryField1 != null ? categoryField1.getFormField().value : null;

                        if (category1 == null) category1 = "ALL";
                        categoryList1 = itemsByCategory.get(category1);

                        if ("ALL".equals(category1) || categoryList1 == null) {
                            // Добавляем все статусы
                            for (List<Integer> mainStatuses : itemsByCategory.values()) {
                                mainList1.addAll(mainStatuses);
                            }
                        } else {
                            mainList1.addAll(categoryList1);
                        }

                        // Добавляем в начало статус -1 и убираем статус 17
                        mainList1.add(0, -1);
                        mainList1.remove(Integer.valueOf(17));

                        arguments.putIntegerArrayList("DICTIONARY_ITEMS", (ArrayList<Integer>) mainList1);
                        arguments.putString("DocumentType", "PaymentOrder");
                        break;
                }
        }
    }

    /**
     * Applies a picker's result to the matching field. Without a "DictionaryName" nothing happens.
     * Most cases also return when no item came back under "DictionaryItemData". Contractors is the
     * exception: with no item it takes free text from "Text", so a typed name is still accepted.
     * Each branch edits the FormField and then calls updateVisibility so the view redraws.
     */
    @Override
    public final void onDictionaryClosed(Bundle arguments)
    {
        BaseFormField field;
        FormField form;
        String dictionaryName = arguments.getString("DictionaryName");
        if (dictionaryName == null) return;
        String fullName;
        String shortName;
        String newCategory;
        String categoryParam;
        ContentValues categoryValues = arguments.getParcelable("DictionaryItemData");

        Fragment docList = host;

        switch (mode) {
            case 1:
                switch (dictionaryName) {
                    case "Account":
                        if (categoryValues == null) return;

                        categoryParam = categoryValues.getAsString("Value");
                        // The chosen "Value" goes through ValueParser.u with 0 and is written back
                        // as a decimal string. The field then holds the same form of id that
                        // getVisibleFields and formatAccountName expect.
                        int accountNumber = ValueParser.u(categoryParam, 0);
                        fullName = String.valueOf(accountNumber);
                        field = (BaseFormField) valdaLor.get("account");
                        if (field == null) return;
                        FormField accountField = field.getFormField();
                        accountField.value = fullName;
                        accountField.text = formatAccountName(accountNumber);
                        field.updateVisibility();
                        break;
                    case "Contractors":
                        // The short name from the picked item, or the typed text, becomes the
                        // receiver text only. value is not touched, and getVisibleFields stores
                        // the text as the name.
                        fullName = categoryValues != null ? categoryValues.getAsString("NameShort") : arguments.getString("Text");
                        field = (BaseFormField) valdaLor.get("Receiver");
                        if (field == null) return;
                        field.getFormField().text = fullName;
                        field.updateVisibility();
                        break;
                    case "Statuses":
                        if (categoryValues == null) return;
                        categoryParam = categoryValues.getAsString("Value");
                        // The id and its label are rewritten together, so the field cannot show
                        // one status while holding another.
                        int id1 = ValueParser.u(categoryParam, -1);
                        newCategory = String.valueOf(id1);
                        field = (BaseFormField) valdaLor.get("Status");
                        if (field == null) return;
                        form = field.getFormField();
                        shortName = ConversionStyles.g("CurTransfer", id1);
                        form.text = shortName;
                        form.value = newCategory;
                        field.updateVisibility();
                        break;
                    case "Categories":
                        if (categoryValues == null) return;

                        categoryParam = categoryValues.getAsString("Value");
                        field = (BaseFormField) valdaLor.get("Category");
                        if (field == null) return;
                        form = field.getFormField();
                        // Comparing with the current value before overwriting it lets an unchanged
                        // pick keep its status. A different category resets status to -1 because
                        // the next status list depends on the category. categoryParam is
                        // dereferenced here, so the returned item must carry a "Value".
                        if (!categoryParam.equals(form.value)) {
                            // Сбрасываем статус, так как при изменении категории список статусов поменялся
                            BaseFormField statusField = (BaseFormField) valdaLor.get("Status");
                            if (statusField != null) {
                                FormField status = statusField.getFormField();
                                status.text = ConversionStyles.g("CurTransfer", -1L);
                                status.value = String.valueOf(-1);
                                statusField.updateVisibility();
                            }
                        }
                        form.text = DocumentUtils2.getDocCategoryLabel(docList.getContext(), categoryParam);
                        form.value = categoryParam;
                        field.updateVisibility();
                }
                break;
            case 0:
                switch (dictionaryName) {
                    case "Categories":
                        if (categoryValues == null) return;

                        categoryParam = categoryValues.getAsString("Value");
                        field = (BaseFormField) valdaLor.get("Category");
                        if (field == null) return;
                        form = field.getFormField();
                        // Same reset rule as in mode 1, with the -1 label drawn for
                        // "OnlineCurConv".
                        if (!categoryParam.equals(form.value)) {
                            // Сбрасываем статус, так как при изменении категории список статусов поменялся
                            BaseFormField statusField = (BaseFormField) valdaLor.get("Status");
                            if (statusField != null) {
                                FormField status = statusField.getFormField();
                                status.text = ConversionStyles.g("OnlineCurConv", -1L);
                                status.value = String.valueOf(-1);
                                statusField.updateVisibility();
                            }
                        }
                        form.text = DocumentUtils2.getDocCategoryLabel(docList.getContext(), categoryParam);
                        form.value = categoryParam;
                        field.updateVisibility();
                        break;
                    case "Statuses":
                        if (categoryValues == null) return;
                        categoryParam = categoryValues.getAsString("Value");
                        int id2 = ValueParser.u(categoryParam, -1);
                        newCategory = String.valueOf(id2);

                        field = (BaseFormField) valdaLor.get("Status");
                        if (field == null) return;

                        FormField status = field.getFormField();
                        shortName = ConversionStyles.g("OnlineCurConv", id2);
                        status.text = shortName;
                        status.value = newCategory;
                        field.updateVisibility();
                        break;
                }
                break;
            case 2:
                switch (dictionaryName) {
                    case "Categories":
                        if (categoryValues == null) return;

                        categoryParam = categoryValues.getAsString("Value");
                        field = (BaseFormField) valdaLor.get("Category");
                        if (field == null) return;
                        form = field.getFormField();
                        // Same reset rule again, with the label drawn for "PaymentOrder".
                        if (!categoryParam.equals(form.value)) {
                            // Сбрасываем статус, так как при изменении категории список статусов поменялся
                            BaseFormField statusField = (BaseFormField) valdaLor.get("Status");
                            if (statusField != null) {
                                FormField status = statusField.getFormField();
                                status.text = ConversionStyles.g("PaymentOrder", -1L);
                                status.value = String.valueOf(-1);
                                statusField.updateVisibility();
                            }
                        }
                        form.text = DocumentUtils2.getDocCategoryLabel(docList.getContext(), categoryParam);
                        form.value = categoryParam;
                        field.updateVisibility();
                        break;
                    case "Account":
                        if (categoryValues == null) return;

                        categoryParam = categoryValues.getAsString("Value");
                        int accountId = ValueParser.u(categoryParam, 0);
                        fullName = String.valueOf(accountId);

                        // Unlike mode 1, the target view comes from the "FieldName" the picker
                        // returns. Both PayerAccount and, when paymentType is 1, Receiver open the
                        // "Account" dictionary, so the name decides which one gets the id.
                        String dictionaryField = arguments.getString("FieldName");
                        field = (BaseFormField) valdaLor.get(dictionaryField);
                        if (field == null) return;
                        form = field.getFormField();
                        form.value = fullName;
                        form.text = formatAccountName(accountId);
                        field.updateVisibility();
                        break;
                    case "Contractors":
                        fullName = categoryValues != null ? categoryValues.getAsString("NameShort") : arguments.getString("Text");
                        field = (BaseFormField) valdaLor.get("Receiver");
                        if (field == null) return;
                        field.getFormField().text = fullName;
                        field.updateVisibility();
                        break;
                    case "Statuses":
                        if (categoryValues == null) return;
                        categoryParam = categoryValues.getAsString("Value");
                        int id2 = ValueParser.u(categoryParam, -1);
                        newCategory = String.valueOf(id2);

                        field = (BaseFormField) valdaLor.get("Status");
                        if (field == null) return;

                        FormField status = field.getFormField();
                        shortName = ConversionStyles.g("PaymentOrder", id2);
                        status.text = shortName;
                        status.value = newCategory;
                        field.updateVisibility();
                        break;
                }
        }
    }

    /**
     * In mode 0 a successful base toggle animates the host view. This needs extra views and no
     * revoke mode, and the host's root view must be a ViewGroup. The extra views' visibility then
     * follows the inherited collapsed flag: hidden when it is true, shown otherwise. The other
     * modes only delegate to the base toggle.
     */
    @Override
    public final boolean toggle(boolean forceToggle)
    {
        switch (mode) {
            case 0:
                boolean toggled = super.toggle(forceToggle);
                if (toggled && (View[]) filterData != null && !forRevoke) {
                    TransitionManager.beginDelayedTransition((ViewGroup) host.getView(), null);
                    setViewsHidden(collapsed);
                }
                return toggled;
            default:
                return super.toggle(forceToggle);
        }
    }

    /**
     * Refuses to toggle while both amounts are filled and max compares below min. It shows the
     * localized tooltip with a MinAmountResetter built from the range and its view, then returns
     * false. An empty bound passes, and without an activity the check is skipped and true is
     * returned. Example: if ValueParser.p gives 500.0 for min and 100.0 for max,
     * Double.compare(100.0, 500.0) is negative, so toggling is refused. Equal values pass.
     */
    @Override
    public final boolean canToggle()
    {
        switch (mode) {
            case 1:
                SubgroupView amountField = (SubgroupView) valdaLor.get("AmountRange");
                if (amountField != null) {
                    FieldContainer rangeField = amountField.getSubgroupField();
                    String minAmount = rangeField.findField("MinAmount").value;
                    String maxAmount = rangeField.findField("MaxAmount").value;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.p(minAmount, 0.0d);
                        double max = ValueParser.p(maxAmount, 0.0d);
                        if (Double.compare(max, min) < 0 && host.getActivity() != null) {
                            String message = Localization.getLocalizedString(host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(rangeField, amountField, 3));
                            return false;
                        }
                    }
                }
                break;
            case 0:
                SubgroupView amountField1 = (SubgroupView) valdaLor.get("AmountRange");
                if (amountField1 != null) {
                    FieldContainer rangeField = amountField1.getSubgroupField();
                    String minAmount = rangeField.findField("MinAmount").value;
                    String maxAmount = rangeField.findField("MaxAmount").value;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.p(minAmount, 0.0d);
                        double max = ValueParser.p(maxAmount, 0.0d);
                        if (Double.compare(max, min) < 0 && host.getActivity() != null) {
                            String message = getResourceText(StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(rangeField, amountField1, 2));
                            return false;
                        }
                    }
                }
                break;
            case 2:
                SubgroupView amountField2 = (SubgroupView) valdaLor.get("AmountRange");
                if (amountField2 != null) {
                    FieldContainer rangeField = amountField2.getSubgroupField();
                    String minAmount = rangeField.findField("MinAmount").value;
                    String maxAmount = rangeField.findField("MaxAmount").value;
                    if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount)) {
                        double min = ValueParser.p(minAmount, 0.0d);
                        double max = ValueParser.p(maxAmount, 0.0d);
                        if (Double.compare(max, min) < 0 && host.getActivity() != null) {
                            String message = Localization.getLocalizedString(host.getContext(), StringIds.minAmountMustLessThenMaxAmount);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, null, new MinAmountResetter(rangeField, amountField2, 5));
                            return false;
                        }
                    }
                }
        }
        return true;
    }

    /**
     * Does the reverse of getVisibleFields. Each field in valdaLor is redrawn from the stored
     * state, so edits that were never written back are dropped. For Category, AmountRange, Period
     * and Status, any mode other than 0 or 1 takes the payment-order branch. "account" and
     * "PayerAccount" are touched only in the mode that builds them.
     */
    @Override
    public final void collapse()
    {
        BaseFormField field;
        FormField formField;

        for (Map.Entry<String, View> entry : valdaLor.entrySet()) {
            String tag = entry.getKey();
            switch (tag) {
                case "Category":
                    field = (BaseFormField) entry.getValue();
                    formField = field.getFormField();

                    switch (mode) {
                        case 0:
                            ItemHolder curSettings = (ItemHolder) settings;
                            formField.text = DocumentUtils2.getDocCategoryLabel(host.getContext(), (String) curSettings.layout);
                            formField.value = (String) curSettings.layout;
                            break;
                        case 1:
                            CurTransfersFilter filter = (CurTransfersFilter) filterData;
                            formField.text = DocumentUtils2.getDocCategoryLabel(host.getContext(), (String) filter.d);
                            formField.value = (String) filter.d;
                            break;
                        default:
                            PaymentOrderFilter paymentOrderFilter = (PaymentOrderFilter) filterData;
                            formField.text = DocumentUtils2.getDocCategoryLabel(host.getContext(), paymentOrderFilter.categoryName);
                            formField.value = paymentOrderFilter.categoryName;
                    }
                    field.updateVisibility();
                    break;
                case "AmountRange":
                    FieldContainer amountRange = ((SubgroupView) entry.getValue()).getSubgroupField();
                    switch (mode) {
                        case 0:
                            ItemHolder curSettings = (ItemHolder) settings;
                            amountRange.findField("MinAmount").value = (String) curSettings.tag;
                            amountRange.findField("MaxAmount").value = (String) curSettings.cache;
                            break;
                        case 1:
                            CurTransfersFilter filter = (CurTransfersFilter) filterData;
                            amountRange.findField("MinAmount").value = (String) filter.h;
                            amountRange.findField("MaxAmount").value = (String) filter.i;
                            break;
                        default:
                            PaymentOrderFilter paymentOrderFilter = (PaymentOrderFilter) filterData;
                            amountRange.findField("MinAmount").value = paymentOrderFilter.minAmount;
                            amountRange.findField("MaxAmount").value = paymentOrderFilter.maxAmount;
                    }
                    ((SubgroupView) entry.getValue()).updateVisibility();
                    break;
                case "Period":
                    field = (BaseFormField) entry.getValue();
                    PeriodFormField periodField = (PeriodFormField) field.getFormField();
                    switch (mode) {
                        case 0:
                            ItemHolder curSettings = (ItemHolder) settings;
                            periodField.text = (String) curSettings.parent;
                            periodField.startDate.value = (String) curSettings.payload;
                            periodField.endDate.value = (String) curSettings.extra;
                            break;
                        case 1:
                            CurTransfersFilter filter = (CurTransfersFilter) filterData;
                            periodField.text = (String) filter.e;
                            periodField.startDate.value = (String) filter.f;
                            periodField.endDate.value = (String) filter.g;
                            break;
                        default:
                            PaymentOrderFilter paymentOrderFilter = (PaymentOrderFilter) filterData;
                            periodField.text = paymentOrderFilter.periodType;
                            periodField.startDate.value = paymentOrderFilter.startDatePeriod;
                            periodField.endDate.value = paymentOrderFilter.endDatePeriod;
                    }
                    field.updateVisibility();
                    break;
                case "Status":
                    field = (BaseFormField) entry.getValue();
                    formField = field.getFormField();

                    switch (mode) {
                        case 0:
                            ItemHolder curSettings = (ItemHolder) settings;
                            formField.text = ConversionStyles.g("OnlineCurConv", curSettings.kind);
                            formField.value = String.valueOf(curSettings.kind);
                            break;
                        case 1:
                            CurTransfersFilter filter = (CurTransfersFilter) filterData;
                            formField.text = ConversionStyles.g("CurTransfer", filter.b);
                            formField.value = String.valueOf(filter.b);
                            break;
                        default:
                            PaymentOrderFilter paymentOrderFilter = (PaymentOrderFilter) filterData;
                            formField.text = ConversionStyles.g("PaymentOrder", paymentOrderFilter.status);
                            formField.value = String.valueOf(paymentOrderFilter.status);
                    }
                    field.updateVisibility();
                    break;
                case "account":
                    if (mode != 1) break;
                    field = (BaseFormField) entry.getValue();
                    formField = field.getFormField();
                    formField.text = formatAccountName(((CurTransfersFilter) filterData).a);
                    formField.value = String.valueOf(((CurTransfersFilter) filterData).a);
                    field.updateVisibility();
                    break;
                case "Receiver":
                    field = (BaseFormField) entry.getValue();
                    // Mode 0 has no receiver, so it leaves without a redraw. Mode 2 rebuilds the
                    // whole field from paymentType, so a changed paymentType also switches the
                    // field between the account and contractor pickers.
                    if (mode == 1) {
                        field.getFormField().text = (String) ((CurTransfersFilter) filterData).c;
                    } else if (mode == 2) {
                        setupPayerAccountField(field.getFormField());
                    } else {
                        break;
                    }
                    field.updateVisibility();
                    break;
                case "PayerAccount":
                    if (mode != 2) break;
                    field = (BaseFormField) entry.getValue();
                    formField = field.getFormField();
                    formField.text = formatAccountName(((PaymentOrderFilter) filterData).accountId);
                    formField.value = String.valueOf(((PaymentOrderFilter) filterData).accountId);
                    field.updateVisibility();
                    break;
            }
        }
    }

    /**
     * Clears one stored state entry, chosen by tag, back to its neutral value. Account becomes 0,
     * status -1 and category "ALL". The period type becomes PERIOD with null dates, and amounts or
     * receiver become null. Clearing Category also resets status to -1 and calls showErrors with
     * "Status", because the status list depends on the category. The listener, if set, gets
     * onCollapsed in every mode, even for a tag the mode does not handle.
     */
    @Override
    public final void setText(String field)
    {
        FieldListener listener;
        switch (mode) {
            case 1:
                CurTransfersFilter values = (CurTransfersFilter) filterData;
                switch (field) {
                    case "account":
                        values.a = 0;
                        break;
                    case "Status":
                        values.b = -1;
                        break;
                    case "Period":
                        values.e = PeriodType.PERIOD.toString();
                        values.f = null;
                        values.g = null;
                        break;
                    case "Receiver":
                        values.c = null;
                        break;
                    case "Category":
                        values.d = "ALL";
                        values.b = -1;
                        showErrors("Status");
                        break;
                    case "AmountRange":
                        values.h = null;
                        values.i = null;
                }
                listener = this.listener;
                if (listener != null) listener.onCollapsed();
                break;
            case 0:

                ItemHolder curSettings = (ItemHolder) settings;
                switch (field) {
                    case "Status":
                        curSettings.kind = -1;
                        break;
                    case "Category":
                        curSettings.layout = "ALL";
                        curSettings.kind = -1;
                        showErrors("Status");
                        break;
                    case "Period":
                        curSettings.parent = PeriodType.PERIOD.toString();

                        curSettings.payload = null;

                        curSettings.extra = null;
                        break;
                    case "AmountRange":
                        curSettings.tag = null;
                        curSettings.cache = null;
                }
                listener = this.listener;
                if (listener != null) listener.onCollapsed();
                break;
            case 2:
                PaymentOrderFilter values1 = (PaymentOrderFilter) filterData;
                switch (field) {
                    case "Receiver":
                        // Если работаем с разных счетов - сбрасываем номера счетов, в противных случаях имена получателей
                        if (values1.paymentType == 1) {
                            values1.receiverAccountId = 0;
                        } else {
                            values1.receiverName = null;
                        }
                        break;
                    case "Category":
                        values1.categoryName = "ALL";
                        values1.status = -1;
                        showErrors("Status");
                        break;
                    case "Status":
                        values1.status = -1;
                        break;
                    case "Period":
                        values1.periodType = PeriodType.PERIOD.toString();
                        values1.startDatePeriod = null;
                        values1.endDatePeriod = null;
                        break;
                    case "PayerAccount":
                        values1.accountId = 0;
                        break;
                    case "AmountRange":
                        values1.minAmount = null;
                        values1.maxAmount = null;
                }
                listener = this.listener;
                if (listener != null) listener.onCollapsed();
        }
    }

    /**
     * Used only in mode 0, where filterData is the View array; the null check covers lists with no
     * extra views. In other modes filterData is a filter object and the cast would fail, so
     * refresh and toggle call this only when mode is 0. Each array element must be non-null.
     */
    public final void setViewsHidden(boolean hide)
    {
        if ((View[]) filterData == null) return;
        View[] views = (View[]) filterData;
        for (View view : views) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills itemsByCategory for the current mode and passes the same map to ConversionStyles.j. In
     * revoke mode the map has one key, the current category, mapped to getStatusIds for it. Since
     * the Statuses picker falls back to all values for unknown categories, every picker request
     * then yields that one list. It runs from the constructors, so forRevoke, mode and the
     * category source must already be set.
     */
    public final void loadDictionaryItems()
    {
        Map<String, List<Integer>> items;

        switch (mode) {
            case 1:
                if (forRevoke) {
                    CurTransfersFilter filter = (CurTransfersFilter) filterData;
                    List<Integer> incompleteOnly = MBSClient.instance.databaseManager.getStatusIds("CurTransfer", (String) filter.d);
                    items = Collections.singletonMap((String) filter.d, incompleteOnly);
                } else {
                    // Outside revoke mode both conversion modes read the "MainPage" set, and
                    // payment orders read "PaymentsList" below.
                    items = MBSClient.instance.databaseManager.getCategoryStatuses("CurTransfer", "MainPage");
                }
                itemsByCategory = items;
                ConversionStyles.j(items);
                break;
            case 0:
                if (forRevoke) {
                    ItemHolder curSettings = (ItemHolder) settings;
                    List<Integer> incompleteOnly = MBSClient.instance.databaseManager.getStatusIds("OnlineCurConv", (String) curSettings.layout);
                    // Collections.singletonMap cannot be modified. onDictionaryOpen only reads
                    // itemsByCategory, and copies entries into new lists before adding -1 or
                    // removing 17.
                    items = Collections.singletonMap((String) curSettings.layout, incompleteOnly);
                } else {
                    items = MBSClient.instance.databaseManager.getCategoryStatuses("OnlineCurConv", "MainPage");
                }
                itemsByCategory = items;
                ConversionStyles.j(items);
                break;
            case 2:
                if (forRevoke) {
                    PaymentOrderFilter filter = (PaymentOrderFilter) filterData;
                    List<Integer> incompleteOnly = MBSClient.instance.databaseManager.getStatusIds("PaymentOrder", filter.categoryName);
                    items = Collections.singletonMap(filter.categoryName, incompleteOnly);
                } else {
                    items = MBSClient.instance.databaseManager.getCategoryStatuses("PaymentOrder", "PaymentsList");
                }
                itemsByCategory = items;
                ConversionStyles.j(items);
                break;
        }
    }
}
