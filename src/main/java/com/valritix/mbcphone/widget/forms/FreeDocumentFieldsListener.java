/*
 * Drives the free-document-to-bank edit form: it reacts to field views in the RecyclerView by
 * opening date pickers, dictionaries and attachment dialogs, then writes the results back into the
 * adapter's field map by field name and redraws the list. The form's state lives in that map,
 * which most methods reach through the RecyclerView's FieldsAdapter, so the adapter must be set
 * before any callback runs. Attachment limits and editability are read from functionality settings
 * once, in the constructor. setupFields applies the mode-dependent visibility and requirement
 * flags, and checkControls rejects the form when the sender or a required message type is missing.
 */
package com.valritix.mbcphone.widget.forms;

import app.action.DocumentUtils2;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import listeners.AttachmentActionListener;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.valdalor.AttachmentsFieldView;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.valdalor.DictionaryFieldView;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import files.FileUtils;

import java.util.Map;

import org.spongycastle.asn1.cmc.a_2;

import util.ValueParser;

public class FreeDocumentFieldsListener implements FieldsListener, FieldChangeListener, AttachmentActionListener {
    private static final String CUSTOMER_BANK_RECORD_ID_FIELD_NAME = "CustomerBankRecordID";
    private static final String DOCUMENT_NUMBER_FIELD_NAME = "DocumentNumber";
    private static final String MESSAGE_TYPE_ID_FIELD_NAME = "MessageTypeId";
    private static final String MESSAGE_TYPE_FIELD_NAME = "MessageType";
    private static final String MESSAGE_FIELD_NAME = "Message";
    private static final String SIGN_FOR_MESSAGE_TYPE_FIELD_NAME = "SignForMessageType";
    private static final String SENDER_OFFICIALS_FIELD_NAME = "SenderOfficials";
    private static final String PHONE_OFFICIALS_FIELD_NAME = "PhoneOfficials";
    private static final String BRANCH_BANK_RECORD_ID_FIELD_NAME = "BranchBankRecordID";
    private static final String BRANCH_NAME_FIELD_NAME = "BranchName";
    /**
     * Placed in front of the quoted original in reply mode; the leading newline leaves an empty
     * first line above the divider for the new text.
     */
    private static final String REPLY_DIVIDER = "\n= = = =\n";
    private RecyclerView recyclerView;
    private AccountRegistry bankData;
    /**
     * Comes from settings; it decides whether the attachments field accepts changes and, outside
     * x64 mode, whether the field is shown even when it has no attachments.
     */
    private boolean areAttachmentsEditable;
    /**
     * Upper limits handed to the attachment picker; they fall back to 10 files and 20 * 1024
     * (20480) when the setting is missing or not positive, the size being in the unit of the
     * ..._KB setting.
     */
    private int attachmentMaxCount;
    private double attachmentsMaxTotalSize;
    /**
     * Cached in the constructor and used by setupFields, while checkControls asks the bank card
     * again.
     */
    private boolean isDBOx64;

    public FreeDocumentFieldsListener(RecyclerView recyclerView, AccountRegistry accountData) {
        super();
        this.recyclerView = recyclerView;
        this.bankData = accountData;
        this.isDBOx64 = bankData.bankCard.isDBOx64();
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        this.areAttachmentsEditable = e_2.v(ConfigKey.FREE_DOC_TO_BANK_ATTACHMENTS_EDITABLE, settings, "FreeDocToBank", "1");

        int atMaxCount = a_2.b(0, settings.getSetting("FreeDocToBank",
                ConfigKey.FREE_DOC_TO_BANK_ATTACHMENT_MAX_COUNT.toString()));

        Double atMaxSize = ValueParser.parseDouble(settings.getSetting("FreeDocToBank",
                ConfigKey.FREE_DOC_TO_BANK_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()), 0.0);
        // Any non-positive result, including the 0 default, counts as no usable setting, so the
        // limit becomes 10.
        this.attachmentMaxCount = atMaxCount > 0 ? atMaxCount : 10;
        // longValue drops the fraction, so a parsed 512.7 becomes 512; zero or a negative value
        // selects 20 * 1024 = 20480.
        this.attachmentsMaxTotalSize = atMaxSize.compareTo(0.0) > 0 ? atMaxSize.longValue() : 20 * 1024;
    }

    @Override
    public void updateDocumentNumber(String docNumber) {
        // The map must contain a DocumentNumber field; its value is overwritten in place and the
        // whole list is redrawn.
        Map<String, FormField> formMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        ((FormField)formMap.get(DOCUMENT_NUMBER_FIELD_NAME)).value = docNumber;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSelectDate(Bundle args) {
        // FieldName and Date are the keys onCallDatePicker puts into the picker arguments; the
        // date is stored as the long in decimal text, the same form onCallDatePicker parses back.
        String fieldName = args.getString("FieldName");
        long dateTime = args.getLong("Date");
        Map<String, FormField> formMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        FormField field = formMap.get(fieldName);
        // A field name missing from the map is ignored rather than failing.
        if(field != null) {
            field.value = String.valueOf(dateTime);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearDate(Bundle args) {
        String fieldName = args.getString("FieldName");
        Map<String, FormField> formMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        FormField field = formMap.get(fieldName);
        if(field != null) {
            // A null value, not an empty string, marks the date as unset, which is what
            // onCallDatePicker checks for.
            field.value = null;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCallDatePicker(View view) {
        FormField fld = ((DateSelectFieldView)view).getFormField();
        Bundle args = new Bundle();
        // Only a non-empty value is parsed, so an empty field opens the picker with no preset
        // date; the text must be the decimal long that onSelectDate writes.
        if(!TextUtils.isEmpty(fld.value)) {
            args.putLong("Date", Long.valueOf(fld.value));
        }
        args.putString("FieldName", fld.name);
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setArguments(args);
        // The picker reports back to this object, and the FieldName argument is how onSelectDate
        // and onClearDate find which field to update.
        newFragment.listener = this;
        newFragment.show(((AppCompatActivity)recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View view) {
        DictionaryFieldView dfView =(DictionaryFieldView)view;
        String dictionaryName =dfView.getFormField().dictionary;
        Bundle args = e_2.b("DictionaryName", dictionaryName);

        // These three dictionaries are limited to the sender currently in CustomerBankRecordID,
        // with both branch licence filters on; Companies asks only for customers with the pay
        // licence, and any other dictionary gets just its name.
        if("Branches".equals(dictionaryName) ||
                "MessageType".equals(dictionaryName) ||
                "RemoteOfficials".equals(dictionaryName)) {
            Map<String, FormField> formMap = ((FieldsAdapter)FreeDocumentFieldsListener.this.recyclerView.getAdapter()).getFieldMap();
            String customerId = ((FormField)formMap.get(CUSTOMER_BANK_RECORD_ID_FIELD_NAME)).value;
            args.putString("CustomerBankRecordId", customerId);
            args.putBoolean("OnlyBranchesWithLicenseAdvanced", true);
            args.putBoolean("OnlyBranchesWithLicenseToBank", true);
        }
        else if("Companies".equals(dictionaryName)) {
            args.putBoolean("OnlyCustomersWithLicensePay", true);
        }
        u0_2.G(((AppCompatActivity) FreeDocumentFieldsListener.this.recyclerView.getContext()), args, this, dfView.getFormField());
    }

    @Override
    public void onDictionaryClosed(Bundle args) {
        // Closing with a chosen item is handled like a choice; a dismissal leaves the form
        // unchanged.
        onDictionaryItemChosen(args);
    }

    @Override
    public void onDictionaryDismissed(Bundle args) {

    }

    @Override
    public void setupForm() {

    }

    /**
     * Copies columns of the chosen dictionary row into the related form fields, picked by
     * dictionary name, and redraws the list once at the end; a dictionary name not listed changes
     * nothing but still triggers the redraw.
     */
    private void onDictionaryItemChosen(Bundle args) {
        String dictionaryName = args.getString("DictionaryName");
        ContentValues values = args.getParcelable("DictionaryItemData");

        Map<String, FormField> formMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        switch(dictionaryName) {
            case "RemoteOfficials":
                ((FormField)formMap.get(SENDER_OFFICIALS_FIELD_NAME)).value = values.getAsString("Name");
                ((FormField)formMap.get(PHONE_OFFICIALS_FIELD_NAME)).value = values.getAsString("Phone");
                break;
            case "MessageType":
                ((FormField)formMap.get(MESSAGE_TYPE_ID_FIELD_NAME)).value = values.getAsString("BankRecordID");
                ((FormField)formMap.get(MESSAGE_TYPE_FIELD_NAME)).value = values.getAsString("Type");
                String messageText = values.getAsString("Message");
                // The message text is replaced only when the chosen type carries a template, so
                // text the user already typed survives a type that has none.
                if(!TextUtils.isEmpty(messageText)) {
                    ((FormField)formMap.get(MESSAGE_FIELD_NAME)).value = messageText;
                }
                ((FormField)formMap.get(SIGN_FOR_MESSAGE_TYPE_FIELD_NAME)).value = values.getAsString("Sign");
                break;
            case "Branches":
                ((FormField)formMap.get(BRANCH_BANK_RECORD_ID_FIELD_NAME)).value = values.getAsString("Value");
                ((FormField)formMap.get(BRANCH_NAME_FIELD_NAME)).value = values.getAsString("Description");
                break;
            case "Companies": {
                String customerBankRecordId = ((FormField)formMap.get(CUSTOMER_BANK_RECORD_ID_FIELD_NAME)).value;
                String newCustomerBankRecordId = values.getAsString("Value");
                ((FormField)formMap.get(CUSTOMER_BANK_RECORD_ID_FIELD_NAME)).value = newCustomerBankRecordId;
                // Branch, date and number are reset only when the sender really changes; picking
                // the same company again keeps them.
                if (!newCustomerBankRecordId.equals(customerBankRecordId)) {
                    Customer customer = bankData.findCustomer(newCustomerBankRecordId);
                    // A company with exactly one branch gets that branch filled in; with zero or
                    // several branches both branch fields are set to empty strings.
                    if (customer.items.size() == 1) {
                        Branch branch = (Branch) customer.items.get(0);
                        ((FormField) formMap.get(BRANCH_BANK_RECORD_ID_FIELD_NAME)).value = branch.bankRecordId;
                        ((FormField) formMap.get(BRANCH_NAME_FIELD_NAME)).value = branch.nameShort;
                    }
                    else {
                        ((FormField) formMap.get(BRANCH_BANK_RECORD_ID_FIELD_NAME)).value = "";
                        ((FormField) formMap.get(BRANCH_NAME_FIELD_NAME)).value = "";
                    }

                    ((FormField) formMap.get("DocumentDate")).value = String.valueOf(System.currentTimeMillis());

                    //request new document number for chosen company
                    ((IDocumentEditFormController) ((ControllerHost) recyclerView.getContext()).getController()).requestDocumentNumber();
                }
                break;
            } }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onChange(View view) {

    }

    @Override
    public void onDeleteButtonClick(final View view, final int position) {
        // Nothing is deleted here: a confirmation dialog is shown, and its callback gets the view
        // and position needed to find the same attachment afterwards.
        Bundle bundle=new Bundle();
        bundle.putString("Text", Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText));
      DialogHelper.showInfoDialog(((AppCompatActivity) FreeDocumentFieldsListener.this.recyclerView.getContext()),
                null, bundle, new DispatchingCallback(this, view, position,1));
    }

    @Override
    public void onDeleteButtonClick(View view, int position, Bundle bundle) {

    }

    @Override
    public void onActionButtonClick(View view, int position) {
        AttachmentsField fld = (AttachmentsField)((AttachmentsFieldView)view).getFormField();
        DocumentAttachment documentAttachment = (DocumentAttachment) fld.attachments.get(position);
        // The host context must be a ControllerHost whose controller is a
        // FreeDocumentEditFormController; sharing the attachment at this position is left to it.
        FreeDocumentEditFormController controller =((FreeDocumentEditFormController) ((ControllerHost) FreeDocumentFieldsListener.this.recyclerView.getContext()).getController());
        controller.shareAttachment(documentAttachment);
    }

    @Override
    public void onActionButtonClick(View view, int position, Bundle bundle) {

    }

    private void confirmDeleteAttachment(View view, int position, Bundle bundle, boolean confirmed) {
        if(confirmed) {
            AttachmentsField attachmentsFld = (AttachmentsField)((AttachmentsFieldView)view).getFormField();
            // The path is read before the entry is removed, because it is only reachable through
            // that entry; an attachment without FilePath is dropped from the list with no file
            // deletion.
            String filePath = ((DocumentAttachment)attachmentsFld.attachments.get(position)).getMetaField("FilePath").orDefault("");
            if(!TextUtils.isEmpty(filePath)) {
                FileUtils.deleteFile(filePath);
            }
            attachmentsFld.attachments.remove(position);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Appends a new DocumentAttachment to the Attachments field; the FilePath stored here is the
     * file confirmDeleteAttachment later deletes, and no count or size limit is checked at this
     * point.
     */
    public void addAttachment(String fileName, String filePath, double fileSize, String tempId) {
        AttachmentsField attachmentsFld = (AttachmentsField)((FieldsAdapter)recyclerView.getAdapter()).getFieldMap().get("Attachments");
        BaseStructure attachment = new DocumentAttachment();
        attachment.setFieldValue(fileName, "FileName");
        attachment.setFieldValue(fileSize, "FileSize");
        attachment.setFieldValue(filePath, "FilePath");
        attachment.setFieldValue(tempId, "AttachmentTempID");
        attachmentsFld.attachments.add(attachment);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onAddAttachmentClick() {
        AttachmentsField attachmentsFld = (AttachmentsField)((FieldsAdapter)recyclerView.getAdapter()).getFieldMap().get("Attachments");
        // A null list counts as zero files; the current count and total size go to the picker
        // together with the two configured limits.
        int addedFilesCount = attachmentsFld.attachments != null ? attachmentsFld.attachments.size() : 0;
        double addedFilesSize = DocumentUtils2.sumAttachmentSizes(attachmentsFld.attachments);
        u0_2.E(((AppCompatActivity) FreeDocumentFieldsListener.this.recyclerView.getContext()),
                addedFilesCount, addedFilesSize, attachmentMaxCount, attachmentsMaxTotalSize);
    }

    @Override
    public void onClick(View view) {
        u0_2.x(this, ((BaseFormField)view).getFormField().onClick);
    }

    @Override
    public boolean checkControls() {
        // Every problem is collected before reporting, so a form missing both sender and message
        // type shows one tooltip with both warnings on separate lines and returns false; true
        // means no warning applied.
        Map<String, FormField> formMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        StringBuilder errMsg = new StringBuilder();
        if(TextUtils.isEmpty(((FormField)formMap.get(CUSTOMER_BANK_RECORD_ID_FIELD_NAME)).value)) {
            errMsg.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.warningSpecifySender));
        }
        // MessageType is mandatory only in DBO, for x64 version all free document are not strictly typed
        boolean isFieldMandatory = !bankData.bankCard.isDBOx64();
        if(isFieldMandatory && TextUtils.isEmpty(((FormField)formMap.get(MESSAGE_TYPE_FIELD_NAME)).value)) {
            if(errMsg.length() > 0) {
                errMsg.append("\n");
            }
            errMsg.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.warningSpecifyMessageType));
        }
        if(errMsg.length() > 0) {
            DialogHelper.showTooltipWithExtras(((AppCompatActivity)recyclerView.getContext()), errMsg.toString(),
                    null, null);
            return false;
        }
        return true;
    }

    /**
     * The adapter must be both a FieldsAdapter and a GroupedFieldsAdapter and already hold the
     * form fields; rebuildGroups is called last, after every flag is set.
     */
    public void setupFields(boolean isEditable, boolean isReply, boolean isPowersConfirmed) {
        Map<String, FormField> formMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        ((FormField)formMap.get(MESSAGE_TYPE_FIELD_NAME)).required = !isDBOx64;

        AttachmentsField attachmentsFld = (AttachmentsField)formMap.get("Attachments");
        boolean areAttachmentsDisplayed = attachmentsFld.attachments != null && attachmentsFld.attachments.size() > 0;
        // In x64 mode attachments stay hidden; otherwise they show when the setting makes them
        // editable, or on a read-only form that already has attachments. For example, with a
        // non-editable setting and two attachments, a read-only form shows them and an editable
        // one hides them.
        boolean areAttachmentsVisible = false;
        if(!isDBOx64) {
            if(areAttachmentsEditable) {
                areAttachmentsVisible = true;
            }
            else if(!isEditable && areAttachmentsDisplayed) {
                areAttachmentsVisible = true;
            }
        }

        attachmentsFld.editable = areAttachmentsEditable;
        attachmentsFld.visible = areAttachmentsVisible;

        if(isReply) {
            String origMessage = ((FormField)formMap.get(MESSAGE_FIELD_NAME)).value;
            // A blank or whitespace-only original is left as it is, so no bare divider is added.
            if(origMessage != null && !origMessage.trim().isEmpty()) {
                ((FormField)formMap.get(MESSAGE_FIELD_NAME)).value = REPLY_DIVIDER + origMessage;
            }
        }

        ((FormField)formMap.get(MESSAGE_TYPE_FIELD_NAME)).selectable = !isReply;
        ((FormField)formMap.get(BRANCH_NAME_FIELD_NAME)).selectable = !isReply;
        ((FormField)formMap.get("Title")).editable = !isReply;

        ((FormField)formMap.get(SENDER_OFFICIALS_FIELD_NAME)).required = !isPowersConfirmed;
        ((FormField)formMap.get(PHONE_OFFICIALS_FIELD_NAME)).required = !isPowersConfirmed;

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
    }

    /**
     * Static route into the private confirmDeleteAttachment for code holding an instance; action
     * true deletes the attachment, false does nothing.
     */
    public static void deleteAttachmentConfirmed(FreeDocumentFieldsListener fragment,View view, int position, Bundle bundle, boolean action) {
        fragment.confirmDeleteAttachment(view,position, bundle, action);
    }
}
