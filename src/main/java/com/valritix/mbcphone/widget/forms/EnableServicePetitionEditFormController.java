/*
 * Drives the Android form for creating or editing a service-enable petition. It gathers up to
 * three inputs through background workers: a document number, the stored petition, and the service
 * parameters. Each worker reply sets flags in FormState and then calls onRequestDone. That method
 * builds the form once every needed input has arrived. If all replies are in but data is still
 * missing, it shows an error dialog that closes the activity. Lifecycle events draw the form and
 * toggle the action-result receiver; attachment picking, uploading, opening and downloading also
 * run here. saveState writes the same bundle keys the constructor reads back.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import callbacks.ActionsCallback;
import app.callbacks.FieldViewCallbacks;
import app.dialogs.DialogHelper;
import files.FileUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.ServiceParams;
import com.valritix.mbcphone.structures.Tariff;
import com.valritix.mbcphone.structures.TariffGroup;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;
import document.flow.DocumentAction;

import java.io.File;

/**
 * Serves as the form controller, actions callback, export presenter and attachment consumer at
 * once, and observes its fragment's lifecycle; the constructor registers it as that observer.
 */
public class EnableServicePetitionEditFormController implements IDocumentEditFormController, ActionsCallback, IExportPresenter, AttachmentConsumer, LifecycleEventObserver {

    /**
     * True from downloadAttachment until cancelDownloadAttachment; onProgressCancelled reads it to
     * choose between abandoning a download and closing the screen.
     */
    private boolean isDownloadAttachmentFired;
    /**
     * Elapsed-realtime stamp of the last accepted actions-button click, compared against a 1000 ms
     * window in onActionsButtonClicked.
     */
    private long actionsLastClickTime = 0;
    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;
    private final AccountRegistry bankData;
    /**
     * Taken once per controller; sent as DateTimeCreate, passed to createDocument and appended to
     * every worker name built in requestDocumentNumber, loadDocument and loadServiceParams.
     */
    private final long documentCreationTime;

    private final FormState formState;
    /**
     * Stays null until a params reply arrives or a saved copy is restored; a null reply leaves it
     * null.
     */
    private ServiceParams serviceParams;
    private final String actionId, bankRecordId, serviceId;
    /**
     * Set only in onLoadDocumentDone; isNeedServiceParamsRequest, loadServiceParams and
     * createDocument read it.
     */
    private EnableServicePetition sourceDocument;
    /**
     * Filled by onRequestDocumentNumberDone or restored from the bundle; it stays null in EDIT
     * mode, where no number is requested.
     */
    private String obtainedDocumentNumber;
    private final EnableServicePetitionEditFormBuilder formBuilder;
    private final DocumentActionsHandler actionsHandler;
    private final Tariff tariff;
    private final EnableServicePetitionDocumentHolder documentHolder;
    private final int attachmentMaxCount;
    private final Double attachmentsMaxTotalSizeInKb;
    private final AttachmentUploader attachmentLoader;
    /**
     * Kept so that the next drawForm can remove the previous layout listener before adding a new
     * one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener formLayoutListener;

    public EnableServicePetitionEditFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;
        this.broadcastManager = MBSClient.instance.broadcastManager;
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        this.documentCreationTime = DateUtils.getTodayMillis();

        // saveState writes SERVICE_SETTINGS only when params exist, so after a restore
        // serviceParams may still be null and the params request can run again.
        this.formState = savedInstanceState != null ? (FormState) savedInstanceState.getParcelable("FormState") : new FormState();
        this.serviceParams = savedInstanceState != null ? (ServiceParams) savedInstanceState.getParcelable("SERVICE_SETTINGS") : null;
        // Compared elsewhere with "NEW" and "EDIT". Any other value both loads the stored document
        // and requests a fresh number, since only EDIT skips the number and only NEW skips
        // loading.
        this.actionId = context.getArguments().getString("ActionID");
        this.bankRecordId = context.getArguments().getString("BankRecordID", "");
        this.serviceId = context.getArguments().getString("SERVICE_ID", "");
        this.formBuilder = new EnableServicePetitionEditFormBuilder(bankData);
        this.actionsHandler = new DocumentActionsHandler(context, bankData);

        this.tariff = (Tariff) context.getArguments().getParcelable("Tariff");
        TariffGroup tariffGroup = (TariffGroup) context.getArguments().getParcelable("TariffGroup");
        String contractId = context.getArguments().getString("ContractID");
        String userAccountId = context.getArguments().getString("BranchBankRecordId");
        // With a tariff in the arguments, the holder also gets the tariff group and contract id;
        // otherwise it gets only the branch account id.
        this.documentHolder = tariff != null ? new EnableServicePetitionDocumentHolder(userAccountId, tariff, tariffGroup, contractId) : new EnableServicePetitionDocumentHolder(userAccountId);
        // A restored document replaces whatever the holder would create. Restored service params
        // go with it, even when they are null.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document")) {
            this.documentHolder.setDocument((EnableServicePetition) savedInstanceState.getParcelable("Document"));
            this.documentHolder.setServiceParams(serviceParams);
        }
        this.obtainedDocumentNumber = savedInstanceState != null ? savedInstanceState.getString("ObtainedDocumentNumber") : null;

        int attachmentsMaxCount = org.spongycastle.asn1.cmc.a_2.b(0, MBSClient.instance.pushManager.getSettings().getSetting("ServiceManagement",
                ConfigKey.SERVICES_ATTACHMENT_MAX_COUNT.toString()));
        // A configured count of zero or below falls back to 10 attachments.
        this.attachmentMaxCount = attachmentsMaxCount <= 0 ? 10 : attachmentsMaxCount;

        double attMaxTotalSz = UiUtils.formatNumber(0.0, MBSClient.instance.pushManager.getSettings().getSetting("ServiceManagement",
                ConfigKey.SERVICES_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()));
        // A non-positive total limit falls back to 20480 KB. The KB value goes to the chooser, and
        // a byte value goes to the uploader further down.
        this.attachmentsMaxTotalSizeInKb = Double.compare(attMaxTotalSz, 0.0) <= 0 ? 20480.0 : attMaxTotalSz;

        this.attachmentLoader = new AttachmentUploader();
        double maxSizeKb = UiUtils.formatNumber(0.0, MBSClient.instance.pushManager.getSettings().getSetting("ServiceManagement",
                ConfigKey.SERVICES_ATTACHMENT_MAX_SIZE_KB.toString()));
        // A non-positive per-file limit falls back to 10240 KB.
        maxSizeKb = Double.compare(maxSizeKb, 0.0) <= 0 ? 10240.0 : maxSizeKb;
        // The limit is converted from KB to bytes after truncating any fraction. The default gives
        // 10240 * 1024 = 10485760 bytes, and 100.7 KB would become 100 * 1024 = 102400.
        attachmentLoader.maxFileSize = ((Double) maxSizeKb).intValue() * 1024;

        // Uses the same truncate-then-multiply rule as the per-file limit; the default 20480 KB
        // becomes 20971520 bytes.
        attachmentLoader.maxTotalSize = attachmentsMaxTotalSizeInKb.intValue() * 1024;

        // Done last because addObserver replays events up to the owner's current state, so
        // ON_START and drawForm may run at once and need every field set.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Parcelable progress record for the form. Each "Loaded" or "Obtained" flag means a request
     * succeeded, while each "RequestDone" flag means a reply of either kind arrived. It also holds
     * the block waiting for an attachment and that block's current total size in KB.
     */
    public static class FormState implements Parcelable {

        public final static Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel in) {
                return new FormState(in);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        private boolean areServiceParamsLoaded;
        private boolean isServiceParamsRequestDone;
        private int blockPositionToAddAttachment;
        private double blockListTotalAttachmentsSize;

        /**
         * Starts with no pending attachment target (-1) and a size of 0.
         */
        public FormState() {
            resetAttachmentsData();
        }

        /**
         * Must read the fields in exactly the order writeToParcel writes them: six flag bytes,
         * then the int, then the double.
         */
        private FormState(Parcel in) {
            this.isDocumentNumberObtained = in.readByte() != 0;
            this.isDocumentNumberRequestDone = in.readByte() != 0;
            this.isDocumentLoaded = in.readByte() != 0;
            this.isDocumentRequestDone = in.readByte() != 0;
            this.areServiceParamsLoaded = in.readByte() != 0;
            this.isServiceParamsRequestDone = in.readByte() != 0;
            this.blockPositionToAddAttachment = in.readInt();
            this.blockListTotalAttachmentsSize = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (this.isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (this.isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (this.isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (this.areServiceParamsLoaded ? 1 : 0));
            dest.writeByte((byte) (this.isServiceParamsRequestDone ? 1 : 0));
            dest.writeInt(blockPositionToAddAttachment);
            dest.writeDouble(blockListTotalAttachmentsSize);
        }

        public synchronized boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        public synchronized void setDocumentNumberObtained(boolean documentNumberObtained) {
            isDocumentNumberObtained = documentNumberObtained;
        }

        public synchronized boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        public synchronized void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
            isDocumentNumberRequestDone = documentNumberRequestDone;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        public synchronized boolean areServiceParamsLoaded() {
            return areServiceParamsLoaded;
        }

        public synchronized void setServiceParamsLoaded(boolean areServiceParamsLoaded) {
            this.areServiceParamsLoaded = areServiceParamsLoaded;
        }

        public synchronized boolean isServiceParamsRequestDone() {
            return isServiceParamsRequestDone;
        }

        public synchronized void setServiceParamsRequestDone(boolean serviceParamsRequestDone) {
            isServiceParamsRequestDone = serviceParamsRequestDone;
        }

        public int getBlockPositionToAddAttachment() {
            return blockPositionToAddAttachment;
        }

        public void setBlockPositionToAddAttachment(int blockPositionToAddAttachment) {
            this.blockPositionToAddAttachment = blockPositionToAddAttachment;
        }

        public double getBlockListTotalAttachmentsSize() {
            return blockListTotalAttachmentsSize;
        }

        public void setBlockListTotalAttachmentsSize(double blockListTotalAttachmentsSize) {
            this.blockListTotalAttachmentsSize = blockListTotalAttachmentsSize;
        }

        /**
         * A position of -1 means no chooser is pending; onFilePicked ignores files while the
         * position is negative.
         */
        public void resetAttachmentsData() {
            blockPositionToAddAttachment = -1;
            blockListTotalAttachmentsSize = 0.0;
        }
    }

    /**
     * Records the target block and its current total size before handing off, so that onFilePicked
     * and consumeAttachment later know where the file belongs and how much space is already used.
     * The action id, the current total and both limits are then passed on with the activity.
     */
    public void openAttachmentChooserIfAllowed(int blockPositionToAddAttachment, int actionId, double blockListTotalAttachmentsSize) {
        formState.setBlockPositionToAddAttachment(blockPositionToAddAttachment);
        formState.setBlockListTotalAttachmentsSize(blockListTotalAttachmentsSize);
        androidx.lifecycle.u0_2.E((AppCompatActivity) context.getActivity(), actionId, blockListTotalAttachmentsSize, attachmentMaxCount, attachmentsMaxTotalSizeInKb);
    }

    @Override
    public void drawForm() {
        if (!isDataReady()) {
            prepareData();
        } else {
            if (formBuilder.getFormView() == null) {
                formBuilder.setFormView(context.rootView);
                formBuilder.setServiceParams(serviceParams);
                formBuilder.buildForm(documentHolder.getDocument(), actionId);
                actionsHandler.setDocument(documentHolder.getDocument());
            }
        }

        context.rootView.findViewById(ViewIds.actionsButton).setOnClickListener(this::onActionsButtonClicked);

        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        final View actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        // Captured once so that footer positioning always starts from the layout's own margin. The
        // cast requires the button to sit in a RelativeLayout.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;

        // drawForm runs on every ON_START, so the old listener is dropped first to keep only one
        // global layout listener active.
        if (formLayoutListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(formLayoutListener);
        }
        formLayoutListener = () -> onFormLayoutChanged(recyclerView, activityRootView, actionsButton, buttonBottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(formLayoutListener);

        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recycler, actionsButton, buttonBottomMargin);
            }
        });
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDocumentNumber() {
        String workerName = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        Bundle params = new Bundle();
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putLong("DateTimeCreate", documentCreationTime);
        params.putString("DocumentName", "ServiceConnection");
        MBSClient.instance.notificationController.runWorker(context, workerName, bankData, 56, params);
    }

    /**
     * Expects an ActionScenario under ACTION_SCENARIO in the intent extras and hands it to
     * catchActionResult.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };

    /**
     * An empty local path means the file was never fetched, so it is downloaded. An existing local
     * file is opened directly. A path whose file is gone shows an error tooltip instead of
     * downloading again.
     */
    public void shareAttachment(String localPath, String bankRecordId, String name, boolean isAttachedToService) {
        FragmentActivity activity = context.getActivity();
        if (activity == null) return;

        if (TextUtils.isEmpty(localPath)) {
            downloadAttachment(bankRecordId, name, isAttachedToService);
        } else {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                FileUtils.openFile(activity, localFile);
            } else {
                String errorMessage = Localization.getLocalizedString(activity, StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) activity, errorMessage, null, null);
            }
        }
    }

    @Override
    public void onRequestDone(Bundle requestParams, Object result) {
        serviceParams = (ServiceParams) result;
        formState.setServiceParamsLoaded(serviceParams != null);
        formState.setServiceParamsRequestDone(true);
        onRequestDone();
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * The number part is satisfied by any reply, even a failed one, or when no number is needed.
     * The document part needs a successful load unless the action is NEW.
     */
    private boolean isAllDataExceptServiceParamsLoaded() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) && (formState.isDocumentLoaded() || "NEW".equals(actionId));
    }

    /**
     * Looks only at the "done" flags, so it turns true once every needed request has answered,
     * whatever the outcome.
     */
    private boolean isAllRequestsDone() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) && (formState.isDocumentRequestDone() || "NEW".equals(actionId)) &&
                (formState.isServiceParamsRequestDone() || !isNeedServiceParamsRequest());
    }

    /**
     * Unlike isAllRequestsDone, this needs the document and the service params to have actually
     * loaded when they are required.
     */
    private boolean isDataReady() {
        return isAllDataExceptServiceParamsLoaded() && (formState.areServiceParamsLoaded() || !isNeedServiceParamsRequest());
    }

    /**
     * A number is needed for every action except EDIT until one is obtained. After a failed
     * request it is still "needed", but its done flag satisfies the readiness checks.
     */
    private boolean isNeedDocumentNumberRequest() {
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    /**
     * Because && binds tighter than ||, params are needed for NEW without a tariff, or for other
     * actions once the document has loaded and its Tariff meta field isn't "1". Before that load
     * it returns false for non-NEW actions, so onRequestDone checks again after the load.
     */
    private boolean isNeedServiceParamsRequest() {
        return "NEW".equals(actionId) && tariff == null || !"NEW".equals(actionId) && formState.isDocumentLoaded() && !"1".equals(sourceDocument.getMetaField("Tariff").asString(""));
    }

    /**
     * For example, with a click accepted at 5000 ms, a click at 5600 ms is dropped and one at 6100
     * ms is accepted.
     */
    void onActionsButtonClicked(View view) {
        // для дебаунсинга
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000){
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * Skips positioning once the fragment has no context, or before the list has a layout manager.
     */
    private void onFormLayoutChanged(RecyclerView recyclerView, View activityRootView, View actionsButton, int buttonBottomMargin) {
        if (context.getContext() == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
    }

    /**
     * Closes the screen after the load-error tooltip is dismissed, whatever args it receives.
     */
    void onErrorDialogDismissed(Bundle args) {
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * The flag is copied before cancelDownloadAttachment clears it. Cancelling a download only
     * hides the progress dialog, while cancelling the initial data load closes the activity.
     */
    void onProgressCancelled(Bundle args) {
        boolean wasDownloadAttachmentFired = isDownloadAttachmentFired;
        if (wasDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }

        if (context.getActivity() != null) {
            if (wasDownloadAttachmentFired) {
                hideProgress();
            } else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * Form input is first copied into the document, so the actions dialog works on the user's
     * current edits.
     */
    private void onActionsButtonClick() {
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    /**
     * May start up to three workers at once. For a non-NEW action whose document isn't loaded yet,
     * the params check is false, so that request waits for onRequestDone.
     */
    private void prepareData() {
        showProgressWithCancel();

        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }

        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }

        if (!formState.areServiceParamsLoaded() && isNeedServiceParamsRequest()) {
            // Clears any earlier reply so that only the answer to this new request counts.
            formState.setServiceParamsRequestDone(false);
            loadServiceParams();
        }
    }

    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        // Cancelling this dialog goes to onProgressCancelled.
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), message, this::onProgressCancelled);
    }

    @Override
    public void consumeAttachment(String localPath, String serverIdentification, double attachmentSizeKb, String fileName) {
        if (formBuilder.getFormView() == null) {
            drawForm();
        }

        EnableServicePetitionFieldsListener fieldsListener = (EnableServicePetitionFieldsListener) formBuilder.getFieldsListener();
        fieldsListener.addAttachment(localPath, serverIdentification, attachmentSizeKb, fileName, formState.getBlockPositionToAddAttachment());
        formState.resetAttachmentsData();
    }

    @Override
    public void onExportDone() {
    }

    @Override
    public void onExportFailed() {
    }

    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        Context context = this.context.getContext();
        if (context != null) {
            FileUtils.openFile(context, file);
        }
    }

    /**
     * The size is stored in KB, but the uploader works in bytes. For example, 1536.5 KB becomes
     * 1536.5 * 1024 = 1573376 bytes.
     */
    public void onFilePicked(Uri filePath) {
        if (formState.getBlockPositionToAddAttachment() < 0) {
            return;
        }
        long currentSize = Double.valueOf(formState.getBlockListTotalAttachmentsSize() * 1024.0).longValue();
        // запускаем загрузку
        attachmentLoader.startUpload(context, this, filePath, currentSize);
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        sourceDocument = (EnableServicePetition) document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle args) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        obtainedDocumentNumber = documentNumber;
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestFailed(Bundle args, String message, String errorTag) {
        formState.setServiceParamsLoaded(false);
        formState.setServiceParamsRequestDone(true);

        if (context.getContext() != null) {
            DialogHelper.showToast(context.getContext(), message);
        }
        onRequestDone();
    }

    /**
     * Shared finish step for every reply. For non-NEW actions it first starts the params request
     * once the number and document are in. Then it builds the form if everything is ready, or
     * shows the error dialog if nothing more is pending.
     */
    private void onRequestDone() {
        if (!"NEW".equals(actionId)) {
            if (isAllDataExceptServiceParamsLoaded() && !formState.isServiceParamsRequestDone() && isNeedServiceParamsRequest()) {
                loadServiceParams();
            }
        }

        if (isDataReady()) {
            documentHolder.setServiceParams(serviceParams);
            // Built from the loaded source, the obtained number, the creation time and the action
            // id; the holder's document is passed to the actions handler below.
            EnableServicePetition availabilityPetition = documentHolder.createDocument(sourceDocument, obtainedDocumentNumber, documentCreationTime, actionId);

            formBuilder.setFormView(context.rootView);
            formBuilder.setServiceParams(serviceParams);
            formBuilder.buildForm(availabilityPetition, actionId);

            actionsHandler.setDocument(documentHolder.getDocument());
            hideProgress();
        }

        // Runs only when no reply is still outstanding; otherwise progress stays up for the
        // remaining workers.
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            String errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);

            // после того, как диалог будет убран - можно будет закрыть форму
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), errorMessage, null, this::onErrorDialogDismissed);
        }
    }

    /**
     * Starts the worker with request code 173, keyed only by the petition's BankRecordID.
     */
    private void loadDocument() {
        String workerName = "com.valritix.mbcphone.threads.worker.EnableServicePetitionGetDataWorker." + documentCreationTime;
        // передаем в параметры только идентификатор заявки
        Bundle params = new Bundle();
        params.putString("BankRecordID", bankRecordId);
        MBSClient.instance.notificationController.runWorker(context, workerName, bankData, 173, params);
    }

    /**
     * For NEW the service id comes from the arguments; otherwise it is read from the loaded
     * document, so sourceDocument must already be set. The root view is tagged with the worker
     * name and this presenter before request 174 runs.
     */
    private void loadServiceParams() {
        String workerName = "com.valritix.mbcphone.threads.worker.ServiceParamsDataWorker." + documentCreationTime;
        // передаем в параметры только идентификатор услуги
        Bundle params = new Bundle();
        String serviceId = "NEW".equals(actionId) ? this.serviceId : sourceDocument.getStringValue("ServiceId");
        params.putString("SERVICE_ID", serviceId);
        context.rootView.setTag(workerName);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.runWorker(context, workerName, bankData, 174, params);
    }

    /**
     * An allowed scenario closes the screen, setting RESULT_OK only when the scenario is
     * cancelled. Otherwise a PUT action's bundle restores the document's status in place.
     */
    private void catchActionResult(ActionScenario scenario) {
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(android.app.Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else {
            // изменяем стуктуру документа на основании полученных данных
            if (scenario.containsAction(DocumentAction.PUT)) {
                Bundle actionBundle = scenario.extras.getBundle(DocumentAction.PUT.toString());
                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), actionBundle);
            }
        }
    }

    /**
     * Service attachments use a different worker and request code 175, and also send the
     * ServiceId; document attachments use request code 95. The view is tagged with the worker name
     * and this presenter, and cancelDownloadAttachment later clears both tags.
     */
    private void downloadAttachment(String bankRecordId, String fileName, boolean isAttachedToService) {
        if (context.getView() == null) return; // Возможно вьюшка уже недоступна т.к. активити закрыта

        showProgressWithCancel();
        isDownloadAttachmentFired = true;
        Bundle params = android.support.v4.media.session.e_2.c("ActionID", "DOWNLOAD", "DocumentType", "ServiceConnection");
        params.putString("DOCUMENT_ID", documentHolder.getDocument().bankRecordId);
        params.putString("BankRecordID", bankRecordId);
        params.putString("Name", fileName);
        if (isAttachedToService) {
            params.putString("SERVICE_ID", documentHolder.getDocument().getStringValue("ServiceId"));
        }
        String workerName = UiUtils.appendTimestamp(android.support.v4.media.session.e_2.o(isAttachedToService
                ? "com.valritix.mbcphone.threads.worker.DownloadServiceAttachmentDataWorker."
                : "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));

        int requestCode = isAttachedToService ? 175 : 95;
        context.getView().setTag(workerName);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.runWorker(context, workerName, bankData, requestCode, params);
    }

    /**
     * Clears the flag even if the view is gone; the tags are cleared only when a view still
     * exists.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable("Document", documentHolder.getDocument());
        }

        outState.putParcelable("FormState", formState);
        outState.putString("ObtainedDocumentNumber", obtainedDocumentNumber);
        if (serviceParams != null) {
            outState.putParcelable("SERVICE_SETTINGS", serviceParams);
        }
    }
}
