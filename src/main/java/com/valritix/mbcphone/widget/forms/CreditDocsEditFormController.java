/*
 * Edits one credit document package: the data, the credit offer, any remarks to show and the
 * pending-attachment state are restored from saved state or taken from the fragment arguments, and
 * attachment limits are read from the Credits settings. FormBuilder turns the CreditDocs structure
 * into a RecyclerView form, and FieldsListener handles dictionary picks, attachment adds, deletes
 * and downloads on it. Adding a file runs in three steps: openAttachmentChooserIfAllowed records
 * the target block in FormState, onFilePicked starts the upload with the size limits, and
 * consumeAttachment appends the result and clears the state. Saving copies the form back into the
 * CreditDocs, returns it through the activity result and finishes the activity.
 */
package com.valritix.mbcphone.widget.forms;

import app.action.DocumentUtils2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dialogs.DialogHelper;
import app.fields.validation.RemarkValidator;
import app.fields2.FieldModelMapper;
import files.FileUtils;
import app.valdalor.AttachmentListFieldView;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import listeners.AttachmentActionListener;
import contracts.FormControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.forms.FormEventListener;
import contracts.FormController;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import util.ValueParser;

/***********************************************************************************************************************
 * Сontroller for creating and editing document package
 **********************************************************************************************************************/
@SuppressWarnings("WeakerAccess")
public class CreditDocsEditFormController implements FormController, IExportPresenter, AttachmentConsumer {
    /**
     * Hosting fragment; it supplies the root view, the arguments, the activity and the view whose
     * tags mark a running download.
     */
    private final BaseFragment context;
    /**
     * True from downloadAttachment until cancelDownloadAttachment; onProgressCancel uses it to
     * choose between hiding the dialog and finishing the activity.
     */
    private boolean isDownloadAttachmentFired;
    private final DataHolder dataHolder;
    private final CreditOffer offer;
    private final FormBuilder formBuilder;
    /**
     * Parcelled in saveState, so a file picked after the activity is recreated still goes to the
     * block chosen before.
     */
    private final FormState formState;
    /**
     * Block position from the arguments; it is echoed back unchanged in the saved state and in the
     * save result, and is -1 when absent.
     */
    private final int srcBlockPosition;

    /**
     * Per-block file count limit passed to the chooser.
     */
    private final int attachmentMaxCount;
    /**
     * Total size limit in KB, compared with each block's own limit in getAttachmentsMaxSize.
     */
    private final Double attachmentsMaxTotalSize;
    private final AttachmentUploader attachmentLoader;
    /**
     * elapsedRealtime in ms of the last accepted save click, used for the one-second debounce.
     */
    private long saveBtnLastClickTime = 0L;


    /**
     * Each value prefers the saved state over the fragment arguments, so after recreation the
     * edited copy wins; requireArguments throws if the fallback is needed and the fragment has no
     * arguments.
     */
    public CreditDocsEditFormController(BaseFragment ctx, Bundle savedInstanceState) {
        context = ctx;
        dataHolder = new DataHolder();

        // Restored data is used as is; only the argument path goes through createCreditAttachment,
        // which supplies defaults when no package was passed.
        if (savedInstanceState != null && savedInstanceState.containsKey("DATA")) {
            dataHolder.setData(savedInstanceState.getParcelable("DATA"));
        } else {
            dataHolder.createCreditAttachment(context.requireArguments().getParcelable("DATA"));
        }

        offer = savedInstanceState != null && savedInstanceState.containsKey("CreditOffer") ?
                savedInstanceState.getParcelable("CreditOffer") :
                context.requireArguments().getParcelable("CreditOffer");

        // saveState never stores VALIDATION_RESULT, so after recreation this always falls back to
        // the arguments.
        CreditPetitionChangeRequest validationResult = savedInstanceState != null && savedInstanceState.containsKey("VALIDATION_RESULT") ?
                savedInstanceState.getParcelable("VALIDATION_RESULT") :
                context.requireArguments().getParcelable("VALIDATION_RESULT");

        formBuilder = new FormBuilder(offer, validationResult);

        // The offer is needed later: FormBuilder reads its type3Docs and downloads send its
        // productId.
        if (offer == null) {
            throw new IllegalArgumentException("CreditOffer required for this fragment!");
        }

        // A new FormState starts with no pending block (position -1, sizes 0).
        formState = savedInstanceState != null && savedInstanceState.containsKey("FormState") ?
                (FormState) savedInstanceState.getParcelable("FormState") :
                new FormState();

        srcBlockPosition = savedInstanceState != null && savedInstanceState.containsKey("Position") ?
                savedInstanceState.getInt("Position", -1) :
                context.requireArguments().getInt("Position", -1);

        FunctionalitySettings settings = MBSClient.instance.pushManager.getSettings();

        int maxFilesCount = org.spongycastle.asn1.cmc.a_2.b(0, settings.getSetting("Credits", ConfigKey.CREDITS_ATTACHMENT_MAX_COUNT.toString()));
        // A value of zero or below falls back to 10 files per block.
        attachmentMaxCount = maxFilesCount <= 0 ? 10 : maxFilesCount;

        Double maxFileSize = ValueParser.parseDoubleOrDefault(settings.getSetting("Credits", ConfigKey.CREDITS_ATTACHMENT_MAX_SIZE_KB.toString()), 0D);
        // A missing or non-positive size setting falls back to 10240 KB; intValue drops the
        // fraction, so 512.7 becomes 512.
        int maxFileSizeKb = maxFileSize > 0 ? maxFileSize.intValue() : 10240;

        Double attachmentsMaxTotalSize = ValueParser.parseDoubleOrDefault(settings.getSetting("Credits", ConfigKey.CREDITS_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()), 0D);
        // A missing or non-positive total falls back to 20480 KB.
        this.attachmentsMaxTotalSize = attachmentsMaxTotalSize > 0 ? attachmentsMaxTotalSize : 20480.0;

        attachmentLoader = new AttachmentUploader();
        // Converted from KB to bytes: 10240 * 1024 = 10485760.
        attachmentLoader.maxFileSize = maxFileSizeKb * 1024;
    }

    /**
     * Parcelable record of the block waiting for a file, with its current attachment size and its
     * size limit, both in KB; position -1 means no block is waiting.
     */
    public static class FormState implements Parcelable {
        public FormState() {
            resetAttachmentsData();
        }

        private int blockPositionToAddAttachment;
        private double blockToAddAttachmentAttachmentsMaxSize;
        private double blockToAddAttachmentAttachmentsSize;

        /**
         * Position -1 makes onFilePicked ignore any later pick until a block is chosen again.
         */
        public void resetAttachmentsData() {
            blockPositionToAddAttachment = -1;
            blockToAddAttachmentAttachmentsMaxSize = 0;
            blockToAddAttachmentAttachmentsSize = 0;
        }

        /**
         * Reads in the same order writeToParcel writes (position, current size, max size); the two
         * must change together.
         */
        public FormState(android.os.Parcel in) {
            blockPositionToAddAttachment = in.readInt();
            blockToAddAttachmentAttachmentsSize = in.readDouble();
            blockToAddAttachmentAttachmentsMaxSize = in.readDouble();
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeInt(blockPositionToAddAttachment);
            dest.writeDouble(blockToAddAttachmentAttachmentsSize);
            dest.writeDouble(blockToAddAttachmentAttachmentsMaxSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable so that Bundle.getParcelable can rebuild a FormState.
         */
        public static final Parcelable.Creator<FormState> CREATOR = new Parcelable.Creator<FormState>() {
            @Override
            public FormState createFromParcel(android.os.Parcel in) {
                return new FormState(in);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };
    }

    /*******************************************************************************************************************
     * Document data holder
     ******************************************************************************************************************/
    public static class DataHolder {
        /**
         * The package being edited; the same instance is synced from the form and put into the
         * result intent.
         */
        private CreditDocs data;

        private DataHolder() {}

        /**
         * With no package passed, a new one is made with Type "3" and both
         * other-credit-organisation flags set to 1.
         */
        public void createCreditAttachment(CreditDocs docs) {
            if (docs == null) {
                docs = new CreditDocs();
                docs.setFieldValue("3", "Type");
                docs.setFieldValue(1, "HasAccountInOtherCreditOrg");
                docs.setFieldValue(1, "HasCreditInOtherCreditOrg");
            }
            data = docs;
        }

        public CreditDocs getData() {
            return this.data;
        }
        public void setData(CreditDocs data) {
            this.data = data;
        }
    }

    /*******************************************************************************************************************
     * Form builder
     ******************************************************************************************************************/
    public static class FormBuilder extends EditFormBuilder {
        /**
         * May be null; then buildForm creates no validator and no remarks are shown.
         */
        private final CreditPetitionChangeRequest changeRequest;
        private final CreditOffer offer;
        /**
         * Set in buildForm before the first sync, so remarks are applied only when a change
         * request exists.
         */
        private RemarkValidator changeValidator;
        /**
         * Null until buildForm has run, so getFieldsListener returns null before that.
         */
        private FieldsListener fieldsListener;

        public FormBuilder(final CreditOffer offer, final CreditPetitionChangeRequest changeRequest) {
            this.offer = offer;
            this.changeRequest = changeRequest;
        }

        public FieldsListener getFieldsListener() {
            return fieldsListener;
        }

        //Add remark to form fields
        private void applyChangeRequest(final Map<String, FormField> formDataMap) {
            if (changeRequest == null || changeValidator == null) return;
            final String bankBic = formDataMap.get("BankBic").value;

            // The BIC field value is the key into the change request's docs map; no entry means no
            // remarks.
            final CreditPetitionChangeRequest.Docs docs = changeRequest.docs.get(bankBic);

            if (docs == null) return;

            // Capacity 3 for the three remark fields filled below.
            final HashMap<String, CreditPetitionChangeRequest.Remark> fieldRemarkMap = new HashMap<String, CreditPetitionChangeRequest.Remark>(3);
            fieldRemarkMap.put("BankBic", docs.firstRemark);
            fieldRemarkMap.put("HasAccountInOtherCreditOrgText", docs.secondRemark);
            fieldRemarkMap.put("HasCreditInOtherCreditOrgText", docs.thirdRemark);

            //add right remarks to form fields
            for (final FormField field : formDataMap.values()) {
                if (com.valritix.mbcphone.widget.fields.model.FieldType.HIDDEN == field.fieldType) continue;

                //apply remark to block attachments
                if ("BlocksList".equals(field.name)) {
                    changeValidator.applyBlockRemarks((AttachmentListField) field, docs.blocks);
                    continue;
                }

                changeValidator.applyRemark(field, fieldRemarkMap);
            }
        }

        @Override
        public void syncFormDataWithStructure(final Map<String, FormField> formDataMap, final BaseStructure source) {
            super.syncFormDataWithStructure(formDataMap, source);

            final AttachmentListField attachments = (AttachmentListField) formDataMap.get("BlocksList");
            final List sourceAttachments = (List) source.getMetaField("BlocksList").value;
            attachments.attachments = FieldModelMapper.buildCreditBlocks(offer.type3Docs, sourceAttachments);
            applyChangeRequest(formDataMap);
        }

        @Override
        public void syncStructureWithFormData(final BaseStructure resultStructure) {
            super.syncStructureWithFormData(resultStructure);

            final RecyclerView formRecycler = formView.findViewById(ViewIds.recyclerView);
            final FieldsAdapter adapter = (FieldsAdapter) formRecycler.getAdapter();
            final AttachmentListField attachments = (AttachmentListField) adapter.getFieldMap().get("BlocksList");
            resultStructure.setFieldValue(FieldModelMapper.toCreditDocsBlocks(attachments.attachments), "BlocksList");
        }

        /**
         * Order matters: the validator must exist before the sync so remarks apply, and setupForm
         * runs after setAdapter because it reads the adapter's field map; a null field-group pair
         * leaves the form empty and the listener null.
         */
        public void buildForm(final BaseStructure structure) {
            // first holds the sorted field groups and second the field map by name, as the casts
            // below expect.
            final Pair fieldsPair = structure.buildFieldGroups("editForm");

            if (fieldsPair == null) return;

            changeValidator = changeRequest != null ? new RemarkValidator(formView.getContext()) : null;
            syncFormDataWithStructure((Map) fieldsPair.second, structure);

            final RecyclerView formRecycler = formView.findViewById(ViewIds.recyclerView);
            formRecycler.setHasFixedSize(true);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
            formRecycler.setLayoutManager(layoutManager);
            // One listener serves as both field source and field actions for the adapter.
            fieldsListener = new FieldsListener(formRecycler);

            final GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
            adapter.fieldSource = fieldsListener;
            adapter.fieldActions = fieldsListener;

            adapter.setFields((SortedMap) fieldsPair.first, (Map) fieldsPair.second);

            formRecycler.setAdapter(adapter);
            fieldsListener.setupForm();
            adapter.notifyDataSetChanged();
        }
    }


    /*******************************************************************************************************************
     * Events handler for document form
     ******************************************************************************************************************/
    public static class FieldsListener implements FormEventListener, FieldChangeListener, listeners.FieldsListener, AttachmentActionListener {
        /**
         * The form list; its adapter gives the field map and its context is the activity, cast to
         * AppCompatActivity and FormControllerHost.
         */
        private final RecyclerView recyclerView;

        public FieldsListener(final RecyclerView rcv) {
            recyclerView = rcv;
        }

        @Override
        public void onClick(final View view) {

        }

        @Override
        public void onLostFocus(final View field) {
            u0_2.x(this, ((BaseFormField) field).getFormField().onLostFocus);
        }

        @Override
        public void onChange(final View field) {
            u0_2.x(this, ((BaseFormField) field).getFormField().onChange);
        }

        @Override
        public void onCallDictionary(final View field) {
            final BaseFormField dictField = (DictionaryFieldView) field;
            final String dictionaryName = dictField.getFormField().dictionary;
            // Dictionary arguments carry only the dictionary name, with manual input turned off.
            final Bundle dictionaryArgs = new Bundle();
            dictionaryArgs.putString("DictionaryName", dictionaryName);
            dictionaryArgs.putBoolean("IS_MANUAL_INPUT", false);

            u0_2.G((AppCompatActivity) recyclerView.getContext(), dictionaryArgs, this, dictField.getFormField());
        }

        @Override
        public boolean checkControls() {
            // Always true, so saving is never blocked here.
            return true;
        }

        @Override
        public void onCallDatePicker(final View view) {

        }

        @Override
        public void onClearDate(final Bundle dateData) {

        }

        @Override
        public void onSelectDate(final Bundle dateData) {

        }

        @Override
        public void onActionButtonClick(final View view, final int actionId, final Bundle bundle) {
            // ActionID in the bundle picks the action; for ADD the actionId argument is the block
            // index in BlocksList, and other ActionID values do nothing.
            final String actionID = bundle.getString("ActionID");

            // The hosting activity must implement FormControllerHost and supply this controller
            // type.
            final CreditDocsEditFormController ctrl = (CreditDocsEditFormController) ((FormControllerHost) recyclerView.getContext()).getFormController();

            if ("DOWNLOAD".equals(actionID)) {
                ctrl.shareAttachment(bundle);
            } else if ("ADD".equals(actionID)) {
                final RecyclerView formRecycler = (RecyclerView) recyclerView;
                final FieldsAdapter adapter = (FieldsAdapter) formRecycler.getAdapter();

                final AttachmentListField listField = (AttachmentListField) adapter.getFieldMap().get("BlocksList");
                final AttachmentGroup block = listField.attachments.get(actionId);
                final List<AttachmentItem> attachments = block.attachments;
                // The count (0 when the block has no list yet), the summed size of the block's
                // attachments and the block limit go to the controller, which stores them in
                // FormState before opening the chooser.
                ctrl.openAttachmentChooserIfAllowed(actionId, attachments != null ? attachments.size() : 0,
                        DocumentUtils2.sumFieldValues(block.attachments), block.maxSize);
            }
        }

        @Override
        public void onActionButtonClick(final View view, final int actionId) {

        }

        @Override
        public void onDeleteButtonClick(final View view, final int adapterPosition) {

        }

        @Override
        public void onDeleteButtonClick(final View view, final int adapterPosition, final Bundle dataBundle) {
            // The bundle's Position is the block index and adapterPosition the item index inside
            // it; a missing Position gives -1 and aborts.
            int position = dataBundle.getInt("Position", -1);
            if (position < 0) return;

            // The confirmation text is added to the same bundle, which then comes back to
            // deleteAttachment.
            dataBundle.putString("Text", Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText));

            DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), null, dataBundle,
                    (callbackData, isSuccess) -> deleteAttachment(view, adapterPosition, position, callbackData, isSuccess));
        }

        private String getYesNoText(final String value) {
            // Only the string "1" gives the yes text; any other value, null included, gives the no
            // text.
            return Localization.getLocalizedString(recyclerView.getContext(), "1".equals(value) ? StringIds.dictItemYes : StringIds.dictItemNo);
        }

        @Override
        public void setupForm() {
            final RecyclerView formRecycler = (RecyclerView) recyclerView;
            final FieldsAdapter adapter = (FieldsAdapter) formRecycler.getAdapter();

            final Map<String, FormField> fieldMap = adapter.getFieldMap();
            final FormField hasAccountField = fieldMap.get("HasAccountInOtherCreditOrg");
            final FormField hasAccountTextField = fieldMap.get(HAS_ACCOUNT_TEXT_FIELD_NAME);
            hasAccountTextField.value = getYesNoText(hasAccountField.value);

            final FormField hasCreditField = fieldMap.get("HasCreditInOtherCreditOrg");
            final FormField hasCreditTextField = fieldMap.get(HAS_CREDIT_TEXT_FIELD_NAME);
            hasCreditTextField.value = getYesNoText(hasCreditField.value);

            final FormField bankBicField = fieldMap.get("BankBic");
            bankBicField.text = fieldMap.get("BankName").value;
        }

        private void onDictionaryItemChosen(final Bundle context) {
            final String dictionaryName = context.getString("DictionaryName");
            final ContentValues data = context.getParcelable("DictionaryItemData");
            final String fieldName = context.getString("FieldName");
            dictionaryCallback(dictionaryName, fieldName, data);
        }

        static final String HAS_ACCOUNT_TEXT_FIELD_NAME = "HasAccountInOtherCreditOrgText";
        static final String HAS_CREDIT_TEXT_FIELD_NAME = "HasCreditInOtherCreditOrgText";

        /**
         * BankRu sets the BIC, its text and BankName, clearing all three to "" on a null result.
         * YesNo writes Description to the chosen text field and Value to its flag: a target of
         * HasAccountInOtherCreditOrgText updates HasAccountInOtherCreditOrg, and any other target
         * updates HasCreditInOtherCreditOrg. Any other dictionary changes nothing except the
         * refresh.
         */
        private void dictionaryCallback(final String dictionaryName, final String targetFieldName, final ContentValues result) {
            final Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
            switch (dictionaryName) {
                case "BankRu":
                    fields.get("BankBic").value = result != null ? result.getAsString("BIC") : "";
                    fields.get("BankBic").text = result != null ? result.getAsString("Name") : "";
                    fields.get("BankName").value = result != null ? result.getAsString("Name") : "";
                    break;
                case "YesNo":
                    fields.get(targetFieldName).value = result.getAsString("Description");

                    final String sourceFieldName = HAS_ACCOUNT_TEXT_FIELD_NAME.equals(targetFieldName) ? "HasAccountInOtherCreditOrg" : "HasCreditInOtherCreditOrg";
                    fields.get(sourceFieldName).value = result.getAsString("Value");
                    break;
            }

            // Full refresh, because the dictionary can change more than one row.
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onDictionaryClosed(final Bundle context) {
            onDictionaryItemChosen(context);
        }

        @Override
        public void onDictionaryDismissed(final Bundle context) {

        }

        /***************************************************************************************************************
         * Delete selected attachment
         **************************************************************************************************************/
        @SuppressWarnings("unused")
        void deleteAttachment(final View view, final int adapterPosition, final int attachGroupPosition, final Bundle data, final boolean isSuccess) {
            if (isSuccess) {
                final AttachmentListFieldView listField = (AttachmentListFieldView) view;
                final AttachmentListField attachListField = (AttachmentListField) listField.getFormField();

                final AttachmentGroup block = attachListField.attachments.get(attachGroupPosition);
                final AttachmentItem item = block.attachments.get(adapterPosition);

                // Attachments with an empty path have no local file to delete.
                if (!TextUtils.isEmpty(item.path)) FileUtils.deleteFile(item.path);

                block.attachments.remove(adapterPosition);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        /**
         * position is the block index saved in FormState; a negative value, such as the reset
         * value -1, adds nothing.
         */
        public void addAttachment(final String bankRecordID, final String name, final double size, final String savePath, final int position) {
            final RecyclerView formRecycler = (RecyclerView) recyclerView;
            final FieldsAdapter adapter = (FieldsAdapter) formRecycler.getAdapter();

            final AttachmentListField listField = (AttachmentListField) adapter.getFieldMap().get("BlocksList");

            if (position < 0 || position > listField.attachments.size()) return;

            final AttachmentGroup block = listField.attachments.get(position);
            final AttachmentItem item = new AttachmentItem(bankRecordID, name, size, savePath);

            // Blocks with no attachments yet get their list when the first one is added.
            if (block.attachments == null) block.attachments = new ArrayList<AttachmentItem>();

            block.attachments.add(item);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void drawForm() {
        if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(dataHolder.getData());
        }

        final Button saveButton = context.rootView.findViewById(ViewIds.saveButton);
        saveButton.setText(Localization.getLocalizedString(context.getContext(), StringIds.save));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick(view);
            }
        });


        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        // The bottom margin is read once here so every later repositioning starts from the
        // original margin.
        final int saveBtnMarginBottom = ((RelativeLayout.LayoutParams) saveButton.getLayoutParams()).bottomMargin;
        // Repositions the save button on every layout change, such as the keyboard opening, and on
        // every scroll.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveButton, saveBtnMarginBottom));
        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveButton, saveBtnMarginBottom);
            }
        });
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    @Override
    public void saveState(final Bundle savedInstanceState) {
        if (dataHolder.getData() != null) {
            formBuilder.syncStructureWithFormData(dataHolder.getData());
            savedInstanceState.putParcelable("DATA", dataHolder.getData());
            savedInstanceState.putParcelable("CreditOffer", offer);
            savedInstanceState.putParcelable("FormState", formState);
            savedInstanceState.putInt("Position", srcBlockPosition);
        }
    }

    /***************************************************************************************************************
     * Save button click
     **************************************************************************************************************/
    void onSaveClick(final View view) {
        // Debounce: a second click 600 ms after an accepted one is ignored, and the time is
        // updated only for accepted clicks.
        if ((SystemClock.elapsedRealtime() - saveBtnLastClickTime) < 1000L) return;

        saveBtnLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onSaveButtonClick();
    }

    /**
     * The result copies the original arguments and then overrides DATA and Position with the
     * edited package and the source block position.
     */
    private void onSaveButtonClick() {
        if (((FieldsListener) getFieldsListener()).checkControls()) {
            formBuilder.syncStructureWithFormData(dataHolder.getData());

            final Intent intent = new Intent();
            intent.putExtras(context.getArguments());
            intent.putExtra("DATA", dataHolder.getData());
            intent.putExtra("Position", srcBlockPosition);

            context.getActivity().setResult(Activity.RESULT_OK, intent);
            context.getActivity().finish();
        }
    }

    /***************************************************************************************************************
     * File choose mode
     **************************************************************************************************************/
    public void onFilePicked(final Uri uri) {
        // Picks are ignored unless a block is pending. The stored size in KB becomes bytes, so 2.5
        // KB gives 2560, and the effective limit is converted the same way; this controller is
        // passed as the upload consumer.
        if (formState.blockPositionToAddAttachment >= 0) {
            final long currentSum = Double.valueOf(formState.blockToAddAttachmentAttachmentsSize * 1024).longValue();
            attachmentLoader.maxTotalSize = (long) getAttachmentsMaxSize(formState.blockToAddAttachmentAttachmentsMaxSize) * 1024L;
            attachmentLoader.startUpload(context, this, uri, currentSum);
        }
    }

    /***************************************************************************************************************
     * Open file choice dialog
     **************************************************************************************************************/
    private void openAttachmentChooserIfAllowed(final int position, final int attachmentsCount, final double currentSum, final double maxSum) {
        // State is stored before the chooser opens, so the picked file later finds its block even
        // across recreation.
        formState.blockPositionToAddAttachment = position;
        formState.blockToAddAttachmentAttachmentsSize = currentSum;
        formState.blockToAddAttachmentAttachmentsMaxSize = maxSum;

        u0_2.E((AppCompatActivity) context.getActivity(), attachmentsCount,
                currentSum, attachmentMaxCount, getAttachmentsMaxSize(maxSum));
    }

    /***************************************************************************************************************
     * Сalculate the maximum size of the block
     **************************************************************************************************************/
    private double getAttachmentsMaxSize(final double blockMaxSize) {
        if (!(Double.compare(blockMaxSize, 0) > 0 && Double.compare(attachmentsMaxTotalSize, 0) > 0)) {
            if (Double.compare(blockMaxSize, 0) > 0) return blockMaxSize;
            if (Double.compare(attachmentsMaxTotalSize, 0) > 0) return attachmentsMaxTotalSize;
            return 20480.0;

        } else {
            return Double.compare(blockMaxSize, attachmentsMaxTotalSize) > 0 ? attachmentsMaxTotalSize : blockMaxSize;
        }
    }

    /***************************************************************************************************************
     * Attachment upload notifications
     **************************************************************************************************************/
    @Override
    public void consumeAttachment(final String bankRecordId, final String attachmentName, final double price, final String savePath) {
        // Draws the form first if it is not built yet, appends the uploaded file to the pending
        // block using price as its size, then clears the pending state.
        if (formBuilder.getFormView() == null) drawForm();
        formBuilder.getFieldsListener().addAttachment(bankRecordId, attachmentName, price, savePath, formState.blockPositionToAddAttachment);
        formState.resetAttachmentsData();
    }

    /***************************************************************************************************************
     * Notifications from IExportPresenter
     **************************************************************************************************************/
    @Override
    public void onExportDone() {}
    @Override
    public void onExportFailed() {}
    @Override
    public void onFileDownloadFailed() {
        // Failure and success both close the progress dialog and clear the download tags; success
        // also opens the file.
        hideProgress();
        cancelDownloadAttachment();
    }
    @Override
    public void onFileDownloaded(final File file) {
        hideProgress();
        cancelDownloadAttachment();
        FileUtils.openFile(context.getContext(), file);
    }

    /***************************************************************************************************************
     * Open downloaded file
     **************************************************************************************************************/
    public void shareAttachment(final Bundle attachmentArgs) {
        // Nothing happens without an activity. An empty SavePath starts a download, an existing
        // local file is opened, and a missing local file shows an error tooltip.
        final FragmentActivity activity = context.getActivity();
        if (activity == null) return;

        final String savePath = attachmentArgs.getString("SavePath");
        if (TextUtils.isEmpty(savePath)) {
            downloadAttachment(attachmentArgs);
        } else {
            final File file = new File(savePath);
            if (file.exists()) {
                FileUtils.openFile(activity, file);
            } else {
                final String errorText = Localization.getLocalizedString(activity, StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) activity, errorText, null, null);
            }
        }
    }

    /***************************************************************************************************************
     * File download
     **************************************************************************************************************/
    private void downloadAttachment(final Bundle attachmentArgs) {
        // Needs the fragment view because the worker name and this controller are stored as its
        // tags; cancelDownloadAttachment clears them again.
        if (context.getView() == null) return;
        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        final String bankRecordID = attachmentArgs.getString("BankRecordID");
        final String fileName = attachmentArgs.getString("Name");

        final Bundle downloadBundle = android.support.v4.media.session.e_2.b("ActionID", "DOWNLOAD");
        downloadBundle.putString("DOCUMENT_ID", offer.productId);
        downloadBundle.putString("BankRecordID", bankRecordID);
        downloadBundle.putString("Name", fileName);

        final AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.registry;
        // The worker class name plus the suffix from UiUtils.appendTimestamp gives the worker
        // name, which is also the view's plain tag.
        final String workerName = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.DownloadCreditAttachmentDataWorker."));
        context.getView().setTag(workerName);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(context, workerName, registry, 164, downloadBundle);
    }

    // Отмена загрузки файлов
    private void cancelDownloadAttachment() {
        // Clears the flag first, so onProgressCancel after this treats the dialog as having no
        // download.
        isDownloadAttachmentFired = false;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /***************************************************************************************************************
     * Modal download progress message
     **************************************************************************************************************/
    private void showProgressWithCancel() {
        // Cancelling this dialog calls onProgressCancel.
        final String text = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);

        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), text, callbackData -> onProgressCancel(callbackData));
    }
    /**
     * Hide download progress message
     */
    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }
    /**
     * Loading progress cancel
     */
    void onProgressCancel(final Bundle callbackData) {
        // The flag is read before cancelDownloadAttachment resets it: a running download is
        // cancelled and only the dialog closes, otherwise the activity finishes.
        final boolean wasDownloadFired = isDownloadAttachmentFired;
        if (wasDownloadFired) cancelDownloadAttachment();

        if (context.getActivity() != null) {
            if (wasDownloadFired) {
                hideProgress();
            } else {
                context.getActivity().finish();
            }
        }
    }
}
