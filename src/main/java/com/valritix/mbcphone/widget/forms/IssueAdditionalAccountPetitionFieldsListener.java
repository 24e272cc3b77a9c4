/*
 * Drives a form for requesting an additional account whose fields live in the adapter of the given
 * RecyclerView and are looked up by key. Rows picked from the Branches, currency and account-type
 * dictionaries come back through onDictionaryClosed, which writes them into field values.
 * setupForm then derives visibility and editability from those values. Attachments are kept in the
 * Attachments field's list, and their local files are deleted when they are removed or cleared.
 * Every field access goes through getField, which throws for a missing key, so the adapter must be
 * a populated GroupedFieldsAdapter before any callback runs.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.action.DocumentUtils2;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import util.ValueParser;

import files.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueAdditionalAccountPetitionFieldsListener implements app.callbacks.FieldViewCallbacks,
        listeners.FieldsListener, app.forms.FieldChangeListener, listeners.AttachmentActionListener {

    /**
     * Key under which the adapter's lookupFields holds the container for the comment subgroup;
     * setupComment shows or hides that whole container.
     */
    private static final String COMMENT_DATA_SUBGROUP_NAME = "commentData";

    private final RecyclerView recyclerView;
    private final AccountRegistry bankData;
    /**
     * Passed to the branch dictionary as BankRecordIDs; when it holds one ID or none, the branch
     * field is neither selectable nor enabled.
     */
    private final List<String> allowedBranchesIds;
    private final String deleteAttachmentConfirmText;
    /**
     * Both limits are read once in the constructor and passed, with the current count and total
     * size, to the helper call in onAddAttachmentClick.
     */
    private final int attachmentMaxCount;
    private final Double attachmentsMaxTotalSizeInKb;

    /**
     * Reset by clearFields whenever a new currency is picked, so agreement data, account type,
     * attachments and comment tied to the old currency don't carry over.
     */
    private final String[] FIELDS_NAMES = {"AgreementContent", "AgreementTerms", "AgreementType", "Attachments",
            "Comment", "IDType", "SpecifyCommentAllowed", "TypeAcc"};

    public IssueAdditionalAccountPetitionFieldsListener(final RecyclerView recyclerView, final AccountRegistry bankData,
                                                        final List<String> allowedBranchesIds) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;
        this.allowedBranchesIds = allowedBranchesIds;
        // Resolved once so every delete confirmation reuses the same text.
        deleteAttachmentConfirmText =
                Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText);

        // Both attachment limits come from the AdditionalAcc section of the functionality
        // settings.
        FunctionalitySettings fs = MBSClient.instance.pushManager.getFunctionalitySettings();
        attachmentMaxCount = org.spongycastle.asn1.cmc.a_2.C(0,
                fs.getSetting("AdditionalAcc", ConfigKey.ADDITIONAL_ACC_ATTACHMENT_MAX_COUNT.toString()));
        // The size limit is parsed as a double with 0 passed as the default.
        attachmentsMaxTotalSizeInKb = ValueParser.parseDouble(
                fs.getSetting("AdditionalAcc", ConfigKey.ADDITIONAL_ACC_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()),
                0d);
    }

    @SuppressWarnings("unchecked")
    private void clearAttachmentsList() {
        final var field = (AttachmentsField) getField("Attachments");
        for (final DocumentAttachment a : ((List<DocumentAttachment>) field.attachments)) {
            final String filePath = a.getMetaField("FilePath").asString("");
            if (!TextUtils.isEmpty(filePath)) {
                FileUtils.deleteFile(filePath);
            }
        }
        (field.attachments).clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Resets each named field: Attachments goes through clearAttachmentsList,
     * SpecifyCommentAllowed becomes "0" so its toggle reads off, and every other field becomes an
     * empty string. A null or empty array does nothing; an unknown name makes getField throw.
     */
    private void clearFields(final String... fieldNames) {
        if (fieldNames == null || fieldNames.length == 0) {
            return;
        }
        for (final String fieldName : fieldNames) {
            if (fieldName.equals("Attachments")) {
                clearAttachmentsList();
            } else {
                final boolean equals = fieldName.equals("SpecifyCommentAllowed");
                getField(fieldName).value = equals ? "0" : "";
            }
        }
    }

    /**
     * Applies a picked dictionary row. For Branches, the BIC is looked up by the row's Value and
     * stored with the ID and name, and the BIC text becomes the branch subtitle. For
     * AddAccountsCurrencies, the dependent fields are cleared first, then filled from the row, and
     * setupForm reapplies visibility. For AddAccountsTypes only TypeAcc is set. Any other name
     * changes nothing but still redraws.
     */
    private void dictionaryCallback(final String dictionaryName, final String fieldName, final ContentValues dictRow) {
        switch (dictionaryName) {
            case "Branches":
                final String name = dictRow.getAsString("Description");
                final String branchBankRecordID = dictRow.getAsString("Value");
                final String asString =
                        bankData.findBranch(branchBankRecordID).bic;
                final String bic = asString;
                final String bicPresent = getBicValue(bic);
                getField("BIC").value = bic;
                getField("BranchBankRecordID").value = branchBankRecordID;
                getField("BranchName").value = name;
                getField("BranchName").subtitle = bicPresent;
                break;
            case "AddAccountsCurrencies":
                clearFields(FIELDS_NAMES);
                String idType = dictRow.getAsString("IdType");
                String name1 = dictRow.getAsString("CurrencyName");
                String iSOCode = dictRow.getAsString("CurrencyISOCode");
                String agreementType = dictRow.getAsString("AgreementType");
                String agreementTerms = dictRow.getAsString("AgreementTerms");
                String agreementContent = dictRow.getAsString("AgreementContent");
                // Flags are stored as the strings "1" or "0", the form the setup methods test with
                // "1".equals.
                String attachmentsByClient = dictRow.getAsBoolean("IsAttachmentsByClientAllowed") ? "1" : "0";
                String commentAllowed = !dictRow.getAsBoolean("IsCommentByClientAllowed") ? "0" : "1";

                getField("AgreementContent").value = agreementContent;
                getField("AgreementTerms").value = agreementTerms;
                getField("AgreementType").value = agreementType;
                getField("AttachmentsByClient").value = attachmentsByClient;
                getField("CommentAllowed").value = commentAllowed;
                getField("IDType").value = idType;
                getField("ISOCode").value = iSOCode;
                getField("NameCurr").value = name1;

                // Applies the new AttachmentsByClient, CommentAllowed and agreement values to
                // visibility straight away.
                setupForm();
                break;
            case "AddAccountsTypes":
                String accountType = dictRow.getAsString("AccountType");
                getField("TypeAcc").value = accountType;
                break;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The adapter must be a GroupedFieldsAdapter; an unknown key throws IllegalArgumentException
     * instead of returning null, so a misspelled key fails at once.
     */
    private FormField getField(final String fieldKey) {
        final FormField r = (FormField) ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey.get(fieldKey);
        if (r == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldKey));
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private void removeAttachment(final int attachmentId) {
        final var field = (AttachmentsField) getField("Attachments");
        final var attachment = (DocumentAttachment) (field.attachments).get(attachmentId);
        final String filePath = attachment.getMetaField("FilePath").asString("");

        if (!TextUtils.isEmpty(filePath)) {
            FileUtils.deleteFile(filePath);
        }

        (field.attachments).remove(attachmentId);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setupAgreementTerms() {
        // Condition is shown only when both AgreementType and AgreementContent are non-empty, and
        // it then takes the AgreementTerms text. When it is hidden, its old value is left as it
        // is.
        boolean enabled = !TextUtils.isEmpty(getField("AgreementType").value)
                && !TextUtils.isEmpty(getField("AgreementContent").value);
        getField("Condition").visible = enabled;
        if (enabled) {
            String agreementTerms = getField("AgreementTerms").value;
            getField("Condition").value = agreementTerms;
        }
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        notifyFieldChanged(getField("Condition"));
    }

    private void setupAttachments() {
        // Shown only when AttachmentsByClient is exactly "1"; this step doesn't rebuild groups
        // itself.
        boolean attachmentAllowed = "1".equals(getField("AttachmentsByClient").value);
        getField("Attachments").visible = attachmentAllowed;
    }

    private void setupBranch() {
        final var field = getField("BranchName");
        // The subtitle is filled only if none is set. For example, BIC "ABC" gives the localized
        // BIC label, a space and "ABC".
        if (TextUtils.isEmpty(getField("BranchName").subtitle)) {
            field.subtitle = (getBicValue(getField("BIC").value));
        }
        // The branch can be changed only when at least two branches are allowed.
        field.selectable = ((allowedBranchesIds.size() > 1));
        field.enabled = ((allowedBranchesIds.size() > 1));
    }

    /**
     * The subgroup follows CommentAllowed, while the SpecifyCommentAllowed toggle and the Comment
     * field follow whether a comment is already typed, so a form restored with comment text keeps
     * it open.
     */
    private void setupComment() {
        FormField commentField = getField("Comment");
        boolean commentAllowed = "1".equals(getField("CommentAllowed").value);
        boolean hasComment = !TextUtils.isEmpty(commentField.value);

        FieldContainer gr = ((FieldContainer)((GroupedFieldsAdapter) recyclerView.getAdapter())
                .lookupFields.get(COMMENT_DATA_SUBGROUP_NAME));
        gr.visible = commentAllowed;

        getField("SpecifyCommentAllowed").value = !hasComment ? "0" : "1";
        getField("Comment").visible = hasComment;
    }

    private void setupContactPerson() {
        FormField contactPersonNameField = getField("ContactPersonName");
        FormField contactPersonPhoneField = getField("ContactPersonPhone");
        // The toggle is on and both contact fields are shown when either the name or the phone is
        // non-empty.
        boolean hasContact = !TextUtils.isEmpty(contactPersonNameField.value)
                || !TextUtils.isEmpty(contactPersonPhoneField.value);
        getField("SpecifyContactPersonAllowed").value = hasContact ? "1" : "0";
        getField("ContactPersonName").visible = hasContact;
        getField("ContactPersonPhone").visible = hasContact;
    }

    private void setupCurrency() {
        // Counts rows of the AddAccountsCurrencies table with no filter; the currency can be
        // changed only with at least two rows, so a single currency stays fixed.
        int currencyCount =
                MBSClient.instance.databaseManager.countRows("AddAccountsCurrencies", null, null);
        final var nameCurrField = getField("NameCurr");
        nameCurrField.selectable = ((currencyCount > 1));
        nameCurrField.enabled = ((currencyCount > 1));
    }

    /**
     * Appends an attachment whose metadata holds the file name, path, size and temporary ID, then
     * redraws. FilePath is the key that removal later uses to delete the file. No count or size
     * limit is checked here.
     */
    public void addAttachment(String fileName, String filePath, double fileSize, String attachmentTempId) {
        @SuppressWarnings("unchecked") final var field = (AttachmentsField) getField("Attachments");

        final var attachment = new DocumentAttachment();
        attachment.setFieldValue(fileName, "FileName");
        attachment.setFieldValue(filePath, "FilePath");
        attachment.setFieldValue(fileSize, "FileSize");
        attachment.setFieldValue(attachmentTempId, "AttachmentTempID");
        (field.attachments).add(attachment);

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActionButtonClick(View sender, int position) {
        // For an attachments list, the attachment at the tapped position is shared through the
        // edit form controller. The context must be a ControllerHost whose controller has that
        // type, or the cast fails. Other field types are ignored.
        final var field = ((BaseFormField) sender).getFormField();
        switch (field.fieldType) {
            case ATTACHMENTS_LIST:
                final var attachment = (DocumentAttachment) ((AttachmentsField) field).attachments.get(position);
                final var controller =
                        (IssueAdditionalAccountPetitionEditFormController) ((hosts.ControllerHost) recyclerView.getContext())
                                .getController();
                controller.shareAttachment(attachment);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public void onAddAttachmentClick() {
        final var field = (AttachmentsField) ((app.forms.FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(
                "Attachments");
        // A null list counts as zero attachments.
        final int attachmentCount = field.attachments != null ? (field.attachments).size() : 0;
        final double attachmentsTotalSizeKb = DocumentUtils2
                .sumAttachmentSizes(((List<DocumentAttachment>) field.attachments));
        final var activity = ((AppCompatActivity) recyclerView.getContext());

        androidx.lifecycle.u0_2.E(
                activity,
                attachmentCount,
                attachmentsTotalSizeKb,
                attachmentMaxCount,
                attachmentsMaxTotalSizeInKb);
    }

    @Override
    public void onCallDatePicker(View sender) {
    }

    @Override
    public void onCallDictionary(View sender) {
        // Builds the dictionary request from the activity's intent extras plus DictionaryName.
        // Branches also gets the allowed branch IDs; AddAccountsTypes gets a filter on
        // CurrencyISOCode with the stored ISOCode, so the listed account types match the chosen
        // currency.
        final var field = ((BaseFormField) sender).getFormField();
        final String dictName = field.dictionary;
        final var dictOptions = new Bundle();
        dictOptions.putAll(((AppCompatActivity) recyclerView.getContext()).getIntent().getExtras());
        dictOptions.putString("DictionaryName", dictName);
        switch (dictName) {
            case "Branches":
                // Copied into a new ArrayList because putStringArrayList takes that type.
                final List<String> branchRecIds = new ArrayList<>(allowedBranchesIds);
                dictOptions.putStringArrayList("BankRecordIDs", (ArrayList<String>) branchRecIds);
                break;
            case "AddAccountsTypes":
                final String currISOCode = getField("ISOCode").value;
                final var filter = new FilterStatement$Statement(
                        "CurrencyISOCode",
                        currISOCode);
                final var filterData = new ArrayList<Parcelable>(1);
                filterData.add(filter);
                dictOptions.putParcelableArrayList("Filter", filterData);
                break;
        }

        final var activity = ((AppCompatActivity) recyclerView.getContext());
        androidx.lifecycle.u0_2.G(activity, dictOptions, this, field);
    }

    @Override
    public void onChange(View sender) {
        final var formField = ((BaseFormField) sender).getFormField();
        androidx.lifecycle.u0_2.x(this, formField.onChange);
    }

    @Override
    public void onClearDate(Bundle bundle) { }

    @Override
    public void onClick(View sender) {
        final var formField = ((BaseFormField) sender).getFormField();
        androidx.lifecycle.u0_2.x(this, formField.onClick);
    }

    @Override
    public boolean checkControls() {
        // Always reports the controls as valid; no check runs here.
        return true;
    }

    @Override
    public void onDeleteButtonClick(View sender, int position) {
        // For an attachments list, confirmation is asked first; the position is captured in the
        // lambda, and removal happens only when the dialog reports confirmed.
        final var field = ((BaseFormField) sender).getFormField();
        switch (field.fieldType) {
            case ATTACHMENTS_LIST:
                final var activity = ((AppCompatActivity) recyclerView.getContext());
                DialogHelper.showInfoDialog(activity, deleteAttachmentConfirmText, null,
                        (opts, confirmed) -> removeAttachmentIfConfirmed(position, opts, confirmed));
                break;
        }
    }

    @Override
    public void onDeleteButtonClick(View view, int i, Bundle bundle) { }

    @Override
    public void onActionButtonClick(View view, int i, Bundle bundle) { }

    @Override
    public void onDictionaryDismissed(Bundle bundle) { }

    @Override
    public void onDictionaryClosed(Bundle bundle) {
        // Unpacks the dictionary name, field name and picked row from the result bundle and
        // applies them.
        dictionaryCallback(
                bundle.getString("DictionaryName"),
                bundle.getString("FieldName"),
                (ContentValues) bundle.getParcelable("DictionaryItemData"));
    }

    @Override
    public void onSelectDate(Bundle bundle) { }

    /**
     * Shows Comment when the toggle is "1"; turning it off also blanks the comment so no hidden
     * text is kept. Groups are rebuilt, then the field is pushed to the adapter.
     */
    public void onSpecifyCommentChange() {
        final boolean specifyCommentAllowed = "1".equals(getField("SpecifyCommentAllowed").value);
        final var commentField = getField("Comment");
        commentField.visible = specifyCommentAllowed;
        if (!specifyCommentAllowed) {
            commentField.value = "";
        }
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        notifyFieldChanged(commentField);
    }

    /**
     * Same pattern as onSpecifyCommentChange, applied to both contact fields; both are blanked
     * when the toggle is off.
     */
    public void onSpecifyContactPersonChange() {
        boolean specifyContactPersonAllowed = "1".equals(getField("SpecifyContactPersonAllowed").value);
        FormField contactPersonNameField = getField("ContactPersonName");
        FormField contactPersonPhoneField = getField("ContactPersonPhone");
        contactPersonNameField.visible = specifyContactPersonAllowed;
        contactPersonPhoneField.visible = specifyContactPersonAllowed;

        if (!specifyContactPersonAllowed) {
            contactPersonNameField.value = "";
            contactPersonPhoneField.value = "";
        }
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        notifyFieldChanged(contactPersonNameField);
        notifyFieldChanged(contactPersonPhoneField);
    }

    @Override
    public void setupForm() {
        setupBranch();
        setupCurrency();
        setupContactPerson();
        setupComment();
        setupAttachments();
        setupAgreementTerms();
    }

    /**
     * Opens the agreement according to its type: FILE asks the edit form controller to download
     * AgreementContent, TEXT shows it in an alert dialog, and URL opens it as a link with
     * ACTION_VIEW. Any other type does nothing.
     */
    public void showConditionText() {
        final String agreementTypeValue = getField("AgreementType").value;
        final String agreementContent = getField("AgreementContent").value;

        switch (agreementTypeValue) {
            case "FILE":
                final IDocumentFormController controller =
                        ((hosts.ControllerHost) recyclerView.getContext()).getController();
                // Any other controller type is skipped without error.
                if (controller instanceof IssueAdditionalAccountPetitionEditFormController) {
                    ((IssueAdditionalAccountPetitionEditFormController) controller)
                            .downloadFile(agreementContent);
                }
                break;
            case "TEXT":
                final Bundle params = org.spongycastle.asn1.cmc.a_2.c(1, "Title", null);
                DialogHelper.showAlertDialog(recyclerView.getContext(), agreementContent, params, null);
                break;
            case "URL":
                // AgreementContent is parsed as a URI exactly as stored.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(agreementContent));
                recyclerView.getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Returns the localized BIC label and the code joined by a space, or an empty string for a
     * null or empty code, so an empty subtitle means no BIC.
     */
    private String getBicValue(String bicValue) {
        return !TextUtils.isEmpty(bicValue) ? String.format(
                "%s %s",
                Localization.getLocalizedString(recyclerView.getContext(), StringIds.bic),
                bicValue)
                : "";
    }

    /**
     * Dialog callback; opts is ignored, and nothing happens when the user declines.
     */
    private void removeAttachmentIfConfirmed(int position, Bundle opts, boolean confirmed) {
        if (confirmed) {
            removeAttachment(position);
        }
    }

    /**
     * Sends one field's new state to the adapter; called after rebuildGroups when visibility or
     * value changed.
     */
    private void notifyFieldChanged(FormFieldBase field) {
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(field);
    }

    @Override
    public void updateDocumentNumber(String newNumber) { }
}
