/*
 * Builds an invoice-style edit form that carries three VAT totals, NdsSum10, NdsSum18 and
 * NdsSum20. It counts all three as amount fields and, after the base sync, copies each one from
 * the adapter's field map into the structure. The BillFieldsListener it creates for the form's
 * RecyclerView is kept, and getFieldsListener returns it as its own type.
 */
package com.valritix.mbcphone.widget.forms;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

public class BillEditFormBuilder extends InvoiceEditFormBuilder {
    /**
     * Stays null until createFieldsListener runs.
     */
    private BillFieldsListener fieldsListener;

    public BillEditFormBuilder(AccountRegistry bankData) {
        super(bankData);
    }

    @Override
    public boolean isAmountField(FormField field) {
        return super.isAmountField(field) || "NdsSum10".equals(field.name) || "NdsSum18".equals(field.name) || "NdsSum20".equals(field.name);
    }

    @Override
    public void syncStructureWithFormData(BaseStructure data) {
        super.syncStructureWithFormData(data);

        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        Map<String, FormField> fieldsMap = ((app.forms.FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        // All three names must be present in the field map; otherwise get returns null and reading
        // value fails.
        data.setFieldValue(fieldsMap.get("NdsSum10").value, "NdsSum10");
        data.setFieldValue(fieldsMap.get("NdsSum18").value, "NdsSum18");
        data.setFieldValue(fieldsMap.get("NdsSum20").value, "NdsSum20");
    }

    @Override
    public BillFieldsListener getFieldsListener() {
        return fieldsListener;
    }

    @Override
    public InvoiceFieldsListener createFieldsListener(RecyclerView recyclerView) {
        // Assigns and returns in one step, so the base builder and getFieldsListener share the
        // same listener.
        return fieldsListener = new BillFieldsListener(recyclerView, bankData);
    }
}
