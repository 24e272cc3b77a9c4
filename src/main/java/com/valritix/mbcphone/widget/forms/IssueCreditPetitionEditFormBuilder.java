/*
 * Builds and keeps in step the edit form for a credit petition document. buildForm takes the
 * document's field groups for "editForm", adds generated text fields for the "Attributes" list
 * (read-only) and the "ExtraAttributes" list (editable) under the "attributesData" group, copies
 * document values into the fields, hides empty groups, and attaches a GroupedFieldsAdapter to the
 * RecyclerView, with an IssueCreditPetitionFieldsListener as its field source and action handler.
 * syncStructureWithFormData works the other way: it reads the adapter's field map and writes the
 * credit-organization documents, attachment blocks and attribute values back into the structure.
 * The offer, change request and branch list are read during buildForm and the syncs, so their
 * setters must run first.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.dalrelix.Localization;
import app.fields.validation.RemarkValidator;
import app.fields2.FieldModelMapper;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.CreditDocsListField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class IssueCreditPetitionEditFormBuilder extends DocumentEditFormBuilder {

    /**
     * Passed unchanged to the fields listener when buildForm creates it.
     */
    private List<String> allowedBranchesIds;
    private CreditOffer offer;
    /**
     * When non-null, buildForm creates changeValidator and the form sync marks remarks from this
     * request on the fields; when null, no remarks are shown.
     */
    private CreditPetitionChangeRequest changeRequest;
    private IssueCreditPetitionFieldsListener fieldsListener;
    /**
     * Created only in buildForm, and only when a change request is set; applyChangeRequest does
     * nothing while it is null.
     */
    private RemarkValidator changeValidator;

    /**
     * Used to resolve the account field's record and handed to the fields listener.
     */
    private final AccountRegistry bankData;

    public IssueCreditPetitionEditFormBuilder(AccountRegistry bankData) {
        this.bankData = bankData;
    }

    public void setAllowedBranchesIds(List<String> allowedBranchesIds) {
        this.allowedBranchesIds = allowedBranchesIds;
    }

    public void setChangeRequest(CreditPetitionChangeRequest changeRequest) {
        this.changeRequest = changeRequest;
    }

    public void setOffer(CreditOffer offer) {
        this.offer = offer;
    }

    /**
     * Reports every field as not an amount field.
     */
    @Override
    public boolean isAmountField(FormField field) {
        return false;
    }

    @Override
    public void buildForm(BaseDocument document, String formType) {
        // If the document yields no groups for "editForm", buildForm returns early: no adapter is
        // installed and getFieldsListener keeps returning null.
        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> fields =
                document.buildFieldGroups("editForm");
        if(fields == null) {
            return;
        }

        Map<String, FormField> formFields = fields.second;
        List<IssueCreditPetition.Attribute> attributes =
                (List<IssueCreditPetition.Attribute>) document.getMetaField("Attributes").value;
        // Attribute fields are named by attributeId, so syncAttributesWithFormData can find them
        // again under the same key; read-only ones come from "Attributes" and editable ones from
        // "ExtraAttributes".
        List<FormField> attrFields = createFields(attributes, false);
        u0_2.a(fields, "attributesData", attrFields);
        attributes = (List<IssueCreditPetition.Attribute>) document.getMetaField("ExtraAttributes").value;
        attrFields = createFields(attributes, true);
        u0_2.a(fields, "attributesData", attrFields);

        // The validator has to exist before syncFormDataWithStructure, because applyChangeRequest
        // runs inside that sync and returns early without it.
        if(changeRequest != null) {
            Context context = formView.getContext();
            changeValidator = new RemarkValidator(context);
        }

        syncFormDataWithStructure(formFields, document);

        Set<GroupField> groupFields = fields.first.keySet();
        syncGroupData(groupFields);

        AttachmentListField filesField;

        // Visibility is set after the sync because the sync fills the attachment lists that the
        // two file groups test for emptiness.
        setupGroupVisibility(fields.first, "attributesData");

        filesField = (AttachmentListField) fields.second.get("FinancialDocumentsBlocksList");
        setupGroupVisibility(filesField);
        filesField = (AttachmentListField) fields.second.get("CommonDocumentsBlocksList");
        setupGroupVisibility(filesField);

        // Drawing begins here
        RecyclerView view = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        view.setHasFixedSize(true);
        Context context = formView.getContext();
        LinearLayoutManager layoutMan = new LinearLayoutManager(context);
        view.setLayoutManager(layoutMan);

        // The listener takes the RecyclerView, so it can only be built once the view and its
        // layout manager are set up.
        fieldsListener = new IssueCreditPetitionFieldsListener(
                view, bankData, allowedBranchesIds, offer, changeRequest
        );
        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();

        adapter.fieldSource = fieldsListener;
        adapter.fieldActions = fieldsListener;

        // The fields go into the adapter before it is attached; setupForm and rebuildGroups then
        // run on a populated adapter.
        adapter.setFields(fields.first, fields.second);

        view.setAdapter(adapter);

        fieldsListener.setupForm();
        adapter.rebuildGroups();
    }

    @Override
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> formFields, BaseStructure structure) {
        super.syncFormDataWithStructure(formFields, structure);

        // Fill account details from bank data when an account is set
        FormField accountField = formFields.get("Account");
        FormField customerField = formFields.get("CustomerBankRecordID");
        FormField branchField = formFields.get("BranchBankRecordID");
        // The customer and branch fields are read directly, so the form is expected to contain
        // both.
        fillAccountDataIfNeeded(accountField, customerField.value, branchField.value);

        CreditDocsListField otherCreditOrgBlocksField = (CreditDocsListField) formFields.get("OtherCreditOrgBlocksList");
        List<CreditDocs> creditDocs = (List<CreditDocs>) structure.getMetaField("OtherCreditOrgBlocksList").value;
        otherCreditOrgBlocksField.documents = creditDocs;

        AttachmentListField finDocsBlocksField = (AttachmentListField) formFields.get("FinancialDocumentsBlocksList");
        List fileRecords = (List) structure.getMetaField("FinancialDocumentsBlocksList").value;
        finDocsBlocksField.attachments = FieldModelMapper.buildCreditBlocks(offer.type2Docs, fileRecords);

        AttachmentListField commonBlocksField = (AttachmentListField) formFields.get("CommonDocumentsBlocksList");
        fileRecords = (List) structure.getMetaField("CommonDocumentsBlocksList").value;
        commonBlocksField.attachments = FieldModelMapper.buildCreditBlocks(offer.type1Docs, fileRecords);

        applyChangeRequest(formFields);
    }

    /**
     * Hidden fields are skipped. The three list fields take block-level remarks from different
     * maps (blocks for common documents, docBlocks for financial ones, docs for other credit
     * organizations). Every other field takes a per-field remark from changeRequest.remarks.
     */
    private void applyChangeRequest(Map<String, FormField> formFields) {
        if(changeRequest == null || changeValidator == null) {
            return;
        }

        for(FormField field : formFields.values()) {
            if(field.fieldType == FieldType.HIDDEN) {
                continue;
            }
            switch(field.name) {
                case "CommonDocumentsBlocksList":
                    changeValidator.applyBlockRemarks((AttachmentListField) field, changeRequest.blocks);
                    break;
                case "FinancialDocumentsBlocksList":
                    changeValidator.applyBlockRemarks((AttachmentListField) field, changeRequest.docBlocks);
                    break;
                case "OtherCreditOrgBlocksList":
                    CreditDocsListField otherDocs = (CreditDocsListField) field;
                    applyCreditOrgBlocksRemarks(otherDocs, changeRequest.docs);
                    break;
                default:
                    changeValidator.applyRemark(field, changeRequest.remarks);
                    break;
            }
        }
    }

    // Marks the credit organizations (by bank BIC) and their block attributes that have remarks
    private void applyCreditOrgBlocksRemarks(CreditDocsListField field,
            Map<String, CreditPetitionChangeRequest.Docs> docsRemarks) {
        // A null or empty document list leaves remarksApplied false and marks nothing.
        List<?> creditDocs = field.documents;
        if(creditDocs == null || creditDocs.isEmpty()) {
            return;
        }
        // remarksApplied is set whenever documents exist, even if none of them match a remark
        // entry.
        field.remarksApplied = true;
        for(int i = 0; i < field.documents.size(); i++) {
            CreditDocs creditDoc = (CreditDocs) field.documents.get(i);
            // Remarks are looked up by the document's BankBic value. A document with no entry gets
            // no remarkedAttributes map and is not marked.
            CreditPetitionChangeRequest.Docs docs = docsRemarks.get(creditDoc.getMetaField("BankBic").asString(null));
            boolean hasRemarks = false;
            if(docs != null) {
                // remarkedAttributes is keyed by list position. Each block label of a remarked
                // document maps to the set of attribute keys whose remark has content, so a block
                // without such remarks still gets an empty set.
                Map<String, Set<String>> attributesByBlock = new HashMap<>();
                field.remarkedAttributes.put(i, attributesByBlock);
                List<CreditDocs.Block> blocks = (List<CreditDocs.Block>) creditDoc.getMetaField("BlocksList").value;
                if(blocks != null) {
                    for(CreditDocs.Block block : blocks) {
                        CreditPetitionChangeRequest.Docs.Block blockRemarks = docs.blocks.get(block.label);
                        Set<String> remarkedKeys = new HashSet<>();
                        attributesByBlock.put(block.label, remarkedKeys);
                        if(blockRemarks != null) {
                            for(Map.Entry<String, CreditPetitionChangeRequest.Remark> entry
                                    : blockRemarks.remarks.entrySet()) {
                                if(entry.getValue() != null && entry.getValue().hasContent()) {
                                    remarkedKeys.add(entry.getKey());
                                    hasRemarks = true;
                                }
                            }
                        }
                        // hasRemarks carries across blocks. Once one block sets it, later blocks
                        // still record their attribute keys but no longer check their own block
                        // remark.
                        if(!hasRemarks && blockRemarks != null) {
                            CreditPetitionChangeRequest.Remark remark = blockRemarks.remark;
                            if(remark != null && remark.hasContent()) {
                                hasRemarks = true;
                            }
                        }
                    }
                }
                // The three document-level remarks count only if no block-level remark was found.
                if(!hasRemarks) {
                    hasRemarks = (docs.firstRemark != null && docs.firstRemark.hasContent())
                            || (docs.secondRemark != null && docs.secondRemark.hasContent())
                            || (docs.thirdRemark != null && docs.thirdRemark.hasContent());
                }
            }
            // Example: a document at index 2 whose only content is in secondRemark gets empty sets
            // for each of its blocks, and index 2 is added to remarkedIndexes.
            if(hasRemarks) {
                field.remarkedIndexes.add(i);
            }
        }
    }

    /**
     * Acts only on an AccountFormField with a non-empty value. It first looks for an account
     * linked to the branch, then for one in the customer's group, and passes the record id of the
     * first match to u0_2.m. If neither lookup finds an account, the field is left unchanged.
     */
    private void fillAccountDataIfNeeded(FormField accountField, String customerId, String branchId) {
        if(!(accountField instanceof AccountFormField)) return;
        String value = accountField.value;
        if (TextUtils.isEmpty(value)) return;

        BaseStructure account = bankData.findLinkedAccount(value, branchId);
        if (account == null) {
            account = bankData.findAccountInGroup(value, customerId);
        }
        if(account == null) {
            return;
        }

        u0_2.m((AccountFormField) accountField, account.recordId, false, false);
    }

    /**
     * Converts the attachment models back into CreditDocs blocks and stores them under the same
     * key the field uses. The field must exist in the map.
     */
    private void syncCreditDocsBlocksWithFormData(Map<String, FormField> formFields, String key, BaseStructure structure) {
        AttachmentListField field = (AttachmentListField) formFields.get(key);
        List<CreditDocs.Block> value = FieldModelMapper.toCreditDocsBlocks(field.attachments);
        structure.setFieldValue(value, key);
    }

    /**
     * Copies each attribute's current form value into the Attribute object in the given list. A
     * null field value is stored as an empty string, and attributes without a matching field keep
     * their old value.
     */
    private void syncAttributesWithFormData(Map<String, FormField> formFields, List<IssueCreditPetition.Attribute> dataValue) {
        if(dataValue == null || dataValue.isEmpty()) {
            return;
        }
        for(IssueCreditPetition.Attribute attr : dataValue) {
            FormField field = formFields.get(attr.attributeId);
            if(field == null) {
                continue;
            }
            attr.fieldValue = field.value != null ? field.value : "";
        }
    }

    @Override
    public void syncStructureWithFormData(BaseStructure structure) {
        super.syncStructureWithFormData(structure);

        RecyclerView scrollView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        FieldsAdapter adapter = (FieldsAdapter) scrollView.getAdapter();
        Map<String, FormField> formFields = adapter.getFieldMap();

        CreditDocsListField otherCreditOrgBlocksField = (CreditDocsListField) formFields.get("OtherCreditOrgBlocksList");
        structure.setFieldValue(otherCreditOrgBlocksField.documents, otherCreditOrgBlocksField.name);

        syncCreditDocsBlocksWithFormData(formFields, "FinancialDocumentsBlocksList", structure);
        syncCreditDocsBlocksWithFormData(formFields, "CommonDocumentsBlocksList", structure);
        List<IssueCreditPetition.Attribute> dataValue =
                (List<IssueCreditPetition.Attribute>) structure.getMetaField("Attributes").value;
        syncAttributesWithFormData(formFields, dataValue);
        dataValue = (List<IssueCreditPetition.Attribute>) structure.getMetaField("ExtraAttributes").value;
        syncAttributesWithFormData(formFields, dataValue);
    }

    /**
     * Returns an empty list for null input. Otherwise one field is built per attribute: editable
     * ones become EDIT_TEXT limited to 2000 characters, the rest become plain TEXT, and none can
     * be cleared.
     */
    private List<FormField> createFields(List<IssueCreditPetition.Attribute> attributes, boolean isEditable) {
        ArrayList<FormField> fields =
                new ArrayList<FormField>(attributes == null ? 0 : attributes.size());
        if(attributes  == null) {
            return fields;
        }
        for(IssueCreditPetition.Attribute attrib : attributes) {
            FormField field = new FormField();
            field.name = attrib.attributeId;
            field.label = attrib.fieldName;
            field.formatType = FormatType.STRING;
            field.fieldType = isEditable ? FieldType.EDIT_TEXT : FieldType.TEXT;
            field.editable = isEditable;
            field.editable = isEditable;
            field.clearable = false;
            if(isEditable) {
                field.maxLength = 2000;
            }
            field.value = attrib.fieldValue;
            // Only enabled attributes get the localized required-field caption; disabled ones get
            // null.
            String reqCaption = !attrib.enabled ? null
                    : Localization.getLocalizedString(formView.getContext(), StringIds.requiredField);
            field.requiredText = reqCaption;
            field.extraText = attrib.extraText;
            fields.add(field);
        }
        return fields;
    }

    /**
     * Only the first group with a matching name is changed. It is shown only when it holds at
     * least one field.
     */
    private void setupGroupVisibility(Map<GroupField, List<FormFieldBase>> fields, String name) {
        for(Map.Entry<GroupField, List<FormFieldBase>> entry : fields.entrySet()) {
            GroupField field = entry.getKey();
            if(!field.getName().equals(name)) {
                continue;
            }
            List<FormFieldBase> fieldsList = entry.getValue();
            boolean visible = (fieldsList != null) && !fieldsList.isEmpty();
            field.visible = visible;
            break;
        }
    }

    /**
     * A null field is ignored. Otherwise the field's group is shown only when it has at least one
     * attachment block.
     */
    private void setupGroupVisibility(AttachmentListField field) {
        if(field == null) {
            return;
        }
        List<?> blocks = field.attachments;
        boolean visible = (blocks!= null) && !blocks.isEmpty();
        field.group.visible = visible;
    }
}
