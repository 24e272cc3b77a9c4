/*
 * Builds the credit calculator edit form. It asks the petition for its "calculatorForm" field
 * groups and syncs their values and group data with the petition. It then wires a RecyclerView to
 * a GroupedFieldsAdapter whose field source is a new CreditCalculatorFieldsListener built from the
 * credit offer. The listener runs setupForm only after the adapter is attached, because it reads
 * every field through that adapter. The Amount field also gets the petition's currency symbol as
 * its unit.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.widget.fields.model.FormField;

import listeners.FieldsListener;

import java.util.Map;
import java.util.SortedMap;

public class CreditCalculatorEditFormBuilder extends EditFormBuilder {

    private CreditCalculatorFieldsListener fieldsListener;

    public void buildForm(final IssueCreditPetition petition, final CreditOffer offer,
            final CreditCalculatorFieldsListener.FormFillListener fillListener) {

        // As the casts below use it, the pair's first element holds the groups (its keys go to
        // syncGroupData) and its second holds the fields. A null pair leaves the form unbuilt and
        // fieldsListener unset.
        final Pair formData = petition.buildFieldGroups("calculatorForm");

        if (formData == null) {
            return;
        }
        syncFormDataWithStructure((Map) formData.second, petition);
        syncGroupData(((SortedMap) formData.first).keySet());

        final RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        fieldsListener = new CreditCalculatorFieldsListener(offer, recyclerView, fillListener);

        final GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields((SortedMap) formData.first, (Map) formData.second);

        recyclerView.setAdapter(adapter);

        // Must run after setAdapter, since the listener's getField looks fields up through the
        // RecyclerView's current adapter.
        fieldsListener.setupForm();
    }

    @Override
    public void syncFormFieldWithStructure(final FormField field, final BaseStructure structure) {
        super.syncFormFieldWithStructure(field, structure);

        if ("Amount".equals(field.name)) {
            // Casts structure to IssueCreditPetition, so this override expects only petitions to
            // be synced.
            final String currCode = ((IssueCreditPetition) structure).getStringValue("CurrencyIsoCode");
            field.unit = AmountFormatter.getCurrencySymbol(currCode);
        }
    }

    /**
     * Returns null until buildForm has got past its null check at least once.
     */
    public FieldsListener getFieldsListener() {
        return fieldsListener;
    }
}
