/*
 * Loads per-field tooltips for a document form and applies them, together with amount formatting
 * and validation messages, to the form fields. syncFormDataWithStructure reads every Tooltip row
 * stored under the structure's name into the shared tooltips field and then hands off to the base
 * class. The base class calls the overridden syncFormFieldWithStructure once per field, and that
 * override reads tooltips back. Because of this, per-field sync only sees the tooltips of the most
 * recent data sync. syncFormDataWithValidationResult works on its own and turns a validation
 * Snapshot into one message per field.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Tooltip;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;

import listeners.FieldsListener;
import app.action.AmountFormatter;
import app.banking.MessageLevel;
import app.banking.Notice;
import app.banking.Snapshot;
import app.fields.validation.Severity;
import app.storage.DatabaseAccess;
import app.storage.DictionaryDao;
import app.tasks.RequestController;

public abstract class DocumentEditFormBuilder extends EditFormBuilder {

    /**
     * Filled by syncFormDataWithStructure and read by syncFormFieldWithStructure; null means no
     * tooltip rows were found or the query failed, and per-field sync then leaves
     * formField.tooltip untouched.
     */
    protected Map<String, Tooltip> tooltips;

    public abstract void buildForm(BaseDocument newDocument, String formMode);

    public abstract FieldsListener getFieldsListener();

    @Override
    public void syncFormDataWithStructure(final Map<String, FormField> formFields, BaseStructure structure) {
        DatabaseAccess databaseAccess = MBSClient.instance.databaseManager;
        String documentName = structure.getStructureName();
        Map<String, Tooltip> tooltips = null;
        Cursor cursor = null;
        try {
            cursor = databaseAccess.database.rawQuery("SELECT * FROM Tooltip WHERE DocumentName = ?",
                    new String[]{documentName});
            // With zero rows the local map stays null rather than empty, so the per-field sync
            // skips tooltip handling entirely.
            if (cursor.getCount() > 0) {
                Map<String, Tooltip> documentTooltips = new HashMap<>();
                // The map is published before the loop, so rows read before a failure in
                // readRecord still reach the form.
                tooltips = documentTooltips;
                while (cursor.moveToNext()) {
                    Tooltip tooltip = (Tooltip) DictionaryDao.readRecord(cursor, "Tooltip");
                    documentTooltips.put(tooltip.fieldName, tooltip);
                }
            }
        } catch (Exception e) {
            // tooltips read before the failure are kept
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Assigned even when null, so tooltips from an earlier document are dropped if this
        // document has none or the query failed before any row was read.
        DocumentEditFormBuilder.this.tooltips = tooltips;
        // The base class iterates the fields and calls back into the override below, so the
        // tooltips must already be stored at this point.
        super.syncFormDataWithStructure(formFields, structure);
    }

    @Override
    public void syncFormFieldWithStructure(final FormField formField, BaseStructure structure) {
        // The amount format is set before the base sync copies the value, so the value is shown
        // with that format.
        if (isAmountField(formField)) {
            setupAmountField(formField);
        }
        final Map<String, Tooltip> tooltips = this.tooltips;
        if (tooltips != null) {
            final Tooltip tooltip = tooltips.get(formField.name);
            if (tooltip != null) {
                formField.tooltipText = tooltip.tooltipText;
                // A tooltip can only raise limits, not reset them: a maxLength of 0 or less and a
                // null required flag keep the field's own settings.
                if (tooltip.maxLength > 0) {
                    formField.maxLength = tooltip.maxLength;
                }
                if (tooltip.required != null) {
                    formField.required = tooltip.required;
                }
            }
            // Assigned even when null, which clears a tooltip left on this field by an earlier
            // sync whenever the document has a tooltip map but no entry for this field.
            formField.tooltip = tooltip;
        }
        super.syncFormFieldWithStructure(formField, structure);
    }

    /**
     * Настраивает поле формы для редактирования суммы с валютой
     * @param amountField - поле формы для редактирования суммы с валютой
     */
    public void setupAmountField(final FormField amountField) {
        // The format always follows the default currency's ISO code, not any currency chosen on
        // the field itself.
        String isoCode = Currency.defaultCurrency.isoCode;
        final String format = AmountFormatter.formatForCurrency(isoCode);
        amountField.format = format;
    }

    /**
     * Only fields named in validationResult.index are touched; fields not listed there keep
     * whatever validationMessage they already had, and index keys with no matching form field are
     * skipped.
     */
    public void syncFormDataWithValidationResult(Map<String, FormField> formFields, Snapshot validationResult) {
        Set<Map.Entry<String, Map<MessageLevel, List<Notice>>>> entries = validationResult.index.entrySet();
        for (Map.Entry<String, Map<MessageLevel, List<Notice>>> entryMap : entries) {
            final String fieldId = entryMap.getKey();
            final FormField formField = formFields.get(fieldId);
            if (formField == null) {
                continue;
            }
            final Map<MessageLevel, List<Notice>> messageMap = entryMap.getValue();
            // ERROR wins over WARN. If a field has both, only its error notices are shown.
            MessageLevel level = MessageLevel.ERROR;
            if (!messageMap.containsKey(level)) {
                level = MessageLevel.WARN;
            }

            Map<MessageLevel, List<Notice>> entryNotices = entryMap.getValue();
            List<Notice> levelNotices = entryNotices.get(level);
            StringBuilder summary = new StringBuilder();
            // Texts are joined with newlines. For example, two error notices "a" and "b" become
            // "a\nb" with Severity.ERROR.
            for (Notice notice : levelNotices) {
                if (summary.length() > 0) {
                    summary.append("\n");
                }
                summary.append(notice.text);
            }
            Severity severity = (level == MessageLevel.ERROR) ? Severity.ERROR : Severity.WARNING;
            formField.validationMessage = new RequestController(summary.toString(), severity);
        }

    }

    /**
     * Проверяет является ли указанное поле полем для редактирования суммы с валютой
     *
     * @param formField - проверяемое поле
     * @return true если поле является полем ввода суммы с валютой
     */
    public abstract boolean isAmountField(final FormField formField);

}
