/*
 * Drives the edit screen for an additional-account petition: it loads what the form needs through
 * background workers, builds the form once the data has arrived, and routes attachments, downloads
 * and document actions. On start it either starts the pending requests or builds the form. Each
 * worker callback records its outcome in FormState and calls onRequestDone, which builds the form
 * when the data is ready or shows an error once every request has finished without it. The
 * document and FormState are saved to the bundle and restored by the constructor, so a recreated
 * screen skips requests that already succeeded. Action results arrive by local broadcast only
 * between start and stop.
 */
package com.valritix.mbcphone.widget.forms;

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
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.AdditionalAccountsCurrency;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import app.banking.AccountRegistry;
import app.broadcast.LocalBroadcastManager;
import app.dialogs.DialogHelper;
import files.FileUtils;
import app.callbacks.FieldViewCallbacks;
import contracts.FormDataCallback;
import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;
import app.ui.list.UiUtils;
import document.flow.DocumentAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IssueAdditionalAccountPetitionEditFormController
        implements IDocumentEditFormController,
                    AttachmentConsumer,
                    IExportPresenter,
                    FormDataCallback,
                    LifecycleEventObserver {
    /**
     * File name sent with the agreement download request in downloadFile.
     */
    private static final String AGREEMENT_TERMS_FILE_NAME = "agreement_terms.pdf";

    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;

    private final AttachmentUploader attachmentLoader;

    private final String actionId;
    private final DocumentActionsHandler actionsHandler;
    private final IssueAdditionalAccountPetitionEditFormBuilder formBuilder;

    /**
     * True while an attachment or agreement download runs; it decides whether cancelling the
     * progress dialog stops the download or leaves the screen.
     */
    private boolean isDownloadAttachmentFired;
    private final IssueAdditionalAccountPetitionDocumentHolder documentHolder;
    private final FormState formState;
    private final AccountRegistry bankData;

    /**
     * Elapsed-realtime time of the last accepted actions-button click, used for the one-second
     * debounce.
     */
    private long actionsLastClickTime;
    /**
     * Kept so drawForm can remove the previous listeners before adding new ones on each start.
     */
    private ViewTreeObserver.OnGlobalLayoutListener footerLayoutListener;
    private RecyclerView.OnScrollListener footerScrollListener;
    /**
     * Fixed at construction and used as the new document's creation time, as the number request's
     * creation time, and as the suffix of the dictionary and number worker names.
     */
    private final long documentCreationTime;
    private final String bankRecordId;
    /**
     * Loaded document for non-NEW actions, passed to the holder when the document is first
     * created.
     */
    private IssueAdditionalAccountPetition sourceDocument;
    private AdditionalAccountsCurrency initialAddAccCurrency;
    /**
     * Filled by onRequestDocumentNumberDone and used only when a new document is created.
     */
    private String obtainedDocumentNumber;

    public IssueAdditionalAccountPetitionEditFormController(BaseFragment fragment, Bundle savedInstanceState) {
        context = fragment;
        broadcastManager = MBSClient.instance.broadcastManager;
        documentCreationTime = DateUtils.getTodayMillis();

        documentHolder = new IssueAdditionalAccountPetitionDocumentHolder();

        attachmentLoader = new AttachmentUploader();

        // A saved document takes precedence, so buildForm reuses it instead of creating a fresh
        // one.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("Document")) {
            documentHolder.setDocument(
                    (IssueAdditionalAccountPetition) savedInstanceState.getParcelable("Document"));
        }

        // Defaults to "NEW" when no action id is passed; "NEW" skips the document load, and "EDIT"
        // skips the number request.
        actionId = fragment.requireArguments().getString("ActionID", "NEW");

        if (savedInstanceState != null) {
            formState = savedInstanceState.getParcelable("FormState");
        } else {
            formState = new FormState();
        }

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        bankRecordId = fragment.requireArguments().getString("BankRecordID");

        formBuilder = new IssueAdditionalAccountPetitionEditFormBuilder();
        actionsHandler = new DocumentActionsHandler(fragment, bankData);

        // Registering here makes onStateChanged receive the fragment's start and stop events for
        // its whole life.
        context.getLifecycle().addObserver(this);
    }

    private void buildForm() {
        IssueAdditionalAccountPetition document;

        // A document is created only on the first build; later builds, including after a restore,
        // reuse the holder's document.
        if (documentHolder.getDocument() == null) {
            document = documentHolder.createDocument(
                    obtainedDocumentNumber,
                    documentCreationTime,
                    bankData,
                    actionId,
                    sourceDocument,
                    initialAddAccCurrency);
        } else {
            document = documentHolder.getDocument();
        }

        // The view and branch list must be set before buildForm, which reads the form view and
        // passes the branches to the new fields listener.
        formBuilder.setFormView(context.rootView);
        formBuilder.setAllowedBranchesIds(documentHolder.getAllowedBranchesIds());
        formBuilder.buildForm(document, actionId);

        // The actions handler gets the same instance the form edits.
        actionsHandler.setDocument(document);
    }

    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;

        if (context.getView() != null) {
            // Clears both tags set by the download methods.
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    private void catchActionResult(ActionScenario actionScenario) {
        // An allowed action closes the screen, setting RESULT_OK only when the scenario reports
        // cancelled. Otherwise, if the scenario holds a PUT step, its status bundle, keyed by the
        // action's string form, is applied back to the current document.
        if (ActionBuilder.isActionAllowed(actionScenario)) {
            if (actionScenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }

            context.getActivity().finish();
        } else {
            DocumentAction nextAction = DocumentAction.PUT;
            if (actionScenario.containsAction(nextAction)) {
                String actionName = nextAction.toString();
                Bundle actionStatuses = actionScenario.extras.getBundle(actionName);

                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), actionStatuses);
            }
        }
    }

    private void downloadAttachment(DocumentAttachment attachment) {
        if (context.getView() == null) {
            return;
        }

        // The flag set next makes a cancel of this dialog stop only the download instead of
        // leaving the screen.
        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        String attachmentId = attachment.getMetaField("AttachmentID").asString("");
        String attachmentName = attachment.getMetaField("FileName").asString("");
        Bundle functionData = android.support.v4.media.session.e_2.b("ActionID", "DOWNLOAD");
        functionData.putString("DocumentType", "AdditionalAcc");
        functionData.putString("DOCUMENT_ID", documentHolder.getDocument().bankRecordId);
        functionData.putString("BankRecordID", attachmentId);
        functionData.putString("Name", attachmentName);

        String workerName = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        // The root view carries the worker name and this controller until cancelDownloadAttachment
        // clears them.
        context.getView().setTag(workerName);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.runWorker(context, workerName, bankData,
                95,
                functionData);
    }

    private void loadDictionaries() {
        // This name uses the fixed creation time rather than a fresh timestamp.
        String name = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." + documentCreationTime;
        Bundle params = new Bundle();

        ArrayList<String> dictionarySet = new ArrayList<>();
        // Only the currency dictionary is requested; setupInitialAccountCurrency reads from it.
        dictionarySet.add("AddAccountsCurrencies");

        params.putStringArrayList("DictionarySet", dictionarySet);
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());

        MBSClient.instance.notificationController.runWorker(context, name, bankData,
                62, params);
    }

    private void loadDocument() {
        String name = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.IssueAdditionalAccountPetitionGetDataWorker."));
        // Sized for the three entries added below.
        Bundle params = new Bundle(3);
        params.putString("CustomerBankRecordId",
                AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", bankRecordId);
        params.putString("DocumentType", "AdditionalAcc");

        MBSClient.instance.notificationController.runWorker(context, name,
                bankData, 169, params);
    }

    private void onRequestDone() {
        // Called after every worker callback, so the form is built as soon as the last needed
        // piece arrives. Example: for "NEW", once the number and dictionaries succeed, the form
        // builds without any document load.
        if (isDataReady()) {
            setupInitialAccountCurrency();
            buildForm();
            hideProgress();
        }

        // Every needed request has finished but the data is still incomplete, so an error dialog
        // is shown whose callback leaves the screen.
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();

            String errorMessage =
                    Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);

            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(),
                    errorMessage, null, this::handleRequestDoneBack);
        }
    }

    private void setupInitialAccountCurrency() {
        // Takes the item with ID "1" from the currency dictionary as the starting currency of a
        // newly created document.
        initialAddAccCurrency = (AdditionalAccountsCurrency) (MBSClient.instance.notificationController.getDictionaryItem(
                "AddAccountsCurrencies",
                "ID", "1"));
    }

    public void downloadFile(String targetFileHref) {
        if (context.getView() == null) {
            return;
        }

        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        Bundle downloadAttachmentParams = org.spongycastle.asn1.cmc.a_2.c(5,
                "ActionID", "DOWNLOAD");
        downloadAttachmentParams.putString("BankRecordID",
                documentHolder.getDocument().bankRecordId);
        downloadAttachmentParams.putString("DOCUMENT_ID", targetFileHref);
        downloadAttachmentParams.putString("DocumentType", "additionalacc");
        downloadAttachmentParams.putString("Name", AGREEMENT_TERMS_FILE_NAME);

        String name = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.DownloadAgreementsDataWorker."));
        context.getView().setTag(name);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient mbsClient = MBSClient.instance;
        mbsClient.notificationController.runWorker(context, name,
                bankData,
                156,
                downloadAttachmentParams);
    }

    @Override
    public void drawForm() {
        // If the data is not ready, requests start and the form waits for onRequestDone. If the
        // data is ready but there is no form view yet, the form is built now.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        int buttonBottomMargin;
        RelativeLayout.LayoutParams params;

        final TextView actionsButton = (TextView) context.rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setOnClickListener(this::handleActionsButtonClick);

        final View activityRootView =
                context.getActivity().findViewById(ViewIds.activityRoot);

        final RecyclerView recyclerView =
                (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);

        // The margin is read on each call, and both listeners capture it as the base value for
        // placing the button.
        params = (RelativeLayout.LayoutParams) actionsButton.getLayoutParams();
        buttonBottomMargin = params.bottomMargin;

        // Removing the old pair first keeps a single layout listener and a single scroll listener
        // attached, however many times the screen restarts.
        if (footerLayoutListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(footerLayoutListener);
            recyclerView.removeOnScrollListener(footerScrollListener);
        }

        footerLayoutListener = () -> handleLayoutChange(activityRootView, recyclerView, actionsButton,
                        buttonBottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(footerLayoutListener);

        // Scrolling repositions the actions button the same way a layout change does, but without
        // the context check.
        footerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView,
                        recyclerView, actionsButton, buttonBottomMargin);
            }
        };
        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(footerScrollListener);
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    public void onFilePicked(Uri fileUri) {
        List documentAttachments =
                (List) documentHolder.getDocument().getMetaField("Attachments").value;

        // The summed sizes are scaled by 1024 and truncated to a long, for example 1.5 becomes
        // 1536, and passed to the uploader with the file.
        double attachmentSizeKB = DocumentUtils2.sumAttachmentSizes(documentAttachments);
        double allowedSizeBytes = (attachmentSizeKB * 1024.0D);
        long attachmentSize = Double.valueOf(allowedSizeBytes).longValue();

        attachmentLoader.startUpload(context, this, fileUri, attachmentSize);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            // Each start redraws or resumes loading and registers the result receiver; stop
            // unregisters it, so results sent while stopped are not handled here.
            case ON_START: {
                drawForm();
                UiUtils.registerReceiver("ActionResult",
                        broadcastManager, pendingActionResultListener);
                break;
            }
            case ON_STOP: {
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void requestDocumentNumber() {
        String name = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        Bundle params = new Bundle();
        params.putString("CustomerBankRecordId",
                AccountUtils.getCurrentCustomerId());
        // The same creation time the new document receives in buildForm.
        params.putLong("DateTimeCreate", documentCreationTime);
        params.putString("DocumentName", "AdditionalAcc");

        MBSClient.instance.notificationController.runWorker(context, name, bankData,
                56, params);
    }

    public void shareAttachment(DocumentAttachment attachment) {
        String filePath = attachment.getMetaField("FilePath").asString("");
        // No local path means the file was never downloaded, so it is fetched first; a path whose
        // file is gone shows an error instead.
        if (TextUtils.isEmpty(filePath)) {
            downloadAttachment(attachment);
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                FileUtils.shareFile(context.getContext(), file);
            } else {
                String errorMessage =
                        Localization.getLocalizedString(context.getContext(), StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(),
                        errorMessage, null, null);
            }
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    @Override
    public void onExportDone() {

    }

    @Override
    public void onExportFailed() {

    }

    @Override
    public void onFileDownloadFailed() {
        // Both download outcomes hide the dialog and clear the download flag and the view tags.
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File targetFile) {
        hideProgress();
        cancelDownloadAttachment();

        Context presenterContext = this.context.getContext();
        // The file is shared only if the fragment is still attached to a context.
        if (presenterContext != null) {
            FileUtils.shareFile(presenterContext, targetFile);
        }
    }

    @Override
    public void onLoadDictionariesDone(Bundle dictionaries) {
        // Loaded records success and RequestDone records completion; a failure sets only the
        // latter, which lets onRequestDone tell still waiting from finished without data.
        formState.setDictionariesLoaded(true);
        formState.setDictionariesRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDictionariesFailed(Bundle dictionaries) {
        formState.setDictionariesLoaded(false);
        formState.setDictionariesRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        // Kept for the first buildForm, which passes it to the holder.
        sourceDocument = (IssueAdditionalAccountPetition) document;

        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle bundle) {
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

    void handleProgressCancel(Bundle arguments) {
        // The flag is copied first because cancelDownloadAttachment resets it. With a download
        // running, the dialog is just hidden; otherwise cancelling the load leaves the screen, by
        // back press for "NEW" and by finish for other actions.
        boolean wasDownloadFired = isDownloadAttachmentFired;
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

    void handleRequestDoneBack(Bundle arguments) {
        if (context.getActivity() != null) {
            if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }

    void handleActionsButtonClick(View view) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000L) {
            return;
        }

        // Example: with the last click at 5000 ms, a click at 5600 is ignored, while one at 6100
        // is accepted and becomes the new reference.
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    private void handleLayoutChange(View activityRootView, RecyclerView recyclerView,
                                    TextView actionsButton, int buttonBottomMargin) {
        if (context.getContext() != null) {
            Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton,
                    buttonBottomMargin);
        }
    }

    private boolean isAllRequestsDone() {
        // Every needed request has finished, whether or not it succeeded. The number request is
        // needed unless the action is "EDIT" or a number was already obtained, and the document
        // request is needed unless the action is "NEW".
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && formState.isDictionariesRequestDone()
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId));
    }

    private boolean isDataReady() {
        // Like isAllRequestsDone, but the dictionaries and the document must have loaded; for the
        // number, only completion is checked. Example: "EDIT" with loaded dictionaries and
        // document is ready without any number request.
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && formState.isDictionariesLoaded()
                && (formState.isDocumentLoaded() || "NEW".equals(actionId));
    }

    private boolean isNeedDocumentNumberRequest() {
        // True unless the action is "EDIT" or a number was already obtained.
        return !"EDIT".equals(actionId)
                && !formState.isDocumentNumberObtained();
    }

    private void onActionsButtonClick() {
        // Form edits are written into the document first, so the chosen action works on the
        // current values.
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());

        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    private void prepareData() {
        showProgressWithCancel();

        // Each request starts only if its data has not already loaded, so after a restore only the
        // missing pieces are fetched.
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }

        if (!formState.isDictionariesLoaded()) {
            // Reset so that an earlier finished dictionary request is not taken as this one in
            // isAllRequestsDone.
            formState.setDictionariesRequestDone(false);
            loadDictionaries();
        }

        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }
    }

    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), message,
                this::handleProgressCancel);
    }

    @Override
    public void consumeAttachment(String fileURL, String originalFileName, double fileSize,
                                  String localPath) {
        // The fields listener exists only after the form is built, so the form is drawn first when
        // needed.
        if (formBuilder.getFormView() == null) {
            drawForm();
        }

        IssueAdditionalAccountPetitionFieldsListener fieldsListener =
                (IssueAdditionalAccountPetitionFieldsListener) formBuilder.getFieldsListener();
        fieldsListener.addAttachment(fileURL, originalFileName, fileSize, localPath);
    }

    /**
     * Load progress of the three requests, saved across recreation, with a success flag and a
     * completion flag for each request.
     */
    public static class FormState implements Parcelable {
        public static final Parcelable.Creator<FormState> CREATOR = new Parcelable.Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel in) {
                return new FormState(in);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };
        private boolean isDictionariesLoaded = false;
        private boolean isDictionariesRequestDone = false;
        private boolean isDocumentNumberObtained = false;
        private boolean isDocumentNumberRequestDone = false;
        private boolean isDocumentLoaded = false;
        private boolean isDocumentRequestDone = false;

        public FormState() {

        }

        public synchronized boolean isDictionariesLoaded() {
            return isDictionariesLoaded;
        }

        public synchronized boolean isDictionariesRequestDone() {
            return isDictionariesRequestDone;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        public boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDictionariesLoaded(boolean isDictionariesLoaded) {
            this.isDictionariesLoaded = isDictionariesLoaded;
        }

        public synchronized void setDictionariesRequestDone(boolean isDictionariesRequestDone) {
            this.isDictionariesRequestDone = isDictionariesRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        public void setDocumentNumberObtained(boolean isDocumentNumberObtained) {
            this.isDocumentNumberObtained = isDocumentNumberObtained;
        }

        public void setDocumentNumberRequestDone(boolean isDocumentNumberRequestDone) {
            this.isDocumentNumberRequestDone = isDocumentNumberRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone) {
            this.isDocumentRequestDone = isDocumentRequestDone;
        }

        // Parcelable implementation

        private FormState(Parcel in) {
            // Flags are read in the same order writeToParcel writes them; changing one order
            // without the other mixes up the flags.
            isDictionariesLoaded = in.readByte() != 0;
            isDictionariesRequestDone = in.readByte() != 0;
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDictionariesLoaded ? 1 : 0));
            dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
        }
    }

    /**
     * Expects the broadcast extras to carry an ActionScenario under "ACTION_SCENARIO" and passes
     * it to catchActionResult.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle broadcastExtras = intent.getExtras();
            ActionScenario actionScenario =
                    broadcastExtras.getParcelable("ACTION_SCENARIO");

            catchActionResult(actionScenario);
        }
    };

    @Override
    public void saveState(Bundle outState) {
        // The form is synced into the document before saving so unsaved edits survive recreation;
        // FormState is saved even when no document exists yet.
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable("Document", documentHolder.getDocument());
        }

        outState.putParcelable("FormState", formState);
    }
}
