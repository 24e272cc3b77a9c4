/*
 * Builds the edit form for a corporate card petition as a grouped RecyclerView and moves data
 * between the form fields and the document. buildForm groups the document's editForm fields and
 * copies document values into them. It then attaches an adapter whose field source and actions are
 * both an IssueCorpCardPetitionFieldsListener. syncStructureWithFormData writes the values back,
 * including the attachment and limit lists and a joined cardholder full name. Both directions
 * expect Attachments and Limits fields in the field map.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.ui.list.GroupedFieldsAdapter;
import app.resources2.ViewIds;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.CorpCardLimitsField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class IssueCorpCardPetitionEditFormBuilder extends DocumentEditFormBuilder {

	private IssueCorpCardPetitionFieldsListener fieldsListener;
	
	@Override
	public void buildForm(BaseDocument document, String formId) {
		Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> groupedFields
				= document.buildFieldGroups("editForm");

		// With no groups the form view is left untouched.
		if (groupedFields == null) {
			return;
		}
		
		syncFormDataWithStructure(groupedFields.second, document);
		syncGroupData(groupedFields.first.keySet());
		RecyclerView v = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
		v.setHasFixedSize(true);
		formView.getContext();
		LinearLayoutManager lm = new LinearLayoutManager(formView.getContext());
		v.setLayoutManager(lm);

		AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.bankData;
		// One listener serves as both field source and action handler; a new one is made on every
		// build and kept for getFieldsListener.
		fieldsListener = new IssueCorpCardPetitionFieldsListener(v, registry);
		GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
		adapter.fieldSource = fieldsListener;
		adapter.fieldActions = fieldsListener;
		adapter.setFields(groupedFields.first, groupedFields.second);
		v.setAdapter(adapter);
		
		// setupForm runs after the adapter holds its fields and is followed by a full adapter
		// refresh.
		fieldsListener.setupForm();
		adapter.notifyDataSetChanged();
	}

	@Override
	public FieldsListener getFieldsListener() {
		return fieldsListener;
	}

	@Override
	public boolean isAmountField(FormField field) {
		return false; // Amount fields not used in this form
	}

	@Override
	public void syncFormDataWithStructure(Map<String, FormField> fields, BaseStructure document) {
		super.syncFormDataWithStructure(fields, document);
		
		AttachmentsField attField = (AttachmentsField)fields.get("Attachments");
		List attList = (List)document.getMetaField("Attachments").value;
		// A missing attachment list becomes an empty one; the limits list below is passed through
		// even when it is null.
		if (attList == null) {
			attList = new ArrayList<>();
		}
		attField.attachments = attList;

        CorpCardLimitsField limitsField = (CorpCardLimitsField) fields.get("Limits");
		List limitsList = (List)document.
		        getMetaField("Limits").value;
		limitsField.items = limitsList;
	}

	@Override
	public void syncStructureWithFormData(BaseStructure document) {
		super.syncStructureWithFormData(document);
		
		// Reads the fields from the adapter installed by buildForm, so this must run after
		// buildForm.
		RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
		FieldsAdapter adapter = (FieldsAdapter)recyclerView.getAdapter();
		Map<String, FormField> fields = adapter.getFieldMap();
		
		AttachmentsField attField = (AttachmentsField)fields.get("Attachments");
		document.setFieldValue(attField.attachments, "Attachments");

        CorpCardLimitsField cardLimits = (CorpCardLimitsField) fields.get("Limits");
		document.setFieldValue(cardLimits.items, "Limits");

		FormField familyNameField = fields.get("CardHolderSurname");
		FormField firstNameField = fields.get("CardHolderName");
		FormField lastNameField = fields.get("CardHolderMiddleName");
		// Surname, name and middle name are joined in that order by DocumentUtils2.joinNonEmpty
		// and stored as CardHolderNameFull.
		CharSequence fullName = DocumentUtils2.joinNonEmpty(
				familyNameField.value, firstNameField.value, lastNameField.value);
		document.setFieldValue(fullName, "CardHolderNameFull");
	}
}
