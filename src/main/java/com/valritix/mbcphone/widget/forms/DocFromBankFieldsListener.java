/*
 * Handles user interaction with the bank document's form fields shown in a RecyclerView.
 * Dictionary and date picker results are written into FormField values looked up through the
 * list's adapter, after which the list is refreshed. Attachment button clicks are passed to the
 * DocFromBankEditFormController taken from the hosting activity. setupForm sets clickability and
 * group visibility of the description, attachments and agreement terms from current field values.
 * Lookups cast the adapter to GroupedFieldsAdapter, or to FieldsAdapter for dates.
 */
package com.valritix.mbcphone.widget.forms;

import androidx.lifecycle.u0_2;

import listeners.FieldsListener;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DocumentUtils2;
import app.banking.ConfigKey;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import listeners.AttachmentActionListener;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

public class DocFromBankFieldsListener implements FieldViewCallbacks, FieldChangeListener, FieldsListener,
        AttachmentActionListener {

    /**
     * Supplies both the adapter used for every field lookup and the context, which is cast to an
     * activity and a controller host.
     */
    private final RecyclerView recyclerView;

    /**
     * No validation is done here; controls always pass.
     */
    @Override
    public boolean checkControls() {
        return true;
    }

    @Override
    public void onDictionaryClosed(final Bundle args) {
        dictionaryCallback(args.getString("DictionaryName"),
                args.getString("FieldName"),
                (ContentValues) args.getParcelable("DictionaryItemData"));
    }

    /**
     * Currency stores IsoCode, listprop stores Name, and ContractBindingInfo puts ContractNumber
     * into both text and value; other names change nothing, but the list is still refreshed.
     */
    private void dictionaryCallback(final String name, final String key, final ContentValues data) {

        switch (name) {

            case "Currency":
                FormField field = getField(key);
                field.value = data.getAsString("IsoCode");
                break;

            case "listprop":
                field = getField(key);
                field.value = data.getAsString("Name");
                break;

            case "ContractBindingInfo":
                getField(key).text = data.getAsString("ContractNumber");
                field = getField(key);
                field.value = data.getAsString("ContractNumber");
                break;

        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDictionaryDismissed(final Bundle args) {
    }

    @Override
    public void onSelectDate(final Bundle args) {
        // The timestamp is stored as its decimal string, so 86400000 becomes "86400000"; an
        // unknown field name is ignored rather than raising as getField would.
        final String key = args.getString("FieldName");
        final long currentTimestamp = args.getLong("Date");
        final FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        final FormField field = (FormField) adapter.getFieldMap().get(key);

        if (field != null) {
            field.value = String.valueOf(currentTimestamp);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearDate(final Bundle args) {
        final String key = args.getString("FieldName");
        final FieldsAdapter adapter = (FieldsAdapter) recyclerView.getAdapter();
        final FormField field = (FormField) adapter.getFieldMap().get(key);
        if (field != null) {
            // Clearing sets the value to null, which the date picker later treats as no preset
            // date.
            field.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    // FieldChangeListener

    @Override
    public void onChange(final View v) {
        u0_2.x(this, ((BaseFormField) v).getFormField().onChange);
    }

    @Override
    public void onClick(final View v) {
        u0_2.x(this, ((BaseFormField) v).getFormField().onClick);
    }

    // AttachmentActionListener

    @Override
    public void onActionButtonClick(final View view, final int adapterPosition, final Bundle data) {

    }

    @Override
    public void onActionButtonClick(final View view, final int adapterPosition) {
        // Only attachment-list fields react; the position indexes their attachments, and the
        // activity must be a ControllerHost whose controller is a DocFromBankEditFormController.
        final FormField field = ((BaseFormField) view).getFormField();
        switch (field.fieldType) {
            case ATTACHMENTS_LIST:
                final AttachmentsField attachmentsField = (AttachmentsField) field;
                final DocumentAttachment attachment = (DocumentAttachment) attachmentsField.attachments.get(adapterPosition);
                ((DocFromBankEditFormController) ((ControllerHost) recyclerView.getContext()).getController())
                        .shareAttachment(attachment);
                break;
        }
    }

    @Override
    public void onDeleteButtonClick(final View view, final int position, final Bundle extras) {

    }

    @Override
    public void onDeleteButtonClick(final View view, final int adapterPosition) {

    }

    // ctor

    public DocFromBankFieldsListener(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Throws IllegalArgumentException naming the key when the adapter has no such field.
     */
    private FormField getField(final String key) {
        final GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        final FormField result = (FormField) adapter.fieldsByKey.get(key);
        if (null == result) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", key));
        }
        return result;
    }

    private void notifyFieldChanged(final FormFieldBase field) {
        final GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        adapter.updateField(field);
    }

    public GroupedFieldsAdapter getAdapter() {
        return (GroupedFieldsAdapter) recyclerView.getAdapter();
    }

    @Override
    public void onCallDatePicker(final View v) {
        final DateSelectFieldView dateSelectFieldView = (DateSelectFieldView) v;
        final FormField field = dateSelectFieldView.getFormField();

        final Bundle args = new Bundle();

        // A preset date is passed only when the field has a value, which must parse as a long;
        // this listener receives the picker's result.
        if (!TextUtils.isEmpty(field.value)) {
            args.putLong("Date", Long.valueOf(field.value));
        }
        args.putString("FieldName", field.name);
        final DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.listener = this;
        datePicker.show(((AppCompatActivity) recyclerView.getContext()).getSupportFragmentManager(), "datePicker");

    }

    @Override
    public void onCallDictionary(final View v) {

        final BaseFormField fieldView = (BaseFormField) v;
        final String dictionaryName = fieldView.getFormField().dictionary;

        final Bundle args = new Bundle();
        // Starts from all of the activity's intent extras, then adds the dictionary name and, for
        // contract lookup, the branch and customer record ids from the form.
        args.putAll(((AppCompatActivity) recyclerView.getContext()).getIntent().getExtras());

        args.putString("DictionaryName", dictionaryName);

        switch (dictionaryName) {
            case "ContractBindingInfo": {
                args.putString("BranchBankRecordId", getField("BranchBankRecordID").value);
                args.putString("CustomerBankRecordId", getField("CustomerBankRecordID").value);
                break;
            }
        }

        u0_2.G((AppCompatActivity) recyclerView.getContext(), args, this, fieldView.getFormField());
    }

    /**
     * The title comes from the DocFromBank settings; the dialog opens only when ReqText is not
     * empty.
     */
    public void showConditionText() {
        final String title = MBSClient.instance.pushManager.getSettings().getSetting(
                "DocFromBank",
                ConfigKey.DOC_FROM_BANK_AGREEMENT_DIALOG_TITLE.toString()
        );

        final String description = getField("ReqText").value;
        if (!TextUtils.isEmpty(description)) {
            showDetails(title, getField("ReqText").value);
        }
    }

    public void showDescriptionText() {
        // Shows the Description text with no title.
        showDetails(
                null,
                getField("Description").value
        );
    }

    private void showDetails(final String title, final String text) {

        final Bundle extras = new Bundle(1);
        extras.putString("Title", title);

        DialogHelper.showAlertDialog(
                recyclerView.getContext(),
                text,
                extras,
                null
        );
    }

    @Override
    public void updateDocumentNumber(final String number) {

    }

    /**
     * Description clickability and attachment visibility are set before the agreement terms step,
     * which rebuilds the groups.
     */
    @Override
    public void setupForm() {
        setupDescription();
        setupAttachments();
        setupAgreementTerms();
    }

    private void setupAgreementTerms() {

        // The terms group is shown only when ReqText has text, and only then is its agreement text
        // filled in.
        final boolean isEnabled = !TextUtils.isEmpty(getField("ReqText").value);
        getField("AgreementTerms").group.visible = isEnabled;

        if (isEnabled) {
            final String agreementText = DocumentUtils2.getSignAgreementText(
                    "DocFromBank",
                    ConfigKey.DOC_FROM_BANK_AGREEMENT_NAME,
                    StringIds.serviceActivationAgreementText
            );
            getField("AgreementTerms").value = agreementText;
        }
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        notifyFieldChanged(getField("AgreementTerms"));
    }

    private void setupAttachments() {
        // The attachments group is hidden when the field holds no attachments.
        final boolean isEnabled = !((AttachmentsField) getField("Attachments")).attachments.isEmpty();
        getField("Attachments").group.visible = isEnabled;
    }

    private void setupDescription() {
        final String description = getField("Description").value;
        // The description field is clickable only when it has text to show.
        getField("Description").clickable = !TextUtils.isEmpty(description);
    }
}
