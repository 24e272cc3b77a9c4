/*
 * Builds the edit form for a cancellation request in the form view's RecyclerView and attaches a
 * CancellationRequestFieldsListener as the adapter's field source. CancelDocType is shown as a
 * readable title but kept as a code. syncFormFieldWithStructure puts the raw type in the field's
 * code and the title in its value, and syncStructureWithFormData writes the code back, so the
 * title never reaches the structure.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import app.forms.FieldsAdapter;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;
import java.util.SortedMap;

public class CancellationRequestEditFormBuilder extends DocumentEditFormBuilder {
    private CancellationRequestFieldsListener fieldsListener;

    private AccountRegistry bankData;

    /**
     * Passed to setupDataForRevoke inverted.
     */
    private boolean isRevokeFromDoc;

    public CancellationRequestEditFormBuilder(AccountRegistry bankData, boolean isRevokeFromDoc) {
        this.bankData = bankData;
        this.isRevokeFromDoc = isRevokeFromDoc;
    }

    @Override
    public void buildForm(BaseDocument document, String status) {
        Pair formPair = document.buildFieldGroups("editForm");

        // When the document has no "editForm" groups, nothing is built and the fields listener
        // stays null.
        if (formPair == null) return;

        // The pair's first element is the sorted map of groups and the second the map of fields.
        syncFormDataWithStructure((Map) formPair.second, document);
        syncGroupData(((SortedMap) formPair.first).keySet());

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        fieldsListener = new CancellationRequestFieldsListener(recyclerView, bankData);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields((SortedMap) formPair.first, (Map) formPair.second);
        recyclerView.setAdapter(adapter);

        // Runs after setAdapter, so the adapter already holds the fields; the refresh that follows
        // redraws them.
        fieldsListener.setupDataForRevoke(!this.isRevokeFromDoc);

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isAmountField(FormField formField) {
        // Only CancelDocAmount is treated as an amount field.
        return "CancelDocAmount".equals(formField.name);
    }

    @Override
    public void syncFormFieldWithStructure(FormField field, BaseStructure structure) {
        super.syncFormFieldWithStructure(field, structure);

        if ("CancelDocType".equals(field.name)){

            String key = structure.getMetaField(field.name).asString("");
            String value = CancellationRequest.getDocTypeTitle(getFormView().getContext(), (CancellationRequest) structure);
            // The raw type goes into code for saving, and the readable title goes into value for
            // display.
            field.code = key;
            field.value = value;
        }
    }

    @Override
    public void syncStructureWithFormData(BaseStructure structure) {
        super.syncStructureWithFormData(structure);

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);

        FormField formField = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get("CancelDocType");

        String field = formField.name;
        String value = formField.code;

        // The code is written after the base sync, so it replaces any value that sync stored under
        // CancelDocType.
        structure.setFieldValue(value, field);
    }

    @Override
    public CancellationRequestFieldsListener getFieldsListener() {
        return fieldsListener;
    }

}
