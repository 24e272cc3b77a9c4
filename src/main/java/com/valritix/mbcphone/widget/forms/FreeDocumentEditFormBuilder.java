/*
 * Builds the edit form for a free-form letter as a RecyclerView of grouped fields. buildForm takes
 * the field groups the document defines for "editForm", copies the document's values into the
 * fields, and connects a grouped adapter whose field source and actions are one
 * FreeDocumentFieldsListener. It then tells that listener whether the letter is new, a reply, and
 * whether the form state is ready. The attachment list is moved by hand in both directions,
 * because the base sync steps are followed by explicit code for the "Attachments" field.
 * syncStructureWithFormData reads the adapter that buildForm installed, so buildForm must run
 * first.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.GroupedFieldsAdapter;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.forms.FieldsAdapter;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/** "Редактор" свободного письма. */
public class FreeDocumentEditFormBuilder extends DocumentEditFormBuilder {

    /**
     * Stays null until buildForm gets past the null-pair check, and getFieldsListener returns it
     * as is.
     */
    private FreeDocumentFieldsListener fieldsListener;
    private AccountRegistry bankData;

    public FreeDocumentEditFormBuilder(AccountRegistry bankData) {
        this.bankData = bankData;
    }

    @Override
    public void buildForm(BaseDocument document, String actionId) {
        Pair pair = document.buildFieldGroups("editForm");
        // When the document defines no edit groups, nothing is built and the listener stays null.
        if (pair == null) {
            return;
        }
        SortedMap fieldDescriptors = (SortedMap) pair.first;
        Map fieldMap = (Map) pair.second;

        // Values are copied into the field map before the adapter receives that map.
        syncFormDataWithStructure(fieldMap, document);
        syncGroupData(fieldDescriptors.keySet());

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        fieldsListener = new FreeDocumentFieldsListener(recyclerView, bankData);

        GroupedFieldsAdapter fieldsAdapter = new GroupedFieldsAdapter();
        fieldsAdapter.fieldSource = fieldsListener;
        fieldsAdapter.fieldActions = fieldsListener;
        fieldsAdapter.setFields(fieldDescriptors, fieldMap);

        recyclerView.setAdapter(fieldsAdapter);

        // A letter with no bank record ID is treated as new, and the action ID "REPLY" marks it as
        // a reply.
        boolean isNewDocument = TextUtils.isEmpty(document.bankRecordId);
        boolean forReply = "REPLY".equals(actionId);
        boolean formReady = ((FormState) MBSClient.instance.notificationController.formState).isReady();
        // Groups are rebuilt only after the listener has set up the fields.
        fieldsListener.setupFields(isNewDocument, forReply, formReady);
        fieldsAdapter.rebuildGroups();
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> fields, BaseStructure data) {
        super.syncFormDataWithStructure(fields, data);

        AttachmentsField field = (AttachmentsField) fields.get("Attachments");
        // A null attachment value is replaced with a new empty list, so the field's list is never
        // null after syncing.
        List list = (List) data.getMetaField("Attachments").value;
        field.attachments = list != null ? list : new ArrayList<>();
    }

    @Override
    public void syncStructureWithFormData(BaseStructure data) {
        super.syncStructureWithFormData(data);

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        // This is the adapter set in buildForm. It must have run, or there is no adapter to read
        // the fields from.
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        AttachmentsField field = (AttachmentsField) adapter.getFieldMap().get("Attachments");
        // The form's attachment list is written back under "Attachments" after the base sync has
        // copied the other fields.
        data.setFieldValue(field.attachments, "Attachments");
    }

    @Override
    public FreeDocumentFieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public boolean isAmountField(FormField field) {
        // No field in this form is treated as an amount field.
        return false;
    }
}
