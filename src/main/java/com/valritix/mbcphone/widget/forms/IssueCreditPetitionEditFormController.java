/*
 * Drives an Android form for creating or editing a credit petition: it gathers the data the form
 * needs through background workers, builds the form once that data is ready, and handles the
 * actions button and attachment picking, upload and download. The fragment lifecycle drives it:
 * ON_START calls drawForm, which either builds the form or calls prepareData to start the
 * document-number and document requests. A loaded document in turn starts the offer request and,
 * for EDIT petitions in status 60 or 61, the change-request request. Each worker callback records
 * its outcome in FormState and calls onRequestDone, which builds the form when isDataReady holds
 * or shows an error once isAllRequestsDone holds without it. FormState, the offer, the change
 * request and the document go into the saved-state bundle, so a recreated controller can skip
 * requests whose results it already holds.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import android.app.Activity;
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
import android.widget.TextView;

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
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import callbacks.ActionsCallback;
import listeners.FieldsListener;

import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;

import document.flow.DocumentAction;

import java.io.File;

import util.ValueParser;

import files.FileUtils;

/**
 * Form contract, action and export callbacks, lifecycle observation and attachment consumption
 * live in one object, so worker results, dialog callbacks and uploader callbacks all reach the
 * same instance and share its FormState.
 */
public class IssueCreditPetitionEditFormController implements IDocumentEditFormController, ActionsCallback, IExportPresenter,
        LifecycleEventObserver, AttachmentConsumer {

    /**
     * Mode of the screen, from the ActionID argument with NEW as default; any value other than NEW
     * and EDIT loads the document like EDIT but also requests a document number like NEW.
     */
    private final String actionId;
    private final AccountRegistry bankData;
    private final IssueCreditPetitionDocumentHolder documentHolder;
    private final DocumentActionsHandler actionsHandler;
    private final IssueCreditPetitionEditFormBuilder formBuilder;
    private final LocalBroadcastManager broadcastManager;
    private final BaseFragment context;
    /**
     * Captured once per controller; sent as DateTimeCreate with the number request and appended to
     * the worker type strings of the data requests.
     */
    private final long documentCreationTime;
    /**
     * Progress flags for every request plus the pending attachment target; restored from the saved
     * bundle when present, so a recreated screen does not repeat finished requests.
     */
    private final FormState formState;
    private final String bankRecordId;
    /**
     * Elapsed-realtime of the last accepted actions click, used by the one-second check in
     * onActionsClicked.
     */
    private long actionsLastClickTime;
    /**
     * Null until onRequestDocumentNumberDone stores the number; buildForm passes whatever is here,
     * so after a failed number request the document is created with null.
     */
    private String obtainedDocumentNumber;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RecyclerView.OnScrollListener formScrollListener;

    /**
     * The petition the form starts from: for NEW the optional Document argument, otherwise
     * restored from the bundle or set by onLoadDocumentDone.
     */
    private IssueCreditPetition sourceDocument;

    /**
     * Required as an argument for NEW; otherwise restored from the bundle or fetched by loadOffer
     * after the document arrives.
     */
    private CreditOffer offer;
    /**
     * Fetched only when isNeedChangeRequest holds; stays null otherwise and is passed to the form
     * builder as is.
     */
    private CreditPetitionChangeRequest changeRequest;

    private final AttachmentUploader attachmentLoader;
    /**
     * Upper bound on the attachment count handed to the chooser; falls back to 10 when the setting
     * gives zero or less.
     */
    private final int attachmentMaxCount;
    /**
     * Total attachment size cap from settings, in the unit that onFilePicked multiplies by 1024;
     * the constructor keeps it positive, defaulting to 20480.
     */
    private final Double attachmentsMaxTotalSize;

    /**
     * Registration on the lifecycle comes last because addObserver replays events up to the
     * fragment's current state, which can call onStateChanged and drawForm at once and needs every
     * field already set.
     */
    public IssueCreditPetitionEditFormController(BaseFragment context, Bundle savedState) {
        this.context = context;
        final MBSClient app = MBSClient.instance;
        this.broadcastManager = app.broadcastManager;
        actionId = context.getArguments().getString("ActionID", "NEW");
        // Without saved state every request flag starts false, so prepareData issues all requests
        // needed by the mode.
        if (savedState != null) {
            formState = savedState.getParcelable("FormState");
        } else {
            formState = new FormState();
        }

        this.bankData = (AccountRegistry) app.notificationController.accountRegistry;
        documentCreationTime = DateUtils.getTodayMillis();

        // A new petition needs its offer from the caller; a missing one fails at once with
        // IllegalStateException instead of being fetched.
        if ("NEW".equals(actionId)) {
            offer = context.getArguments().getParcelable("CreditOffer");
            if (offer == null) {
                throw new IllegalStateException("CreditOffer required for this fragment");
            }
            // May be null; passed to documentHolder.createDocument as is.
            sourceDocument = context.getArguments().getParcelable("Document");
            bankRecordId = null;
        } else {
            bankRecordId = context.getArguments().getString("BankRecordID");
            // After recreation the document and offer come back from the bundle written by
            // saveState; if no document was saved the loaded flag is cleared so prepareData
            // fetches it again, whatever the restored FormState said.
            if (savedState != null) {
                sourceDocument = savedState.getParcelable("Document");
                offer = savedState.getParcelable("CreditOffer");
                if (sourceDocument == null) {
                    formState.setDocumentLoaded(false);
                }
            }
        }

        // Restored in every mode, since saveState always writes this key, possibly with null.
        if (savedState != null) {
            changeRequest = savedState.getParcelable("VALIDATION_RESULT");
        } else {
            changeRequest = null;
        }

        formBuilder = new IssueCreditPetitionEditFormBuilder(bankData);
        documentHolder = new IssueCreditPetitionDocumentHolder();
        actionsHandler = new CreditPetitionActionsHandler(context, bankData);
        attachmentLoader = new AttachmentUploader();

        // Attachment limits come from the Credits settings group; each falls back to a default
        // when the setting does not give a positive value.
        final FunctionalitySettings settings = app.pushManager.getFunctionalitySettings();
        int maxCount = org.spongycastle.asn1.cmc.a_2.b(0,
                settings.getSetting("Credits", ConfigKey.CREDITS_ATTACHMENT_MAX_COUNT.toString()));
        // A value of zero or below gives 10; e.g. 5 stays 5, -1 becomes 10.
        attachmentMaxCount = maxCount <= 0 ? 10 : maxCount;

        // Per-file limit in KB: 10240 unless the setting parses to a positive number, which is
        // truncated to int, e.g. 5120.7 becomes 5120.
        int attachmentMaxSizeKb = 10 * 1024; //10 MB
        double maxSize = ValueParser.parseDouble(
                settings.getSetting("Credits", ConfigKey.CREDITS_ATTACHMENT_MAX_SIZE_KB.toString()), 0.0);
        if (maxSize > 0) {
            attachmentMaxSizeKb = (int) maxSize;
        }
        // The same variable is reused for the total-size setting; a result of zero or less,
        // including the 0.0 default passed to parseDouble, leaves the 20480 fallback.
        maxSize = ValueParser.parseDouble(
                settings.getSetting("Credits", ConfigKey.CREDITS_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()), 0.0);
        if (maxSize > 0) {
            attachmentsMaxTotalSize = maxSize;
        } else {
            attachmentsMaxTotalSize = 20480d;
        }

        // Converts KB to bytes for the uploader: the default 10240 KB becomes 10485760 bytes.
        attachmentLoader.maxFileSize = attachmentMaxSizeKb * 1024;
        context.getLifecycle().addObserver(this);
    }

    /**
     * Creates the document on the first call from the number, creation time, mode, source petition
     * and offer, then reuses the holder's copy on later calls; the builder receives the current
     * offer and change request before building, and the actions handler is pointed at the same
     * document.
     */
    private void buildForm() {
        IssueCreditPetition doc;
        if (documentHolder.getDocument() == null) {
                    doc = documentHolder.createDocument(
                            obtainedDocumentNumber,
                            documentCreationTime,
                            bankData,
                            actionId,
                            sourceDocument,
                            offer
                    );
        } else {
            doc = documentHolder.getDocument();
        }

        // drawForm and consumeAttachment treat a null getFormView as a form not built yet.
        formBuilder.setFormView(context.rootView);
        formBuilder.setAllowedBranchesIds(documentHolder.getAllowedBranchesIds());
        formBuilder.setOffer(offer);
        formBuilder.setChangeRequest(changeRequest);
        formBuilder.buildForm(doc, actionId);

        actionsHandler.setDocument(doc);
    }

    /**
     * Clears the download flag and both tags downloadAttachment put on the fragment view; the tags
     * are left alone when the view is already gone.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * An allowed scenario closes the screen, reporting RESULT_OK only when it was cancelled;
     * otherwise, when the scenario holds a PUT step, that step's bundle, stored under the action's
     * name, is applied to the held document's status.
     */
    private void catchActionResult(ActionScenario scenario) {

        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled)
                context.getActivity().setResult(Activity.RESULT_OK);
            context.getActivity().finish();
        } else {
            final DocumentAction actionPut = DocumentAction.PUT;
            if (scenario.containsAction(actionPut)) {
                final String key = actionPut.toString();
                final Bundle actionResult = scenario.extras.getBundle(key);
                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), actionResult);

            }
        }
    }

    /**
     * Starts a background download of one attachment behind a cancellable progress dialog; the
     * flag set here makes onProgressCancel only close the dialog instead of leaving the form.
     */
    private void downloadAttachment(String attachmentId, String attachmentName, boolean isOfferAttachment) {

        View view = context.getView();
        // Nothing starts without a fragment view, since the worker type and this controller are
        // stored as tags on that view.
        if (view == null) {
            return;
        }

        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        Bundle params = android.support.v4.media.session.e_2.c("ActionID", "DOWNLOAD", "BankRecordID", attachmentId);
        params.putString("Name", attachmentName);

        // Form attachments are looked up by the petition's BankRecordID with the CreditApplication
        // type; offer attachments use the offer's productId and send no type.
        String documentId;
        if (!isOfferAttachment) {
            params.putString("DocumentType", "CreditApplication");
            documentId = sourceDocument.getStringValue("BankRecordID");
        } else {
            //need offer Id
            documentId = offer.productId;
        }
        params.putString("DOCUMENT_ID", documentId);

        // Offer attachments use the credit-attachment worker with code 164, form attachments the
        // generic one with code 95.
        String workerType = "com.valritix.mbcphone.threads.worker.";
        int requestCode;
        if (isOfferAttachment) {
            workerType += "DownloadCreditAttachmentDataWorker.";
            requestCode = 164;
        } else {
            workerType += "GetAttachmentDataWorker.";
            requestCode = 95;
        }
        workerType = UiUtils.appendTimestamp(android.support.v4.media.session.e_2.o(workerType));
        // The final worker type is kept as the view tag so cancelDownloadAttachment can clear it.
        context.getView().setTag(workerType);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient app = MBSClient.instance;
        app.notificationController.startWorker(context, workerType, bankData, requestCode, params);
    }

    /**
     * True only for EDIT petitions in status 60 or 61; it reads sourceDocument's status, so it
     * must not run before the document exists, and isDataReady and isAllRequestsDone call it last,
     * after the document terms.
     */
    private boolean isNeedChangeRequest() {
        if (!"EDIT".equals(actionId)) return false;
        int status = sourceDocument.status;
        return (status == 60
                || status == 61);
    }

    /**
     * Asks for the change request of the petition's BankInquiryId under code 168; its tags go on
     * the actions button, a different view from the one loadOffer tags, so the two tags set in the
     * same onLoadDocumentDone call do not overwrite each other.
     */
    private void loadChangeRequest() {
        Bundle params = new Bundle();
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", sourceDocument.getStringValue("BankInquiryId"));
        String workerType = "com.valritix.mbcphone.threads.worker.CreditPetitionChangeRequestGetDataWorker.." + documentCreationTime;

        View actionsView = context.rootView.findViewById(ViewIds.actionsButton);
        actionsView.setTag(workerType);
        actionsView.setTag(ViewIds.PresenterObjectTag, this);

        MBSClient app = MBSClient.instance;
        app.notificationController.startWorker(context, workerType, bankData, 168, params);
    }

    /**
     * Fetches the saved petition by bankRecordId under code 166; onRequestDone ignores this code,
     * and the document outcome is handled in onLoadDocumentDone and onLoadDocumentFailed.
     */
    private void loadDocument() {
        String workerType = "com.valritix.mbcphone.threads.worker.IssueCreditPetitionGetDataWorker.CreditApplication."
                + documentCreationTime;

        Bundle params = new Bundle(3);
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", bankRecordId);
        params.putString("DocumentType", "CreditApplication");

        MBSClient app = MBSClient.instance;
        app.notificationController.startWorker(context, workerType, bankData, 166, params);
    }

    /**
     * Fetches the offer named by the petition's ProductId in its currency under code 162, so it
     * can only run once sourceDocument is set.
     */
    private void loadOffer() {
        Bundle params = new Bundle();
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", sourceDocument.getStringValue("ProductId"));
        params.putString("CURRENCY_CODE", sourceDocument.getStringValue("CurrencyIsoCode"));
        String workerType = "com.valritix.mbcphone.threads.worker.CreditOfferGetDataWorker.." + documentCreationTime;
        context.rootView.setTag(workerType);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient app = MBSClient.instance;
        app.notificationController.startWorker(context, workerType, bankData, 162, params);
    }

    /**
     * The cast expects the builder's listener to be a FieldsListener; consumeAttachment narrows it
     * further to the petition listener.
     */
    @Override
    public FieldsListener getFieldsListener() {
        return (FieldsListener) formBuilder.getFieldsListener();
    }

    /**
     * Join point for every request outcome: when all needed data is loaded the form is built and
     * the progress dialog closed; when every request has finished but something needed is missing,
     * an error tooltip whose callback leaves the screen is shown. While requests are pending
     * neither branch runs, e.g. EDIT in status 60 with document and offer loaded but the change
     * request outstanding keeps the progress dialog open.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            buildForm();
            hideProgress();
        }
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            String message = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), message,
                    null, bundle -> onRequestDoneBack(bundle));
        }
    }

    /**
     * Runs on every ON_START: with data missing it starts the requests, with data present but no
     * built form it builds it, and in both cases it rewires the actions button and the
     * footer-positioning listeners.
     */
    @Override
    public void drawForm() {
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        TextView actionsButton = context.rootView.findViewById(
                ViewIds.actionsButton);
        actionsButton.setOnClickListener(v -> onActionsClicked(v));

        final View activityRootView = context.getActivity().findViewById(
                ViewIds.activityRoot);

        final RecyclerView recyclerForm = context.rootView.findViewById(
                ViewIds.recyclerView);

        // The original bottom margin is captured once here and passed to every repositioning call.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;
        // Old listeners are dropped first so repeated starts do not stack layout and scroll
        // listeners on the same views.
        removeFormListeners();
        globalLayoutListener = () -> onGlobalLayout(
                activityRootView,
                recyclerForm,
                actionsButton,
                buttonBottomMargin
        );
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        formScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                        Keyboard.positionFooterInRecycler(
                                activityRootView, scrolledView, actionsButton, buttonBottomMargin);
                    }
                };
        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView))
                .addOnScrollListener(formScrollListener);
    }

    /**
     * Detaches the listeners drawForm added; a repeated call does nothing because each field is
     * nulled after removal.
     */
    private void removeFormListeners() {
        if (globalLayoutListener != null) {
            context.getActivity().findViewById(ViewIds.activityRoot).getViewTreeObserver()
                    .removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        if (formScrollListener != null) {
            ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView))
                    .removeOnScrollListener(formScrollListener);
            formScrollListener = null;
        }
    }

    /**
     * Skips repositioning once the fragment has no context, as layout callbacks can still arrive
     * after it is detached.
     */
    private void onGlobalLayout(View activityRootView, RecyclerView recyclerForm, TextView footer, int footerBottomMargin) {
        if (context.getContext() != null)
            Keyboard.positionFooterInRecycler(activityRootView, recyclerForm, footer, footerBottomMargin);
    }

    /**
     * Runs when the user cancels the progress dialog. The download flag is read before
     * cancelDownloadAttachment clears it: a cancelled download only closes the dialog, while a
     * cancelled data load leaves the screen, by back navigation for NEW and by finishing the
     * activity otherwise.
     */
    void onProgressCancel(Bundle params) {
        final boolean wasDownloadFired = isDownloadAttachmentFired;
        if (wasDownloadFired) {
            cancelDownloadAttachment();
        }

        if (context.getActivity() != null) {
            if (wasDownloadFired) {
                hideProgress();
            } else if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * Callback of the load-error tooltip; leaves the screen the same way as a cancelled data load.
     */
    void onRequestDoneBack(Bundle params) {
        if (context.getActivity() != null) {
            if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * Measured on the monotonic elapsed-realtime clock, clicks less than 1000 ms after the last
     * accepted one are dropped; e.g. clicks at 5000 and 5600 ms run once, and a third at 6100 ms
     * runs again.
     */
    void onActionsClicked(View v) {

        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            //prevent multiple clicks
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();

        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * Copies the on-screen values into the document before the actions dialog opens, so the chosen
     * action works on the current input.
     */
    private void onActionsButtonClick() {
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    /**
     * A failure of either the offer (162) or change-request (168) request marks both as finished
     * and not loaded, which keeps isDataReady false and lets onRequestDone show the load error;
     * for other codes only the toast is shown.
     */
    @Override
    public void onRequestFailed(Bundle params, String errorCode, String errorText) {

        int requestType = params.getInt("WORKER_DATA_TYPE");
        if (requestType == 162 || requestType == 168) {
            formState.setOfferLoaded(false);
            formState.setOfferRequestDone(true);
            formState.setChangeRequestLoaded(false);
            formState.setChangeRequestRequestDone(true);

            onRequestDone();
        }

        if (context.getContext() != null) {
            DialogHelper.showToast(context.getContext(), errorText);
        }
    }

    /**
     * Shows the cancellable progress dialog and starts only outstanding requests: the document
     * number for modes other than EDIT and the document for modes other than NEW; the offer and
     * change request follow from onLoadDocumentDone.
     */
    private void prepareData() {
        showProgressWithCancel();

        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }

        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }

    }

    /**
     * This controller is the consumer handed to startUpload. If the form has no view yet it is
     * drawn first so the fields listener has a form, then the file is added to the field and block
     * recorded in FormState and that record is cleared.
     */
    @Override
    public void consumeAttachment(String attachName, String attachType, double attachSize, String fileName) {
        if (formBuilder.getFormView() == null) {
            drawForm();
        }

        IssueCreditPetitionFieldsListener listener = (IssueCreditPetitionFieldsListener) getFieldsListener();
        listener.addAttachment(attachName, attachType, attachSize, fileName,
                formState.getFieldNameToAddAttachment(), formState.getBlockPositionToAddAttachment());
        formState.resetAttachmentsData();
    }

    /**
     * Handles the offer (162) and change-request (168) results; a null result counts as a finished
     * request but not as loaded, and any other code returns without touching the state.
     */
    @Override
    public void onRequestDone(Bundle params, Object result) {
        int requestType = params.getInt("WORKER_DATA_TYPE");
        if (requestType == 162) {
            offer = (CreditOffer) result;
            formState.setOfferLoaded(offer != null);
            formState.setOfferRequestDone(true);
        } else if (requestType == 168) {
            changeRequest = (CreditPetitionChangeRequest) result;
            formState.setChangeRequestLoaded(changeRequest != null);
            formState.setChangeRequestRequestDone(true);
        } else return;

        onRequestDone();
    }

    /**
     * Uploads only when openAttachmentChooserIfAllowed has recorded a target, a block position of
     * 0 or more and a field name; after resetAttachmentsData the position is -1 and the pick is
     * ignored.
     */
    public void onFilePicked(Uri fileUri) {
        if (formState.getBlockPositionToAddAttachment() >= 0
                && formState.getFieldNameToAddAttachment() != null) {
            // Both block values are scaled by 1024 for the uploader; e.g. a block size of 1.5
            // gives 1536, and a block maximum of 5000 capped against the 20480 setting gives 5000
            // * 1024 = 5120000.
            long maxAttachmentFileSize = Double.valueOf(formState.getBlockToAddAttachmentAttachmentsSize() * 1024).longValue();
            attachmentLoader.maxTotalSize = (long) getAttachmentsMaxSize(formState.getBlockToAddAttachmentAttachmentsMaxSize()) * 1024;
            attachmentLoader.startUpload(context, this, fileUri, maxAttachmentFileSize);
        }
    }

    @Override
    public void onExportDone() {
        // use as stub
    }

    @Override
    public void onExportFailed() {
        // use as stub
    }

    /**
     * Returns the smaller of the block limit and the settings total when both are positive,
     * otherwise whichever is positive, and 20480 when neither is; e.g. with settings at 20480,
     * block 30000 gives 20480, block 8000 gives 8000, block 0 gives 20480.
     */
    private double getAttachmentsMaxSize(double blockAttachmentsMaxSize) {
        if (Double.compare(blockAttachmentsMaxSize, 0) > 0
                && Double.compare(attachmentsMaxTotalSize, 0) > 0) {
            if (Double.compare(blockAttachmentsMaxSize, attachmentsMaxTotalSize) > 0) {
                //если значение блока больше, то используем значение из настроек
                return attachmentsMaxTotalSize;
            } else {
                return blockAttachmentsMaxSize;
            }
        } else if (Double.compare(blockAttachmentsMaxSize, 0) > 0) {
            return blockAttachmentsMaxSize;
        } else if (Double.compare(attachmentsMaxTotalSize, 0) > 0) {
            return attachmentsMaxTotalSize;
        } else
            return 20 * 1024; //20 MB
    }

    /**
     * Closes the message dialog opened by showProgressWithCancel.
     */
    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * A failed download closes the progress dialog and clears the download flag and view tags,
     * leaving the form open.
     */
    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    /**
     * The local context shadows the field and is null once the fragment is detached, in which case
     * the file is not opened.
     */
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
     * Stores the fetched petition and chains the offer request and, when needed, the change
     * request; onRequestDone is not called here, so the form waits for those results.
     */
    @Override
    public void onLoadDocumentDone(BaseDocument result) {
        sourceDocument = (IssueCreditPetition) result;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        loadOffer();
        if (isNeedChangeRequest()) {
            loadChangeRequest();
        }
    }

    /**
     * Marks the offer and change request as finished too, since they are only started after a
     * document arrives; with all requests done and no document, onRequestDone shows the load
     * error.
     */
    @Override
    public void onLoadDocumentFailed(Bundle params) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        formState.setOfferRequestDone(true);
        formState.setChangeRequestRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String generatedDocumentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        obtainedDocumentNumber = generatedDocumentNumber;
        onRequestDone();
    }

    /**
     * A failed number request still counts as done; isDataReady checks only the done flag, so the
     * form is then built with a null number.
     */
    @Override
    public void onRequestDocumentNumberFailed() {
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    /**
     * The target field, block and its size values go into FormState before the chooser opens,
     * because onFilePicked reads them later and FormState is kept in the saved state across
     * recreation.
     */
    public void openAttachmentChooserIfAllowed(String fieldNameToAddAttachment, int blockPositionToAddAttachment, int requestCode,
                                               double blockToAddAttachmentAttachmentsSize, double blockToAddAttachmentAttachmentsMaxSize) {
        formState.setFieldNameToAddAttachment(fieldNameToAddAttachment);
        formState.setBlockPositionToAddAttachment(blockPositionToAddAttachment);
        formState.setBlockToAddAttachmentAttachmentsSize(blockToAddAttachmentAttachmentsSize);
        formState.setBlockToAddAttachmentAttachmentsMaxSize(blockToAddAttachmentAttachmentsMaxSize);

        // The total-size limit handed over is already capped by getAttachmentsMaxSize.
        androidx.lifecycle.u0_2.E((AppCompatActivity) context.getActivity(), requestCode,
                blockToAddAttachmentAttachmentsSize, attachmentMaxCount, getAttachmentsMaxSize(blockToAddAttachmentAttachmentsMaxSize));
    }

    /**
     * Each start draws the form and registers for ActionResult broadcasts and each stop undoes
     * both, keeping registration balanced; other lifecycle events are ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                removeFormListeners();
                broadcastManager.unregisterReceiver(pendingActionResultListener);
        }
    }

    /**
     * Requests a number for a new CreditApplication under code 56, sending the controller's
     * creation time; the outcome is handled by onRequestDocumentNumberDone or
     * onRequestDocumentNumberFailed.
     */
    @Override
    public void requestDocumentNumber() {
        String workerType = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        Bundle params = new Bundle();
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putLong("DateTimeCreate", documentCreationTime);
        params.putString("DocumentName", "CreditApplication");
        MBSClient app = MBSClient.instance;
        app.notificationController.startWorker(context, workerType, bankData, 56, params);
    }

    /**
     * Syncs on-screen input into the document before parceling it, so edits survive recreation;
     * the offer, FormState and change request are written every time, null included, under the
     * keys the constructor reads.
     */
    @Override
    public void saveState(Bundle outState) {
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable("Document",
                    documentHolder.getDocument()
            );
        }

        outState.putParcelable("CreditOffer", offer);
        outState.putParcelable("FormState", formState);
        outState.putParcelable("VALIDATION_RESULT", changeRequest);
    }

    /**
     * The dialog's cancel callback leads to onProgressCancel, which decides between stopping a
     * download and leaving the screen.
     */
    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(),
                message, bundle -> onProgressCancel(bundle));
    }

    /**
     * An empty path starts a download; a non-empty path whose file no longer exists shows an error
     * instead of downloading again.
     */
    public void shareAttachment(String filePath, String attachId, String attachName, boolean isOfferAttachment) {
        FragmentActivity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            downloadAttachment(attachId, attachName, isOfferAttachment);
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                FileUtils.openFile(activity, file);
            } else {
                String message = Localization.getLocalizedString(activity, StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) activity, message, null, null);
            }
        }
    }

    /**
     * Every mode except EDIT needs a number until one is obtained.
     */
    private boolean isNeedDocumentNumberRequest() {
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    /**
     * True when every request the mode needs has finished, successfully or not; NEW skips the
     * document and offer terms, and the change-request term applies only when isNeedChangeRequest
     * holds.
     */
    private boolean isAllRequestsDone() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId))
                && (formState.isOfferRequestDone() || "NEW".equals(actionId))
                && (formState.isChangeRequestRequestDone() || !isNeedChangeRequest());
    }

    /**
     * Same structure as isAllRequestsDone but with loaded flags, except the number term, which
     * only needs the request finished; e.g. EDIT in status 61 is ready only with document, offer
     * and change request all loaded, while NEW is ready once the number request ends.
     */
    private boolean isDataReady() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentLoaded() || "NEW".equals(actionId))
                && (formState.isOfferLoaded() || "NEW".equals(actionId))
                && (formState.isChangeRequestLoaded() || !isNeedChangeRequest());
    }

    /**
     * Parcelable record of request progress and the pending attachment target, written by
     * saveState and read back by the controller's constructor.
     */
    public static class FormState implements Parcelable {

        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        private boolean isOfferLoaded;
        private boolean isOfferRequestDone;
        private boolean isChangeRequestLoaded;
        private boolean isChangeRequestRequestDone;
        /**
         * Attachment target: field name and block position are null and -1 when nothing is
         * pending, and the two sizes hold the block values passed to
         * openAttachmentChooserIfAllowed.
         */
        private String fieldNameToAddAttachment;
        private int blockPositionToAddAttachment;
        private double blockToAddAttachmentAttachmentsSize;
        private double blockToAddAttachmentAttachmentsMaxSize;

        /**
         * Starts with no pending attachment target; the request flags default to false.
         */
        public FormState() {
            resetAttachmentsData();
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; booleans travel as one byte
         * each, nonzero meaning true.
         */
        private FormState(Parcel in) {
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isOfferLoaded = in.readByte() != 0;
            isOfferRequestDone = in.readByte() != 0;
            isChangeRequestLoaded = in.readByte() != 0;
            isChangeRequestRequestDone = in.readByte() != 0;
            fieldNameToAddAttachment = in.readString();
            blockPositionToAddAttachment = in.readInt();
            blockToAddAttachmentAttachmentsSize = in.readDouble();
            blockToAddAttachmentAttachmentsMaxSize = in.readDouble();
        }

        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel in) {
                return new FormState(in);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        public int getBlockPositionToAddAttachment() {
            return blockPositionToAddAttachment;
        }

        public void setBlockPositionToAddAttachment(int blockPositionToAddAttachment) {
            this.blockPositionToAddAttachment = blockPositionToAddAttachment;
        }

        public double getBlockToAddAttachmentAttachmentsMaxSize() {
            return blockToAddAttachmentAttachmentsMaxSize;
        }

        public void setBlockToAddAttachmentAttachmentsMaxSize(double blockToAddAttachmentAttachmentsMaxSize) {
            this.blockToAddAttachmentAttachmentsMaxSize = blockToAddAttachmentAttachmentsMaxSize;
        }

        public double getBlockToAddAttachmentAttachmentsSize() {
            return blockToAddAttachmentAttachmentsSize;
        }

        public void setBlockToAddAttachmentAttachmentsSize(double blockToAddAttachmentAttachmentsSize) {
            this.blockToAddAttachmentAttachmentsSize = blockToAddAttachmentAttachmentsSize;
        }

        public String getFieldNameToAddAttachment() {
            return fieldNameToAddAttachment;
        }

        public void setFieldNameToAddAttachment(String fieldNameToAddAttachment) {
            this.fieldNameToAddAttachment = fieldNameToAddAttachment;
        }

        public boolean isChangeRequestLoaded() {
            return isChangeRequestLoaded;
        }

        public void setChangeRequestLoaded(boolean changeRequestLoaded) {
            isChangeRequestLoaded = changeRequestLoaded;
        }

        public boolean isChangeRequestRequestDone() {
            return isChangeRequestRequestDone;
        }

        public void setChangeRequestRequestDone(boolean changeRequestRequestDone) {
            isChangeRequestRequestDone = changeRequestRequestDone;
        }

        public boolean isOfferLoaded() {
            return isOfferLoaded;
        }

        public void setOfferLoaded(boolean offerLoaded) {
            isOfferLoaded = offerLoaded;
        }

        public boolean isOfferRequestDone() {
            return isOfferRequestDone;
        }

        public void setOfferRequestDone(boolean offerRequestDone) {
            isOfferRequestDone = offerRequestDone;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        public synchronized boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        /**
         * Clears the target once an attachment is consumed; position -1 is what onFilePicked
         * treats as no target.
         */
        public void resetAttachmentsData() {
            fieldNameToAddAttachment = null;
            blockPositionToAddAttachment = -1;
            blockToAddAttachmentAttachmentsSize = 0;
            blockToAddAttachmentAttachmentsMaxSize = 0;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        public synchronized void setDocumentNumberObtained(boolean documentNumberObtained) {
            isDocumentNumberObtained = documentNumberObtained;
        }

        public synchronized void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
            isDocumentNumberRequestDone = documentNumberRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any change here must be mirrored in the Parcel constructor, since values are read back
         * by position only.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            parcel.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            parcel.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            parcel.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            parcel.writeByte((byte) (isOfferLoaded ? 1 : 0));
            parcel.writeByte((byte) (isOfferRequestDone ? 1 : 0));
            parcel.writeByte((byte) (isChangeRequestLoaded ? 1 : 0));
            parcel.writeByte((byte) (isChangeRequestRequestDone ? 1 : 0));
            parcel.writeString(fieldNameToAddAttachment);
            parcel.writeInt(blockPositionToAddAttachment);
            parcel.writeDouble(blockToAddAttachmentAttachmentsSize);
            parcel.writeDouble(blockToAddAttachmentAttachmentsMaxSize);
        }
    }

    /**
     * Set while a download started by downloadAttachment runs; read by onProgressCancel and
     * cleared by cancelDownloadAttachment.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Registered only between ON_START and ON_STOP; hands the ACTION_SCENARIO extra to
     * catchActionResult.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario actionScenario = intent.getExtras()
                    .getParcelable("ACTION_SCENARIO");
            catchActionResult(actionScenario);
        }
    };

    /**
     * Null for non-NEW screens until the saved state supplies an offer or loadOffer returns one.
     */
    public CreditOffer getOffer() {
        return offer;
    }
}
