/*
 * Drives the edit form for a corporate card issue petition inside a fragment: it starts background
 * workers for a document number, the dictionaries and, unless the action is NEW, the stored
 * document, then builds the form once the FormState flags say the data is ready. Each worker
 * callback (number, dictionaries, document, with success and failure variants) sets flags in the
 * shared FormState and then calls onRequestDone, which either builds the form or, when every
 * request has answered but data is still missing, shows an error and finishes the activity.
 * ON_START redraws the form and registers the action-result receiver, and ON_STOP unregisters it.
 * The held document and FormState survive recreation through saveState and the constructor's
 * Bundle. Attachments are uploaded through AttachmentUploader and downloaded by a worker whose
 * thread id is stored as the root view's tag.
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
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import document.flow.DocumentAction;
import files.FileUtils;
import app.callbacks.FieldViewCallbacks;
import contracts.FormDataCallback;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Контроллер для формы редактирования заявления на выпуск корпоративной карты
 *
 */
public class IssueCorpCardPetitionEditFormController implements IDocumentEditFormController,
        IExportPresenter,
        AttachmentConsumer,
        FormDataCallback,
        LifecycleEventObserver {

    /**
     * Time of the last accepted Actions click, from SystemClock.elapsedRealtime. Starting at zero
     * lets the first click pass whenever elapsedRealtime is at least 1000 ms.
     */
    private long actionsLastClickTime = 0;

    /**
     * Bundle key under which saveState writes the held document and the constructor reads it back.
     * Both places must use the same key.
     */
    private static final String KEY_DOCUMENT = "Document";

    /**
     * Bundle key for the parcelled FormState, shared by saveState and the constructor.
     */
    private static final String KEY_FORM_STATE = "FormState";

    /**
     * Базовый фрагмент, в рамках которого работает контроллер
     */
    private final BaseFragment context;

    /**
     * Контроллер рассылки широковещательных локальных сообщений
     */
    private final LocalBroadcastManager broadcastManager;

    /**
     * Состояние формы, в частности - статус загрузки данных
     */
    private final FormState formState;

    /**
     * Идентификатор действия, с которым открыта форма
     */
    private final String actionId;

    /**
     * Идентификатор документа, если открыто на редактирование уже созданное заявление
     */
    private final String bankRecordId;

    /**
     * Реестр банковской информации
     */
    private final AccountRegistry bankData;

    /**
     * Момент начала построения формы документа. Используется для формирования
     * имени потока и параметров запроса к серверной части, чтобы результаты работы не попадали в другую форму.
     */
    private final long documentCreationTime;

    /**
     * Строитель формы
     */
    private final IssueCorpCardPetitionEditFormBuilder formBuilder;

    /**
     * Хранитель документа - модели данных
     */
    private final IssueCorpCardPetitionDocumentHolder documentHolder;

    /**
     * Загрузчик вложений
     */
    private final AttachmentUploader attachmentLoader;

    /**
     * Обработчик действий
     */
    private final CorpCardPetitionActionsHandler actionsHandler;

    /**
     * Признак нового или старого интегрированного клиента банка
     */
    private final boolean isNewIC;

    /**
     * Документ, загруженный с сервера
     */
    private IssueCorpCardPetition sourceDocument;

    // получатель результатов выполнения действий
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only between ON_START and ON_STOP, so action results
            // broadcast while the fragment is stopped do not reach catchActionResult.
            ActionScenario actionScenario = intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(actionScenario);
        }

    };

    /**
     * Номер документа, полученный с сервера
     */
    private String obtainedDocumentNumber;

    /**
     * Set when an attachment download worker starts and cleared by cancelDownloadAttachment.
     * onProgressCancelled uses it to tell a cancelled download, which only closes the dialog, from
     * a cancelled initial load, which finishes the activity.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Kept so drawForm can remove the previous layout listener before adding a new one. Without
     * it, each ON_START would add another listener to the same root view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener formLayoutListener;

    /**
     * Kept for the same reason as formLayoutListener, but for the RecyclerView's scroll listeners.
     */
    private RecyclerView.OnScrollListener formScrollListener;

    /**
     * Конструктор
     * @param widgetContext -> контекст
     * @param savedInstanceState -> состояние
     */
    public IssueCorpCardPetitionEditFormController(BaseFragment widgetContext, Bundle savedInstanceState) {
        this.context = widgetContext;
        this.broadcastManager = MBSClient.instance.broadcastManager;
        // Состояние формы. Если не передали извне, создаём новое
        this.formState = savedInstanceState != null ? savedInstanceState.<FormState>getParcelable(KEY_FORM_STATE) : new FormState();
        // ActionID decides the flow: NEW skips loading the stored document, EDIT skips the
        // document number request, and any other value needs both.
        this.actionId = context.getArguments().getString("ActionID");
        // Defaults to an empty string when absent. It is sent in loadDocument's request and forms
        // part of that worker's thread id.
        this.bankRecordId = context.getArguments().getString("BankRecordID", "");
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        // Фиксируем время
        this.documentCreationTime = DateUtils.getTodayMillis();
        this.formBuilder = new IssueCorpCardPetitionEditFormBuilder();
        this.documentHolder = new IssueCorpCardPetitionDocumentHolder();
        // Восстанавливаем документ из сохранённого состояния
        if ( savedInstanceState != null && savedInstanceState.containsKey(KEY_DOCUMENT) ) documentHolder.setDocument((IssueCorpCardPetition)savedInstanceState.getParcelable(KEY_DOCUMENT));
        attachmentLoader = new AttachmentUploader();
        setupAttachmentSettings();
        actionsHandler = new CorpCardPetitionActionsHandler(widgetContext, bankData);
        // Read once here. It decides whether CCDeliveryType is requested in loadDictionaries and
        // is passed to createDocument when a new document is built.
        isNewIC = ((app.banking.FormState)MBSClient.instance.notificationController.clientState).isReady();
        // Подписываемся на события жизненного цикла фрагмента
        context.getLifecycle().addObserver(this);
    }

    private void buildForm() {
        IssueCorpCardPetition document;
        // Only the first build creates the document, from the obtained number, creation time,
        // action id and the server copy in sourceDocument. Later calls reuse the held instance, so
        // edits survive redraws and restored state.
        if ( documentHolder.getDocument() == null ) {
            // форма собирается впервые - создаём документ
            document = documentHolder.createDocument(obtainedDocumentNumber, documentCreationTime, bankData, actionId, sourceDocument, isNewIC
            );
        } else {
            document = documentHolder.getDocument();
        }
        // The builder needs the fragment view before buildForm. The actions handler is then
        // pointed at the same document instance the form edits.
        formBuilder.setFormView(context.getView());
        formBuilder.buildForm(document, actionId);
        actionsHandler.setDocument(document);
    }

    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        // Undoes the two tags set in downloadAttachment. The null check covers a fragment whose
        // view is already gone.
        if ( context.getView() != null ) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    private void catchActionResult(ActionScenario actionScenario) {
        // If the scenario allows the action, the activity finishes, setting RESULT_OK only when
        // the scenario was cancelled. Otherwise, if the scenario contains PUT, the status saved in
        // the Bundle stored under PUT's name is restored into the held document.
        if ( ActionBuilder.isActionAllowed(actionScenario) ) {
            if ( actionScenario.cancelled ) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else if ( actionScenario.containsAction(DocumentAction.PUT) ) {
            Bundle extras = actionScenario.extras.getBundle(DocumentAction.PUT.toString());
            ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), extras);
        }
    }

    private void downloadAttachment(DocumentAttachment migAttachment) {
        // Nothing starts without a view, because the worker's thread id and this controller must
        // be stored as the view's tags.
        if ( context.getView() == null ) {
            return;
        }
        showProgressWithCancel();

        isDownloadAttachmentFired = true;

        // A missing attachment id or file name falls back to an empty string rather than stopping
        // the download.
        String migAttachmentId = migAttachment.getMetaField("AttachmentID").asString("");
        String migFileName = migAttachment.getMetaField("FileName").asString("");

        Bundle actionBundle = android.support.v4.media.session.e_2.b("ActionID", "DOWNLOAD");
        actionBundle.putString("DocumentType", "CorpCardNew");
        actionBundle.putString("DOCUMENT_ID", documentHolder.getDocument().bankRecordId);
        actionBundle.putString("BankRecordID", migAttachmentId);
        actionBundle.putString("Name", migFileName);
        String threadId = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        // The root view's plain tag holds the thread id and PresenterObjectTag holds this
        // controller until cancelDownloadAttachment clears both.
        context.getView().setTag(threadId);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, threadId, bankData, 95, actionBundle);
    }

    private void loadDictionaries() {
        // The thread id ends with documentCreationTime, as in requestDocumentNumber.
        String threadId = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." + documentCreationTime;
        Bundle actionBundle = new Bundle();
        ArrayList<String> dictionaries = new ArrayList<String>();
        dictionaries.add("CCCardLimitType");
        dictionaries.add("CCCardType");
        // The delivery type dictionary is added only when isNewIC is false. For example, isNewIC
        // true sends two dictionary names and false sends three.
        if ( !isNewIC ) {
            dictionaries.add("CCDeliveryType");
        }
        actionBundle.putStringArrayList("DictionarySet", dictionaries);
        actionBundle.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());

        MBSClient.instance.notificationController.startWorker(context, threadId, bankData,
                62, actionBundle);
    }

    private void loadDocument() {
        // Unlike the other requests, this thread id is keyed by the current customer id and
        // bankRecordId instead of creation time. For example, customer C1 and record R7 give the
        // suffix CorpCardNew.C1.R7.
        String threadId = "com.valritix.mbcphone.threads.worker.CorpCardPetitionGetDataWorker.CorpCardNew."
                + AccountUtils.getCurrentCustomerId() + "." + bankRecordId;
        Bundle actionBundle = new Bundle();
        actionBundle.putString("BankRecordID", bankRecordId);
        actionBundle.putString("DocumentType", "CorpCardNew");
        MBSClient.instance.notificationController.startWorker(context, threadId, bankData, 148, actionBundle);
    }

    private void onRequestDone() {
        // Runs after every worker callback, so a ready form may be built more than once. buildForm
        // then reuses the held document.
        if ( isDataReady() ) {
            buildForm();
            hideProgress();
        }
        // Reached when every request has answered but some data is missing. For example, after a
        // dictionary failure isDictionariesLoaded is false and isDictionariesRequestDone is true,
        // so the error tooltip appears and its callback finishes the activity.
        if ( !isDataReady() && isAllRequestsDone() ) {
            hideProgress();
            String message = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::onRequestDoneFinish) ;
        }
    }

    /**
     * Нарисовать форму
     */
    @Override
    public void drawForm() {
        // Starts loading when data is missing. It rebuilds when data is ready but the builder has
        // no view yet, for example after a restore where FormState already says everything was
        // loaded.
        if ( !isDataReady() ) {
            prepareData();
        } else if ( formBuilder.getFormView() == null ) {
            buildForm();
        }
        final View activityRoot = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView)context.getView().findViewById(ViewIds.recyclerView);
        final Button actionsButton = (Button)context.getView().findViewById(ViewIds.actionsButton);
        // The bottom margin is captured from the layout params here and passed to every footer
        // repositioning call.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams)actionsButton.getLayoutParams()).bottomMargin;
        actionsButton.setOnClickListener(view -> onDrawFormActionsClick());
        // Each call replaces the layout listener and the scroll listener added by the previous
        // call. This runs on every ON_START.
        if ( formLayoutListener != null ) {
            activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(formLayoutListener);
        }
        if ( formScrollListener != null ) {
            recyclerView.removeOnScrollListener(formScrollListener);
        }
        // Both listeners reposition the actions button with the same four arguments: one on each
        // global layout pass, the other on each scroll.
        formLayoutListener = () -> onDrawFormLayoutReady(activityRoot,
                recyclerView, actionsButton, buttonBottomMargin);
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(formLayoutListener);
        formScrollListener =
                new RecyclerView.OnScrollListener() { // Поддержание позиции кнопки Действия при открытии клавиатуры на прокручиваемом
                    // экране
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        Keyboard.positionFooterInRecycler(activityRoot, view, actionsButton, buttonBottomMargin);
                    }
                };
        recyclerView.addOnScrollListener(formScrollListener);
    }

    /**
     * Слушатель полей формы
     */
    @Override
    public FieldViewCallbacks getFieldsListener() {
        // The builder's listener must be a FieldViewCallbacks, or this cast fails.
        return (FieldViewCallbacks)formBuilder.getFieldsListener();
    }

    /**
     * Выбран файл
     */
    public void onFilePicked(Uri fileUri) {
        // Sums the sizes in the document's Attachments list, multiplies by 1024.0 and truncates to
        // long. For example, a sum of 2.5 gives 2560. The uploader receives this as the size
        // already in the document. A document must be held at this point.
        Double totalSize = DocumentUtils2.sumAttachmentSizes((List)documentHolder.getDocument().getMetaField("Attachments").value)
                * 1024.0;
        long documentSize = totalSize.longValue();
        attachmentLoader.startUpload(context, this, fileUri, documentSize);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_START both redraws the form and subscribes to ActionResult, and ON_STOP only
        // unsubscribes. This pairing keeps the receiver registered only while the fragment is
        // started.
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

    /**
     * Запросить номер документа
     */
    @Override
    public void requestDocumentNumber() {
        // The creation time is sent twice: as the thread id suffix and as DateTimeCreate in the
        // request.
        String threadId = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        Bundle actionBundle = new Bundle();
        actionBundle.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        actionBundle.putLong("DateTimeCreate", documentCreationTime);
        actionBundle.putString("DocumentName", "CorpCardNew");
        MBSClient.instance.notificationController.startWorker(context, threadId, bankData,
                56, actionBundle);
    }

    /**
     * Открыть вложение; если локального файла нет - скачать его
     */
    public void shareAttachment(DocumentAttachment attachment) {
        // An empty FilePath starts a download. A non-empty path whose file no longer exists shows
        // the attachment-load error instead of downloading again.
        String filepathToAttachment = attachment.getMetaField("FilePath").asString("");
        if ( TextUtils.isEmpty(filepathToAttachment) ) {
            downloadAttachment(attachment);
        } else {
            File fileToShare = new File(filepathToAttachment);
            if ( fileToShare.exists() ) {
                FileUtils.shareFile(context.getContext(), fileToShare);
            } else {
                String message = Localization.getLocalizedString(context.getContext(), StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, null);
            }
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity)context.getActivity());
    }

    private boolean isAllRequestsDone() {
        // Same shape as isDataReady but built on the RequestDone flags, which failure callbacks
        // also set. It therefore means every needed request has answered, whatever the outcome.
        // NEW needs no document request, and the number request counts only when it is still
        // needed.
        boolean isAllRequestsDone = (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && formState.isDictionariesRequestDone()
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId)
                );

        return isAllRequestsDone;
    }

    private boolean isDataReady() {
        // The number clause checks RequestDone, not Obtained. For example, after
        // onRequestDocumentNumberFailed on a NEW form, RequestDone is true, so readiness depends
        // only on the dictionaries.
        boolean isDataReady = (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && formState.isDictionariesLoaded()
                && (formState.isDocumentLoaded() || "NEW".equals(actionId)
                );
        return isDataReady;
    }

    private boolean isNeedDocumentNumberRequest() {
        // EDIT never needs a number. Any other action needs one until it is obtained: for example,
        // NEW gives true before the reply and false after onRequestDocumentNumberDone.
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    void onDrawFormActionsClick() {
        // guard against rapid-clicking
        long currentTime = SystemClock.elapsedRealtime();
        // Drops clicks less than 1000 ms after the last accepted one. For example, after a click
        // accepted at 5000, a click at 5800 is ignored and one at 6000 runs.
        if ( currentTime - actionsLastClickTime < 1000 ) {
            return;
        } else {
            actionsLastClickTime = SystemClock.elapsedRealtime();
            Keyboard.clearFocusAndHideKeyboard(context.getActivity());
            onActionsButtonClick();
        }
    }

    private void onDrawFormLayoutReady(View activityRoot, RecyclerView recyclerView, Button actionsButton,
                                       int buttonBottomMargin) {
        // Repositions the footer only while the fragment still has a context, because the layout
        // listener can stay attached to the activity root.
        if ( context.getContext() != null ) {
            Keyboard.positionFooterInRecycler(activityRoot, recyclerView, actionsButton, buttonBottomMargin);
        }
    }

    void onRequestDoneFinish(Bundle extras) {
        // Callback of the load-error tooltip. It finishes only if the fragment still has an
        // activity.
        if ( context.getActivity() != null ) {
            context.getActivity().finish();
        }
    }

    void onProgressCancelled(Bundle extras) {
        // The flag is read before cancelDownloadAttachment clears it. A cancelled download then
        // only closes the dialog, while a cancel during initial loading leaves the screen.
        boolean wasDownloadFired = isDownloadAttachmentFired;
        if ( wasDownloadFired ) {
            cancelDownloadAttachment();
        }
        if ( context.getActivity() != null ) {
            if ( wasDownloadFired ) {
                hideProgress();
            } else {
                context.getActivity().finish();
            }
        }
    }

    private void onActionsButtonClick() {
        // Copies on-screen field values into the document first, so the actions dialog works with
        // current data.
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    // load some data
    private void prepareData() {
        // Shows the cancellable progress dialog, then starts only the requests whose data is still
        // missing.
        showProgressWithCancel();

        if ( !formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest() ) {
            requestDocumentNumber();
        }
        if ( !formState.isDictionariesLoaded() ) {
            // Resets the request flag so isAllRequestsDone cannot pass on an earlier failed answer
            // before the new one arrives.
            formState.setDictionariesRequestDone(false);
            loadDictionaries();
        }
        // A NEW petition has nothing stored on the server to load.
        if ( !formState.isDocumentLoaded() && !"NEW".equals(actionId) ) {
            loadDocument();
        }
    }

    private void setupAttachmentSettings() {
    }

    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        // The dialog's cancel handler is onProgressCancelled, which decides between ending a
        // download and finishing the activity.
        DialogHelper.showMessageDialog((AppCompatActivity)context.getActivity(), message,
                this::onProgressCancelled);
    }

    @Override
    public void consumeAttachment(String fullPath, String filePath, double fileSize, String md5) {
        // When the builder has no form view, drawForm runs first. The builder's fields listener is
        // then cast to IssueCorpCardPetitionFieldsListener to add the file.
        if ( formBuilder.getFormView() == null ) {
            drawForm();
        }
        ((IssueCorpCardPetitionFieldsListener)formBuilder.getFieldsListener()).addAttachment(fullPath, filePath, fileSize, md5);
    }

    @Override
    public void onExportDone() {
    }

    @Override
    public void onExportFailed() {
    }

    @Override
    public void onFileDownloadFailed() {
        // Both download outcomes close the progress dialog and clear the download tags. Only
        // onFileDownloaded goes on to share the file.
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        FileUtils.shareFile(context.getContext(), file);
    }

    @Override
    public void onLoadDictionariesDone(Bundle dictionariesData) {
        // Each success and failure pair sets its RequestDone flag to true and its Loaded or
        // Obtained flag to the outcome, then rechecks readiness through onRequestDone.
        formState.setDictionariesLoaded(true);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDictionariesFailed(Bundle errorData) {
        formState.setDictionariesLoaded(false);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        // The server copy is kept for buildForm, which passes it to createDocument on the first
        // build.
        sourceDocument = (IssueCorpCardPetition)document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle errorData) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        // Stored for createDocument, which uses it only when no document is held yet.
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
    public void saveState(Bundle outState) {
        // Form data is synced into the document before parcelling so unsaved edits survive
        // recreation. With no document yet, only FormState is saved.
        if ( documentHolder.getDocument() != null ) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable(KEY_DOCUMENT, documentHolder.getDocument());
        }
        outState.putParcelable(KEY_FORM_STATE, formState);
    }


    /**
     * Состояние формы
     */
    public static class FormState implements Parcelable {

        /**
         * Rebuilds a FormState from the six bytes written by writeToParcel.
         */
        public static final Creator<FormState> CREATOR = new Creator<FormState>() {

            @Override
            public FormState createFromParcel(Parcel source) {
                return new FormState(source);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }

        };

        /**
         * Статус загрузки словарей
         */
        private boolean isDictionariesLoaded = false;

        /**
         * Статус выполнения запроса на загрузку словарей с сервера
         */
        private boolean isDictionariesRequestDone = false;

        /**
         * Статус получения номера документа
         */
        private boolean isDocumentNumberObtained = false;

        /**
         * Статус выполнения запроса на получение номера документа с сервера
         */
        private boolean isDocumentNumberRequestDone = false;

        /**
         * Статус получения документа
         */
        private boolean isDocumentLoaded = false;

        /**
         * Статус выполнения запроса на получение документа
         */
        private boolean isDocumentRequestDone = false;

        /**
         * Конструктор, нужный для передачи состояния контроллера в Bundle контекста
         */
        public FormState() {
            super();
        }


        /**
         * Если параметры переданы, читаем в них состояние
         * @param source -> источник данных
         */
        private FormState(Parcel source) {
            // Reads the flags in the same order writeToParcel writes them, treating any nonzero
            // byte as true. Changing the order on only one side would swap the flags.
            this.isDictionariesLoaded  = source.readByte() != 0;
            this.isDictionariesRequestDone = source.readByte() != 0;
            this.isDocumentNumberObtained = source.readByte() != 0;
            this.isDocumentNumberRequestDone = source.readByte() != 0;
            this.isDocumentLoaded  = source.readByte() != 0;
            this.isDocumentRequestDone = source.readByte() != 0;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Возвращает состояние загрузки словарей
         * @return the isDictionariesLoaded
         */
        public synchronized boolean isDictionariesLoaded() {
            // All getters and setters are synchronized on this FormState, so a flag written by a
            // setter is seen by later getter calls on any thread.
            return isDictionariesLoaded;
        }

        /**
         * Возвращает состояние получения данных с сервера
         * @return the isDictionariesRequestDone
         */
        public synchronized boolean isDictionariesRequestDone() {
            return isDictionariesRequestDone;
        }

        /**
         * Возвращает состояние загрузки документа
         * @return the isDocumentLoaded
         */
        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        /**
         * Возвращает признак получения номера документа
         * @return the isDocumentNumberObtained
         */
        public synchronized boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        /**
         * Возвращает состояние выполнения запроса номера документа
         * @return the isDocumentNumberRequestDone
         */
        public synchronized boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        /**
         * Возвращает состояние получения данных заявления на выпуск
         * корпоративной карты с сервера
         * @return the isDocumentRequestDone
         */
        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        /**
         * Устанавливает состояние загрузки словарей
         * @param isLoaded is dictionaries loaded
         */
        public synchronized void setDictionariesLoaded(boolean isLoaded) {
            this.isDictionariesLoaded = isLoaded;
        }

        /**
         * Устанавливает состояние получения данных с сервера
         * @param isRequestDone the isDictionariesRequestDone to set
         */
        public synchronized void setDictionariesRequestDone(boolean isRequestDone) {
            this.isDictionariesRequestDone = isRequestDone;
        }

        /**
         * Устанавливает cостояние получения заявления на выпуск корпоративной карты с сервера
         * @param isLoaded the isDocumentLoaded to set
         */
        public synchronized void setDocumentLoaded(boolean isLoaded) {
            this.isDocumentLoaded = isLoaded;
        }

        /**
         * Устанавливает состояние получения номера документа
         * @param isObtained get document number
         */
        public synchronized void setDocumentNumberObtained(boolean isObtained) {
            this.isDocumentNumberObtained = isObtained;
        }

        /**
         * Устанавливает состояние выполнения запроса на получение номера документа
         * @param isRequestDone the isDocumentNumberRequestDone to set
         */
        public synchronized void setDocumentNumberRequestDone(boolean isRequestDone) {
            this.isDocumentNumberRequestDone = isRequestDone;
        }

        /**
         * Устанавливает состояние выполнения запроса на получение заявления на выпуск
         * корпоративной карты с сервера
         * @param isRequestDone the isDocumentRequestDone to set
         */
        public synchronized void setDocumentRequestDone(boolean isRequestDone) {
            this.isDocumentRequestDone = isRequestDone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag becomes one byte, 1 or 0, in the order the Parcel constructor reads them.
            dest.writeByte((byte)(isDictionariesLoaded ? 1 : 0));
            dest.writeByte((byte)(isDictionariesRequestDone ? 1 : 0));
            dest.writeByte((byte)(isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte)(isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte)(isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte)(isDocumentRequestDone ? 1 : 0));
        }

    }

}
