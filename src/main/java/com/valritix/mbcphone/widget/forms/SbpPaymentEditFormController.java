/*
 * Runs the edit form for an SBP payment document or its refund, from collecting the data it needs
 * to reacting to actions run on it. The constructor reads fragment arguments or a saved bundle and
 * registers with the fragment lifecycle; ON_START calls drawForm, which either starts background
 * workers (document number, source document) or builds the form at once. Worker replies arrive in
 * the onRequest… and onLoad… callbacks, which update the shared FormState flags and call
 * onRequestDone() until isDataReady() lets buildForm() hand one document to the form builder and
 * actions handler. Action results arrive as broadcasts while the fragment is started and go to
 * catchActionResult, which may finish the activity or move the host to its result step.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import app.broadcast.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import app.dalrelix.Localization;
import document.flow.DocumentAction;
import callbacks.ActionsCallback;
import listeners.FieldsListener;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.banking.LimitMode;

import com.valritix.mbcphone.activities.SbpPaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.List;

/**
 * Контроллер формы ввода/редактирования платежа СБП.
 */
public class SbpPaymentEditFormController implements IDocumentEditFormController, LifecycleEventObserver,
        ActionsCallback, SbpPaymentFieldsListener.FormFillListener {

    /**
     * Host fragment; it supplies the arguments, root view, activity and lifecycle used by
     * everything below.
     */
    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;

    /**
     * Value under "ActionID": "NEW" skips loading an existing document and "EDIT" skips the
     * document number request.
     */
    private final String actionId;
    private final String bankRecordId;
    private final AccountRegistry bankData;

    private final SbpPaymentEditFormBuilder formBuilder;
    private final SbpPaymentDocumentHolder documentHolder;
    /**
     * Looked up in drawForm and null until then, which is why setupActionsButton and
     * onFormFillStateChanged check it.
     */
    private TextView actionsButton;
    /**
     * View the layout listener was added to, kept so removeGlobalLayoutListener detaches from that
     * same observer even after drawForm picks a new root.
     */
    private View layoutListenerRoot;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Replaced on each drawForm; the previous instance is removed from the list first so listeners
     * do not pile up.
     */
    private RecyclerView.OnScrollListener footerScrollListener;

    private final SbpPaymentActionsHandler actionsHandler;
    private final String documentType;
    /**
     * Progress flags for the number, document and statement requests; written in saveState and
     * restored by the constructor, so answered requests are not sent again after recreation.
     */
    private final FormState formState;

    /**
     * Existing payment from arguments, saved state or the load worker; passed to createDocument
     * and read for RefOperationID.
     */
    private SbpPayment sourceDocument;

    /**
     * Statement operation a refund is based on; its fee sets the refund maximum in buildForm.
     */
    private SbpOperation statementDoc;

    /**
     * Start of the current day, fixed for this controller; part of the number and statement worker
     * ids and sent as DateTimeCreate.
     */
    private final long documentCreationTime;

    private String obtainedDocumentNumber;
    /**
     * Elapsed-realtime value of the last accepted actions click, used by the one-second guard in
     * processActionsButtonClick.
     */
    private long actionsLastClickTime = 0L;

    /**
     * Computed once in the constructor; when true, isMultiSignMode becomes false as soon as the
     * holder has a document.
     */
    private final boolean isOneSignSchemeOnly;

    public SbpPaymentEditFormController(BaseFragment context, Bundle savedState) {
        this.context = context;
        broadcastManager = MBSClient.instance.broadcastManager;
        // A saved bundle restores the flags written by saveState; otherwise every flag starts
        // false.
        formState = savedState != null ? (FormState) savedState.getParcelable("FormState") : new FormState();
        actionId = context.getArguments().getString("ActionID");
        bankRecordId = context.getArguments().getString("BankRecordID", "");
        // Defaults are an empty bank record id and "SystemFastPay"; "SystemFastPayBack" marks a
        // refund throughout this class.
        documentType = context.getArguments().getString("DocumentType", "SystemFastPay");
        bankData = (AccountRegistry) MBSClient.instance.notificationController.documentsSource;

        documentCreationTime = DateUtils.getTodayMillis();
        // Compares the current customer's limit mode with SINGLE_ONLY.
        isOneSignSchemeOnly = LimitMode.SINGLE_ONLY == ((app.banking.FormState) MBSClient.instance.notificationController
                .formState)
                .getItem(AccountUtils.getCurrentCustomerId());
        this.statementDoc = (SbpOperation) context.getArguments().getParcelable("StatementDoc");
        // A new refund cannot be built without the operation it refunds, so construction fails
        // here and not later at form build.
        if ("NEW".equals(actionId) && "SystemFastPayBack".equals(documentType)
                && statementDoc == null) {
            throw new IllegalArgumentException("SbpOperation required for new back payment!");
        }

        // Helpers are created before setupDocumentFromArgs, which writes into documentHolder.
        formBuilder = new SbpPaymentEditFormBuilder(bankData);
        documentHolder = new SbpPaymentDocumentHolder();
        actionsHandler = new SbpPaymentActionsHandler(context, bankData);

        // Saved state replaces arguments once it exists, because saveState stores the edited
        // document and statement operation under the same keys.
        setupDocumentFromArgs((savedState == null) ? context.getArguments() : savedState);
        setupStatementDocFromArgs((savedState == null) ? context.getArguments() : savedState);
        // Registering last means onStateChanged is only reached after every field above is set.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Оформляет форму.
     */
    private void buildForm() {
        final SbpPayment document;
        // The first build creates the document from the obtained number, creation time, source
        // document and statement operation; later builds reuse it, so edits already made are kept.
        if (documentHolder.getDocument() == null) {
            document = documentHolder.createDocument(obtainedDocumentNumber, documentCreationTime, bankData, actionId,
                    sourceDocument, documentType, statementDoc);
        } else {
            document = documentHolder.getDocument();
        }

        // Passes true only when the one-sign scheme applies and a document already exists.
        documentHolder.updateReceiverFields(!isMultiSignMode());

        formBuilder.setFormView(context.rootView);
        formBuilder.setFormFillListener(this);
        // Only refunds with a statement operation get a maximum amount; null leaves the form
        // without that cap.
        formBuilder.setMaxAmountForBackPayment(statementDoc != null ? Double.valueOf(statementDoc.fee) : null);
        formBuilder.buildForm(document, actionId);

        // The handler must hold the same document before setupActionsButton counts its actions.
        actionsHandler.setDocument(document);
        setupActionsButton();
    }

    /**
     * Обрабатывает результат выполнения операций над документом.
     * @param scenario набор действий с результатом их выполнения.
     */
    private void catchActionResult(ActionScenario scenario) {
        final boolean isMultiSignMode = isMultiSignMode();
        // In multi-sign mode, when ActionBuilder.isActionAllowed returns true, the host activity
        // is closed. On cancel it first sets Activity.RESULT_OK.
        final boolean failed = isMultiSignMode && ActionBuilder.isActionAllowed(scenario);
        // In multi-sign mode an allowed scenario ends here, so the PUT status and PAM handling
        // below are not reached for it.
        if (failed) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
            return;
        }

        // Copies the status returned by a PUT action back into the held document.
        if (scenario.containsAction(DocumentAction.PUT)) {
            final String actionId = DocumentAction.PUT.toString();
            final Bundle result = scenario.extras.getBundle(actionId);
            ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), result);
        }

        // Single-sign path: writes receiver PAM and INN from the lookup result if one exists, then
        // on cancel opens the result step.
        if (!isMultiSignMode) {
            final String actionGetPam = DocumentAction.SBP_GET_PAM_AND_SHOW_INFO.toString();
            final Bundle result = scenario.extras.getBundle(actionGetPam);
            if (result != null) {
                // Bundle.getString gives null for a missing key, so a result without PAM or INN
                // stores null in that field.
                final String pam = result.getString("PAM");
                final String inn = result.getString("INN");
                documentHolder.getDocument().setFieldValue(pam, "ReceiverPAM");
                documentHolder.getDocument().setFieldValue(inn, "ReceiverINN");
            }

            final SbpPaymentFormActivity host = (SbpPaymentFormActivity) context.getActivity();
            if (scenario.cancelled && host != null) {
                // Переходим к шагу отображения результата, открывая форму для редактирования созданного документа.
                final Bundle args = context.getArguments();
                args.putString("ActionID", "EDIT");
                args.putParcelable("Document", documentHolder.getDocument());
                if ("SystemFastPayBack".equals(documentType)) {
                    args.putParcelable("StatementDoc", statementDoc);
                }
                host.step = "STEP_PAM_RESULT";
                host.addStepFragment(args);
            }
        }
    }

    /**
     * Создаёт Worker-процесс на загрузку данных исходного документа.
     */
    private void loadDocument() {
        // The id joins the class name, a double dot, the customer id and the bank record id, e.g.
        // customer C1 and record R7 give "...SbpPaymentGetDataWorker..C1.R7".
        String workerId = "com.valritix.mbcphone.threads.worker.SbpPaymentGetDataWorker";
        workerId += ".." + AccountUtils.getCurrentCustomerId();
        workerId += "." + bankRecordId;

        final Bundle args = new Bundle();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("BankRecordID", bankRecordId);
        args.putString("DocumentType", documentType);

        final int taskType = 180;
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, taskType, args);
    }

    /**
     * Создаёт Worker-процесс на загрузку исходного документа из выписки.
     */
    private void loadStatementDocument() {
        // Without a RefOperationID no worker starts and the statement request is marked answered
        // but not loaded, so isAllRequestsDone can still become true.
        final String operationId = sourceDocument != null
                ? sourceDocument.getStringValue("RefOperationID") : null;
        if (TextUtils.isEmpty(operationId)) {
            formState.setStatementDocumentLoaded(false);
            formState.setStatementDocumentRequestDone(true);
            return;
        }

        // The id is the class name, then the creation time, then the operation id, each after a
        // dot.
        String workerId = "com.valritix.mbcphone.threads.worker.SbpOperationsListDataWorker";
        workerId += "." + documentCreationTime;
        workerId += "." + operationId;

        final Bundle args = new Bundle();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("OperationID", operationId);

        // Stores the worker id and this controller as tags on the root view before the worker
        // starts.
        context.rootView.setTag(workerId);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        // 178 is the task type onRequestDone(Bundle, Object) and onRequestFailed check to
        // recognise this reply.
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData,
                178, args);
    }

    /**
     * Обработчик событий нажатий на кнопку действий.
     */
    private void onActionsButtonClick() {
        // Copies what the user typed into the document first, so the action list and the chosen
        // action work on current values.
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());

        final List<DocActionLabel> availableActions = actionsHandler.getActionsList();
        if (availableActions.size() > 1) {
            // Если доступное множество действий содержит более одного элемента,
            // то предоставляем пользователю возможность выбора действия.
            actionsHandler.showActionsChooseDialog();
        } else {
            // Запускаем выполнение единственно возможного действия сразу.
            final DocActionLabel actionLabel = availableActions.get(0);
            // Relies on the list holding at least one action here.
            actionsHandler.doAction(actionLabel.action);
        }
    }

    /**
     * Обрабатывает завершение проверки/получения необходимых данных для операций с документом.
     * Если данные получены полностью и успешно - отображает редактируемый документ,
     * если ошибка - отображает сообщение, что данные не получены.
     */
    private void onRequestDone() {
        // Readiness ignores the statement operation, so a refund's form can be built while that
        // operation is still loading; a later call builds again with the document already held.
        if (isDataReady()) {
            buildForm();
            hideProgress();
        }

        // The error shows only after every needed request has answered with data still missing,
        // with finishActivityIfAvailable as the tooltip callback.
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            final String message = Localization.getLocalizedString(context.getContext(),
                    StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), message, null,
                    this::finishActivityIfAvailable);
        }
    }

    /**
     * Отображает форму, при необходимости запрашивая данные для неё.
     */
    @Override
    public void drawForm() {
        // Found before prepareData or buildForm, since setupActionsButton does nothing with a null
        // button.
        actionsButton = context.rootView.findViewById(ViewIds.actionsButton);

        // Missing data starts the requests; ready data is built only when the form has no view
        // (e.g. after resetView), so a plain restart keeps the existing form.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        actionsButton.setOnClickListener(this::processActionsButtonClick);
        final View activityRoot = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionsButton.getLayoutParams();
        // The layout margin is captured once and passed to both listeners as the base for footer
        // positioning.
        final int buttonBottomMargin = layoutParams.bottomMargin;

        // Removing the previous listener first keeps repeated ON_START events from stacking layout
        // listeners on the activity root.
        removeGlobalLayoutListener();
        // The lambda captures the views and margin from this call.
        globalLayoutListener = () -> processGlobalLayout(activityRoot, recyclerView, buttonBottomMargin);
        layoutListenerRoot = activityRoot;
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        RecyclerView recyclerView1 = context.rootView.findViewById(ViewIds.recyclerView);
        // Same for scrolling: the old listener is detached before the new one is attached.
        recyclerView1.removeOnScrollListener(footerScrollListener);
        footerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Repositions the actions button as the list scrolls, using the margin captured
                // above.
                Keyboard.positionFooterInRecycler(activityRoot, recyclerView, actionsButton, buttonBottomMargin);
            }
        };
        recyclerView1.addOnScrollListener(footerScrollListener);
    }

    /**
     * @return Возвращает обработчик результата завершения операций с полями формы.
     */
    @Override
    public FieldsListener getFieldsListener() {
        return (FieldsListener) formBuilder.getFieldsListener();
    }

    /**
     * Обработчик изменения состояния жизненного цикла Lifecycle фрагмента.
     * @param owner Ссылка на Lifecycle стороны-источника.
     * @param event Событие изменения состояния.
     */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // ON_START draws the form and starts receiving "ActionResult" broadcasts; ON_STOP stops
        // them and drops the layout listener, so action results reach catchActionResult only while
        // the fragment is started.
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;

            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                removeGlobalLayoutListener();
                break;

            default:
                break;
        }
    }

    /**
     * Создаёт Worker-процесс на запрос уникального номера для документа.
     */
    @Override
    public void requestDocumentNumber() {
        // The id is the class name plus the creation time, so this controller reuses one id for
        // repeated number requests.
        String workerId = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker";
        workerId += "." + documentCreationTime;

        final Bundle args = new Bundle();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putLong("DateTimeCreate", documentCreationTime);
        args.putString("DocumentName", documentType);
        final int taskType = 56;
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, taskType, args);
    }

    /**
     * Обработчик данных результата успешного завершения Worker-процесса.
     * @param args -- дополнительные данные, переданные Worker-процессом (тип результата).
     * @param result -- полученный результат.
     */
    @Override
    public void onRequestDone(Bundle args, Object result) {
        // Only task type 178, the statement operation request, is handled; other results are
        // ignored here.
        final int taskType = args.getInt("WORKER_DATA_TYPE");
        if (taskType == 178) {
            try {
                // Takes the first SbpOperation in the list; a result that is not a List is
                // swallowed by the catch, leaving statementDoc unchanged.
                for (Object obj : (List<?>) result) {
                    if (obj instanceof SbpOperation) {
                        statementDoc = (SbpOperation) obj;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // The request is marked answered either way, so onRequestDone can show the form or the
            // load error.
            formState.setStatementDocumentLoaded(statementDoc != null);
            formState.setStatementDocumentRequestDone(true);
            onRequestDone();
        }
    }

    private void removeGlobalLayoutListener() {
        // Both fields are cleared even when nothing was attached, so a second call does nothing.
        if (globalLayoutListener != null && layoutListenerRoot != null) {
            layoutListenerRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;
        layoutListenerRoot = null;
    }

    /**
     * Скрывает всплывающие сообщения о выполнении текущих задач.
     */
    private void hideProgress() {
        final AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        DialogHelper.dismissMessageDialog(activity);
    }

    /**
     * @return Возвращает <code>true</code>, если все операции по получению данных для документа завершены.
     */
    private boolean isAllRequestsDone() {
        // Each part is true when its request is not needed or has answered; e.g. EDIT of a refund
        // without a statement operation needs no number, so it waits only for the document load
        // and the statement reply.
        final boolean isBackRequestDone = !isNeedDocumentNumberRequest() || formState.isDocumentNumberRequestDone();
        final boolean isDocumentRequestDone = "NEW".equals(actionId) || formState.isDocumentRequestDone();
        final boolean isStatementDocDone = !isNeedStatementDoc() || formState.isStatementDocumentRequestDone();
        return isBackRequestDone && isDocumentRequestDone && isStatementDocDone;
    }

    /**
     * @return Возвращает <code>true</code>, если данные, необходимые для работы с документом - получены.
     */
    private boolean isDataReady() {
        // Unlike isAllRequestsDone, this needs the document actually loaded, not just answered,
        // and ignores the statement operation.
        final boolean isBackRequestDone = !isNeedDocumentNumberRequest() || formState.isDocumentNumberRequestDone();
        final boolean isDocumentLoaded = "NEW".equals(actionId) || formState.isDocumentLoaded();
        return isBackRequestDone && isDocumentLoaded;
    }

    /**
     * @return Возвращает <code>true</code>, если схема подписи допускает несколько подписей
     * или документ ещё не создан.
     */
    private boolean isMultiSignMode() {
        // E.g. one-sign scheme with no document yet gives true, and false once buildForm has
        // created the document; without the one-sign scheme it is always true.
        return !isOneSignSchemeOnly || documentHolder.getDocument() == null;
    }

    /**
     * Возвращает <code>true</code>, если для документа нужно запросить уникальный номер.
     */
    private boolean isNeedDocumentNumberRequest() {
        // EDIT never needs a number; other actions need one until it has been obtained.
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    /**
     * Возвращает <code>true</code>, если для возврата платежа операция из выписки, на которой основан данный платеж
     * не загружена.
     */
    private boolean isNeedStatementDoc() {
        // Turns false as soon as a statement operation is set from arguments, saved state or the
        // 178 reply.
        return "SystemFastPayBack".equals(documentType) && statementDoc == null;
    }

    /**
     * Обрабатывает нажатие на кнопку действий, пропуская повторные нажатия в течение секунды.
     */
    void processActionsButtonClick(View view) {
        // E.g. last accepted click at 5000 ms: a click at 5600 ms is dropped, one at 6100 ms goes
        // through and becomes the new reference.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * Обрабатывает событие завершения этапа размещения представлений на детали представления.
     */
    private void processGlobalLayout(View activityRoot, RecyclerView recyclerView, int buttonBottomMargin) {
        // Layout passes can arrive after the fragment is detached; footer positioning is skipped
        // then.
        if (context.getContext() != null) {
            Keyboard.positionFooterInRecycler(activityRoot, recyclerView, actionsButton, buttonBottomMargin);
        }
    }

    /**
     * Закрывает текущую Activity, если она доступна.
     */
    void finishActivityIfAvailable(Bundle args) {
        // Used as the callback for the progress dialog and the load-error tooltip; its Bundle is
        // not read.
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * Запрашивает необходимые данные для операций с документом.
     */
    private void prepareData() {
        // The progress dialog opens before the requests start; onRequestDone hides it, and its
        // callback is finishActivityIfAvailable.
        showProgressWithCancel();
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }

        // NEW documents have nothing to load; other actions load the existing one unless the flags
        // say it already was.
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }
    }

    /**
     * Назначает кнопке действий текст, соответствующий определённому набору доступных операций.
     */
    private void setupActionsButton() {
        if (actionsButton == null) {
            return;
        }

        // Text changes only for a single action: sign-and-send in multi-sign mode, "next"
        // otherwise; with several actions the layout text stays.
        if (actionsHandler.getActionsList().size() == 1) {
            final String text = isMultiSignMode()
                    ? Localization.getLocalizedString(context.getContext(), StringIds.docAction_SIGN_AND_SEND)
                    : Localization.getLocalizedString(context.getContext(), StringIds.nextButton);
            actionsButton.setText(text);
        }
    }

    private void setupDocumentFromArgs(final Bundle args) {
        // Sets the source and held document together; a key present with a null value marks the
        // load as neither answered nor successful.
        if (args != null && args.containsKey("Document")) {
            sourceDocument = (SbpPayment) args.getParcelable("Document");
            documentHolder.setDocument(sourceDocument);

            formState.setDocumentLoaded(sourceDocument != null);
            formState.setDocumentRequestDone(sourceDocument != null);
        }
    }

    private void setupStatementDocFromArgs(final Bundle args) {
        // A present StatementDoc key, even with a null value, replaces the operation from
        // arguments, and both flags follow whether it is null.
        if (args != null && args.containsKey("StatementDoc")) {
            statementDoc = (SbpOperation) args.getParcelable("StatementDoc");
            formState.setStatementDocumentRequestDone(statementDoc != null);
            formState.setStatementDocumentLoaded(statementDoc != null);
        }
    }

    private void showProgressWithCancel() {
        final String message = Localization.getLocalizedString(context.getContext(),
                StringIds.dataLoadingInProcess);
        final AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        DialogHelper.showMessageDialog(activity, message, this::finishActivityIfAvailable);
    }

    public boolean isBackPayment() {
        return "SystemFastPayBack".equals(documentType);
    }

    @Override
    public void onFormFillStateChanged(boolean filled) {
        // Fill events that arrive before drawForm finds the button are dropped.
        if (actionsButton != null) {
            actionsButton.setEnabled(filled);
        }
    }

    @Override
    public void onLoadDocumentDone(BaseDocument result) {
        // The held document is not set here; buildForm creates it from sourceDocument when the
        // holder is empty.
        sourceDocument = (SbpPayment) result;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);

        // For a refund this chains the statement request after the document load, because its
        // operation id comes from the loaded document.
        if (!formState.isStatementDocumentLoaded() && isNeedStatementDoc()) {
            loadStatementDocument();
        }
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle parameters) {
        // Answered but not loaded, so onRequestDone shows the load error once the other needed
        // requests have answered.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        // Kept for createDocument in buildForm.
        obtainedDocumentNumber = documentNumber;
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        // A failed request still counts as answered for isDataReady and isAllRequestsDone, so the
        // form can be built with a null document number.
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    /**
     * Обработчик ошибки выполнения Worker-процесса.
     * @param args -- дополнительные данные, переданные Worker-процессом (тип результата).
     * @param error -- код ошибки.
     * @param description -- описание ошибки.
     */
    @Override
    public void onRequestFailed(Bundle args, String error, String description) {
        // For the 178 request the failure marks it answered and not loaded; a toast with the error
        // code follows for any task type while the fragment is attached.
        final int taskType = args.getInt("WORKER_DATA_TYPE");
        if (taskType == 178) {
            formState.setStatementDocumentLoaded(false);
            formState.setStatementDocumentRequestDone(true);
            onRequestDone();
        }
        if (context.getContext() != null) {
            DialogHelper.showToast(context.getContext(), error);
        }
    }

    public void resetView() {
        // With no form view, the next drawForm with ready data builds the form again.
        formBuilder.setFormView(null);
    }

    /**
     * Сохраняет состояние редактируемого документа и флаги получения необходимых данных в пакет данных.
     * @param outState -- пакет данных для восстановления.
     */
    @Override
    public void saveState(Bundle outState) {
        // Form values are copied into the document before it is parceled, so unsaved edits survive
        // recreation.
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable("Document", documentHolder.getDocument());
        }
        outState.putParcelable("FormState", formState);
        // Stored even when null; setupStatementDocFromArgs then marks the statement request as not
        // answered.
        outState.putParcelable("StatementDoc", statementDoc);
    }

    public void showStatementDocDetails() {
        final AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        // Does nothing without an activity or a statement operation.
        if (activity != null && statementDoc != null) {
            androidx.lifecycle.u0_2.N(activity, statementDoc);
        }
    }
    /**
     * Класс, определяющий набор флагов состояния получения данных для документа.
     */
    public static class FormState implements Parcelable {
        /**
         * Each request has a success flag and an answered flag; the controller's readiness checks
         * combine them.
         */
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isStatementDocumentLoaded;
        private boolean isStatementDocumentRequestDone;

        public FormState() {
        }

        /**
         * Read order must match writeToParcel: number obtained, number answered, document loaded,
         * document answered, statement loaded, statement answered.
         */
        private FormState(Parcel in) {
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isStatementDocumentLoaded = in.readByte() != 0;
            isStatementDocumentRequestDone = in.readByte() != 0;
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Accessors are synchronized, so a flag written on one thread is seen by reads on another.
         */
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

        public synchronized boolean isStatementDocumentLoaded() {
            return isStatementDocumentLoaded;
        }

        public synchronized boolean isStatementDocumentRequestDone() {
            return isStatementDocumentRequestDone;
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

        public synchronized void setStatementDocumentLoaded(boolean statementDocumentLoaded) {
            isStatementDocumentLoaded = statementDocumentLoaded;
        }

        public synchronized void setStatementDocumentRequestDone(boolean statementDocumentRequestDone) {
            isStatementDocumentRequestDone = statementDocumentRequestDone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // One byte per flag, 1 for true, in the order the Parcel constructor reads them.
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (isStatementDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isStatementDocumentRequestDone ? 1 : 0));
        }
    }

    /**
     * Получает результат выполнения действия над документом и передаёт его на обработку.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The scenario comes from the ACTION_SCENARIO extra of the "ActionResult" broadcast
            // registered in onStateChanged.
            final ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };
}
