/*
 * Base builder that copies values between a data structure and the form fields shown in formView,
 * and resolves label, hint, help and group titles from either literal text or string-resource
 * keys. syncFormDataWithStructure runs the per-field value sync first and the text resolution
 * second for each field. Subclasses hook in through syncFormFieldWithStructure.
 * syncStructureWithFormData goes the other way, reading the fields back out of the recycler view's
 * adapter. formView has to be set through setFormView before image fields are synced or any data
 * is written back.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.forms.FieldsAdapter;
import app.action.DocumentUtils2;
import app.banking.FormatType;
import app.bank.response.PickerFactory;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public abstract class EditFormBuilder {

    /**
     * Holds the form's root view; it supplies the Context for image options and the recycler view
     * for write-back.
     */
    protected View formView;

    /**
     * Literal text takes priority. Otherwise the key is looked up as a string resource in the app
     * package, and the key itself is returned when no resource matches. With both empty the result
     * is "". For example, label "" and a key with no resource yields the key text.
     */
    private static String getLabelText(final String labelKey, final String label) {
        String labelText = "";
        if (!TextUtils.isEmpty(label)) {
            labelText = label;
        } else if (!TextUtils.isEmpty(labelKey)) {
            // without a matching string resource the key itself is shown
            labelText = labelKey;
            Resources resources = MBSClient.instance.getResources();
            String packageName = MBSClient.instance.getPackageName();
            int key = resources.getIdentifier(labelKey, "string", packageName);
            // getIdentifier returns 0 when no resource matches, so only a positive id is
            // localized.
            if (key > 0) {
                labelText = Localization.getLocalizedString(MBSClient.instance, key);
            }
        }
        return labelText;
    }

    public void syncFormDataWithStructure(final Map<String, FormField> formFieldMap, final BaseStructure structure) {
        final Collection<FormField> formFields = formFieldMap.values();
        for (final FormField formField : formFields) {
            // Runs before the label and hint resolution below, so subclass overrides see the raw
            // label, hint and help values.
            syncFormFieldWithStructure(formField, structure);
            formField.label = getLabelText(formField.labelKey, formField.label);
            String hint = getLabelText(formField.hintKey, formField.hint);
            formField.hint = hint;
            formField.helpText = getLabelText(formField.helpTextKey, formField.helpText);
        }
    }

    public void syncFormFieldWithStructure(final FormField formField, final BaseStructure structure) {
        // Fields with no meta field of the same name keep their current value.
        ConcurrentHashMap<String, BaseMetaField> metaFields = structure.metaFields;

        if (formField instanceof ImageFormFieldModel) {
            ImageFormFieldModel imageFormFieldModel = (ImageFormFieldModel) formField;
            // Needs formView to be set; image fields read their Context from it.
            Context context = formView.getContext();
            imageFormFieldModel.images = PickerFactory.buildOptions(context, formField.dictionary);
        }

        if (metaFields.get(formField.name) != null) {
            BaseMetaField structureField = metaFields.get(formField.name);
            String fieldValue = structureField.asString("");
            // A stored value that fails the phone-number check is shown as empty rather than
            // passed through.
            if (formField.formatType == FormatType.PHONE && !DocumentUtils2.isPhoneNumber(fieldValue)) {
                fieldValue = "";
            }
            formField.value = fieldValue;
        }
    }

    public void syncGroupData(final Set<GroupField> groupFields) {
        for (final GroupField groupField : groupFields) {
            // Groups without a name keep their title as it is.
            if (groupField.getName() != null) {
                final String label = groupField.title;
                groupField.title = getLabelText(groupField.labelKey, label);
            }
        }
    }

    /**
     * The form view must hold the recycler view with a FieldsAdapter. Only editable fields
     * and those marked invisibleSync are written back, and null is written as "".
     */
    public void syncStructureWithFormData(final BaseStructure structure) {
        final RecyclerView fieldRecyclerView = this.formView.findViewById(ViewIds.recyclerView);
        final FieldsAdapter fieldsAdapter = (FieldsAdapter) fieldRecyclerView.getAdapter();
        final Collection<FormField> formFields = fieldsAdapter.getFieldMap().values();
        for (final FormField formField : formFields) {
            // Fields that are neither editable nor marked invisibleSync are skipped, so read-only
            // display values never overwrite the structure.
            if (!formField.editable && !formField.invisibleSync) {
                continue;
            }
            final String fieldName = formField.name;
            String fieldValue = formField.value;
            if (fieldValue == null) {
                fieldValue = "";
            }
            structure.setFieldValue(fieldValue, fieldName);
        }
    }

    public View getFormView() {
        return formView;
    }

    public void setFormView(final View view) {
        this.formView = view;
    }

}
