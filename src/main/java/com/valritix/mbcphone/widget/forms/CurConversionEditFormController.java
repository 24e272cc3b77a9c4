/*
 * Runs the edit form for a currency conversion request. Up to four asynchronous results feed it: a
 * document number, the source document, the OccDealType dictionary and deal info (a rate). Each
 * result is recorded in FormState as a pair of flags, "loaded" and "request done", and each load
 * callback then calls onRequestDone. That method works out the initial deal type, may ask for deal
 * info, and either builds the form once all needed data is present or shows an error and closes
 * the activity once every request has ended. Deal info answers are kept only when they match a key
 * held in FormState that was built from direction, account, date and amount. Lifecycle events draw
 * the form, switch long polling on and off, and register the receiver for action results.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.OperationType;
import app.banking.PartyType;
import app.banking.RateSource;
import app.banking.TransferDirection;
import app.dalrelix.DebouncedDispatcher;
import app.dalrelix.DelayedDispatchTask;
import app.dalrelix.Localization;
import app.dalrelix.RequestHandler;
import app.dialogs.DialogHelper;
import app.callbacks.FieldViewCallbacks;
import contracts.FormDataCallback;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import document.flow.DocumentAction;
import util.ValueParser;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.ExchangeDealInfo;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Контроллер формы редактирования заявки на конверсию.
 * <p>
 * Управляет: загрузкой справочников, сделки, документа; построением формы;
 * обработкой действий пользователя; длительный опрос курсов через DealInfo.
 */
public class CurConversionEditFormController implements IDocumentEditFormController, FormDataCallback,
        RequestHandler, androidx.lifecycle.LifecycleEventObserver {

    // ==================== Константы ====================

    private static final int DEAL_INFO_REQUEST_DELAY_IN_MILLIS = 600;

    // ==================== Поля: контекст и зависимости ====================

    private final BaseFragment context;
    /**
     * Used to register the action result receiver on ON_START and to unregister it on ON_STOP.
     */
    private final LocalBroadcastManager broadcastManager;
    /**
     * Holds the form view and the fields listener; a null fields listener is how this class tells
     * that the form has not been built yet.
     */
    private final CurConversionEditFormBuilder formBuilder;
    /**
     * Keeps the edited document, restored from saved state when present, otherwise made in
     * onRequestDone by createDocument.
     */
    private final CurConversionDocumentHolder documentHolder;
    private final AccountRegistry bankData;
    /**
     * Defaults to an empty string when the argument is absent; only loadDocument sends it.
     */
    private final String bankRecordId;
    /**
     * "NEW" skips document loading and deal info; "EDIT" skips the document number request.
     */
    private final String actionId;
    /**
     * Set once per controller, so the number, dictionary and document worker ids, which end in
     * this value, stay the same across repeated calls.
     */
    private final long documentCreationTime;

    // ==================== Поля: состояние формы ====================

    private DebouncedDispatcher requestCatcher;
    /**
     * A new random UUID for each controller instance; it is sent as dealStatus in every deal info
     * request and is not saved in state.
     */
    private String idForm;
    /**
     * Comment from the last accepted deal info answer, sent back as dealComment by loadDealInfo().
     */
    private String hashForm;
    /**
     * Worked out once by findInitialDealType when it is still null; while it is null, isDataReady
     * stays false.
     */
    private ExchangeDealType initialDealType;
    /**
     * Deal info that arrived before the form existed; createDocument receives it when the form is
     * built.
     */
    private ExchangeDealInfo initialDealInfo;
    /**
     * Document returned by the document loader; buildInitialDealParams reads its fields and needs
     * it to be non-null.
     */
    private CurConversion sourceDocument;
    private String obtainedDocumentNumber;
    /**
     * True between ON_START or ON_RESUME and ON_PAUSE; onRequestDealInfoDone starts long polling
     * only while it is true.
     */
    private boolean isLongPolling;
    /**
     * Stops drawForm from adding a second layout listener and scroll listener on later ON_START
     * events.
     */
    private boolean keyboardListenersAdded;

    /**
     * Clock value of the last accepted actions click, taken from elapsedRealtime; starting at 0
     * lets the first click through.
     */
    private long actionsLastClickTime = 0;
    /**
     * Restored from the "FormState" entry of saved state, so requests already answered before
     * recreation are not sent again.
     */
    private final FormState formState;
    private final CurConversionActionsHandler actionsHandler;

    // ==================== Приёмник результата действий ====================

    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        // Registered only between ON_START and ON_STOP, so action results that arrive outside that
        // window are not handled.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Expects an ActionScenario parcelable under "ACTION_SCENARIO" in the broadcast
            // extras.
            ActionScenario actionScenario = extras.getParcelable("ACTION_SCENARIO");
            handleActionResult(actionScenario);
        }
    };

    // ==================== Конструктор и инициализация ====================

    public CurConversionEditFormController(BaseFragment context, Bundle state) {
        this.context = context;

        // Comes from a new random UUID on every construction, recreation included, because idForm
        // is not written by saveState.
        this.idForm = UUID.randomUUID().toString();

        this.broadcastManager = MBSClient.instance.broadcastManager;
        // With no saved state the flags start at their FormState defaults, so prepareData will
        // send every request that applies.
        this.formState = (state != null) ? state.getParcelable("FormState") : new FormState();
        this.actionId = context.getArguments().getString("ActionID");
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // The same value becomes DateTimeCreate in the number request and the suffix of three
        // worker ids.
        this.documentCreationTime = DateUtils.getTodayMillis();

        this.bankRecordId = context.getArguments().getString("BankRecordID", "");

        this.formBuilder = new CurConversionEditFormBuilder();
        this.documentHolder = new CurConversionDocumentHolder();

        // The document is restored only when saveState wrote one, which it does only if a document
        // existed at that time.
        if (state != null && state.containsKey("Document")) {
            this.documentHolder.setDocument((CurConversion) state.getParcelable("Document"));
        }
        // All four values are null on a first start; with saved state they come back from the keys
        // saveState writes.
        this.obtainedDocumentNumber = state != null ? state.getString("ObtainedDocumentNumber") : null;
        this.initialDealType = state != null ? (ExchangeDealType) state.getParcelable("EXCHANGE_DEAL_TYPE") : null;
        this.initialDealInfo = state != null ? (ExchangeDealInfo) state.getParcelable("EXCHANGE_DEAL_INFO") : null;
        this.sourceDocument = state != null ? (CurConversion) state.getParcelable("SourceDocument") : null;

        this.actionsHandler = new CurConversionActionsHandler(context, bankData);

        // Observing the lifecycle is what starts the work: ON_START calls drawForm, which starts
        // loading when data is not ready.
        context.getLifecycle().addObserver(this);
    }

    // ==================== Публичный API: IDocumentEditFormController ====================

    @Override
    public void drawForm() {
        // On a first start this only sends requests; the form is built later in onRequestDone.
        // After recreation with a restored document and flags, the second branch builds it right
        // away.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            // The view is null after recreation, so the form is rebuilt on the new fragment view
            // from the document being held.
            formBuilder.setFormView(context.getView());
            formBuilder.buildForm(documentHolder.getDocument(), actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
        }

        // Set on every call because the fragment view may be new after recreation.
        context.getView().findViewById(ViewIds.actionsButton).setOnClickListener(this::onActionsClick);

        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView) context.getView().findViewById(ViewIds.recyclerView);
        final View actionsButton = context.getView().findViewById(ViewIds.actionsButton);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionsButton.getLayoutParams();
        // Saved once, so each later repositioning measures from the button's original bottom
        // margin.
        final int buttonBottomMargin = params.bottomMargin;

        // Every global layout pass and every scroll re-places the actions button. The listeners are
        // added once, though drawForm runs on every ON_START.
        if (keyboardListenersAdded) {
            return;
        }
        keyboardListenersAdded = true;
        // Each global layout pass, such as the keyboard opening or closing, places the actions
        // button again.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustKeyboardForRecycler(
                recyclerView,
                activityRootView,
                actionsButton,
                buttonBottomMargin));

        ((RecyclerView) context.getView().findViewById(ViewIds.recyclerView))
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Scrolling moves the list contents, so the footer button is placed again
                        // on every scroll.
                        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton,
                                buttonBottomMargin);
                    }
                });
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        // Before the form is built this may be null, which the deal info callbacks check for.
        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    @Override
    public void requestDocumentNumber() {
        // The suffix is the fixed creation time, so repeated calls use the same worker id.
        String workerId = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;

        Bundle parameters = new Bundle();
        parameters.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        parameters.putLong("DateTimeCreate", documentCreationTime);
        // Names the document type the number is asked for.
        parameters.putString("DocumentName", "OnlineCurConv");

        MBSClient.instance.notificationController
                .startDataWorker(context, workerId, bankData, 56, parameters);
    }

    @Override
    public void handleRequest(Object exchangeDealParams) {
        // The debounced dispatcher is created with this controller as its handler; posted
        // ExchangeDealParams arrive here and go to requestDealInfo.
        requestDealInfo((ExchangeDealParams) exchangeDealParams);
    }

    /**
     * Entry point for edits on the form: it records the request key and time, then passes the
     * params through the debounced dispatcher.
     */
    public void loadDealInfo(ExchangeDealParams exchangeDealParams) {
        // Marks a request caused by editing; onRequestDealInfoDone clears it once a matching
        // answer is accepted.
        formState.setEditField(true);

        // With neither amount there is no rate to show, so the hint is reset.
        if (exchangeDealParams.firstAmount == null && exchangeDealParams.secondAmount == null) {
            formState.setHashEditForm(null);
            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            fieldsListener.resetRatesInfoHint();
        }

        if (exchangeDealParams.firstAmount == null || exchangeDealParams.secondAmount == null) {
            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            fieldsListener.resetRatesInfoHint();
        }

        TransferDirection dealRateInfo = exchangeDealParams.dealRateInfo;
        String dealAccount = exchangeDealParams.dealAccount;
        String dealDate = exchangeDealParams.dealDate;
        // The key amount follows the direction: FROM_DEBIT uses firstAmount, any other value uses
        // secondAmount, and null becomes "".
        String valueAmount = ValueParser.parseString(dealRateInfo == TransferDirection.FROM_DEBIT
                ? exchangeDealParams.firstAmount : exchangeDealParams.secondAmount, "");

        // Key = direction + account + date + amount. For example, a direction text of X with
        // account A1, date D and amount 100 gives "XA1D100". An answer is used only if its echoed
        // params rebuild exactly this string.
        formState.setHashEditForm(dealRateInfo.toString().concat(dealAccount).concat(dealDate).concat(valueAmount));
        // Wall clock time of this edit, sent with the request as EXCHANGE_DEAL_PARAMS_LAST_TIME.
        formState.setLastRequestTime(System.currentTimeMillis());

        // Задержка перед выполнением запроса для dealinfo
        if (this.requestCatcher == null) {
            // Created on the first edit; until then the ON_RESUME and ON_PAUSE branches do
            // nothing.
            this.requestCatcher = new DebouncedDispatcher(this, 0);
        }

        // The dispatcher keeps this as its pending value, which ON_RESUME can post again.
        this.requestCatcher.postValue(exchangeDealParams);
    }

    /**
     * Handles the answer to an ordinary deal info request. It rebuilds the key from the params
     * echoed in the answer and compares it with the current key, so answers for older edits are
     * dropped.
     */
    public void onRequestDealInfoDone(ExchangeDealInfo exchangeDealInfo, long lastModified) {
        TransferDirection initialDirection = exchangeDealInfo.params.dealRateInfo;
        String initialDealAccount = exchangeDealInfo.params.dealAccount;
        String initialDealDate = exchangeDealInfo.params.dealDate;
        String initialDirectionValue = initialDirection.toString().concat(initialDealAccount).concat(initialDealDate);
        String valueAmount = ValueParser.parseString(initialDirection == TransferDirection.FROM_DEBIT
                ? exchangeDealInfo.params.firstAmount
                : exchangeDealInfo.params.secondAmount, "");

        initialDirectionValue = initialDirectionValue.concat(valueAmount);

        // Игнорируем результаты запроса, если они устарели
        if (!initialDirectionValue.equals(formState.getHashEditForm())) {
            return;
        }

        // The server comment is kept and sent back as dealComment in later requests.
        hashForm = exchangeDealInfo.comment;

        // With the form built, the fields listener shows the rate; without it, the answer is kept
        // for createDocument.
        if (formBuilder.getFieldsListener() != null) {
            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            fieldsListener.handleDealInfo(exchangeDealInfo, isLongPolling);
        } else {
            // Пока форма не создана
            this.initialDealInfo = exchangeDealInfo;

            // Both flags are set so that isDataReady and isAllRequestsDone see deal info as
            // finished.
            formState.setDealInfoRequestDone(true);
            formState.setDealInfoLoaded(true);
            onRequestDone();
        }

        // The edit cycle ends only when an answer matches; a dropped answer leaves the flag set.
        formState.setEditField(false);

        // The rate source is read from the deal type of the answer's dealCode, not from
        // initialDealType.
        ExchangeDealType dealType = DocumentUtils2.getOccDealType(exchangeDealInfo.params.dealCode);
        RateSource rateSource = dealType.rateType;

        // Polling starts only for SMART_FX rates and only while the screen is resumed.
        if (rateSource == RateSource.SMART_FX && isLongPolling) {
            startLongPolling(exchangeDealInfo, lastModified);
        }
    }

    /**
     * Before the form exists, deal info counts as done but not loaded, so if it is needed
     * isDataReady stays false and onRequestDone shows the loading error once every request has
     * ended.
     */
    public void onRequestDealInfoFailed(Bundle parameters) {
        if (formBuilder.getFieldsListener() != null) {
            // With the form built, the failed params go back to the fields listener.
            ExchangeDealParams exchangeDealParams = parameters.getParcelable("EXCHANGE_DEAL_PARAMS");

            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            fieldsListener.onRequestDealInfoFailed(exchangeDealParams);
        } else { // Пока форма не создана
            formState.setDealInfoRequestDone(true);
            formState.setDealInfoLoaded(false);
            onRequestDone();
        }
    }

    /**
     * Handles each long polling answer with the same key check as onRequestDealInfoDone. Unlike
     * that method, it starts the next poll without checking the rate source or isLongPolling, so
     * the chain stops only when an answer no longer matches the key.
     */
    public void onRequestLongPollingDealInfoDone(ExchangeDealInfo exchangeDealInfo, long lastModified) {
        TransferDirection initialDirection = exchangeDealInfo.params.dealRateInfo;
        String initialDealAccount = exchangeDealInfo.params.dealAccount;
        String initialDealDate = exchangeDealInfo.params.dealDate;
        String initialDirectionValue = initialDirection.toString().concat(initialDealAccount).concat(initialDealDate);
        String valueAmount = ValueParser.parseString(initialDirection == TransferDirection.FROM_DEBIT
                ? exchangeDealInfo.params.firstAmount
                : exchangeDealInfo.params.secondAmount, "");

        initialDirectionValue = initialDirectionValue.concat(valueAmount);

        // Игнорируем результаты запроса, если они устарели
        if (!initialDirectionValue.equals(formState.getHashEditForm())) {
            return;
        }

        hashForm = exchangeDealInfo.comment;
        if (formBuilder.getFieldsListener() != null) {
            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            fieldsListener.handleDealInfo(exchangeDealInfo, isLongPolling);
        }

        // lastModified from this answer is passed on to the next poll request.
        startLongPolling(exchangeDealInfo, lastModified);
    }

    public void clearHashForm() {
        // After this every answer already in flight is dropped, since equals against a null key
        // always returns false; this also ends a long polling chain.
        formState.setHashEditForm(null);
    }

    /**
     * Lets callers outside this class switch polling off or on; the lifecycle events set it too.
     */
    public void setIsLongPolling(boolean isLongPolling) {
        this.isLongPolling = isLongPolling;
    }

    @Override
    public void saveState(Bundle out) {
        // Field values are copied into the document first, so edits not yet synced are kept in
        // saved state.
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            out.putParcelable("Document", documentHolder.getDocument());
        }

        // idForm, hashForm and isLongPolling are not saved; they start over after recreation.
        out.putParcelable("FormState", formState);
        out.putString("ObtainedDocumentNumber", obtainedDocumentNumber);
        out.putParcelable("SourceDocument", sourceDocument);

        // Written only when set, so the constructor reads null for a missing key.
        if (initialDealType != null) {
            out.putParcelable("EXCHANGE_DEAL_TYPE", initialDealType);
        }

        if (initialDealInfo != null) {
            out.putParcelable("EXCHANGE_DEAL_INFO", initialDealInfo);
        }
    }

    // ==================== Публичный API: FormDataCallback (запросы данных) ====================

    @Override
    public void onLoadDictionariesDone(Bundle parameters) {
        // Both flags are set, so the dictionary step counts as ready for
        // isAllDataExceptDealInfoLoaded.
        formState.setDictionariesLoaded(true);
        formState.setDictionariesRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDictionariesFailed(Bundle parameters) {
        // Done but not loaded: isAllDataExceptDealInfoLoaded stays false, and once every request
        // has ended onRequestDone shows the loading error.
        formState.setDictionariesLoaded(false);
        formState.setDictionariesRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        // The cast assumes the document loader returns a CurConversion.
        sourceDocument = (CurConversion) document;

        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle parameters) {
        // For any action but NEW this blocks isDataReady, and it also keeps isNeedDealInfoRequest
        // false.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        // The number is kept for createDocument; the obtained flag also makes
        // isNeedDocumentNumberRequest false.
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);

        obtainedDocumentNumber = documentNumber;

        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        // Failure still satisfies isAllDataExceptDealInfoLoaded, which checks only the done flag,
        // so the form can be built without a number.
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);

        onRequestDone();
    }

    // ==================== LifecycleObserver ====================

    @Override
    public void onStateChanged(final androidx.lifecycle.LifecycleOwner source, final androidx.lifecycle.Lifecycle.Event event) {
        // ON_START draws the form and listens for action results; ON_RESUME and ON_PAUSE turn long
        // polling on and off and resend or cancel the pending debounced request; ON_STOP stops
        // listening.
        switch (event) {
            case ON_START:
                // Для обновления views фрагмента для данного контроллера
                drawForm();

                // Для обработки запросов на получение DealInfo
                isLongPolling = true;

                // Для обработки действий
                UiUtils.registerReceiver("ActionResult", broadcastManager,
                        pendingActionResultListener);

                // Long polling is set to true here even before the dispatcher exists.
                break;

            case ON_RESUME:
                // Does nothing until the first edit has created the dispatcher.
                if (requestCatcher != null) {
                    isLongPolling = true;
                    // Повторно отправляем последний ожидающий запрос
                    if (requestCatcher.pendingValue != null) {
                        // Stamps the current uptime as the last post time and posts a task
                        // carrying that time and the last pending value, so a request cancelled on
                        // ON_PAUSE is sent again.
                        requestCatcher.lastPostTime = SystemClock.uptimeMillis();
                        requestCatcher.handler.post(new DelayedDispatchTask(requestCatcher,
                                requestCatcher.lastPostTime, requestCatcher.pendingValue));
                    }
                }
                break;

            case ON_PAUSE:
                if (requestCatcher != null) {
                    isLongPolling = false;
                    // Removes the handler's queued callbacks and messages whose token is the
                    // dispatcher, so no queued request runs while paused.
                    requestCatcher.handler.removeCallbacksAndMessages(requestCatcher);
                }
                break;

            case ON_STOP:
                // Для обработки действий
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
        }
    }

    // ==================== Приватные методы: запуск загрузки данных ====================

    private void prepareData() {
        // The progress dialog's cancel action finishes the activity.
        showProgressWithCancel();

        // Skipped once a number was obtained, or for EDIT.
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }

        // NEW has no document to load.
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }

        if (!formState.isDictionariesLoaded()) {
            // The done flag is cleared first, so isAllRequestsDone waits for the new answer.
            formState.setDictionariesRequestDone(false);
            loadDictionaries();
        }

        // On a first start this is false, because isNeedDealInfoRequest needs the document and
        // initialDealType; onRequestDone then sends the request. It is true only after recreation,
        // when those are restored but deal info is not.
        if (!formState.isDealInfoLoaded() && isNeedDealInfoRequest()) {
            formState.setDealInfoRequestDone(false);
            loadDealInfo();
        }
    }

    private void loadDictionaries() {
        // The fixed suffix keeps the worker id stable across repeated loads.
        String workerName = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker."
                + documentCreationTime;

        Bundle parameters = new Bundle();
        ArrayList<String> dictionaryList = new ArrayList<>();
        // Only the OccDealType dictionary is requested.
        dictionaryList.add("OccDealType");
        parameters.putStringArrayList("DictionarySet", dictionaryList);
        parameters.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());

        MBSClient.instance.notificationController.startDataWorker(
                context, workerName, bankData,
                62, parameters);
    }

    private void loadDocument() {
        // Same fixed creation time suffix as the other loaders.
        String workerId = "com.valritix.mbcphone.threads.worker.CurConversionGetDataWorker." + documentCreationTime;

        Bundle parameters = new Bundle();
        // May be empty when the activity was started without a BankRecordID argument.
        parameters.putString("BankRecordID", bankRecordId);

        MBSClient.instance.notificationController.startDataWorker(
                context, workerId, bankData,
                146, parameters);
    }

    /**
     * Sends the first deal info request, using values from the loaded source document. Unlike
     * loadDealInfo(params), it skips the debounce and does not update lastRequestTime.
     */
    private void loadDealInfo() {
        // Reads sourceDocument and initialDealType, which both callers have checked through
        // isNeedDealInfoRequest.
        ExchangeDealParams exchangeDealParams = buildInitialDealParams();

        TransferDirection dealRateInfo = exchangeDealParams.dealRateInfo;

        // Если не указана ни одна из сумм
        if (exchangeDealParams.firstAmount == null && exchangeDealParams.secondAmount == null) {
            // With no amount there is nothing to price. The key is cleared so any answer still in
            // flight is dropped, and no request is sent. Before the form exists, deal info counts as
            // loaded, so the form is built without a rate.
            formState.setHashEditForm(null);
            // The listener is null before the form is built, which selects the branch that marks
            // deal info as loaded.
            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            if (fieldsListener != null) {
                fieldsListener.resetRatesInfoHint();
            } else {
                formState.setDealInfoRequestDone(true);
                formState.setDealInfoLoaded(true);
            }
            return;
        }

        String dealAccount = exchangeDealParams.dealAccount;
        String dealDate = exchangeDealParams.dealDate;
        String valueAmount = ValueParser.parseString(dealRateInfo == TransferDirection.FROM_DEBIT
                ? exchangeDealParams.firstAmount : exchangeDealParams.secondAmount, "");
        // Built the same way as in loadDealInfo(params), so the answer's echoed params can be
        // matched.
        formState.setHashEditForm(dealRateInfo.toString().concat(dealAccount).concat(dealDate).concat(valueAmount));

        // With only one amount the hint is reset, but the request is still sent.
        if ((exchangeDealParams.firstAmount == null || exchangeDealParams.secondAmount == null)
                && formBuilder.getFieldsListener() != null) {
            CurConversionFieldsListener fieldsListener = (CurConversionFieldsListener) formBuilder.getFieldsListener();
            fieldsListener.resetRatesInfoHint();
        }

        // The form id and the last server comment go with the request.
        exchangeDealParams.dealStatus = idForm;
        exchangeDealParams.dealComment = hashForm;

        // Sent directly, not through the debounced dispatcher.
        requestDealInfo(exchangeDealParams);
    }

    private void requestDealInfo(ExchangeDealParams exchangeDealParams) {
        // Unlike the fixed-suffix ids, this id is built by UiUtils.appendTimestamp.
        final String workerId =
                UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.ExchangeDealInfoDataWorker."));

        Bundle parameters = new Bundle();

        // The time of the last edit, 0 before any edit, goes with the request.
        long lastModified = formState.getLastRequestTime();
        parameters.putLong("EXCHANGE_DEAL_PARAMS_LAST_TIME", lastModified);
        parameters.putParcelable("EXCHANGE_DEAL_PARAMS", exchangeDealParams);

        MBSClient.instance.notificationController.startDataWorker(
                context, workerId, bankData,
                144, parameters);
    }

    /**
     * Sends the next long poll request. It rebuilds the params from the previous answer and tags
     * them for long polling.
     */
    private void startLongPolling(ExchangeDealInfo exchangeDealInfo, long lastModified) {
        // Первоначальный вид операции
        BaseDictionaryData dealTypeData = DocumentUtils2.getOccDealType(exchangeDealInfo.params.dealCode);

        final String workerId =
                UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.CurConversionGetDataWorker."));

        Bundle parameters = new Bundle();

        ExchangeDealParams exchangeDealParams = DocumentUtils2.createExchangeDealParams(
                exchangeDealInfo.params.firstCurrency,
                dealTypeData.bankRecordId, // Первоначальный вид операции
                exchangeDealInfo.params.dealDate,
                exchangeDealInfo.params.dealAccount,
                exchangeDealInfo.params.firstAmount,
                exchangeDealInfo.params.secondAmount,
                exchangeDealInfo.params.dealRateInfo,
                exchangeDealInfo.params.dealLimitInfo);
        // The amounts, direction and comment from the answer are set again on the new params, and
        // the form id is added.
        exchangeDealParams.dealStatus = idForm;
        exchangeDealParams.secondAmount = exchangeDealInfo.params.secondAmount;
        exchangeDealParams.firstAmount = exchangeDealInfo.params.firstAmount;
        exchangeDealParams.dealRateInfo = exchangeDealInfo.params.dealRateInfo;
        exchangeDealParams.dealComment = exchangeDealInfo.comment;

        parameters.putParcelable("EXCHANGE_DEAL_PARAMS", exchangeDealParams);
        // The string "1" marks the request as a long poll.
        parameters.putString("EXCHANGE_DEAL_PARAMS_LONG_POLLING", "1");
        // The lastModified value received with the previous answer is passed on.
        parameters.putLong("EXCHANGE_DEAL_PARAMS_LAST_TIME", lastModified);

        MBSClient.instance.notificationController.startDataWorker(
                context, workerId, bankData,
                144, parameters);
    }

    // ==================== Приватные методы: обработка ответов и проверка готовности ====================

    private void onRequestDone() {
        // Восстанавливаем первоначальный вид сделки
        if (isAllDataExceptDealInfoLoaded() && initialDealType == null) {
            // Runs once, when the number, document and dictionary steps are ready. For EDIT,
            // DealTypeId from the loaded document gives the type; if its rate source needs a rate,
            // deal info is requested now and the form waits for it.
            initialDealType = findInitialDealType();
            if (initialDealType != null && isNeedDealInfoRequest()) {
                loadDealInfo();
            }
        }

        // For NEW: once the number request and dictionaries are done, the deal type is looked up
        // with a null id. Deal info is never needed, so the form is built if that lookup returns a
        // type.
        if (isDataReady()) {
            CurConversion document = documentHolder.createDocument(
                    sourceDocument, obtainedDocumentNumber, documentCreationTime,
                    initialDealType, initialDealInfo, actionId);

            // The view is attached just before the build, so callbacks that arrive before the
            // fragment has a view would not build it.
            formBuilder.setFormView(context.getView());
            formBuilder.buildForm(document, actionId);
            actionsHandler.setDocument(documentHolder.getDocument());

            hideProgress();
        }

        // Every request has ended but data is missing, for example the document failed or no deal
        // type was found: the error dialog closes the activity.
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();

            String msgText = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras(
                    (androidx.appcompat.app.AppCompatActivity) context.getActivity(),
                    msgText,
                    null,
                    this::finishOnRequestDone);
        }
    }

    private ExchangeDealType findInitialDealType() {
        // With no source document the lookup uses a null id.
        String dealTypeId = sourceDocument != null ? sourceDocument.getStringValue("DealTypeId") : null;
        ExchangeDealType dealType = DocumentUtils2.getOccDealType(dealTypeId);
        // A toast is shown, and initialDealType stays null, so the form is not built.
        if (dealType == null) {
            String msgText = Localization.getLocalizedString(context.getContext(), StringIds.errorDealTypeNotFoundForDoc);
            DialogHelper.showToast(context.getContext(), msgText);
        }
        return dealType;
    }

    private void hideProgress() {
        // Closes the progress dialog opened by showProgressWithCancel.
        DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) context.getActivity());
    }

    // ==================== Приватные методы: проверка условий ====================

    private boolean isAllDataExceptDealInfoLoaded() {
        // The number step counts once its request is done, even if it failed; the document step
        // counts only if it loaded, unless the action is NEW.
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentLoaded() || "NEW".equals(actionId))
                && formState.isDictionariesLoaded();
    }

    private boolean isAllRequestsDone() {
        // Failure counts the same as success here; this decides when the error dialog may be
        // shown.
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId))
                && formState.isDictionariesRequestDone()
                && (formState.isDealInfoRequestDone() || !isNeedDealInfoRequest());
    }

    private boolean isDataReady() {
        // Deal info must have loaded only when isNeedDealInfoRequest is true.
        return isAllDataExceptDealInfoLoaded()
                && initialDealType != null
                && (formState.isDealInfoLoaded() || !isNeedDealInfoRequest());
    }

    private boolean isNeedDealInfoRequest() {
        // False for NEW, and false until the document has loaded and the deal type is known; after
        // that only the dictionary rate and SMART_FX sources need a rate.
        if (!"NEW".equals(actionId) && formState.isDocumentLoaded() && initialDealType != null) {
            RateSource rateSource = initialDealType.rateType;
            return rateSource == RateSource.RATE_FROM_DICTIONARY || rateSource == RateSource.SMART_FX;
        }

        return false;
    }

    private boolean isNeedDocumentNumberRequest() {
        // Needed unless the action is EDIT or a number was already obtained.
        return !("EDIT".equals(actionId) || formState.isDocumentNumberObtained());
    }

    // ==================== Приватные методы: обработчики событий ====================

    void onActionsClick(View v) {
        // Защита от повторного нажатия
        long clickTime = SystemClock.elapsedRealtime();
        // Clicks less than 1000 ms apart are ignored: an accepted click at 5000 followed by one at
        // 5600 gives 600, so the second is dropped.
        if ((clickTime - actionsLastClickTime) < 1000L) {
            return;
        }

        // The clock is read again, and only accepted clicks move the window.
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.hideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    private void onActionsButtonClick() {
        // Field values are copied into the document first, so the actions work on what the user
        // sees.
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        CurConversion document = documentHolder.getDocument();

        actionsHandler.setDocument(document);
        actionsHandler.showActionsChooseDialog();
    }

    private void adjustKeyboardForRecycler(final RecyclerView recyclerView, final View activityRootView,
                                           final View actionsButton, final int buttonBottomMargin) {
        Context ctx = context.getContext();
        // Skips the work when the fragment is detached or the list has no layout manager yet.
        if (ctx == null
                || recyclerView.getLayoutManager() == null) {
            return;
        }

        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
    }

    // ==================== Приватные методы: диалоги и подсказки ====================

    private void showProgressWithCancel() {
        String msgText = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        // The progress dialog stays up until onRequestDone hides it.
        DialogHelper.showMessageDialog(
                (androidx.appcompat.app.AppCompatActivity) context.getActivity(),
                msgText,
                this::finishOnCancel);
    }

    void finishOnCancel(Bundle parameters) {
        // Cancelling the progress dialog closes the whole screen.
        context.getActivity().finish();
    }

    void finishOnRequestDone(Bundle parameters) {
        // The activity may already be gone when the error dialog is dismissed.
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    // ==================== Приватные методы: обработка действий и восстановление ====================

    private void handleActionResult(ActionScenario actionScenario) {
        // Закрываем экран если все действия выполнены
        if (ActionBuilder.isActionAllowed(actionScenario)) {
            // When the scenario is allowed the screen closes; a cancelled scenario also sets
            // RESULT_OK first.
            if (actionScenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }

            context.getActivity().finish();
            return;
        }

        // Восстанавливаем статус документа, если в сценарии есть операция PUT
        if (actionScenario.containsAction(DocumentAction.PUT)) {
            String actionKey = DocumentAction.PUT.toString();
            // The saved status is read from the scenario extras, under the text of the PUT action.
            Bundle statusData = actionScenario.extras.getBundle(actionKey);
            ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), statusData);
        }
    }

    // ==================== Приватные методы: конструирование параметров ====================

    private ExchangeDealParams buildInitialDealParams() {
        // Builds the first deal info params from the source document fields and initialDealType,
        // so both must be non-null.
        PartyType transferType = DocumentUtils2.parseCurrency(sourceDocument.getStringValue("TransferType"));
        String debitAccount = sourceDocument.getStringValue("AccountDebet");
        String creditAccount = sourceDocument.getStringValue("AccountCredit");
        // An OTHER transfer type uses the other-bank transfer operation to look up the credit
        // account; any other type uses CREDIT.
        OperationType creditOperationType = transferType == PartyType.OTHER
                ? OperationType.TRANSFER_TO_ANOTHER_BANK
                : OperationType.CREDIT;

        BaseDictionaryData debitAccountData = DocumentUtils2.getExchangeAccount(
                debitAccount, "AccountNumber",
                initialDealType.bankRecordId, OperationType.DEBIT);
        BaseDictionaryData creditAccountData = DocumentUtils2.getExchangeAccount(
                creditAccount, "AccountNumber",
                initialDealType.bankRecordId, creditOperationType);

        // A missing or unparsable FromDebit gives null, which leaves the direction null.
        Integer fromDebitDirection = ValueParser.parseInteger(sourceDocument.getStringValue("FromDebit"), null);
        TransferDirection dealRateInfo = fromDebitDirection != null ? getCalculationBasis(fromDebitDirection)
                : null;

        // Accounts not found are sent as "", the debit amount is sent as the first amount and
        // DocSum as the second.
        return DocumentUtils2.createExchangeDealParams(
                sourceDocument.getStringValue("BranchBankRecordID"),
                initialDealType.bankRecordId,
                debitAccountData != null ? debitAccountData.bankRecordId : "",
                creditAccountData != null ? creditAccountData.bankRecordId : "",
                sourceDocument.parseAmount("AmountDebet"),
                sourceDocument.parseAmount("DocSum"),
                dealRateInfo,
                transferType);
    }

    private TransferDirection getCalculationBasis(int fromDebitDirection) {
        // Converts the number to a TransferDirection by its position in values(); a negative index
        // or one past the last constant is caught, and null is returned.
        try {
            return TransferDirection.values()[fromDebitDirection];
        } catch (Exception exc) {
            return null;
        }
    }

    // ==================== Внутренний класс: состояние формы ====================

    /**
     * Хранит синхронизированные флаги состояния загрузки формы редактирования заявки на конверсию.
     * Данные сохраняются в Bundle через Parcelable.
     */
    public static class FormState implements Parcelable {

        // ==================== Ответ на запрос на получение номера документа ====================

        private boolean isDocumentNumberObtained;
        /**
         * Each step has two flags: "done" means an answer came, success or failure, and "loaded"
         * or "obtained" means it succeeded.
         */
        private boolean isDocumentNumberRequestDone;

        // ==================== Ответ на запрос данных по справочникам ====================

        private boolean isDictionariesLoaded;
        /**
         * Cleared again by prepareData before a new dictionary load.
         */
        private boolean isDictionariesRequestDone;

        // ==================== Ответ на запрос курса ====================

        private boolean isDealInfoLoaded;
        /**
         * Cleared by prepareData before deal info is requested again.
         */
        private boolean isDealInfoRequestDone;

        // ==================== Ответ на запрос данных по документу ====================

        private boolean isDocumentLoaded;
        /**
         * Set by both document callbacks, so isAllRequestsDone can count a failed load as
         * finished.
         */
        private boolean isDocumentRequestDone;

        /**
         * True from an edit-triggered request until a matching answer is accepted.
         */
        private boolean isEditField;
        /**
         * Key for the current deal info request; answers whose rebuilt key differs are dropped,
         * and null drops them all.
         */
        private String hashEditForm;
        /**
         * Wall clock time of the last edit-triggered request, sent with every deal info request.
         */
        private long lastRequestTime;

        // ==================== Конструкторы ====================

        public FormState() {
            // All flags start false, so a new form sends every request that applies.
            isDictionariesLoaded = false;
            isDictionariesRequestDone = false;

            isDealInfoLoaded = false;
            isDealInfoRequestDone = false;

            isDocumentNumberObtained = false;
            isDocumentNumberRequestDone = false;

            isDocumentLoaded = false;
            isDocumentRequestDone = false;

            isEditField = false;
            hashEditForm = "";
        }

        /**
         * Reads in the exact order writeToParcel writes; changing one order without the other
         * corrupts the restored flags.
         */
        private FormState(Parcel in) {
            isDictionariesLoaded = in.readByte() != 0;
            isDictionariesRequestDone = in.readByte() != 0;
            isDealInfoLoaded = in.readByte() != 0;
            isDealInfoRequestDone = in.readByte() != 0;
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isEditField = in.readByte() != 0;
            // May come back null if a null key was saved.
            hashEditForm = in.readString();
            lastRequestTime = in.readLong();
        }

        // ==================== Parcelable ====================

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

        @Override
        public int describeContents() {
            // No file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are stored as single bytes, 1 for true and 0 for false.
            dest.writeByte((byte) (isDictionariesLoaded ? 1 : 0));
            dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDealInfoLoaded ? 1 : 0));
            dest.writeByte((byte) (isDealInfoRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (isEditField ? 1 : 0));
            dest.writeString(hashEditForm);
            dest.writeLong(lastRequestTime);
        }

        // ==================== Геттеры и сеттеры ====================

        public synchronized String getHashEditForm() {
            // Every accessor locks the FormState instance, so each single read or write of a field
            // is atomic.
            return hashEditForm;
        }

        public synchronized void setHashEditForm(String hashEditForm) {
            this.hashEditForm = hashEditForm;
        }

        public synchronized long getLastRequestTime() {
            return lastRequestTime;
        }

        public synchronized void setLastRequestTime(long lastRequestTime) {
            this.lastRequestTime = lastRequestTime;
        }

        public synchronized boolean isEditField() {
            return isEditField;
        }

        public synchronized void setEditField(boolean editField) {
            isEditField = editField;
        }

        public synchronized boolean isDictionariesLoaded() {
            return isDictionariesLoaded;
        }

        public synchronized void setDictionariesLoaded(boolean dictionariesLoaded) {
            isDictionariesLoaded = dictionariesLoaded;
        }

        public synchronized boolean isDictionariesRequestDone() {
            return isDictionariesRequestDone;
        }

        public synchronized void setDictionariesRequestDone(boolean dictionariesRequestDone) {
            isDictionariesRequestDone = dictionariesRequestDone;
        }

        public synchronized boolean isDealInfoLoaded() {
            return isDealInfoLoaded;
        }

        public synchronized void setDealInfoLoaded(boolean dealInfoLoaded) {
            isDealInfoLoaded = dealInfoLoaded;
        }

        public synchronized boolean isDealInfoRequestDone() {
            return isDealInfoRequestDone;
        }

        public synchronized void setDealInfoRequestDone(boolean dealInfoRequestDone) {
            isDealInfoRequestDone = dealInfoRequestDone;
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
    }
}
