package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import listeners.FieldsListener;

import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

/**
 * The fields of a petition to use a corporate card abroad. The kind of use is picked from the
 * CCUsingAbroadType dictionary; only a selective use asks for the country and the period, and any
 * other use clears them.
 */
public class UsingAbroadCorpCardPetitionFieldsListener implements FieldsListener, FieldChangeListener {

    private final RecyclerView recyclerView;

    public UsingAbroadCorpCardPetitionFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private Map<String, FormField> fields() {
        return ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
    }

    /** Country and period are open only for a selective use ("UsingSelectively" is "1"). */
    private void setupSelectiveFields() {
        Map<String, FormField> fields = fields();
        FormField selectively = fields.get("UsingSelectively");
        boolean isSelective = selectively != null && "1".equals(selectively.value);
        for (String name : new String[]{"CountryName", "FromDate", "ToDate"}) {
            FormField field = fields.get(name);
            if (field != null) {
                field.enabled = isSelective;
                field.visible = isSelective;
                if (!isSelective) {
                    field.value = "";
                }
            }
        }
        FormField countryCode = fields.get("CountryCode");
        if (countryCode != null && !isSelective) {
            countryCode.value = "";
        }
    }

    @Override
    public void setupForm() {
        setupSelectiveFields();
    }

    @Override
    public boolean checkControls() {
        return true;
    }

    @Override
    public void onCallDictionary(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        Bundle args = new Bundle();
        if (activity.getIntent().getExtras() != null) {
            args.putAll(activity.getIntent().getExtras());
        }
        args.putString("DictionaryName", field.dictionary);
        u0_2.G(activity, args, this, field);
    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        ContentValues values = data.getParcelable("DictionaryItemData");
        if (values == null) {
            return;
        }
        Map<String, FormField> fields = fields();
        switch (String.valueOf(data.getString("DictionaryName"))) {
            case "CCUsingAbroadType":
                fields.get("UsingAbroadType").value = values.getAsString("Name");
                FormField selectively = fields.get("UsingSelectively");
                if (selectively != null) {
                    selectively.value = "1".equals(values.getAsString("IsSelectively")) ? "1" : "0";
                }
                setupSelectiveFields();
                break;
            case "Country":
                FormField code = fields.get("CountryCode");
                if (code != null) {
                    code.value = values.getAsString("ISONumericCode");
                }
                fields.get("CountryName").value = values.getAsString("Name");
                break;
            default:
                break;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCallDatePicker(View view) {
        FormField field = ((DateSelectFieldView) view).getFormField();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(field.value)) {
            args.putLong("Date", Long.parseLong(field.value));
        }
        args.putString("FieldName", field.name);
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.listener = this;
        datePicker.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onSelectDate(Bundle data) {
        FormField field = fields().get(data.getString("FieldName"));
        if (field != null) {
            field.value = String.valueOf(data.getLong("Date"));
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearDate(Bundle data) {
        FormField field = fields().get(data.getString("FieldName"));
        if (field != null) {
            field.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onChange(View view) {
        u0_2.x(this, ((BaseFormField) view).getFormField().onChange);
    }

    @Override
    public void onClick(View view) {
        u0_2.x(this, ((BaseFormField) view).getFormField().onClick);
    }
}
