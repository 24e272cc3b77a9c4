/*
 * Handles the statement-distribution form's field events and its validation. Dictionary fields
 * open a picker through onCallDictionary. The chosen item comes back in onDictionaryClosed and
 * fills both the code and the shown label of the period or format field in the adapter's field
 * map. checkFields validates the email, period and format before saving and shows the first error
 * found.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

import app.dialogs.DialogHelper;
import app.valdalor.DictionaryFieldView;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;
import app.dalrelix.Localization;

public class StatementDistributionFieldsListener implements FieldViewCallbacks, FieldChangeListener {

    public static final String EMAIL_FIELD_NAME = "ExportEmail";
    public static final String PERIOD_CODE_FIELD_NAME = "ExportPeriodCode";
    public static final String PERIOD_FIELD_NAME = "ExportPeriod";
    public static final String FORMAT_CODE_FIELD_NAME = "ExportFormatCode";
    public static final String FORMAT_FIELD_NAME = "ExportFormat";
    /**
     * checkFieldsValues returns this when every check passes. checkFields treats any other value
     * as the string id of an error message.
     */
    private static final int INVALID_RESOURCE_ID = 1;

    private RecyclerView recyclerView;

    public StatementDistributionFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Dismissing the picker leaves the fields unchanged.
     */
    @Override
    public void onDictionaryDismissed(Bundle data) {
    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        onDictionaryItemChosen(data);
    }

    private void onDictionaryItemChosen(Bundle data) {
        dictionaryCallback(data.getString("DictionaryName"), (ContentValues) data.getParcelable("DictionaryItemData"));
    }

    private void dictionaryCallback(String dictionaryName, ContentValues selectedItem) {
        Map<String, FormField> fieldDataMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        // Each dictionary sets a code from the item's Value and a label from its Description. An
        // unknown name changes nothing, though the list still redraws.
        switch (dictionaryName) {
            case "DistributionPeriod":
                fieldDataMap.get(PERIOD_CODE_FIELD_NAME).value = selectedItem.getAsString("Value");
                fieldDataMap.get(PERIOD_FIELD_NAME).value = selectedItem.getAsString("Description");
                break;
            case "DistributionFormat":
                fieldDataMap.get(FORMAT_CODE_FIELD_NAME).value = selectedItem.getAsString("Value");
                fieldDataMap.get(FORMAT_FIELD_NAME).value = selectedItem.getAsString("Description");
                break;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public boolean checkFields() {
        int errorStringId = checkFieldsValues();
        if (errorStringId != INVALID_RESOURCE_ID) {
            DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(),
                    Localization.getLocalizedString(recyclerView.getContext(), errorStringId), null, null);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and the first failure wins: empty email, email not matching the platform
     * address pattern, empty period label, empty format label. For example, a well-formed email
     * with an empty period gives statementDistributionNoPeriodError without the format being
     * checked.
     */
    private int checkFieldsValues() {
        Map<String, FormField> fieldDataMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField emailField = fieldDataMap.get(EMAIL_FIELD_NAME);
        if (TextUtils.isEmpty(emailField.value))
            return StringIds.statementDistributionEmptyEmail;
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.value).matches())
            return StringIds.invalidExportEmail;
        FormField periodField = fieldDataMap.get(PERIOD_FIELD_NAME);
        if (TextUtils.isEmpty(periodField.value))
            return StringIds.statementDistributionNoPeriodError;
        FormField formatField = fieldDataMap.get(FORMAT_FIELD_NAME);
        if (TextUtils.isEmpty(formatField.value))
            return StringIds.statementDistributionNoFormatError;
        return INVALID_RESOURCE_ID;
    }

    /**
     * Clicks, edits and date events need no handling here; only dictionary fields are acted on.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onChange(View view) {

    }

    @Override
    public void onCallDatePicker(View view) {

    }

    @Override
    public void onCallDictionary(View view) {
        // The view is cast to DictionaryFieldView, so this must be wired only to dictionary
        // fields. The bundle carries the field's dictionary name and current value, and this
        // listener and the field are passed along with it.
        DictionaryFieldView dictionaryView = (DictionaryFieldView) view;
        Bundle extra = new Bundle();
        extra.putString("DictionaryName", dictionaryView.getFormField().dictionary);
        extra.putString("SelectedValue", dictionaryView.getFormField().value);
        u0_2.G((AppCompatActivity) recyclerView.getContext(), extra, this, dictionaryView.getFormField());
    }

    @Override
    public void onSelectDate(Bundle data) {

    }

    @Override
    public void onClearDate(Bundle data) {

    }
}
