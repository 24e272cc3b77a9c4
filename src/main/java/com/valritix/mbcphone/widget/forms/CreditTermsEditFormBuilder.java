/*
 * Builds the credit-terms edit form and converts its financial-document blocks in both directions.
 * buildForm gets grouped fields from the document and copies document values into them. It then
 * attaches a GroupedFieldsAdapter to the form's RecyclerView, with a new CreditTermsFieldsListener
 * as both field source and action handler. syncFormDataWithStructure turns the structure's
 * FinancialDocumentsBlocksList value into expanded AttachmentGroup items.
 * syncStructureWithFormData does the reverse, reading the field back through the RecyclerView's
 * adapter, so it relies on buildForm having set that adapter first.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.DocsTemplateField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Билдер формы редактирования заявки на кредит
 */
public class CreditTermsEditFormBuilder extends DocumentEditFormBuilder {

    /**
     * Account registry taken from the client singleton at construction; fillAccountData resolves
     * account numbers against it.
     */
    private final AccountRegistry bankData;
    /**
     * Replaced on each buildForm call, so getFieldsListener returns null until buildForm has
     * created one.
     */
    private CreditTermsFieldsListener fieldsListener;

    public CreditTermsEditFormBuilder() {
        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
    }

    /**
     * Marks an account field as auto-filled and, when its number matches a known account, passes
     * that account's record id on to u0_2.m. Any other field type, or a null field (instanceof is
     * false for null), returns unchanged.
     */
    private void fillAccountData(
            FormField accountField,
            String customerBankRecordId,
            String branchBankRecordId
    ) {
        if(!(accountField instanceof AccountFormField)) {
            return;
        }

        ((AccountFormField) accountField).autoFilled = true;

        String accountNumber = accountField.value;
        if(TextUtils.isEmpty(accountNumber)) {
            return;
        }

        // Сначала ищем счет по подразделению, затем по клиенту
        BaseStructure account = bankData.findLinkedAccount(accountNumber, branchBankRecordId);
        if (account == null) {
            account = bankData.findAccountInGroup(accountNumber, customerBankRecordId);
        }

        if (account == null) {
            return;
        }

        // Only the found account's recordId is handed on, with both flags false.
        u0_2.m((AccountFormField) accountField, account.recordId, false, false);
    }

    @Override
    public boolean isAmountField(FormField field) {
        // No field of this form is treated as an amount field.
        return false;
    }

    @Override
    public void buildForm(BaseDocument document, String actionId) {
        // The pair's first part maps each group to its fields in sorted group order. The second
        // maps field names to fields.
        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>>
                fields = document.buildFieldGroups("editForm");

        // Without field groups the form view is left untouched and fieldsListener keeps its
        // previous value.
        if(fields == null) {
            return;
        }

        // Values are copied before the adapter receives the fields, so the first render already
        // shows the document's data.
        syncFormDataWithStructure(fields.second, document);
        syncGroupData(fields.first.keySet());

        final RecyclerView fieldsView = this.formView.findViewById(ViewIds.recyclerView);
        fieldsView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.formView.getContext());
        fieldsView.setLayoutManager(layoutManager);

        // The one listener serves both as the adapter's field source and as its action handler.
        this.fieldsListener = new CreditTermsFieldsListener(fieldsView);
        final GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;
        adapter.setFields(fields.first, fields.second);
        fieldsView.setAdapter(adapter);
        // setupForm runs only after the adapter is attached, and groups are rebuilt after that.
        fieldsListener.setupForm();
        adapter.rebuildGroups();
    }

    @Override
    public FieldsListener getFieldsListener() {
        return this.fieldsListener;
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> formData, BaseStructure structure) {
        super.syncFormDataWithStructure(formData, structure);

        // Runs after the base sync, so the account field and both record-id fields already hold
        // the document's values. All three names must be present in formData.
        fillAccountData(formData.get("Account"),
                formData.get("CustomerBankRecordID").value,
                formData.get("BranchBankRecordID").value);

        // Starts as an empty list, so a null meta value still leaves the field with an empty
        // attachment list rather than stale groups.
        List<AttachmentGroup> blocks = new ArrayList<>();
        AttachmentListField blocksField = (AttachmentListField) formData.get("FinancialDocumentsBlocksList");
        List<CreditTerms.DocsBlock> docsBlocks = (List<CreditTerms.DocsBlock>) structure.getMetaField(
                                                        "FinancialDocumentsBlocksList").value;
        if (docsBlocks != null) {
            blocks = new ArrayList<>(docsBlocks.size());
        }
        if (docsBlocks != null && !docsBlocks.isEmpty()) {

            // Example: two blocks, where the first has three templates and the second has null
            // templates, give two groups. The first group has three DocsTemplateField items and
            // the second keeps items unset.
            for (CreditTerms.DocsBlock docsBlock : docsBlocks) {

                AttachmentGroup group = new AttachmentGroup();
                group.key = docsBlock.key;
                group.title = docsBlock.title;
                group.subtitle = docsBlock.subtitle;
                group.comment = docsBlock.comment;

                if (docsBlock.templates != null) {
                    group.items = new ArrayList<>(docsBlock.templates.size());

                    for (CreditTerms.DocsBlock.Template template : docsBlock.templates) {
                        DocsTemplateField docsTemplateField = new DocsTemplateField(template.name,
                                                                                    template.value,
                                                                                    template.unit);
                        group.items.add(docsTemplateField);
                    }
                }

                // Every group starts expanded.
                group.expanded = true;

                blocks.add(group);
            }

        }
        // Replaces any groups the field held before.
        blocksField.attachments = blocks;
    }

    @Override
    public void syncStructureWithFormData(BaseStructure structure) {
        super.syncStructureWithFormData(structure);

        // The field is read from the adapter that buildForm attached, so form edits are what get
        // written back.
        FieldsAdapter adapter = (FieldsAdapter)((RecyclerView) formView.findViewById(ViewIds.recyclerView)).getAdapter();

        AttachmentListField blocksField = (AttachmentListField)adapter.getFieldMap().get(
                "FinancialDocumentsBlocksList");

        List<AttachmentGroup> docBlocks = blocksField.attachments;
        // Capacity 0 when there are no groups; the empty list is still written below.
        ArrayList<CreditTerms.DocsBlock> blocks = new ArrayList<>(docBlocks != null ? docBlocks.size() : 0);

        if (docBlocks != null && !docBlocks.isEmpty()) {

            for (AttachmentGroup blocksGroup : docBlocks) {

                CreditTerms.DocsBlock docsBlock = new CreditTerms.DocsBlock(
                        blocksGroup.key,
                        blocksGroup.title,
                        blocksGroup.subtitle,
                        blocksGroup.comment
                );

                if (blocksGroup.items != null) {
                    ArrayList<CreditTerms.DocsBlock.Template> templates = new ArrayList<>(blocksGroup.items.size());

                    // Each item is cast to DocsTemplateField, and its fileId, name and info become
                    // one Template.
                    for (DocsTemplateField docsTemplateField : (List<DocsTemplateField>) blocksGroup.items) {
                        templates.add(new CreditTerms.DocsBlock.Template(docsTemplateField.fileId,
                                                                         docsTemplateField.name,
                                                                         docsTemplateField.info));

                    }
                    // The templates the constructor gives are replaced by those rebuilt from the
                    // form. When a group has no items, they stay as created.
                    docsBlock.templates.clear();
                    docsBlock.templates.addAll(templates);
                }

                blocks.add(docsBlock);
            }

        }
        // Always overwrites the structure's value, with an empty list when the form has no groups.
        structure.setFieldValue(blocks, "FinancialDocumentsBlocksList");
    }
}
