/*
 * Abstract base listener for an invoice form whose fields live in a RecyclerView. The list's
 * adapter exposes a field-name-to-FormField map, and every handler reads or writes values in that
 * map and then refreshes the adapter. Payer fields are kept in step with a counterpart lookup. A
 * changed INN of 10 or 12 characters is sent to the host controller. The reply fills the payer
 * name, KPP and address directly when they are empty, or after a confirmation dialog otherwise.
 * Goods rows are added, edited or removed through a separate activity and a confirmation dialog,
 * and after each change subclasses recompute NDS and totals through the two abstract methods.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.GroupedFieldsAdapter;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.valdalor.InvoiceGoodsField;
import app.resources2.StringIds;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import app.forms.FormHost;
import listeners.AttachmentActionListener;
import com.valritix.mbcphone.activities.InvoiceGoodsFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.InvoiceGoods;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;

import app.dalrelix.Localization;

import java.util.List;
import java.util.Map;

import app.banking.AccountRegistry;

import util.ValueParser;

/**
 * Nearly every method casts recyclerView's context to Activity, AppCompatActivity or
 * ControllerHost, and its adapter to both FieldsAdapter and GroupedFieldsAdapter, so the list must
 * be hosted and adapted by types that satisfy all of these casts.
 */
public abstract class InvoiceFieldsListener implements FormEventListener, AttachmentActionListener, FieldsListener, FieldChangeListener {

    /**
     * Keys into the adapter's field map. Lookups with these names are dereferenced without null
     * checks, so the form must contain every field that a called method touches.
     */
    protected static final String PAYER_INN_FIELD_NAME = "PayerINN";
    protected static final String PAYER_KPP_FIELD_NAME = "PayerKPP";
    protected static final String PAYER_FIELD_NAME = "PayerName";
    protected static final String PAYER_LEGAL_ADDRESS_FIELD_NAME = "PayerJurAddress";
    protected static final String DOCUMENT_NUMBER_FIELD_NAME = "DocumentNumber";
    protected static final String AMOUNT_FIELD_NAME = "DocSum";
    protected static final String TEMPLATE_NAME_FIELD_NAME = "TemplateName";
    protected static final String ADD_AS_TEMPLATE_FIELD_NAME = "SaveTemplate";
    protected static final String INVOICE_GOODS_FIELD_NAME = "Products";

    /**
     * Last INN the lookup logic acted on. It starts null, so the first non-null INN in the field
     * counts as a change.
     */
    protected String savedPayerINN;
    /**
     * Template name as of the last focus loss or setup. It starts null, and
     * onTemplateNameLostFocus calls equals on it, so setupTemplateName must run before that
     * handler.
     */
    protected String savedTemplateName;

    protected RecyclerView recyclerView;
    protected AccountRegistry bankData;

    public InvoiceFieldsListener(RecyclerView recyclerView, AccountRegistry bankData) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;
    }

    // Entry point for the contractor data change confirmation dialog result
    public static void onContractorDataChangeDialogResult(InvoiceFieldsListener listener, Bundle bundle, boolean confirmed) {
        listener.contractorDataChangeConfirmed(bundle, confirmed);
    }

    // Entry point for the goods removal confirmation dialog result
    public static void onRemoveGoodsDialogResult(InvoiceFieldsListener listener, View v, int position, Bundle dialogArgs, boolean confirmed) {
        listener.removeGoodsConfirmed(v, position, dialogArgs, confirmed);
    }

    @Override
    public void setupForm() {
    }

    public void onPayerINNLostFocus() {
        loadPayerDataIfNeeded();
    }

    /**
     * Called after each change to the goods list, always before setupNDS and before the adapter
     * refresh.
     */
    public abstract void calcGoodsNDSAndAmount();

    public abstract void setupNDS();


    /**
     * When offline it returns before saving the INN, so a later call still sees the change and can
     * retry. The INN is saved before the length check, so a 9-character value such as "770123456"
     * is remembered and not re-checked until it changes, while a 10- or 12-character value
     * triggers one request.
     */
    public void loadPayerDataIfNeeded() {
        if (!ViewUtils.isOnline()) {
            return;
        }

        if (isPayerINNChanged()) {
            savePayerINN();
            if (!TextUtils.isEmpty(savedPayerINN) && (savedPayerINN.length() == 10 || savedPayerINN.length() == 12)) {
                //Запрашиваем данные контргента
                ((FormHost)((ControllerHost) recyclerView.getContext()).getController()).requestCounterpartData(savedPayerINN);
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an empty null field matches the initial saved
     * value, but an empty string "" counts as a change.
     */
    public boolean isPayerINNChanged() {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();
        FormField field = fieldMap.get(PAYER_INN_FIELD_NAME);
        return !TextUtils.equals(field.value, savedPayerINN);
    }

    public void savePayerINN() {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();
        savedPayerINN = fieldMap.get(PAYER_INN_FIELD_NAME).value;
    }

    private void saveTemplateName() {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();
        savedTemplateName = fieldMap.get(TEMPLATE_NAME_FIELD_NAME).value;
    }

    /**
     * SaveTemplate holds "1" when checked. Any other value, null included, disables the template
     * name field. Groups are rebuilt before the field is redrawn so that the grouping reflects the
     * new enabled state.
     */
    public void onAddAsTemplateStateChange() {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();
        boolean enabled =
                "1".equals(fieldMap.get(ADD_AS_TEMPLATE_FIELD_NAME).value);
        fieldMap.get(TEMPLATE_NAME_FIELD_NAME).enabled = enabled;
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(fieldMap.get(TEMPLATE_NAME_FIELD_NAME));
    }

    /**
     * Unchecks SaveTemplate only when a previously non-empty name has been cleared. For example,
     * "Rent" to "" resets it, while "" to "Rent" or "Rent" to "Office" leaves it alone. The saved
     * name is refreshed only when the value differs.
     */
    public void onTemplateNameLostFocus() {
        boolean shouldResetAddToTemplate;
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();

        String curTemplateName = fieldMap.get(TEMPLATE_NAME_FIELD_NAME).value;

        if (!savedTemplateName.equals(curTemplateName)) {
            if (!TextUtils.isEmpty(savedTemplateName)) {
                shouldResetAddToTemplate = TextUtils.isEmpty(curTemplateName);
            }
            else {
                shouldResetAddToTemplate = false;
            }

            if (shouldResetAddToTemplate) {
                fieldMap.get(ADD_AS_TEMPLATE_FIELD_NAME).value = "0";
                ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(fieldMap.get(ADD_AS_TEMPLATE_FIELD_NAME));
                // Re-runs the checkbox handler so the template name field is disabled to match the
                // reset checkbox.
                onAddAsTemplateStateChange();
            }

            saveTemplateName();
        }
    }

    /**
     * Initialises both the template name's enabled state and savedTemplateName. It must run once
     * the field map is filled, before any template name focus loss.
     */
    public void setupTemplateName() {
        onAddAsTemplateStateChange();
        saveTemplateName();
    }

    @Override
    public void onChange(View v) {
        FormField formField = ((BaseFormField) v).getFormField();
        u0_2.x(this, formField.onChange);
    }

    @Override
    public void onCallDictionary(View v) {

        BaseFormField baseFormView = (BaseFormField) v;
        // The dictionary name and the field name travel with the request, so the result returned
        // to onDictionaryClosed can be matched to its dictionary and field.
        Bundle dictParams = e_2.c("DictionaryName", baseFormView.getFormField().dictionary,
                "FieldName", baseFormView.getFormField().name);
        u0_2.G((AppCompatActivity)
                recyclerView.getContext(), dictParams, this, baseFormView.getFormField());
    }

    private void onDictionaryItemChosen(Bundle dictBundle) {
        String dictName = dictBundle.getString("DictionaryName");
        ContentValues values = dictBundle.getParcelable("DictionaryItemData");

        dictionaryCallback(dictName, values);
    }

    /**
     * Only the "Contractors" dictionary fills fields; any other name just refreshes the list. The
     * legal address is copied only while that field is enabled (see setupLegalAddressVisibility),
     * and the new INN then goes through the usual lookup check.
     */
    public void dictionaryCallback(String dictName, ContentValues values) {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();

        switch (dictName) {
            case "Contractors": {

                //Заполняем поля данными из справочника
                fieldMap.get(PAYER_INN_FIELD_NAME).value = values.getAsString("INN");
                fieldMap.get(PAYER_KPP_FIELD_NAME).value = values.getAsString("FiscalReasonCode");
                fieldMap.get(PAYER_FIELD_NAME).value = values.getAsString("NameShort");
                if (fieldMap.get(PAYER_LEGAL_ADDRESS_FIELD_NAME).enabled)
                    fieldMap.get(PAYER_LEGAL_ADDRESS_FIELD_NAME).value = values.getAsString("LegalAddress");

                loadPayerDataIfNeeded();
                break;
            }

        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDictionaryClosed(Bundle eventBundle) {
        if (eventBundle.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(eventBundle);
        } else if (eventBundle.containsKey("Text") && eventBundle.containsKey("FieldName")){
            FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
            Map<String,FormField> fieldMap = adapter.getFieldMap();
            String fieldName = eventBundle.getString("FieldName");
            String value = eventBundle.getString("Text");
            fieldMap.get(fieldName).value = value;
            fieldMap.get(fieldName).hint = "";
            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(fieldMap.get(fieldName));
        }
    }

    @Override
    public void onDictionaryDismissed(Bundle eventBundle) {
    }

    @Override
    public void onClick(View v) {
        FormField formField = ((BaseFormField) v).getFormField();
        u0_2.x(this, formField.onClick);
    }

    @Override
    public void onLostFocus(View v) {
        FormField formField = ((BaseFormField) v).getFormField();
        u0_2.x(this, formField.onLostFocus);
    }

    @Override
    public void onCallDatePicker(View view) {
        Bundle fragArgs = new Bundle();
        FormField formField = ((DateSelectFieldView) view).getFormField();
        // Date fields store epoch-style longs as strings. Long.valueOf throws on non-numeric text,
        // so only numeric values may be stored here.
        if (!TextUtils.isEmpty(formField.value)) {
            fragArgs.putLong("Date", Long.valueOf(formField.value));
        }
        fragArgs.putString("FieldName",formField.name);
        setupDatePickerParams(formField, fragArgs);

        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.setArguments(fragArgs);
        // The fragment reports back through this listener, to onSelectDate or onClearDate, which
        // find the field again by the FieldName argument.
        dateFragment.listener = this;
        dateFragment.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Hook for subclasses to add picker arguments such as limits. The default adds nothing.
     */
    public void setupDatePickerParams(FormField selectDateFormField, Bundle fragArgs) {
    }

    @Override
    public void onSelectDate(Bundle args) {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        String fieldName = args.getString("FieldName");
        long time = args.getLong("Date");
        FormField formField = adapter.getFieldMap().get(fieldName);
        if (formField != null) {
            formField.value = String.valueOf(time);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearDate(Bundle args) {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        String fieldName = args.getString("FieldName");
        FormField formField = adapter.getFieldMap().get(fieldName);
        if (formField != null) {
            formField.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteButtonClick(View v, int position, Bundle payload) {
    }

    /**
     * Missing Name or KPP default to "" so the comparisons below never call equals on null. If
     * both payer name and KPP are empty, the response is applied directly. Otherwise a dialog
     * appears only when either value differs. For example, existing "A"/"123" against a response
     * of "A"/"456" asks, while an exact match does nothing, so the address is left unchanged.
     */
    public void onContractorDataReceived(Bundle resp) {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String,FormField> map = adapter.getFieldMap();
        String name = resp.getString("Name", "");
        String kpp = resp.getString("KPP", "");

        if (TextUtils.isEmpty(map.get(PAYER_FIELD_NAME).value)
                && TextUtils.isEmpty(map.get(PAYER_KPP_FIELD_NAME).value)) {

            //Заполняем поля данными из контрагента
            setPayerData(resp);
        } else {
            //Запрашиваем подтверждение на смену
            if (!name.equals(map.get(PAYER_FIELD_NAME).value)
                    || !kpp.equals(map.get(PAYER_KPP_FIELD_NAME).value)) {


                Object[] textTmplParams = {
                        map.get(PAYER_INN_FIELD_NAME).value,
                        name,
                        kpp
                };
                Bundle dlgText = new Bundle();
                // The message template receives the current INN, the new name and the new KPP, in
                // that order.
                String changeContractorMessage = Localization.getLocalizedFormat(recyclerView.getContext(), StringIds.changeContractorDataConfirmTextTmpl, textTmplParams);
                dlgText.putString("Text", changeContractorMessage);
                // The whole response is copied into the dialog bundle, so the confirmation path
                // receives the Name, KPP and ADDRESS keys that setPayerData reads.
                dlgText.putAll(resp);

                DialogHelper.showConfirmation(
                        (AppCompatActivity)recyclerView.getContext(), null,
                        dlgText, new ControllerDispatchCallback(
                                14, InvoiceFieldsListener.this));
            }

        }

    }

    void contractorDataChangeConfirmed(Bundle resp, boolean confirmed) {
        if (confirmed) {
            setPayerData(resp);
        }
    }

    /**
     * Unlike onContractorDataReceived, it reads without defaults, so missing keys write null into
     * the fields. The address is written only while its field is enabled.
     */
    private void setPayerData(Bundle resp) {
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        String name = resp.getString("Name");
        String kpp = resp.getString("KPP");
        String address = resp.getString("ADDRESS");
        Map<String,FormField> map = adapter.getFieldMap();
        map.get(PAYER_FIELD_NAME).value = name;
        map.get(PAYER_KPP_FIELD_NAME).value = kpp;
        if (map.get(PAYER_LEGAL_ADDRESS_FIELD_NAME).enabled)
            map.get(PAYER_LEGAL_ADDRESS_FIELD_NAME).value = address;

        // save focused field
        String focusedFormField = Keyboard.getFocusedFormFieldValue((Activity) recyclerView.getContext());
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(map.get(PAYER_FIELD_NAME));
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(map.get(PAYER_KPP_FIELD_NAME));
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(map.get(PAYER_LEGAL_ADDRESS_FIELD_NAME));

        // An empty result means no form field had focus, so nothing is highlighted.
        if (!TextUtils.isEmpty(focusedFormField)) {
            FormField field = map.get(focusedFormField);
            field.highlighted = true;
            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(map.get(focusedFormField));
        }

    }


    @Override
    public void onDeleteButtonClick(View v, final int position) {
        // The dialog callback carries v and position, which arrive back in removeGoodsConfirmed.
        Bundle messageArgs = new Bundle();
        messageArgs.putString("Text", Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteGoodsConfirmText));
        DialogHelper.showConfirmation(
                (AppCompatActivity)recyclerView.getContext(), null,
                messageArgs, new DispatchingCallback(this, v, position, 2));
    }

    @Override
    public void onActionButtonClick(View v, int position, Bundle payload) {
    }

    @Override
    public void onActionButtonClick(View v, final int position) {

        List<InvoiceGoods> goods = ((GoodsFieldModel) ((InvoiceGoodsField) v).getFormField()).goods;
        InvoiceGoods product = goods.get(position);

        Intent intent = new Intent(recyclerView.getContext(), InvoiceGoodsFormActivity.class);
        intent.putExtra("Position", position);
        intent.putExtra("DATA", product);
        intent.putExtras(((Activity) recyclerView.getContext()).getIntent().getExtras());
        ((Activity) recyclerView.getContext()).startActivityForResult(intent, 75);
    }

    /**
     * No "Position" extra is sent, which onChangeItem treats as adding a new row.
     */
    public void addInvoiceGoods() {

        Intent intent = new Intent(recyclerView.getContext(), InvoiceGoodsFormActivity.class);
        intent.putExtras(((Activity) recyclerView.getContext()).getIntent().getExtras());
        ((Activity) recyclerView.getContext()).startActivityForResult(intent, 75);
    }

    /**
     * Removes the row, then recomputes totals and NDS before the refresh so the list shows the new
     * amounts together with the shorter list.
     */
    void removeGoodsConfirmed(View v, int position, Bundle dialogArgs, boolean confirmed) {
        if (confirmed) {
            InvoiceGoodsField goodsField = (InvoiceGoodsField) v;
            List<InvoiceGoods> goods = ((GoodsFieldModel)goodsField.getFormField()).goods;
            goods.remove(position);
            calcGoodsNDSAndAmount();
            setupNDS();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onChangeItem(Bundle payload) {

        boolean isAdded = !payload.containsKey("Position");
        GoodsFieldModel field = (GoodsFieldModel) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(INVOICE_GOODS_FIELD_NAME);
        InvoiceGoods item = payload.getParcelable("DATA");

        if (isAdded) {
            //add
            field.goods.add(item);
        } else {
            //update
            int position = payload.getInt("Position");
            field.goods.set(position, item);
        }
        calcGoodsNDSAndAmount();
        setupNDS();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    //Поле реквизитов - отображать (или не отображать) - зависит от настройки
    public void setupLegalAddressVisibility() {
        boolean isVisible = MBSClient.instance.pushManager.getServerSettings().counterpartLegalAddressRequired;

        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String,FormField> map = adapter.getFieldMap();
        map.get(PAYER_LEGAL_ADDRESS_FIELD_NAME).enabled = isVisible;
    }

    @Override
    public void updateDocumentNumber(String value) {
        ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(DOCUMENT_NUMBER_FIELD_NAME)).value = value;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean checkControls() {

        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String,FormField> fieldMap = adapter.getFieldMap();

        StringBuilder errorMessageBuilder = new StringBuilder();

        // document sum
        Double docSum = ValueParser.parseOrDefault(fieldMap.get(AMOUNT_FIELD_NAME).value, 0.0);
        if (docSum.equals(0.0)) {
            errorMessageBuilder.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.errorDocumentHasZeroAmount));
        }

        // template name
        boolean isUseAsTemplate = "1".equals(fieldMap.get(ADD_AS_TEMPLATE_FIELD_NAME).value);
        String templateName = fieldMap.get(TEMPLATE_NAME_FIELD_NAME).value;
        boolean isTemplateNameEmpty = TextUtils.isEmpty(templateName);
        if (isUseAsTemplate && isTemplateNameEmpty) {
            // The newline is added only between messages, so a single error has no leading line
            // break.
            if (errorMessageBuilder.length() > 0) {
                errorMessageBuilder.append("\n");
            }
            errorMessageBuilder.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.templateNameIsEmpty));
        }

        if (errorMessageBuilder.length() > 0) {
            DialogHelper.showMessage(
                    (AppCompatActivity) recyclerView.getContext(), errorMessageBuilder.toString(), null, null);
            return false;
        }

        return true;

    }

}
