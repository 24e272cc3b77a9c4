/*
 * Runs the edit screen for a one-time service document. On start it launches background workers
 * for a document number, the source document, the service type and, when copying, the source's
 * attachments. Each result callback records its outcome in FormState and then calls
 * onRequestDone(), which builds the form once every required piece is loaded, or shows an error
 * once every request has finished without enough data. When copying, attachments are handled one
 * at a time from the head of attachmentList: each is downloaded, re-uploaded, updated with its
 * temporary id and removed. FormState, the document and the service type are written in saveState
 * and read back in the constructor.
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
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import app.broadcast.LocalBroadcastManager;
import app.dalrelix.AttachmentConsumer;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import files.FileUtils;
import callbacks.ActionsCallback;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.LayoutReadyListener;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import document.flow.DocumentAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a lifecycle observer of the hosting fragment, so ON_START and ON_STOP drive
 * form drawing and the broadcast subscription. The other interfaces receive worker, export and
 * attachment callbacks.
 */
public class OneTimeServiceEditFormController
        implements IDocumentEditFormController, ActionsCallback, IExportPresenter, AttachmentConsumer, LifecycleEventObserver {

    /**
     * Bundle key for the loaded service type. saveState writes it only when the type is non-null,
     * and the constructor reads it only when there is saved state.
     */
    private static final String BUNDLE_KEY_ONE_TIME_SERVICE_TYPE = "ONE_TIME_SERVICE_TYPE";

    /**
     * The hosting fragment, used for arguments, lifecycle, views, the activity and as the owner of
     * every started worker.
     */
    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;
    private final AccountRegistry bankData;

    private final OneTimeServiceEditFormBuilder formBuilder;
    private final OneTimeServiceActionsHandler actionsHandler;
    private final OneTimeServiceDocumentHolder documentHolder;
    /**
     * Read from settings in the constructor. A parsed value of zero or less falls back to 10.
     */
    private final int attachmentMaxCount; //максимальное число вложений
    /**
     * In kB. A parsed value of zero or less falls back to 20480. It is also converted to bytes for
     * attachmentLoader.maxTotalSize.
     */
    private final Double attachmentsMaxTotalSizeInKb; //размер всех вложений не должен превышать
    /**
     * Configured in the constructor with byte limits derived from the kB settings. onFilePicked
     * starts uploads through it.
     */
    private final AttachmentUploader attachmentLoader;

    /**
     * Дата создания экрана документа. Используется для указания времени обмена данными и документа.
     */
    private final long documentCreationTime;

    /**
     * Taken from saved state when present, otherwise fresh. Every readiness check reads its flags.
     */
    private final FormState formState;
    /**
     * Set only in onLoadDocumentDone, so it stays null for actionId "NEW". It is read for the
     * service type id, the attachment list and createDocument.
     */
    private OneTimeService sourceDocument;
    /**
     * Comes from saved state or from a worker result in onRequestDone(Bundle, Object). A null
     * value leaves the service type marked as not loaded.
     */
    private OneTimeServiceType oneTimeServiceType;

    /**
     * Set by onRequestDocumentNumberDone and passed to createDocument when the form is built.
     */
    private String obtainedDocumentNumber;
    /**
     * Queue of attachments copied from the source document, where index 0 is the one currently
     * being downloaded or uploaded. It stays null until loadAttachments finds a block list.
     */
    private ArrayList<DocumentAttachment> attachmentList;

    /**
     * Compared against "NEW", "EDIT" and "COPY" to decide which requests are needed and how the
     * document is created.
     */
    private final String actionId;
    /**
     * Id of the document to load. It defaults to an empty string when the argument is absent.
     */
    private final String bankRecordId;
    //Идентификатор категории услуги - нужно при создании нового документа
    private final String oneTimeServiceTypeId;
    /**
     * Passed through to createDocument. It defaults to an empty string.
     */
    private final String branchBankRecordId;
    /**
     * True between downloadAttachment and cancelDownloadAttachment. handleProgressCancel uses it
     * to decide between hiding the dialog and closing the screen.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * elapsedRealtime of the last accepted actions-button click, used for the 1000 ms debounce in
     * handleActionsClick.
     */
    private long actionsLastClickTime = 0L;

    /**
     * Kept so that drawForm, which runs on every ON_START, can remove the previous layout listener
     * before adding a new one instead of stacking them.
     */
    private View layoutListenerRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Kept for the same reason as the layout listener: each drawForm call removes the previous
     * scroll listener first.
     */
    private RecyclerView scrollListenerRecycler;
    private RecyclerView.OnScrollListener scrollListener;

    //BroadcastReceivers
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            ActionScenario actionScenario = extras.getParcelable("ACTION_SCENARIO");
            handleActionResult(OneTimeServiceEditFormController.this, actionScenario);
        }
    };


    /**
     * Reads launch arguments and any saved state, computes attachment limits from settings and
     * registers for lifecycle events. If the fragment is already started, lifecycle catch-up
     * delivers ON_START to this observer, which draws the form.
     */
    public OneTimeServiceEditFormController(BaseFragment context, Bundle savedState) {
        this.context = context;
        this.broadcastManager = MBSClient.instance.broadcastManager;
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        final Bundle arguments = this.context.getArguments();
        // Fixed for the life of the controller. It suffixes worker tags and is sent as the
        // document's creation time.
        documentCreationTime = DateUtils.getTodayMillis();
        // With saved state present, flags from the earlier instance are reused, so requests that
        // already succeeded are not repeated by prepareData.
        formState = savedState != null ? savedState.getParcelable("FormState") : new FormState();
        oneTimeServiceType = savedState != null ? savedState.getParcelable(BUNDLE_KEY_ONE_TIME_SERVICE_TYPE) : null;

        actionId = arguments.getString("ActionID");
        bankRecordId = arguments.getString("BankRecordID", ""); //Can be empty
        oneTimeServiceTypeId = arguments.getString("ONE_TIME_SERVICE_TYPE_ID", "");
        branchBankRecordId = arguments.getString("BranchBankRecordId", "");

        formBuilder = new OneTimeServiceEditFormBuilder(bankData);
        actionsHandler = new OneTimeServiceActionsHandler(context, bankData);

        documentHolder = new OneTimeServiceDocumentHolder();

        // The document key exists only if saveState found a document in the holder, so a screen
        // saved before loading finished restores nothing here.
        if (savedState != null && savedState.containsKey("Document")) {
            documentHolder.setDocument((OneTimeService) savedState.getParcelable("Document"));
            documentHolder.setOneTimeServiceType(oneTimeServiceType);
        }

        //Ограничения на кол-во и размер вложений
        int amc = 0;
        // A parsed result of zero or less falls back to 10 on the next line.
        amc = org.spongycastle.asn1.cmc.a_2.b(amc,
                MBSClient.instance.pushManager.getSettings().getSetting("OneTimeService",
                        ConfigKey.ONE_TIME_SERVICE_ATTACHMENT_MAX_COUNT.toString()));
        attachmentMaxCount = amc <= 0 ? 10 : amc;

        double amts = 0.0;
        amts = UiUtils.formatNumber(amts,
                MBSClient.instance.pushManager.getSettings().getSetting("OneTimeService",
                        ConfigKey.ONE_TIME_SERVICE_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()));
        // For example, a setting of 5120 gives 5120 kB. A setting of 0, or one parsed to 0, gives
        // 20480 kB.
        attachmentsMaxTotalSizeInKb = Double.compare(amts, 0.0) <= 0 ? 20480.0 : amts;

        attachmentLoader = new AttachmentUploader();
        double maxFileSize = 0.0;
        maxFileSize = UiUtils.formatNumber(maxFileSize,
                MBSClient.instance.pushManager.getSettings().getSetting("OneTimeService",
                        ConfigKey.ONE_TIME_SERVICE_ATTACHMENT_MAX_SIZE_KB.toString()));
        // Converts kB to bytes after truncating to int. The default 10240 kB gives 10485760 bytes,
        // and a setting of 1.5 kB becomes 1 × 1024 = 1024 bytes.
        attachmentLoader.maxFileSize =
                Double.valueOf(Double.compare(maxFileSize, 0.0) <= 0 ? 10240.0 : maxFileSize).intValue() * 1024;
        // For example, the default 20480 kB becomes 20971520 bytes.
        attachmentLoader.maxTotalSize = attachmentsMaxTotalSizeInKb.intValue() * 1024;

        this.context.getLifecycle().addObserver(this);
    }

    /**
     * Clears the on-demand download flag and both view tags, so the view no longer marks a pending
     * request with this controller as its handler.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        if (this.context.getView() != null) {
            this.context.getView().setTag(null);
            this.context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * When ActionBuilder allows the scenario, the activity finishes, and RESULT_OK is set first
     * only for a cancelled scenario. Otherwise, if the scenario contains PUT, the document's
     * status is restored from the PUT bundle in the scenario extras.
     */
    private void catchActionResult(ActionScenario actionScenario) {

        boolean actionCompleted = ActionBuilder.isActionAllowed(actionScenario);
        if (actionCompleted) {
            if (actionScenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else {
            DocumentAction action = DocumentAction.PUT;
            if (actionScenario.containsAction(action)) {
                String bundleActionName = action.toString();
                Bundle bundle = actionScenario.extras.getBundle(bundleActionName);

                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), bundle);
            }
        }
    }

    /**
     * Downloads a single attachment for viewing, outside the copy queue. Service attachments use
     * request code 199 and a service id, while document attachments use code 95. The result
     * reaches onFileDownloaded or onFileDownloadFailed, where an empty queue marks this path.
     */
    private void downloadAttachment(final String bankRecordId, final String attachmentName, final boolean isService) {
        if (context.getView() == null) {
            return;
        }

        showProgressWithCancel();

        // Set before the request starts so that cancelling the progress dialog only dismisses it
        // instead of finishing the activity.
        isDownloadAttachmentFired = true;

        Bundle bundle = e_2.c(
                "ActionID", "DOWNLOAD",
                "DocumentType", "OneTimeService"
        );
        bundle.putString("DOCUMENT_ID", documentHolder.getDocument().bankRecordId);
        bundle.putString("BankRecordID", bankRecordId);
        bundle.putString("Name", attachmentName);

        if (isService) {
            // For "NEW" there is no source document, so the id comes from the launch arguments.
            // Otherwise it is read from the loaded source document.
            final String serviceId = "NEW".equals(actionId)
                    ? oneTimeServiceTypeId
                    : sourceDocument.getMetaField("OneTimeServiceTypeID").asString(null);
            bundle.putString("SERVICE_ID", serviceId);
        }

        String actionTag = UiUtils.appendTimestamp(e_2.o(isService
                ? "com.valritix.mbcphone.threads.worker.DownloadServiceAttachmentDataWorker."
                : "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        // The request code must match the worker class chosen just above.
        int reqCode = isService ? 199 : 95;

        // Пометим тег представления индикатором запроса
        // и назначим обработчиком результатов запроса текущий презентер
        context.getView().setTag(actionTag);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(context, actionTag, bankData, reqCode, bundle);
    }

    /**
     * Static entry points that forward to private handlers, so other classes holding the
     * controller can reach its logic.
     */
    public static void finishFromRequestDone(OneTimeServiceEditFormController controller, Bundle bundle) {
        controller.handleRequestDoneFinish(bundle);
    }

    public static void handleActionResult(OneTimeServiceEditFormController controller, ActionScenario actionScenario) {
        controller.catchActionResult(actionScenario);
    }

    /**
     * Forwards to handleLayoutReady, which repositions the footer button rather than touching the
     * keyboard.
     */
    public static void hideKeyboardOnLayout(OneTimeServiceEditFormController controller, RecyclerView rv, View vroot, View btn, int btnOriginalBottomMargin) {
        controller.handleLayoutReady(rv, vroot, btn, btnOriginalBottomMargin);
    }

    public static void onActionsButtonClicked(OneTimeServiceEditFormController controller, View view) {
        controller.handleActionsClick(view);
    }

    public static void onProgressCancelled(OneTimeServiceEditFormController controller, Bundle bundle) {
        controller.handleProgressCancel(bundle);
    }

    /**
     * Загрузить вложения
     */
    private void loadAttachments() {

        // Flattens the attachments of every ServiceDocsBlock into a single queue. For example,
        // blocks with 2, 0 and 3 attachments give a queue of 5. If there is no source document or
        // no block list, the queue is left unchanged.
        if (sourceDocument != null) {
            List<ServiceDocsBlock> blockList = (List<ServiceDocsBlock>) sourceDocument.
                    getMetaField("Attachments").value;
            if (blockList != null) {
                attachmentList = new ArrayList<>();
                for (ServiceDocsBlock block : blockList) {
                    if (block.attachments != null) {
                        attachmentList.addAll(block.attachments);
                    }
                }
            }
        }
        //Начнём загружать вложения
        loadNextAttachment();
    }

    /**
     * Requests the source document with code 197. The tag uses the fixed creation time rather than
     * appendTimestamp, so it is the same for every call from this screen.
     */
    private void loadDocument() {

        final String documentTag = "com.valritix.mbcphone.threads.worker.OneTimeServiceGetDataWorker." + documentCreationTime;

        final Bundle workerInputData = new Bundle();
        workerInputData.putString("BankRecordID", bankRecordId);

        MBSClient.instance.notificationController.startWorker(
                this.context,
                documentTag,
                bankData,
                197,
                workerInputData
        );
    }

    /**
     * Загрузить очередное вложение
     */
    private void loadNextAttachment() {

        // Reads the head without removing it. Removal happens only after the upload result in
        // onRequestDone(Bundle, Object), so the head stays the attachment in progress. Missing ids
        // and names become empty strings.
        if (hasAttachmentsForLoad()) {
            DocumentAttachment docAttachment = attachmentList.get(0);
            String attachmentId = docAttachment.getMetaField("AttachmentID").asString("");
            String attachmentName = docAttachment.getMetaField("FileName").asString("");

            //Считаем вложение
            StringBuilder wtb = new StringBuilder();
            Bundle bundle = e_2.c(
                    "ActionID", "DOWNLOAD",
                    "DocumentType", "OneTimeService"
            );
            // Uses the source document's id, whereas downloadAttachment uses the id of the
            // document in the holder.
            bundle.putString("DOCUMENT_ID", sourceDocument.bankRecordId);
            bundle.putString("BankRecordID", attachmentId);
            bundle.putString("Name", attachmentName);

            wtb.append("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker.");
            String actionTag = UiUtils.appendTimestamp(wtb);

            context.getView().setTag(actionTag);
            context.getView().setTag(ViewIds.PresenterObjectTag, this);

            MBSClient.instance.notificationController.startWorker(
                    this.context, actionTag, bankData, 95, bundle
            );
        } else {
            // An empty or exhausted queue counts as success, so isDataReady can pass for "COPY".
            formState.setAttachmentsLoaded(true);
            formState.setAttachmentsRequestDone(true);
            onRequestDone();
        }
    }

    /**
     * Requests the service type with code 198. For anything other than "NEW", the id comes from
     * the source document, so this must run after the document loads;
     * isNeedOneTimeServiceTypeRequest and onLoadDocumentDone keep that order.
     */
    private void loadOneTimeServiceType() {

        final String creditCardGroupTag = "com.valritix.mbcphone.threads.worker.OneTimeServiceTypeDataWorker." + documentCreationTime;
        final Bundle workerInputData = e_2.b(
                "ONE_TIME_SERVICE_TYPE_ID",
                "NEW".equals(actionId) ? oneTimeServiceTypeId : sourceDocument.getMetaField("OneTimeServiceTypeID").asString(null)
        );

        context.rootView.setTag(creditCardGroupTag);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(
                this.context,
                creditCardGroupTag,
                bankData,
                198,
                workerInputData
        );
    }

    /**
     * Called after every worker outcome. When all required data is loaded, it creates the document
     * and builds the form. When data is not ready but every required request has answered, it
     * shows an error tooltip whose callback handles closing the screen.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            //Данные загружены, отображаем
            documentHolder.setOneTimeServiceType(oneTimeServiceType);
            // createDocument combines the source document, the obtained number, the creation time
            // and the action into the document being edited, and the holder keeps it.
            final OneTimeService document = documentHolder.createDocument(
                    sourceDocument, obtainedDocumentNumber, documentCreationTime, bankData, actionId, branchBankRecordId
            );

            formBuilder.setFormView(context.rootView);
            formBuilder.setOneTimeServiceType(oneTimeServiceType);
            formBuilder.buildForm(document, actionId);
            actionsHandler.setDocument(documentHolder.getDocument());

            hideProgress();
        }

        if (!isDataReady() && isAllRequestsDone()) {
            //Все запросы обработаны, данные не загружены. Сообщаем пользователю и закрываем экран.
            hideProgress();
            String finishMsg = Localization.getLocalizedString(
                    context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras(
                    (AppCompatActivity) context.getActivity(), finishMsg, null, new OneTimeServiceEditCallback(this, 0));
        }
    }

    /**
     * Uploads a downloaded copy of the queue head with code 194. The answer comes back as
     * WORKER_DATA_TYPE 194 in onRequestDone or onRequestFailed.
     */
    private void uploadAttachment(File file) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("FILE", file);

        StringBuilder wtb = new StringBuilder();
        wtb.append("com.valritix.mbcphone.threads.worker.FilesUploadDataWorker.");

        final String actionTag = UiUtils.appendTimestamp(wtb);

        this.context.getView().setTag(actionTag);
        this.context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(
                this.context, actionTag, bankData, 194, bundle
        );
    }

    /**
     * Starts loading when data is not ready. Once it is ready, the form is built only if no form
     * view exists yet, which covers a state restored with data already loaded. Footer listeners
     * are rebuilt on every call.
     */
    @Override
    public void drawForm() {
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            final OneTimeService document = documentHolder.getDocument();

            formBuilder.setFormView(this.context.rootView);
            formBuilder.setOneTimeServiceType(oneTimeServiceType);
            formBuilder.buildForm(document, actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
        }

        //Footer
        View actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setOnClickListener(new FormClickListener(
                29, this
        ));

        View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);

        View actionsButton1 = context.rootView.findViewById(ViewIds.actionsButton);
        // The footer button must sit in a RelativeLayout, otherwise this cast fails. Its bottom
        // margin, taken here, is handed to both listeners as the reference margin.
        int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton1.getLayoutParams()).bottomMargin;
        // Detach the listeners from an earlier ON_START so that only one pair ever reacts to
        // layout and scroll.
        if (layoutListener != null && layoutListenerRoot != null) {
            layoutListenerRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (scrollListener != null && scrollListenerRecycler != null) {
            scrollListenerRecycler.removeOnScrollListener(scrollListener);
        }
        final ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();
        layoutListener = new LayoutReadyListener(
                this, recyclerView, activityRootView, actionsButton1, buttonBottomMargin, 16
        );
        layoutListenerRoot = activityRootView;
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton1, buttonBottomMargin);
            }
        };
        recyclerView.addOnScrollListener(listener);
        scrollListener = listener;
        scrollListenerRecycler = recyclerView;
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

        // ON_START draws the form and subscribes to action results. ON_STOP unsubscribes, so
        // results broadcast while the screen is stopped are not handled here.
        switch (event) {
            case ON_START: {
                drawForm();
                //Подпишемся
                UiUtils.registerReceiver("ActionResult",
                        broadcastManager, pendingActionResultListener);
            }
            break;
            case ON_STOP: {
                //Отпишемся
                broadcastManager.unregisterReceiver(pendingActionResultListener);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Requests a new document number with code 56, sending the current customer id, the creation
     * time and the document name.
     */
    @Override
    public void requestDocumentNumber() {
        final String tag = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        final Bundle inParams = new Bundle();

        String customerBankId = AccountUtils.getCurrentCustomerId();
        inParams.putString("CustomerBankRecordId", customerBankId);
        inParams.putLong("DateTimeCreate", documentCreationTime);
        inParams.putString("DocumentName", "OneTimeService");

        MBSClient.instance.notificationController.startWorker(
                context, tag, bankData, 56, inParams
        );
    }

    /**
     * An empty path triggers a download, which onFileDownloaded opens when no copy queue is
     * active. An existing file is opened directly, and a path to a missing file shows an error
     * tooltip.
     */
    public void shareAttachment(String pathToFile, final String bankRecordId, String attachmentName,
                                final boolean isService) {
        FragmentActivity activity = context.getActivity();
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(pathToFile)) {
            downloadAttachment(bankRecordId, attachmentName, isService);
        } else {
            File attachment = new File(pathToFile);
            if (attachment.exists()) {
                FileUtils.openFile(activity, attachment);
            } else {
                String finishMsg = Localization.getLocalizedString(activity, StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) activity, finishMsg, null, null);
            }
        }
    }

    /**
     * WORKER_DATA_TYPE 194 is an upload result for the queue head. Any other type is taken as the
     * service type result. After the type arrives, attachment loading starts if the action is
     * "COPY" and both the document and the type are loaded.
     */
    @Override
    public void onRequestDone(Bundle resultExtras, Object processedData) {
        int dataType = resultExtras.getInt("WORKER_DATA_TYPE");

        if (dataType == 194) {
            if (hasAttachmentsForLoad()) {
                String name = resultExtras.getString("Name");
                String bankId = resultExtras.getString("BankTempID");
                String attachmentFilePath = resultExtras.getString("SavePath");
                int fileSize = resultExtras.getInt("FILE_SIZE_IN_BYTES");
                // When name, temporary id and path are all present, the head is rewritten as a new
                // upload: the permanent id is cleared and the size goes from bytes to kB, for
                // example 51200 bytes becomes 50.0.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(attachmentFilePath)) {
                    DocumentAttachment documentAttachment = attachmentList.get(0); //Прибили гвоздями
                    documentAttachment.setFieldValue("", "AttachmentID");
                    documentAttachment.setFieldValue(bankId, "AttachmentTempID");
                    documentAttachment.setFieldValue(name, "FileName");
                    documentAttachment.setFieldValue(attachmentFilePath, "FilePath");
                    documentAttachment.setFieldValue(fileSize / 1024.0, "FileSize");
                }

                // The head is removed even if the upload result lacked fields, so the queue always
                // advances to the next attachment.
                attachmentList.remove(0); //Прибили гвоздями
                loadNextAttachment();
            }
        } else {
            oneTimeServiceType = (OneTimeServiceType) processedData;
            // A null result counts as an answered request that did not load, which
            // isAllRequestsDone then treats as finished.
            formState.setOneTimeServiceTypeLoaded(oneTimeServiceType != null);
            formState.setOneTimeServiceTypeRequestDone(true);

            if (isNeedAttachmentsRequest()) {
                loadAttachments();
            }
            onRequestDone();
        }


    }

    /**
     * Есть ли вложения на загрузку
     *
     * @return true, если есть, иначе false
     */
    private boolean hasAttachmentsForLoad() {
        // Besides checking the copy queue, an empty result tells the download callbacks that a
        // download came from viewing rather than copying.
        return attachmentList != null && attachmentList.size() > 0;
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * Each clause passes when its request has answered or is not needed. For example, with "EDIT"
     * and a failed document load, the number, type and attachment requests are all not needed, so
     * this returns true and the error tooltip appears.
     */
    private boolean isAllRequestsDone() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId))
                && (formState.isOneTimeServiceTypeRequestDone() || !isNeedOneTimeServiceTypeRequest())
                && (formState.isAttachmentsRequestDone() || !isNeedAttachmentsRequest());
    }

    /**
     * Unlike isAllRequestsDone, this requires successful loads, and the service type is required
     * in every case. For the number, only an answered request is checked, so a failed number
     * request still lets the form build.
     */
    private boolean isDataReady() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentLoaded() || "NEW".equals(actionId))
                && formState.isOneTimeServiceTypeLoaded()
                && (formState.isAttachmentsLoaded() || !isNeedAttachmentsRequest());
    }

    /**
     * Attachments are copied only for "COPY", and only after both the source document and its
     * service type have loaded.
     */
    private boolean isNeedAttachmentsRequest() {
        return "COPY".equals(actionId)
                && formState.isDocumentLoaded()
                && formState.isOneTimeServiceTypeLoaded();
    }

    /**
     * "EDIT" keeps the existing number, and any action stops needing one once it has been
     * obtained.
     */
    private boolean isNeedDocumentNumberRequest() {
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    /**
     * For anything other than "NEW", the type id is read from the document, so the request becomes
     * needed only once the document has loaded.
     */
    private boolean isNeedOneTimeServiceTypeRequest() {
        return "NEW".equals(actionId) || formState.isDocumentLoaded();
    }

    /**
     * Clicks less than 1000 ms after the last accepted one are ignored. For example, accepted at
     * 5000, ignored at 5600, accepted at 6100. Only accepted clicks update the timestamp.
     */
    private void handleActionsClick(View view) {
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000L) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * Does nothing once the fragment is detached or while the recycler has no layout manager yet.
     */
    private void handleLayoutReady(RecyclerView recyclerView, View vroot, View footerBtn, int originalBottomMargin) {
        if (context.getContext() != null) {
            if (recyclerView.getLayoutManager() == null) {
                return;
            }
            Keyboard.positionFooterInRecycler(vroot, recyclerView, footerBtn, originalBottomMargin);
        }
    }

    /**
     * Finishes the activity only while the fragment is still attached.
     */
    private void handleRequestDoneFinish(Bundle bundle) {
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * Cancelling an on-demand download only closes the dialog. Cancelling during initial loading
     * closes the whole screen.
     */
    private void handleProgressCancel(Bundle doneWork) {
        // Запоминаем до сброса флага в cancelDownloadAttachment()
        boolean wasDownloadFired = isDownloadAttachmentFired;
        if (wasDownloadFired) {
            cancelDownloadAttachment();
        }
        if (context.getActivity() != null) {
            if (wasDownloadFired) {
                hideProgress();
            } else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * Copies the form's current input into the document first, so the actions dialog works on the
     * latest edits.
     */
    private void onActionsButtonClick() {

        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    /**
     * Starts every needed request at once. Their answers arrive independently, and onRequestDone
     * decides when everything is in.
     */
    private void prepareData() {
        showProgressWithCancel();

        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }
        if (!formState.isOneTimeServiceTypeLoaded() && isNeedOneTimeServiceTypeRequest()) {
            // A stale true restored from FormState would make isAllRequestsDone treat this new
            // request as already answered, so the flag is cleared before starting.
            formState.setOneTimeServiceTypeRequestDone(false);
            loadOneTimeServiceType();
        }
        if (!formState.isAttachmentsLoaded() && isNeedAttachmentsRequest()) {
            formState.setAttachmentsRequestDone(false);
            loadAttachments();
        }
    }

    /**
     * The dialog gets a OneTimeServiceEditCallback bound to this controller, which routes its
     * cancel handling back here.
     */
    private void showProgressWithCancel() {
        String dataLoadingInProcess = Localization.getLocalizedString(context.getContext(),
                StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog(
                (AppCompatActivity) context.getActivity(), dataLoadingInProcess, new OneTimeServiceEditCallback(this, 1));
    }

    /**
     * Builds the form first if it does not exist, so the fields listener is available. It then
     * adds the attachment to the block chosen in openAttachmentChooserIfAllowed and clears that
     * selection.
     */
    @Override
    public void consumeAttachment(String fileName, String filePath, double fileSize, String bankRecordId) {
        if (formBuilder.getFormView() == null) {
            drawForm();
        }

        OneTimeServiceFieldsListener listener = (OneTimeServiceFieldsListener) formBuilder.getFieldsListener();
        listener.addAttachment(fileName, filePath, fileSize, bankRecordId, formState.getBlockPositionToAddAttachment());
        formState.resetAttachmentsData();
    }

    @Override
    public void onExportDone() {}

    @Override
    public void onExportFailed() {
    }

    /**
     * If a copy-queue download fails, the rest of the queue is dropped and attachments are marked
     * answered but not loaded. For "COPY" this fails isDataReady, which leads to the error tooltip
     * once the other requests are answered. Otherwise it ends an on-demand download.
     */
    @Override
    public void onFileDownloadFailed() {
        if (hasAttachmentsForLoad()) {
            attachmentList.clear();
            formState.setAttachmentsLoaded(false);
            formState.setAttachmentsRequestDone(true);
            onRequestDone();
        } else {
            hideProgress();
            cancelDownloadAttachment();
        }
    }

    @Override
    public void onFileDownloaded(File file) {
        if (hasAttachmentsForLoad()) {
            uploadAttachment(file);
        } else {
            hideProgress();
            cancelDownloadAttachment();
            Context ctx = this.context.getContext();
            if (ctx != null) {
                FileUtils.openFile(ctx, file);
            }
        }
    }

    public void onFilePicked(Uri fileUri) {
        // A negative position means no block is selected, so the pick is ignored. The block's
        // stored total in kB is converted to bytes, for example 1536.5 kB becomes 1573376, and
        // passed as maxAvailableTotalSize.
        if (formState.getBlockPositionToAddAttachment() >= 0) {
            long maxAvailableTotalSize =
                    Double.valueOf(formState.getBlockListTotalAttachmentsSize() * 1024.0).longValue();
            attachmentLoader.startUpload(context, this, fileUri, maxAvailableTotalSize);
        }
    }

    @Override
    public void onLoadDocumentDone(BaseDocument oneTimeService) {
        sourceDocument = (OneTimeService) oneTimeService;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);

        if (isNeedOneTimeServiceTypeRequest()) {
            loadOneTimeServiceType();
        }

        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle doneWork) {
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
    public void onRequestFailed(Bundle resultExtras, String errorId, String errorMessage) {
        final int dataType = resultExtras.getInt("WORKER_DATA_TYPE");

        if (dataType == 194) {
            if (!hasAttachmentsForLoad()) {
                return;
            }
            attachmentList.clear();
            formState.setAttachmentsLoaded(false);
            formState.setAttachmentsRequestDone(true);
        } else {
            formState.setOneTimeServiceTypeLoaded(false);
            formState.setOneTimeServiceTypeRequestDone(true);

            if (context.getContext() != null) {
                DialogHelper.showToast(context.getContext(), errorId);
            }
        }
        onRequestDone();
    }

    /**
     * Stores the target block and its current size so that onFilePicked and consumeAttachment can
     * use them. The counts and both limits are then passed on to the activity-level call.
     */
    public void openAttachmentChooserIfAllowed(int currentPosition, int attachmentsCount, double totalAttachmentsSizeInKb) {

        formState.setBlockPositionToAddAttachment(currentPosition);
        formState.setBlockListTotalAttachmentsSize(totalAttachmentsSizeInKb);

        androidx.lifecycle.u0_2.E(((AppCompatActivity) context.getActivity()),
                attachmentsCount, totalAttachmentsSizeInKb, attachmentMaxCount, attachmentsMaxTotalSizeInKb);
    }

    @Override
    public void saveState(Bundle bundle) {

        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            bundle.putParcelable("Document", documentHolder.getDocument());
        }
        bundle.putParcelable("FormState", formState);
        if (oneTimeServiceType != null) {
            bundle.putParcelable(BUNDLE_KEY_ONE_TIME_SERVICE_TYPE, oneTimeServiceType);
        }
    }

    /**
     * The state of the edit form screen, which must be maintained.
     */
    public static class FormState implements Parcelable {
        /**
         * Flags come in pairs: RequestDone means a request has answered, and Loaded or Obtained
         * means it succeeded. Readiness checks combine the two kinds.
         */
        private boolean isAttachmentsLoaded;
        private boolean isAttachmentsRequestDone;
        private boolean isDocumentLoaded;
        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isDocumentRequestDone;
        private boolean isOneTimeServiceTypeLoaded;
        private boolean isOneTimeServiceTypeRequestDone;

        /**
         * Номер блока, выбранного для добавления вложения
         */
        private int blockPositionToAddAttachment;

        /**
         * Суммарный размер вложений в блоке, в которое добавляется очередное вложение, кБ
         */
        private double blockListTotalAttachmentsSize;

        /**
         * Rebuilds the state through the private Parcel constructor, which reads values in write
         * order.
         */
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

        /**
         * Starts with no block selected, at position -1 with size 0.
         */
        public FormState() {
            resetAttachmentsData();
        }

        /**
         * The read order must match writeToParcel exactly. Flags are stored as single bytes where
         * non-zero means true.
         */
        private FormState(Parcel in) {
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isOneTimeServiceTypeLoaded = in.readByte() != 0;
            isOneTimeServiceTypeRequestDone = in.readByte() != 0;
            isAttachmentsLoaded = in.readByte() != 0;
            isAttachmentsRequestDone = in.readByte() != 0;
            blockPositionToAddAttachment = in.readInt();
            blockListTotalAttachmentsSize = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public double getBlockListTotalAttachmentsSize() {
            return blockListTotalAttachmentsSize;
        }

        public int getBlockPositionToAddAttachment() {
            return blockPositionToAddAttachment;
        }

        /**
         * Flag accessors are synchronized, while the block-selection accessors are not.
         */
        public synchronized boolean isAttachmentsLoaded() {
            return isAttachmentsLoaded;
        }

        public synchronized boolean isAttachmentsRequestDone() {
            return isAttachmentsRequestDone;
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

        public synchronized boolean isOneTimeServiceTypeLoaded() {
            return isOneTimeServiceTypeLoaded;
        }

        public synchronized boolean isOneTimeServiceTypeRequestDone() {
            return isOneTimeServiceTypeRequestDone;
        }

        /**
         * Position -1 makes onFilePicked ignore picks until a block is chosen again.
         */
        public void resetAttachmentsData() {
            this.blockPositionToAddAttachment = -1;
            this.blockListTotalAttachmentsSize = .0;
        }

        public synchronized void setAttachmentsLoaded(boolean attachmentsLoaded) {
            this.isAttachmentsLoaded = attachmentsLoaded;
        }

        public synchronized void setAttachmentsRequestDone(boolean attachmentsRequestDone) {
            this.isAttachmentsRequestDone = attachmentsRequestDone;
        }

        public void setBlockListTotalAttachmentsSize(double blockListTotalAttachmentsSize) {
            this.blockListTotalAttachmentsSize = blockListTotalAttachmentsSize;
        }

        public void setBlockPositionToAddAttachment(int blockPositionToAddAttachment) {
            this.blockPositionToAddAttachment = blockPositionToAddAttachment;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            this.isDocumentLoaded = documentLoaded;
        }

        public synchronized void setDocumentNumberObtained(boolean documentNumberObtained) {
            this.isDocumentNumberObtained = documentNumberObtained;
        }

        public synchronized void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
            this.isDocumentNumberRequestDone = documentNumberRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            this.isDocumentRequestDone = documentRequestDone;
        }

        public synchronized void setOneTimeServiceTypeLoaded(boolean oneTimeServiceTypeLoaded) {
            this.isOneTimeServiceTypeLoaded = oneTimeServiceTypeLoaded;
        }

        public synchronized void setOneTimeServiceTypeRequestDone(boolean oneTimeServiceTypeRequestDone) {
            this.isOneTimeServiceTypeRequestDone = oneTimeServiceTypeRequestDone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (isOneTimeServiceTypeLoaded ? 1 : 0));
            dest.writeByte((byte) (isOneTimeServiceTypeRequestDone ? 1 : 0));
            dest.writeByte((byte) (isAttachmentsLoaded ? 1 : 0));
            dest.writeByte((byte) (isAttachmentsRequestDone ? 1 : 0));
            dest.writeInt(blockPositionToAddAttachment);
            dest.writeDouble(blockListTotalAttachmentsSize);
        }
    }
}
