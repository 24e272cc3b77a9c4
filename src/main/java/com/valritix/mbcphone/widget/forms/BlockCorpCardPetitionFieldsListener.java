/*
 * Handles the corporate card blocking petition form. It passes field change and focus events on,
 * fills the reason fields from the reason dictionary, and shows or hides temporary blocking
 * according to configuration. It also stores dates chosen in the picker. All methods go through
 * the adapter of the RecyclerView, which must be both a FieldsAdapter and a GroupedFieldsAdapter.
 * setupForm calls setupTemporaryBlocking before setupBlockDates because the first may force
 * IsTemporaryBlocking to "0", and the second reads that flag to show or hide the dates group. A
 * date is held as the decimal string of the long that the picker returns, and onCallDatePicker
 * parses it back.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.ConfigKey;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.valdalor.DictionaryFieldView;
import app.ui.list.GroupedFieldsAdapter;

import androidx.lifecycle.u0_2;

import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

public class BlockCorpCardPetitionFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {

    /**
     * This is the only state the listener keeps; the form model is reached through its adapter
     * each time it is needed.
     */
    private RecyclerView recyclerView;

    /**
     * Key of the dates group in the GroupedFieldsAdapter's lookupFields.
     */
    private static final String DATES_SUBGROUP_NAME = "dates";

    public BlockCorpCardPetitionFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChange(View view) {
        BaseFormField formField = (BaseFormField) view;
        FormField formFile = formField.getFormField();

        u0_2.x(this, formFile.onChange);
    }

    @Override
    public void onLostFocus(View view) {
        BaseFormField formField = (BaseFormField) view;
        FormField formFile = formField.getFormField();

        u0_2.x(BlockCorpCardPetitionFieldsListener.this, formFile.onLostFocus);
    }

    @Override
    public boolean checkControls() {
        // Always returns true, so this listener never reports a control as invalid.
        return true;
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        // A closed dictionary is routed into dictionaryCallback, while a dismissed one does
        // nothing.
        onDictionaryItemChosen(data);
    }

    private void onDictionaryItemChosen(Bundle data) {
        String dictionaryName = data.getString("DictionaryName");
        // The bundle must carry "DictionaryName" and a ContentValues under "DictionaryItemData".
        ContentValues dictionaryItemData = data.getParcelable("DictionaryItemData");
        dictionaryCallback(dictionaryName, dictionaryItemData);
    }


    /**
     * обработка диалогов выбора из справочника
     *
     * @param dictionaryItemData данные, выбранные в справочнике
     * @param fieldName          имя справочника
     */
    private void dictionaryCallback(String fieldName, ContentValues dictionaryItemData) {
        FieldsAdapter fieldsAdapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsModel = fieldsAdapter.getFieldMap();

        // fieldName must not be null, since a switch on a null String throws NullPointerException.
        switch (fieldName) {
            case "CCReason":
                String blockReasonID = dictionaryItemData.getAsString("BankRecordID");
                String blockReasonName = dictionaryItemData.getAsString("Name");

                // The item must contain "IsOtherReason", because unboxing a null Boolean throws.
                boolean isAnotherReason = dictionaryItemData.getAsBoolean("IsOtherReason");

                fieldsModel.get("ReasonId").value = blockReasonID;
                fieldsModel.get("ReasonText").value = blockReasonName;
                // The flag is stored as "1" or "0", which is the form setupReasonFields checks.
                fieldsModel.get("AnotherReason").value = isAnotherReason ? "1" : "0";

                // Runs again here so that the full-text field's visibility follows the newly
                // chosen reason.
                setupReasonFields();

                break;
        }

        // The adapter is refreshed for every dictionary name, including names the switch ignores.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /*настройка полей причины блокировки*/
    private void setupReasonFields() {
        Map<String, FormField> fieldsModel = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        // Only "1" counts as "other"; null, "0" or any other value hides the free text.
        boolean isReasonOther = "1".equals(fieldsModel.get("AnotherReason").value);

        if (!isReasonOther) {
            // The free text is cleared when hidden, so a reason typed earlier is not kept after
            // switching to a listed reason.
            fieldsModel.get("ReasonFullText").value = "";
        }
        fieldsModel.get("ReasonFullText").visible = isReasonOther;
    }

    private void setupTemporaryBlocking() {
        String setting = MBSClient.instance.pushManager.getConfigStore().getConfigValue("CorpCard", ConfigKey.CORP_CARD_TEMPORARY_BLOCK.toString());

        boolean isTemporaryBlockingSettingVisible = true;

        // A missing setting or "1" leaves the option visible; "0" or any other value hides it.
        if (setting != null && !"1".equals(setting)) isTemporaryBlockingSettingVisible = false;

        Map<String, FormField> fieldsModel = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        fieldsModel.get("IsTemporaryBlocking").visible = isTemporaryBlockingSettingVisible;
        if (!isTemporaryBlockingSettingVisible) {
            // When the option is hidden, the form is forced to permanent blocking and both block
            // dates are cleared.
            fieldsModel.get("BlockTypeSystemName").value = "PERMANENT";
            fieldsModel.get("IsTemporaryBlocking").value = "0";

            fieldsModel.get("StartBlockDate").value = "";
            fieldsModel.get("EndBlockDate").value = "";
        }
    }

    @Override
    public void setupForm() {
        setupReasonFields();
        setupTemporaryBlocking();
        setupBlockDates();
    }

    private void setupBlockDates() {
        FieldsAdapter fieldsAdapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsModel = fieldsAdapter.getFieldMap();

        // Only "1" means temporary blocking; any other value hides the dates group.
        boolean isTemporary = "1".equals(fieldsModel.get("IsTemporaryBlocking").value);

        // The "dates" group field must be an FieldContainer. It is shown only for temporary
        // blocking, and the groups are rebuilt afterwards.
        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        ((FieldContainer) groupedFieldsAdapter.lookupFields.get(DATES_SUBGROUP_NAME)).visible = isTemporary;
        groupedFieldsAdapter.rebuildGroups();
    }

    @Override
    public void onDictionaryDismissed(Bundle callbackParams) {

    }

    @Override
    public void onSelectDate(Bundle dateData) {
        String fieldName = dateData.getString("FieldName");
        long date = dateData.getLong("Date");

        FormField formField = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(fieldName);
        // A field name that is not in the map is ignored, and the adapter is not refreshed.
        if (formField != null) {

            formField.value = String.valueOf(date);

            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearDate(Bundle dateData) {
        String fieldName = dateData.getString("FieldName");

        FormField formField = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(fieldName);

        if (formField != null) {
            // Clearing sets null, while onBlockingTypeChanged sets ""; onCallDatePicker treats
            // both as empty through TextUtils.isEmpty.
            formField.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void updateDocumentNumber(String newNumber) {

    }

    @Override
    public void onCallDatePicker(View view) {
        DateSelectFieldView formField = (DateSelectFieldView) view;
        FormField field = formField.getFormField();

        Bundle param = new Bundle();

        // With no stored value, "Date" is left out of the bundle. A stored value must be numeric
        // for Long.valueOf to parse it.
        if (!TextUtils.isEmpty(field.value)) {
            param.putLong("Date", Long.valueOf(field.value));
        }

        // The field name travels with the picker so that onSelectDate and onClearDate know which
        // field to update.
        param.putString("FieldName", field.name);

        DatePickerFragment dialog = new DatePickerFragment();
        dialog.setArguments(param);

        // Setting this object as listener sends the picker's results back to onSelectDate and
        // onClearDate.
        dialog.listener = this;

        dialog.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View view) {
        DictionaryFieldView dictionaryView = (DictionaryFieldView) view;
        String dictionaryName = dictionaryView.getFormField().dictionary;

        Bundle params = new Bundle();
        // The bundle starts from the activity's intent extras, and the two keys put afterwards
        // override any extras with the same names.
        params.putAll(((AppCompatActivity) recyclerView.getContext()).getIntent().getExtras());

        params.putString("DictionaryName", dictionaryName);

        params.putString("CORP_CARD_SERVICE_ACTION", "BLOCKING");

        u0_2.G((AppCompatActivity) recyclerView.getContext(), params, this, dictionaryView.getFormField());
    }

    /**
     * Switching the block type sets the system name to match, clears both dates and re-applies the
     * dates group visibility. The full refresh then redraws the changed rows.
     */
    public void onBlockingTypeChanged() {
        Map<String, FormField> fieldsModel = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        boolean isTemporary = "1".equals(fieldsModel.get("IsTemporaryBlocking").value);

        String blockType = isTemporary ? "TEMPORARY" : "PERMANENT";

        fieldsModel.get("BlockTypeSystemName").value = blockType;
        fieldsModel.get("StartBlockDate").value = "";
        fieldsModel.get("EndBlockDate").value = "";

        setupBlockDates();

        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
