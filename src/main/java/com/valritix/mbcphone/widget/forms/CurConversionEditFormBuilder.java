/*
 * Builds the edit form of a currency conversion document and carries the rates list and rates
 * warning between the document and the form in both directions. buildForm records the action id
 * before syncing, because the sync uses it to narrow the deal type choices during an edit. It then
 * connects a grouped adapter and a fields listener to the form's list. syncStructureWithFormData
 * later reads the field map back from that list's adapter.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;
import com.valritix.mbcphone.widget.fields.model.RatesFieldModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedMap;

import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import app.forms.FieldsAdapter;
import listeners.FieldsListener;

public class CurConversionEditFormBuilder extends DocumentEditFormBuilder {
	private CurConversionFieldsListener fieldsListener;
	private String actionId;

	@Override
	public void buildForm(final BaseDocument document, String actId) {
		final Pair formData = document.buildFieldGroups("editForm");
		// Nothing is built when the document yields no field groups for this form, and actionId
		// and the listener stay unchanged.
		if (formData == null) {
			return;
		}
		actionId = actId;
		syncFormDataWithStructure((Map<String, FormField>) formData.second, document);
		syncGroupData(((SortedMap) formData.first).keySet());

		final RecyclerView groupedFieldsList = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
		groupedFieldsList.setHasFixedSize(true);
		groupedFieldsList.setLayoutManager(new LinearLayoutManager(formView.getContext()));
        final View buttonActions = formView.findViewById(ViewIds.actionsButton);
        fieldsListener = new CurConversionFieldsListener(groupedFieldsList, buttonActions);

		final GroupedFieldsAdapter grAdapter = new GroupedFieldsAdapter();
		grAdapter.fieldSource = fieldsListener;
		grAdapter.setFields((SortedMap) formData.first, (Map) formData.second);
		groupedFieldsList.setAdapter(grAdapter);

        fieldsListener.setupForm();

		grAdapter.rebuildGroups();
	}

	@Override
	public FieldsListener getFieldsListener() {
		return fieldsListener;
	}

	@Override
	public void syncFormDataWithStructure(Map<String, FormField> groupFields, BaseStructure strct) {
		super.syncFormDataWithStructure(groupFields, strct);
		List rates = (List) strct.getMetaField("Rates").value;
		RatesFieldModel ratesModel = (RatesFieldModel) groupFields.get("Rates");
		// A document without rates gets an empty list, so the rates field model never holds null.
		ratesModel.rates = rates != null ? rates : new ArrayList<>();
		ratesModel.warningText = strct.getMetaField("RatesWarningText").asString("");

		// When editing, only the document's current deal type stays selectable
		if ("EDIT".equals(actionId)) {
			String dealType = strct.getMetaField("DealTypeId").asString("");
			ImageFormFieldModel fieldModel = (ImageFormFieldModel) groupFields.get("DealTypeId");
			// Removing through the iterator avoids a ConcurrentModificationException. For example,
			// choices keyed "1" and "2" with deal type "2" leave only the "2" entry.
			ListIterator iterator = fieldModel.images.listIterator();
			while (iterator.hasNext()) {
				Pair pair = (Pair) iterator.next();
				if (!((String) pair.first).equals(dealType)) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public void syncStructureWithFormData(BaseStructure strct) {
		super.syncStructureWithFormData(strct);

		RecyclerView groupedFieldsList = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
		// The adapter on the list is expected to be a FieldsAdapter whose map holds a Rates model,
		// so this works only after buildForm has attached it.
		FieldsAdapter fieldsAdapter = (FieldsAdapter) groupedFieldsList.getAdapter();
		Map<String, FormField> formFields = fieldsAdapter.getFieldMap();
		RatesFieldModel ratesModel = (RatesFieldModel) formFields.get("Rates");
		strct.setFieldValue(ratesModel.rates, "Rates");
		strct.setFieldValue(ratesModel.warningText, "RatesWarningText");
	}

	@Override
	public boolean isAmountField(FormField field) {
		// Answers false for every field of this form.
		return false;
	}
}
