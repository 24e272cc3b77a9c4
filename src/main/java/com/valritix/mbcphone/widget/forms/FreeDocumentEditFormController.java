/*
 * Runs the edit form for a free document to the bank. On fragment start the form is built at once
 * if its data is ready. Otherwise a cancellable progress dialog is shown and background workers
 * are started to fetch a document number and/or the existing document. Each worker callback
 * updates FormState and calls onRequestDone, which builds the form once isDataReady holds, or
 * shows an error once isAllRequestsDone holds instead. FormState, the held document and a number
 * received before the form existed are written in saveState and read back in the constructor.
 * Attachments are downloaded through a worker and uploaded through AttachmentUploader, and action
 * results arrive as a local broadcast.
 */
package com.valritix.mbcphone.widget.forms;

import app.action.DocumentUtils2;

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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.broadcast.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import document.flow.DocumentAction;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.dialogs.DialogHelper;
import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;
import listeners.FieldsListener;
import files.FileUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.LayoutReadyListener;
import app.ui.list.UiUtils;
import util.ValueParser;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FreeDocumentToBank;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.io.File;
import java.util.List;

/**
 Контроллер формы свободного документа в банк
 Отвечает за бизнес-логику, и отображение формы
 */
public class FreeDocumentEditFormController implements IDocumentEditFormController, IExportPresenter,
        AttachmentConsumer, LifecycleEventObserver {

    /**
     * Данные по вложениям документа
     */
    public static final int DEFAULT_ATTACH_MAX_COUNT = 10;
    /**
     * Per-file limit in KB. setupAttachmentSettings multiplies it by 1024 when no positive server
     * setting exists, giving 10240 * 1024 = 10485760.
     */
    public static final int DEFAULT_ATTACH_MAX_SIZE_IN_KB = 10 * 1024;
    /**
     * Total attachment limit in KB. It becomes 20480 * 1024L = 20971520 in
     * attachmentLoader.maxTotalSize when the server setting is not positive.
     */
    public static final int DEFAULT_ATTACH_MAX_TOTAL_SIZE_IN_KB = 20 * 1024;

    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;
    /**
     * elapsedRealtime of the last accepted actions-button click. It starts at 0, so the first
     * click passes the 1000 ms check once the device clock has run at least one second.
     */
    private long actionsLastClickTime = 0;


    /**
     * Форма
     */
    private final FormState formState;
    private final FreeDocumentEditFormBuilder formBuilder;
    private final FreeDocumentActionsHandler actionsHandler;
    private String obtainedDocumentNumber; //здесь контроллер хранит номер документа, полученный от сервера,
    //если пользователь не закончил заполнение формы к моменту получения номера. Для обработки результата после построения формы

    /**
     * Переменные для работы с документом
     */
    private FreeDocumentToBank sourceDocument;
    /**
     * Conversation passed in the fragment arguments under "Document". It may be null, and it is
     * handed to createDocument when the form is first built.
     */
    private final Conversation conversation;
    private final String actionId;
    private final String bankRecordId;
    private final AccountRegistry bankData;
    private final FreeDocumentToBankHolder documentHolder;
    /**
     * Fixed for the life of this controller and not written in saveState, so a recreated
     * controller takes a new value. It is sent as DateTimeCreate and, while no document exists,
     * forms the suffix of the number-request worker tag.
     */
    private final long documentCreationTime;

    /**
     * Переменные для скачивания вложения в фоновой задаче
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Kept so that drawForm can remove the previous global layout listener before adding a new
     * one, since drawForm runs on every ON_START.
     */
    private LayoutReadyListener layoutListener;

    /**
     * Переменные для загрузки вложения
     */
    private final AttachmentUploader attachmentLoader;

    /**
     * getArguments() is dereferenced directly, so the fragment must carry arguments. Every field
     * is assigned before the lifecycle observer is added, because a started fragment delivers
     * catch-up events such as ON_START to a new observer, and that event calls drawForm.
     */
    public FreeDocumentEditFormController(BaseFragment baseFragment, Bundle savedInstanceState) {
        this.context = baseFragment;
        broadcastManager = MBSClient.instance.broadcastManager;

        // With no saved state every flag starts false, so prepareData issues all requests that the
        // actionId needs.
        formState = savedInstanceState != null
                ? (FormState) savedInstanceState.getParcelable("FormState")
                : new FormState();
        actionId = baseFragment.getArguments().getString("ActionID");
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        documentCreationTime = DateUtils.getTodayMillis();
        bankRecordId = baseFragment.getArguments().getString("BankRecordID");
        conversation = (Conversation) baseFragment.getArguments().getParcelable("Document");
        if (conversation != null) { conversation.setBankRecordId(bankRecordId); } //проставим id документа в ответ

        formBuilder = new FreeDocumentEditFormBuilder(bankData);
        documentHolder = new FreeDocumentToBankHolder();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Document")) {
                documentHolder.setDocument((FreeDocumentToBank) savedInstanceState.getParcelable("Document"));
            }
            // A number that arrived before the form was built survives recreation here and is
            // still used by createDocument.
            obtainedDocumentNumber = savedInstanceState.getString("ObtainedDocumentNumber");
        }
        attachmentLoader = new AttachmentUploader();
        // Must run after attachmentLoader is created, because it writes the uploader's size
        // limits.
        setupAttachmentSettings();
        actionsHandler = new FreeDocumentActionsHandler(baseFragment, bankData);

        baseFragment.getLifecycle().addObserver(this);
    }

    /**
     * Builds the form only once, guarded by formBuilder.getFormView() being null, and only when
     * isDataReady holds; otherwise it restarts whatever requests are still needed. The footer
     * button is enabled only when the actions handler reports a non-empty list. The layout and
     * scroll wiring runs on every call.
     */
    @Override
    public void drawForm() {
        View footerVIew = context.rootView.findViewById(ViewIds.actionsButton);
        if (isDataReady()) {
            if (formBuilder.getFormView() == null) {
                formBuilder.setFormView(context.rootView);
                formBuilder.buildForm(documentHolder.getDocument(), actionId);
                actionsHandler.setDocument(documentHolder.getDocument());
                // With no applicable actions the footer stays disabled, so the choose-action
                // dialog cannot be opened.
                footerVIew.setEnabled(actionsHandler.isActionsListNotEmpty());
            }
        } else {
            prepareData();
        }
        footerVIew.setOnClickListener(new FormClickListener(18, this));
        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView listView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        // The footer's bottom margin as laid out now, captured once. It is the base value that
        // positionFooterInRecycler works from on each layout and scroll event.
        final int footerBottomMargin = ((RelativeLayout.LayoutParams) footerVIew.getLayoutParams()).bottomMargin;
        if (layoutListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new LayoutReadyListener(this, activityRootView, listView, footerVIew, footerBottomMargin, 10);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Repositions the footer on every scroll step of the list, using the same root
                // view and base margin as the layout listener.
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, footerVIew, footerBottomMargin);
            }
        });
    }

    /**
     * Adds up the sizes in the document's Attachments meta field, multiplies by 1024 (the same
     * factor applied to the KB limits) and truncates to long; a sum of 1.5 gives 1536. The
     * uploader receives this as the size already used, and it needs a non-null document, so this
     * only works after the form is built.
     */
    public void onFilePicked(Uri fileUri) {
        Double sumSize = DocumentUtils2.sumAttachmentSizes(
                (List) documentHolder.getDocument().getMetaField("Attachments").value) * 1024.0;
        long documentSize = sumSize.longValue();
        attachmentLoader.startUpload(context, this, fileUri, documentSize);
    }

    @Override
    public FieldsListener getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    /**
     * Shows the cancellable progress dialog, then starts only the requests whose results are not
     * yet in FormState. NEW and REPLY never load an existing document, and EDIT never asks for a
     * number.
     */
    private void prepareData() {
        showProgressWithCancel();
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId) && !"REPLY".equals(actionId)) {
            loadDocument();
        }
    }

    /**
     * The number part is satisfied when its request has finished, even if it failed, or when no
     * number is needed. The document part needs a successful load unless actionId is NEW or REPLY.
     * A failed number request therefore still lets the form be built, while a failed load does
     * not.
     */
    private boolean isDataReady() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentLoaded() || "NEW".equals(actionId) || "REPLY".equals(actionId));
    }

    /**
     * Like isDataReady, but the document part uses isDocumentRequestDone, which is also set on
     * failure. onRequestDone uses this to tell a finished but failed loading phase apart from one
     * still waiting.
     */
    private boolean isAllRequestsDone() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId) || "REPLY".equals(actionId));
    }

    private boolean isNeedDocumentNumberRequest() {
        // For example, actionId "REPLY" with no number yet gives true, "EDIT" gives false, and any
        // actionId gives false once a number has been obtained.
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    @Override
    public void requestDocumentNumber() {
        // When the form already exists, its current input is first copied into the document, so
        // the customerBankRecordId read below reflects it.
        if (formBuilder.getFormView() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        }
        // Before a document exists, the tag suffix is the creation time. Requests made by the same
        // controller therefore share one tag until a document exists.
        String workerTag = UiUtils.concat("com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker.",
                documentHolder.getDocument() != null
                        ? documentHolder.getDocument().customerBankRecordId
                        : String.valueOf(documentCreationTime));

        Bundle args = new Bundle();
        String customerBankRecordId = documentHolder.getDocument() == null
                ? AccountUtils.getCurrentCustomerId()
                : documentHolder.getDocument().customerBankRecordId;
        args.putString("CustomerBankRecordId", customerBankRecordId);
        args.putLong("DateTimeCreate", documentCreationTime);
        args.putString("DocumentName", "FreeDocToBank");

        MBSClient.instance.notificationController
                .startWorker(context, workerTag, bankData, 56, args);
    }

    private void loadDocument() {
        Bundle args = new Bundle();
        args.putString("BankRecordID", bankRecordId);
        args.putString("FreeDocType", "FreeDocToBank");

        // This tag has no per-request suffix, unlike the number and download tags.
        MBSClient.instance.notificationController
                .startWorker(context, "com.valritix.mbcphone.threads.worker.FreeDocumentsGetDataWorker.", bankData, 93,
                        args);

    }

    /**
     * Called after every worker callback. It builds the form only once, when data is ready and no
     * form view exists. createDocument merges the loaded source document (null for NEW and REPLY),
     * any pending number, the creation time, bankData, actionId and the conversation.
     */
    private void onRequestDone() {
        //только в случае если все запросы завершены и данные получены, строим форму
        if (isDataReady() && formBuilder.getFormView() == null) {
            hideProgress();
            FreeDocumentToBank activeDocument = documentHolder
                    .createDocument(sourceDocument, obtainedDocumentNumber, documentCreationTime,
                            bankData, actionId, conversation);
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(activeDocument, actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
            View footerVIew = context.rootView.findViewById(ViewIds.actionsButton);
            footerVIew.setEnabled(actionsHandler.isActionsListNotEmpty());
        }
        // все запросы завершены, но данные не получены. Показываем ошибку
        else if (isAllRequestsDone()) {
            hideProgress();
            String errorMessage = Localization.getLocalizedString(context.getContext(),
                    StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(),
                    errorMessage, null, new FreeDocumentEditListener(this, 1));
        }
    }

    /**
     * If ActionBuilder allows the scenario, it is returned to the calling activity as RESULT_OK
     * under ACTION_SCENARIO and the activity finishes. Otherwise, only a scenario containing PUT
     * restores the document's status from the Bundle stored in its extras under PUT's string name;
     * any other scenario changes nothing.
     */
    private void catchActionResult(ActionScenario scenario) {
        // смотрим на статус возвращаемый в действии
        if (ActionBuilder.isActionAllowed(scenario)) {
            Intent catchIntent = new Intent();
            catchIntent.putExtra("ACTION_SCENARIO", scenario);
            context.getActivity().setResult(Activity.RESULT_OK, catchIntent);
            context.getActivity().finish();
        } else {
            DocumentAction putAction = DocumentAction.PUT;
            if (scenario.containsAction(putAction)) {
                String key = putAction.toString();
                Bundle bindings = scenario.extras.getBundle(key);
                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), bindings);
            }
        }
    }

    /**
     * The same dialog serves both data loading and attachment download, and handleProgressCancel
     * tells them apart through isDownloadAttachmentFired.
     */
    private void showProgressWithCancel() {
        String message =
                Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), message,
                new FreeDocumentEditListener(this,0));
    }

    // Точки входа для обработчиков событий формы
    public static void dispatchProgressCancel(FreeDocumentEditFormController controller, Bundle sourceBundle) {
        // These static dispatchers give listener objects holding a controller reference access to
        // the package-private and private handlers. They add no logic of their own.
        controller.handleProgressCancel(sourceBundle);
    }

    public static void dispatchActionsClick(FreeDocumentEditFormController controller, View sourceView) {
        controller.handleActionsButtonClick(sourceView);
    }

    public static void dispatchErrorDismiss(FreeDocumentEditFormController controller, Bundle sourceBundle) {
        controller.handleRequestDoneDismiss(sourceBundle);
    }

    public static void dispatchLayoutChange(FreeDocumentEditFormController controller, View activityRootView,
                                            RecyclerView listView, View footerView, int footerBottomMargin) {
        controller.handleLayoutChanged(activityRootView, listView, footerView, footerBottomMargin);
    }

    void handleProgressCancel(Bundle sourceBundle) {
        // The flag is captured before cancelDownloadAttachment clears it, so a cancelled download
        // only hides the dialog.
        boolean wasDownloadAttachmentFired = isDownloadAttachmentFired;
        if (isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
        // Without an attached activity, a cancel only clears the download state. With one, a
        // cancelled download hides the dialog and stays on the form, while a cancelled data load
        // closes the form.
        if (context.getActivity() != null) {
            if (wasDownloadAttachmentFired) {
                hideProgress();
            } else {
                context.getActivity().finish();
            } //иначе отменяем заполнение формы
        }
    }

    void handleRequestDoneDismiss(Bundle sourceBundle) {
        //при неуспешном получении данных для формы, закрываем форму
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    public static void dispatchActionResult(FreeDocumentEditFormController controller, ActionScenario scenario) {
        controller.catchActionResult(scenario);
    }

    void handleActionsButtonClick(View sourceView) {
        // Clicks less than 1000 ms after the last accepted one are dropped, and a dropped click
        // does not move the mark. Example: an accepted click at 5000, then 5600 is ignored and
        // 6100 is accepted.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        } else {
            actionsLastClickTime = SystemClock.elapsedRealtime();
        }
        // Focus is cleared and the keyboard hidden before the form data is read into the document.
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * Copies the form's fields into the document and re-binds it to the actions handler, so the
     * dialog works on the user's current input.
     */
    private void onActionsButtonClick() {
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    private void handleLayoutChanged(View activityRootView, RecyclerView listView, View footerView, int footerBottomMargin) {
        // A null context means the fragment is detached; layout callbacks can still arrive then,
        // and nothing is repositioned.
        if (context.getContext() != null) {
            Keyboard.positionFooterInRecycler(activityRootView, listView, footerView, footerBottomMargin);

        }
    }

    /**
     * Expects the intent extras to hold an ActionScenario under ACTION_SCENARIO, and passes it to
     * catchActionResult on this controller.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario scenario = (ActionScenario)intent.getExtras().getParcelable("ACTION_SCENARIO");
            FreeDocumentEditFormController.dispatchActionResult(FreeDocumentEditFormController.this, scenario);
        }
    };

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_START draws the form or resumes loading, then listens for "ActionResult" broadcasts;
        // ON_STOP stops listening. Results broadcast while the fragment is stopped are therefore
        // not received here.
        switch(event) {
            case ON_START: {
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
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

    /**
     * Блок отправки данных контроллеру от воркеров
     */

    @Override
    public void onExportDone() {}

    /**
     * Neither export callback does anything in this controller.
     */
    @Override
    public void onExportFailed() {}

    @Override
    public void onFileDownloaded(File targetFile) {
        // Clears the progress dialog and the download flag and view tags before opening the file,
        // so a later cancel is not taken as a download cancel.
        hideProgress();
        cancelDownloadAttachment();
        FileUtils.openFile(context.getContext(), targetFile);
    }

    @Override
    public void onFileDownloadFailed() {
        // The same cleanup as on success; no error is shown to the user.
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        // The cast requires the worker to deliver a FreeDocumentToBank. It is kept only as the
        // source passed to createDocument in onRequestDone.
        sourceDocument = (FreeDocumentToBank) document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle errorMessage) {
        // The request counts as finished but unsuccessful, so isAllRequestsDone can become true
        // while isDataReady stays false, which leads to the error tooltip.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        // If the form exists, the number goes straight into its field; otherwise it waits in
        // obtainedDocumentNumber for createDocument.
        if (formBuilder.getFormView() != null) {
            formBuilder.getFieldsListener().updateDocumentNumber(documentNumber);
        } else {
            obtainedDocumentNumber = documentNumber;
        }
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        // A failure still counts as a finished request, so the form can be built without a number.
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle instanceState) {
        // The form input is copied into the document before it is parcelled, so edits survive
        // recreation. The document is written only when one exists, while the state and the
        // pending number are always written.
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            instanceState.putParcelable("Document", documentHolder.getDocument());
        }
        instanceState.putParcelable("FormState", formState);
        instanceState.putString("ObtainedDocumentNumber", obtainedDocumentNumber);
    }

    /**
     * Блок скачивания вложения
     */

    public void shareAttachment(DocumentAttachment attachment) {
        // An empty FilePath means the attachment has no local copy and is downloaded. If a path is
        // present but the file is gone, only an error tooltip without a listener is shown.
        String filePath = attachment.getMetaField("FilePath").asString("");
        if (TextUtils.isEmpty(filePath)) {
            downloadAttachment(attachment);
        } else {
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                FileUtils.openFile(context.getContext(), targetFile);
            } else {
                String errorMessage = Localization.getLocalizedString(context.getContext(),
                        StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), errorMessage, null,
                        null); //пока без повтора
            }
        }
    }

    private void downloadAttachment(DocumentAttachment attachment) {
        // The download state is stored as tags on the fragment view, so without a view nothing is
        // started.
        if (context.getView() == null) {
            return;
        }
        showProgressWithCancel();
        // Set before the worker starts, so a cancel from the progress dialog is handled as a
        // download cancel rather than closing the form.
        isDownloadAttachmentFired = true;
        String attachmentId = attachment.getMetaField("AttachmentID").asString("");
        String attachmentName = attachment.getMetaField("FileName").asString("");

        Bundle args = new Bundle();
        args.putString("ActionID", "DOWNLOAD");
        args.putString("DocumentType", "FreeDocToBank");
        // Reads bankRecordId from the held document, so a document must exist when this runs.
        args.putString("DOCUMENT_ID", documentHolder.getDocument().bankRecordId);
        args.putString("BankRecordID", attachmentId);
        args.putString("Name", attachmentName);
        // appendTimestamp makes the tag differ for each download.
        String workerTag = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        // The plain tag holds the worker tag and PresenterObjectTag holds this controller;
        // cancelDownloadAttachment clears both.
        context.getView().setTag(workerTag);
        context.getView().setTag(ViewIds.PresenterObjectTag, this); //запомним вью
        MBSClient.instance.notificationController
                .startWorker(context, workerTag, bankData, 95, args);
    }

    private void cancelDownloadAttachment() {
        // Resets the flag even when the view is gone, so handleProgressCancel stops treating later
        // cancels as download cancels.
        isDownloadAttachmentFired = false;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Блок загрузки вложения
     */
    @Override
    public void consumeAttachment(String attachmentId, String attachmentName,
                                  double attachmentSize, String attachmentFilePath) {
        if (formBuilder.getFormView() == null) {// если экран еще не отрисован, рисуем его
            drawForm();
        }
        // Passes the uploaded file's id, name, size and local path to the form through its fields
        // listener.
        formBuilder.getFieldsListener().addAttachment(attachmentId, attachmentName, attachmentSize,
                attachmentFilePath);
    }

    /**
     * Reads both limits from the FreeDocToBank settings. A value that ValueParser reads as 0.0 or
     * less, including its 0.0 default, selects the built-in default. Example: "512.7" becomes
     * intValue 512, then 524288; "0" becomes 10485760. The total limit uses longValue and long
     * arithmetic.
     */
    private void setupAttachmentSettings() {
        FunctionalitySettings pushSettings = MBSClient.instance.pushManager.getSettings();

        String maxFileSizeInKBString = pushSettings.getSetting("FreeDocToBank",
                ConfigKey.FREE_DOC_TO_BANK_ATTACHMENT_MAX_SIZE_KB.toString());
        Double maxFileSizeInKB = ValueParser.parseDouble(maxFileSizeInKBString, 0.0);
        attachmentLoader.maxFileSize = maxFileSizeInKB.compareTo(Double.valueOf(0.0)) > 0
                ? maxFileSizeInKB.intValue() * 1024
                : FreeDocumentEditFormController.DEFAULT_ATTACH_MAX_SIZE_IN_KB * 1024;

        String maxSizeInKBString = pushSettings.getSetting("FreeDocToBank",
                ConfigKey.FREE_DOC_TO_BANK_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString());
        Double maxSizeInKB = ValueParser.parseDouble(maxSizeInKBString, 0.0);
        attachmentLoader.maxTotalSize = maxSizeInKB.compareTo(Double.valueOf(0.0)) > 0
                ? maxSizeInKB.longValue() * 1024
                : FreeDocumentEditFormController.DEFAULT_ATTACH_MAX_TOTAL_SIZE_IN_KB * 1024L;
    }


    /**
     * Класс, хранящий состояние контроллера
     */
    public static class FormState implements Parcelable {
        /**
         * The Obtained and Loaded flags mean success; the RequestDone flags mean finished, whether
         * it succeeded or failed. Every accessor is synchronized on the instance.
         */
        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;

        public FormState() {
            isDocumentNumberObtained = false;
            isDocumentNumberRequestDone = false;
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
        }

        //region getters
        public synchronized boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        public synchronized boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }
        //endregion

        //region setters

        public synchronized void setDocumentNumberObtained(boolean isDocumentNumberObtained) {
            this.isDocumentNumberObtained = isDocumentNumberObtained;
        }

        public synchronized void setDocumentNumberRequestDone(boolean isDocumentNumberRequestDone) {
            this.isDocumentNumberRequestDone = isDocumentNumberRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone) {
            this.isDocumentRequestDone = isDocumentRequestDone;
        }
        //endregion

        //region Parcelable
        private FormState(Parcel in) {
            // Reads the four flags in exactly the order writeToParcel writes them; changing the
            // order in one requires the same change in the other.
            isDocumentNumberObtained = in.readByte() != 0x00;
            isDocumentNumberRequestDone = in.readByte() != 0x00;
            isDocumentLoaded = in.readByte() != 0x00;
            isDocumentRequestDone = in.readByte() != 0x00;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag is written as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (isDocumentNumberObtained ? 0x01 : 0x00));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 0x01 : 0x00));
            dest.writeByte((byte) (isDocumentLoaded ? 0x01 : 0x00));
            dest.writeByte((byte) (isDocumentRequestDone ? 0x01 : 0x00));
        }

        /**
         * getParcelable in the controller's constructor uses this creator to rebuild FormState
         * from saved state.
         */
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
        //endregion
    }
}
