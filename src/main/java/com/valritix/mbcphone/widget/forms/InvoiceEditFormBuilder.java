/*
 * Builds the edit form for invoice documents as grouped fields in a RecyclerView, and copies
 * edited values back into the document. Subclasses supply the listener that acts as both field
 * source and action handler for the adapter. The goods list is handled apart from the other
 * fields: it goes into the Products field when the form is filled and is read back from the
 * adapter's field map when the document is updated.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;

import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;
import app.forms.FieldsAdapter;
import app.banking.AccountRegistry;

public abstract class InvoiceEditFormBuilder
        extends DocumentEditFormBuilder {
    protected AccountRegistry bankData;


    public InvoiceEditFormBuilder(AccountRegistry bankData) {
        this.bankData = bankData;
    }

    public abstract InvoiceFieldsListener createFieldsListener(RecyclerView paramRecyclerView);

    @Override
    public void buildForm(BaseDocument document, String actionType) {
        // The pair holds the sorted groups first and the field map second; if there are no groups
        // for editForm, nothing is built.
        Pair groups = document.buildFieldGroups("editForm");
        if (groups == null) {
            return;
        }

        // The fields take their values from the document before the adapter receives them.
        syncFormDataWithStructure((Map<String, FormField>) groups.second, document);

        syncGroupData(((SortedMap) groups.first).keySet());


        RecyclerView fieldsList = (RecyclerView) this.formView.findViewById(ViewIds.recyclerView);

        fieldsList.setHasFixedSize(true);

        this.formView.getContext();
        LinearLayoutManager layout = new LinearLayoutManager(formView.getContext());
        fieldsList.setLayoutManager(layout);

        InvoiceFieldsListener am = createFieldsListener(fieldsList);

        GroupedFieldsAdapter ga = new GroupedFieldsAdapter();

        ga.fieldSource = am;
        ga.fieldActions = am;

        ga.setFields((SortedMap) groups.first, (Map) groups.second);
        fieldsList.setAdapter(ga);

        // These listener calls run once the adapter holds the fields, and rebuildGroups then
        // rebuilds the groups after them.
        am.setupNDS();
        am.savePayerINN();
        am.setupLegalAddressVisibility();
        am.setupTemplateName();

        ga.rebuildGroups();
    }


    @Override
    public boolean isAmountField(FormField field) {
        // Only DocSum counts as the amount field.
        return "DocSum".equals(field.name);
    }


    @Override
    public void syncFormDataWithStructure(Map<String, FormField> fields, BaseStructure item) {
        super.syncFormDataWithStructure(fields, item);
        // The fields must contain a "Products" GoodsFieldModel. When the document has no products
        // value, the field keeps its current list; either way the edit form's list shows dividers.
        GoodsFieldModel goodsField = (GoodsFieldModel) fields.get("Products");
        ArrayList goodsMeta = (ArrayList) item.getMetaField("Products").value;
        if (goodsMeta != null) {
            goodsField.goods = goodsMeta;
        }
        goodsField.showDividers = true;
    }


    @Override
    public void syncStructureWithFormData(BaseStructure document) {
        super.syncStructureWithFormData(document);

        // Reads the goods from the adapter's field map, so buildForm must have set the adapter
        // first. The list edited in the form replaces the document's Products value.
        RecyclerView fieldsList = (RecyclerView) this.formView.findViewById(ViewIds.recyclerView);
        FieldsAdapter fieldsAdapter = (FieldsAdapter) fieldsList.getAdapter();

        Map<String, FormField> groups = fieldsAdapter.getFieldMap();

        document.setFieldValue(((GoodsFieldModel) groups.get("Products")).goods, "Products");
    }
}
