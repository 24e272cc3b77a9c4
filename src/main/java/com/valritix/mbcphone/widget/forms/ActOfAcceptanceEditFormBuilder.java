/*
 * Builds an invoice-style edit form that also carries the NdsSum18 and NdsSum20 totals. It counts
 * both as amount fields and creates an ActOfAcceptanceFieldsListener for the form's RecyclerView,
 * keeping it for getFieldsListener. After the base sync, it copies both totals from the adapter's
 * field map into the structure.
 */
package com.valritix.mbcphone.widget.forms;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

public class ActOfAcceptanceEditFormBuilder extends InvoiceEditFormBuilder {
    /**
     * Stays null until createFieldsListener runs, so getFieldsListener returns null before the
     * form's list exists.
     */
    private ActOfAcceptanceFieldsListener fieldsListener;

    public ActOfAcceptanceEditFormBuilder(AccountRegistry bankData) {
        super(bankData);
    }

    @Override
    public listeners.FieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public boolean isAmountField(FormField field) {
        return super.isAmountField(field) || "NdsSum18".equals(field.name) || "NdsSum20".equals(field.name);
    }

    @Override
    public void syncStructureWithFormData(BaseStructure data) {
        super.syncStructureWithFormData(data);

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        Map<String, FormField> fieldsMap = ((app.forms.FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        // Both names must be present in the adapter's field map; otherwise get returns null and
        // reading value fails.
        data.setFieldValue(fieldsMap.get("NdsSum18").value, "NdsSum18");
        data.setFieldValue(fieldsMap.get("NdsSum20").value, "NdsSum20");
    }

    @Override
    public InvoiceFieldsListener createFieldsListener(RecyclerView recyclerView) {
        // Assigns and returns in one step, so the listener the base builder receives is the same
        // one getFieldsListener later returns.
        return fieldsListener = new ActOfAcceptanceFieldsListener(recyclerView, bankData);
    }
}
