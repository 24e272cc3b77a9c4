/*
 * Builds the deposit calculator form for an issue-deposit petition as grouped fields in a
 * RecyclerView. buildForm takes the field groups the petition defines for the calculator form and
 * syncs the fields and groups with the petition. It then hands the fields to a
 * GroupedFieldsAdapter whose field source is a DepositCalculatorFieldsListener bound to the
 * offered product. getFieldsListener returns that listener after buildForm has run. The Amount
 * field also gets a currency label from the petition's CurrCodeISO field.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;
import listeners.FieldsListener;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class DepositCalculatorEditFormBuilder extends EditFormBuilder {

    private DepositCalculatorFieldsListener fieldsListener;

    public void buildForm(IssueDepositPetition depositPetition, InvestmentOffer productStructure) {
        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> fieldsDefinition = depositPetition.buildFieldGroups("calculatorForm");
        // With no field definition for the calculator form, nothing is built and the fields
        // listener stays unset.
        if (fieldsDefinition == null)
            return;

        syncFormDataWithStructure(fieldsDefinition.second, depositPetition);
        syncGroupData(fieldsDefinition.first.keySet());

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        // The listener is both the adapter's field source and the object getFieldsListener
        // returns, so it is shared with callers.
        fieldsListener = new DepositCalculatorFieldsListener(productStructure, recyclerView);
        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields(fieldsDefinition.first, fieldsDefinition.second);
        recyclerView.setAdapter(adapter);

        // Called last, after the adapter is attached to the list.
        fieldsListener.setupForm();
    }

    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public void syncFormFieldWithStructure(FormField formField, BaseStructure productStructure) {
        super.syncFormFieldWithStructure(formField, productStructure);
        if ("Amount".equals(formField.name)) {
            // The structure must be an IssueDepositPetition for this cast; buildForm passes the
            // petition itself.
            formField.currencyLabel = AmountFormatter.getCurrencyLabel(((IssueDepositPetition) productStructure).getMetaField("CurrCodeISO").asString(null));
        }
    }
}
