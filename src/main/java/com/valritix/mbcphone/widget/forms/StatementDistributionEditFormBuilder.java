/*
 * Builds the statement-distribution edit form as a RecyclerView list and moves values between the
 * form fields and the StatementDistribution structure. The period and the format each come as a
 * stored code plus a shown label. Going into the form, labels are derived from the codes; going
 * back, the codes are written to the structure. The StatementDistributionFieldsListener it creates
 * handles dictionary picks and validation for the list.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.StatementDistribution;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import app.camera.CameraOpener;
import app.forms.FieldsAdapter;
import app.resources2.ViewIds;
import app.ui.list.FormAdapter;
import app.dalrelix.Localization;

public class StatementDistributionEditFormBuilder extends EditFormBuilder {

    private StatementDistributionFieldsListener fieldsListener;

    public void buildForm(StatementDistribution statementDistribution) {
        Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> fieldGroups = statementDistribution.buildFieldGroups("editForm");
        // With no field groups there is no list and no fields listener, so getFieldsListener then
        // returns null.
        if (fieldGroups == null) {
            return;
        }
        syncFormDataWithStructure(fieldGroups.second, statementDistribution);
        syncGroupData(fieldGroups.first.keySet());
        RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

        this.fieldsListener = new StatementDistributionFieldsListener(recyclerView);
        FormAdapter adapter = new FormAdapter(2);
        adapter.callbacks = fieldsListener;
        // Only the first group of fields is shown
        adapter.setItems2((List) fieldGroups.first.values().toArray()[0]);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void syncFormDataWithStructure(Map<String, FormField> fieldsData, BaseStructure baseStructure) {
        super.syncFormDataWithStructure(fieldsData, baseStructure);

        // A stored period code maps through CameraOpener.getPeriodLabelId to a string id and then
        // to a localized label. An empty code gives an empty label, and with no form view
        // getString gives null. The format below follows the same path.
        String value = baseStructure.getMetaField(StatementDistributionFieldsListener.PERIOD_CODE_FIELD_NAME).asString("");
        String period = "";
        if (!TextUtils.isEmpty(value))
            period = getString(CameraOpener.getPeriodLabelId(value));
        fieldsData.get(StatementDistributionFieldsListener.PERIOD_FIELD_NAME).value = period;

        value = baseStructure.getMetaField(StatementDistributionFieldsListener.FORMAT_CODE_FIELD_NAME).asString("");
        String format = "";
        if (!TextUtils.isEmpty(value))
            format = getString(CameraOpener.getFormatLabelId(value));
        fieldsData.get(StatementDistributionFieldsListener.FORMAT_FIELD_NAME).value = format;
    }

    @Override
    public void syncStructureWithFormData(BaseStructure baseStructure) {
        // Beyond what the base class writes, the two code fields are copied from the adapter's
        // field map; syncFormDataWithStructure rebuilds the labels from these codes. This needs
        // buildForm to have set an adapter on the list.
        super.syncStructureWithFormData(baseStructure);

        final RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
        FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fields = adapter.getFieldMap();
        baseStructure.setFieldValue(fields.get(StatementDistributionFieldsListener.PERIOD_CODE_FIELD_NAME).value, StatementDistributionFieldsListener.PERIOD_CODE_FIELD_NAME);
        baseStructure.setFieldValue(fields.get(StatementDistributionFieldsListener.FORMAT_CODE_FIELD_NAME).value, StatementDistributionFieldsListener.FORMAT_CODE_FIELD_NAME);
    }

    /**
     * Returns null when no form view is set, and that null then becomes the label value.
     */
    private String getString(int id) {
        return formView != null ? Localization.getLocalizedString(formView.getContext(), id) : null;
    }

    public StatementDistributionFieldsListener getFieldsListener() {
        return fieldsListener;
    }
}
