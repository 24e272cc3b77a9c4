package com.valritix.mbcphone.widget.forms;

import listeners.FieldsListener;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;


import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;
import java.util.SortedMap;

public class NsoCalculatorEditFormBuilder extends EditFormBuilder {
	private NsoCalculatorFieldsListener fieldsListener;

	public void buildForm(IssueNsoPetition petition, InvestmentOffer offer) {
		Pair formData = petition.buildFieldGroups("calculatorForm");

		// Without a calculator form nothing is built, and getFieldsListener keeps returning null.
		if (formData == null) {
			return;
		}

		// Values are synced into the form data before the adapter receives it.
		syncFormDataWithStructure((Map) formData.second, petition);
		syncGroupData(((SortedMap) formData.first).keySet());
		RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));
		fieldsListener = new NsoCalculatorFieldsListener(offer, recyclerView);
		GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
		adapter.fieldSource = fieldsListener;
		adapter.setFields((SortedMap) formData.first, (Map) formData.second);
		recyclerView.setAdapter(adapter);
		// Runs last, once the adapter holds the fields.
		fieldsListener.setupForm();
	}

	public FieldsListener getFieldsListener() {
		return fieldsListener;
	}

	@Override
	public void syncFormFieldWithStructure(FormField formField, BaseStructure source) {
		super.syncFormFieldWithStructure(formField, source);

		// Amount shows the symbol of the petition currency. The source must be an
		// IssueNsoPetition, or the cast throws ClassCastException.
		if ("Amount".equals(formField.name)) {
			formField.currencySymbol = AmountFormatter.getCurrencySymbol(((IssueNsoPetition) source).getStringValue("CurrCodeISO"));
		}
	}
}
