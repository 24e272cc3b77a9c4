/*
 * Builds and syncs the edit form for a document received from the bank. buildForm turns the
 * document's "editForm" field groups into a grouped list and adds fields built from the document's
 * "Attributes" meta list. Whether those fields allow manual input depends on DocumentUtils2. One
 * DocFromBankFieldsListener serves as both field source and action handler. The two sync overrides
 * extend the base copying with the "Attachments" list; when writing back, they also apply the
 * attribute values. isAmountField returns false for every field.
 */
package com.valritix.mbcphone.widget.forms;

import app.action.DocumentUtils2;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fields2.FieldModelMapper;
import app.ui.list.GroupedFieldsAdapter;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

public class DocFromBankEditFormBuilder extends DocumentEditFormBuilder {

    private DocFromBankFieldsListener fieldsListener;

    @Override
    public void buildForm(BaseDocument document, String mode) {
        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> fields = document.buildFieldGroups("editForm");
        if (fields == null) {
            return;
        }

        // Построить дополнительные поля для Attributes
        List attributes = (List) document.getMetaField("Attributes").value;
        androidx.lifecycle.u0_2.a(fields, "addParamsData",
                FieldModelMapper.buildFormFields(attributes, true, DocumentUtils2.isDocFromBankManualInputAllowed()));

        // Values are copied into the form fields before the adapter receives them, so the first
        // display shows the document's data.
        syncFormDataWithStructure(fields.second, document);
        syncGroupData(fields.first.keySet());

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        fieldsListener = new DocFromBankFieldsListener(recyclerView);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        // The same listener supplies fields and handles their actions; setupForm runs only after
        // the adapter is attached.
        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;
        adapter.setFields(fields.first, fields.second);
        recyclerView.setAdapter(adapter);

        fieldsListener.setupForm();

        adapter.notifyDataSetChanged();
    }

    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> formFields, BaseStructure structure) {
        // Base fields are filled first, then the attachment list, which the base copying does not
        // cover.
        super.syncFormDataWithStructure(formFields, structure);

        // attachments meta
        AttachmentsField attachmentsField = (AttachmentsField) formFields.get("Attachments");
        List attachmentList = (List) structure.getMetaField("Attachments").value;
        // A null attachment list becomes an empty list, so the field never holds null.
        attachmentsField.attachments = (attachmentList == null) ? new ArrayList<>() : attachmentList;
    }

    @Override
    public void syncStructureWithFormData(BaseStructure structure) {
        super.syncStructureWithFormData(structure);

        // attachments meta
        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        // The field map is read from the adapter currently on the list, so buildForm must have run
        // on this builder first.
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = adapter.getFieldMap();
        AttachmentsField attachmentsField = (AttachmentsField) fieldMap.get("Attachments");
        structure.setFieldValue(attachmentsField.attachments, "Attachments"); //value,name

        // Также записать доп. поля в структуру
        List attributes = (List) structure.getMetaField("Attributes").value;
        // The same "Attributes" list that buildForm turned into fields is handed over together
        // with the adapter's field map.
        FieldModelMapper.applyFieldValues(fieldMap, attributes);
    }

    @Override
    public boolean isAmountField(FormField formField) {
        return false;
    }
}
