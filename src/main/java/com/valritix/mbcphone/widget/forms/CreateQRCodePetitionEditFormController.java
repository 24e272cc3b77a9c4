/*
 * Runs an edit form for a QR-code petition document inside a fragment. On each start it checks
 * whether the dictionaries, the document number and, for actions other than NEW, the source
 * document are present. For whatever is missing, it shows a cancellable progress dialog and
 * launches background data workers. The FormDataCallback methods record each outcome in the
 * parcelable FormState and call onRequestDone, which builds the form once everything needed is in
 * place, or shows an error tooltip and finishes the activity when every request has ended but some
 * failed. Action results arrive as local broadcasts while the fragment is started, and saveState
 * plus the constructor carry the document, the flags and the obtained number across recreation.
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.broadcast.LocalBroadcastManager;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.callbacks.FieldViewCallbacks;
import contracts.FormDataCallback;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import document.flow.DocumentAction;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a lifecycle observer in the constructor, so drawForm and the broadcast
 * receiver registration repeat on every ON_START of the fragment.
 */
public class CreateQRCodePetitionEditFormController implements IDocumentEditFormController, LifecycleEventObserver, FormDataCallback
                                                               
{

    /**
     * The hosting fragment: its rootView supplies the actions button and the recycler, and its
     * arguments supply the action, record id and QR type.
     */
    private final BaseFragment                   context;

    /**
     * Restored from the saved Bundle under "FormState", so after a recreation isDataReady and
     * prepareData see the earlier progress instead of six false flags.
     */
    private final FormState                        formState;
    private final CreateQRCodePetitionEditFormBuilder     formBuilder;

    private final LocalBroadcastManager            broadcastManager;

    private final CreateQRCodePetitionDocumentHolder    documentHolder;

    /**
     * Compared with "NEW", which needs no source document loaded, and with "EDIT", which needs no
     * document number requested; any other value needs both.
     */
    private final String                             actionId;
    /**
     * Defaults to an empty string; it names the record to fetch and is part of the document worker
     * id.
     */
    private final String                             bankRecordId;
    /**
     * Falls back to "02" when the TYPE argument is absent, and is handed unchanged to
     * createDocument.
     */
    private final String                             qrType;

    private final AccountRegistry                         bankData;

    // Тут будет, если зхаотим из другого документа
    private CreateQRCodePetition sourceDocument;
    /**
     * Receives the current document each time the form is built or the button is pressed, and
     * supplies the list of available actions.
     */
    private final CreateQRCodePetitionActionsHandler   actionsHandler;

    /**
     * Stays null unless onRequestDocumentNumberDone ran on this instance or before a recreation
     * (saveState keeps it), for example when the action is EDIT.
     */
    private String obtainedDocumentNumber;

    /**
     * Taken once per controller instance; used as DateTimeCreate for the number request, passed to
     * createDocument, and appended to the number and dictionary worker ids.
     */
    private final long                               documentCreationTime;

    /**
     * Kept so drawForm can remove the previous listener before adding a new one; otherwise every
     * ON_START would stack another global layout listener on the activity root.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Kept for the same reason as the layout listener: each drawForm replaces the recycler's
     * scroll listener rather than adding a second one.
     */
    private RecyclerView.OnScrollListener footerScrollListener;

    public CreateQRCodePetitionEditFormController(BaseFragment context,
                                          Bundle savedInstanceState) {
        super();
        this.context = context;

        broadcastManager = MBSClient.instance.broadcastManager;

        // With no saved Bundle, all six flags start false and every needed request is started.
        formState = savedInstanceState != null ? (FormState) savedInstanceState.getParcelable("FormState") : new FormState();

        actionId = context.getArguments().getString("ActionID");
        bankRecordId = context.getArguments().getString("BankRecordID", "");
        qrType = context.getArguments().getString("TYPE", "02");

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        documentCreationTime = DateUtils.getTodayMillis();

        formBuilder = new CreateQRCodePetitionEditFormBuilder(bankData);
        documentHolder = new CreateQRCodePetitionDocumentHolder();

        // The key is checked because saveState writes "Document" only when the holder already had
        // a document.
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("Document")) {
            documentHolder.setDocument((CreateQRCodePetition) savedInstanceState.getParcelable("Document"));
        }
        obtainedDocumentNumber = savedInstanceState != null ? savedInstanceState.getString("ObtainedDocumentNumber") : null;

        actionsHandler = new CreateQRCodePetitionActionsHandler(context, bankData, false);

        // Done last, so every field above is set before the lifecycle can deliver ON_START to this
        // observer.
        context.getLifecycle().addObserver(this);
    }

    private void hideProgress() {
        // Dismisses the message dialog opened by showProgressWithCancel.
        DialogHelper.dismissMessageDialog((AppCompatActivity)this.context.getActivity());
    }

    @Override
	public FieldViewCallbacks getFieldsListener() {

        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Only ON_START and ON_STOP are handled; the result receiver exists only between them, so
        // action results broadcast while stopped do not reach catchActionResult.
        switch (event) {
            case ON_START: {
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            }

            case ON_STOP: {
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
            }
        }
    }

    @Override
    public void drawForm() {

        // When data is missing, prepareData starts the requests and the form is built later from
        // onRequestDone; when data is ready but no form view is set yet, for example after a
        // recreation with all flags restored true, it is built here; otherwise the existing form
        // is kept.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        // Кнопка действий.
        final Button actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setOnClickListener(view -> onActionsButtonPressed(view));

        // Позиционирование кнопки даействий.
        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView list = context.rootView.findViewById(ViewIds.recyclerView);
        // The margin as laid out at this call, handed to both listeners as the base for
        // positioning the button.
        int oldBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;
        if (keyboardLayoutListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        // Global layout fires on any layout change of the activity root, such as the soft keyboard
        // opening or closing, and repositions the button each time.
        keyboardLayoutListener = () -> adjustLayoutForKeyboard(activityRootView, list, actionsButton, oldBottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        if (footerScrollListener != null) {
            list.removeOnScrollListener(footerScrollListener);
        }
        // Repositions the button on every scroll step as well, so it follows the list's content.
        footerScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, oldBottomMargin);
            }
        };
        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(footerScrollListener);
    }

    @Override
    public void requestDocumentNumber() {

        // Suffixed with documentCreationTime, so repeated number requests from one instance use
        // the same worker id.
        final String workerId = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        final Bundle params = new Bundle();
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putLong("DateTimeCreate", documentCreationTime);
        params.putString("DocumentName", "SystemFastPayQR");

        MBSClient.instance.notificationController.runDataWorker(this.context,
                                                                workerId,
                                                                bankData,
                                                                56,
                                                                params);
    }

    private void buildForm() {

        CreateQRCodePetition document;
        // A document restored from the saved Bundle is reused as is; otherwise a new one is made
        // from obtainedDocumentNumber, which stays null for EDIT, and from sourceDocument, which
        // stays null for NEW since no load is started.
        if (documentHolder.getDocument() == null) {
        	// Инициализируем структуру документа
            document = documentHolder.createDocument(obtainedDocumentNumber, documentCreationTime, bankData, actionId, sourceDocument, qrType);
        } else {
            document = documentHolder.getDocument();
        }

        // Setting the form view here is what makes drawForm's getFormView() null check skip a
        // second build.
        formBuilder.setFormView(context.rootView);
        formBuilder.buildForm(document, actionId);

        // The handler must hold this same document before setupActionsButton asks it for the
        // actions list.
        actionsHandler.setDocument(document);

        setupActionsButton();
    }

    /**
     * Unlike isDataReady, this counts a request as finished whether it succeeded or failed.
     * Example: dictionaries failed, so RequestDone is true and Loaded is false; this returns true
     * while isDataReady returns false, and onRequestDone shows the error tooltip.
     */
    private boolean isAllRequestsDone() {

        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) &&
                (formState.isDocumentRequestDone() || "NEW".equals(actionId)) &&
                formState.isDictionariesRequestDone();
    }

    private boolean isDataReady() {
        return (formState.isDocumentNumberObtained() || !isNeedDocumentNumberRequest()) &&
                (formState.isDocumentLoaded() || "NEW".equals(actionId)) &&
                formState.isDictionariesLoaded();
    }

    /**
     * False for EDIT, and false once a number was obtained, so in both predicates above the number
     * part holds either way.
     */
    private boolean isNeedDocumentNumberRequest() {

        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    /**
     * With several actions the user picks one in a dialog; otherwise the first entry of the list
     * runs directly.
     */
    private void onActionsButtonClick() {
        //	Сначала синхронизируем структуру документа с данными формы
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());

        actionsHandler.setDocument(documentHolder.getDocument());
        final List<DocActionLabel> actionsForChoose = actionsHandler.getActionsList();
        if (actionsForChoose.size() > 1) {	// Действий несколько, нужно выбрать
            actionsHandler.showActionsChooseDialog();
        } else {
            DocActionLabel docActionLabel = actionsForChoose.get(0);
            actionsHandler.doAction(docActionLabel.action);
        }
    }

    // Базовые действия завершены
    private void onRequestDone() {

        // Called after every worker callback, and it acts only once the needed data is present.
        // Example: actionId NEW, number obtained, dictionaries failed; the document part is
        // satisfied by NEW, so the form is not ready but all requests are done, and the tooltip
        // appears and then finishes the activity.
        if (isDataReady()) {
            buildForm();
            hideProgress();
        }

        // Если они не все готовы, но база ответила
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            // Closing the tooltip calls finishAfterRequestDone, which ends the activity.
            final String tooltip = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), tooltip, null, resultData -> finishAfterRequestDone(resultData));
        }
    }

    // Получение результата выполнения действия
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the ActionScenario parcelable under "ACTION_SCENARIO" in the broadcast
            // extras.
            final Bundle extras = intent.getExtras();
            final ActionScenario pendingDocumentActionScenario = (ActionScenario) extras.getParcelable("ACTION_SCENARIO");
            catchActionResult(pendingDocumentActionScenario);
        }
    };

    /**
     * An allowed scenario ends the screen, and only a cancelled one also sets RESULT_OK first; a
     * scenario that is not allowed is acted on only when it contains PUT, and any other one is
     * ignored.
     */
    private void catchActionResult(ActionScenario pendingDocumentActionScenario) {

        // Если завершающий ответ от сервера, значит может вернуть результат
        if (ActionBuilder.isActionAllowed(pendingDocumentActionScenario)) {

            if (pendingDocumentActionScenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }

            context.getActivity().finish();
        } else {

            // Если ЭТО ответ после сохранения документа, то иначе нельзя
            // отреагировать
            if (pendingDocumentActionScenario.containsAction(DocumentAction.PUT)) {

                // The PUT step's extras are stored under the action's string name, and the status
                // in them is copied onto the document currently held.
                final String actionKey = DocumentAction.PUT.toString();
                final Bundle actionBundle = pendingDocumentActionScenario.extras.getBundle(actionKey);

                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), actionBundle);
            }
        }
    }

    private void loadDictionaries() {

        final String workerId = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." +
                                documentCreationTime;

        final Bundle workerParams = new Bundle();
        // Only the TSP dictionary is requested.
        ArrayList<String> dictinariesList = new ArrayList<String>();
        // загружаем справочник TSP
        dictinariesList.add("TSP");
        workerParams.putStringArrayList("DictionarySet", dictinariesList);
        workerParams.putString("CustomerBankRecordId",
                               AccountUtils.getCurrentCustomerId());

        MBSClient.instance.notificationController.runDataWorker(context,
                                                                workerId,
                                                                bankData,
                                                                62,
                                                                workerParams);
    }

    private void loadDocument() {

        // Keyed by customer id and record id rather than by creation time.
        final String workerId = "com.valritix.mbcphone.threads.worker.CreateQRCodePetitionGetDataWorker.." +
                                AccountUtils.getCurrentCustomerId() +
                                '.' +
                                bankRecordId;

        final Bundle workerParams = new Bundle();
        workerParams.putString("BankRecordID", bankRecordId);
        workerParams.putString("DocumentType", "SystemFastPayQR");

        MBSClient.instance.notificationController.runDataWorker(context,
                                                                workerId,
                                                                bankData,
                                                                177,
                                                                workerParams);
    }

    /**
     * Returns quietly when the layout has no actions button.
     */
    private void setupActionsButton() {

        final TextView actionsButton = context.rootView.findViewById(ViewIds.actionsButton);

        if (actionsButton == null) return;

        final List<DocActionLabel> actionsList = actionsHandler.getActionsList();
        // With no actions available the button is disabled.
        actionsButton.setEnabled(actionsList.size() > 0);

        // The label is set only for exactly one action; with several, the button keeps its current
        // text and pressing it opens the choice dialog.
        if (actionsList.size() == 1) {
            actionsButton.setText(actionsList.get(0).toString());
        }
    }

    void onActionsButtonPressed(View fromView) {

        // Presses less than a second after the last accepted one are dropped. Example: accepted at
        // 5000 ms, a press at 5600 ms is ignored, and one at 6100 ms is accepted, because the
        // timestamp moves only on accepted presses.
        if ((SystemClock.elapsedRealtime() - actionsLastClickTime) < 1000L) {

            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();

        //	 Спрячем клавиатуру
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    private void adjustLayoutForKeyboard(View mainLayout, RecyclerView list, Button buttonToMove, int oldBottomMargin) {

        // The listener sits on the activity's root view, so it can fire while this fragment has no
        // context; in that case it does nothing.
        if (context.getContext() == null) return;

        Keyboard.positionFooterInRecycler(mainLayout, list, buttonToMove, oldBottomMargin);
    }

    /**
     * Cancel handler of the progress dialog; ends the activity if the fragment is still attached.
     */
    void finishAfterProgressCancel(Bundle bundle) {

        if (context.getActivity() != null) context.getActivity().finish();
    }

    /**
     * Close handler of the loading-error tooltip; ends the activity if the fragment is still
     * attached.
     */
    void finishAfterRequestDone(Bundle resultData) {

        if (context.getActivity() != null) context.getActivity().finish();
    }

    /**
     * Elapsed-realtime value of the last press that got past the one-second debounce.
     */
    private long actionsLastClickTime = 0L;

    /**
     * Shows the progress dialog, then starts only the requests whose data is still missing; the
     * dictionary RequestDone flag is reset first, so isAllRequestsDone waits for the new response.
     */
    private void prepareData() {
        showProgressWithCancel();

        if (!formState.isDictionariesLoaded()) {
            formState.setDictionariesRequestDone(false);
            loadDictionaries();
        }

        // Запросить номер ЕСЛИ он еще не запрашивался
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }

        // Загрузить документ, по которому создаём, если он ещё не загружен
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }

    }

    private void showProgressWithCancel() {
        // The dialog's cancel path ends the activity through finishAfterProgressCancel.
        String message = Localization.getLocalizedString(this.context.getContext(), StringIds.dataLoadingInProcess); 

        DialogHelper.showMessageDialog((AppCompatActivity)this.context.getActivity(), message, bundle -> finishAfterProgressCancel(bundle));
    }

    @Override
    public void onLoadDictionariesDone(Bundle bundle) {
        // Success sets both flags, then onRequestDone checks whether the form can be built.
        formState.setDictionariesLoaded(true);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDictionariesFailed(Bundle errorBundle) {
        // A failure still marks the request as finished, so once the other requests end
        // onRequestDone can show the error tooltip.
        formState.setDictionariesLoaded(false);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument baseDoc) {
        // Kept only in memory: saveState does not store it, so it serves only a document built by
        // this instance.
        this.sourceDocument = (CreateQRCodePetition) baseDoc;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle errorBundle) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        // Stored before onRequestDone so buildForm can use it, and saved by saveState for a
        // recreation.
        obtainedDocumentNumber = documentNumber;
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        // Leaves the number as it was and marks the request finished, which with the other
        // requests finished leads to the error tooltip.
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle savedInstanceState) {

        // Form input is copied into the document first, so typed values survive recreation; with
        // no document yet, the key is left out and the constructor skips it.
        if (documentHolder.getDocument() != null) {

            //	Сначала синхронизируем структуру документа с данными формы
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            savedInstanceState.putParcelable("Document", documentHolder.getDocument());
        }

        savedInstanceState.putParcelable("FormState", formState);
        savedInstanceState.putString("ObtainedDocumentNumber", obtainedDocumentNumber);
    }

    //Класс, содержащий информацию о состоянии формы
    public static class FormState implements Parcelable {

        /**
         * Each pair uses Obtained or Loaded for success and RequestDone for a finished attempt,
         * whether it succeeded or not.
         */
        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone; // завершился ли процесс
        // запроса номера

        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone; // завершился ли процесс запроса
        // документа

        private boolean isDictionariesLoaded;
        private boolean isDictionariesRequestDone;

        public FormState() {
            isDocumentNumberObtained = false;
            isDocumentNumberRequestDone = false;
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
            isDictionariesLoaded = false;
            isDictionariesRequestDone = false;
        }

        /**
         * Reads the bytes in exactly the order writeToParcel writes them; changing one order
         * without the other mixes up the flags.
         */
        private FormState(Parcel in) {
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isDictionariesLoaded = in.readByte() != 0;
            isDictionariesRequestDone = in.readByte() != 0;
        }

        /**
         * All accessors are synchronized on the FormState instance, so a flag read from another
         * thread sees the latest write.
         */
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

        public synchronized boolean isDictionariesLoaded() {

            return isDictionariesLoaded;
        }

        public synchronized boolean isDictionariesRequestDone() {

            return isDictionariesRequestDone;
        }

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

        public synchronized void setDictionariesLoaded(boolean isDictionariesLoaded) {

            this.isDictionariesLoaded = isDictionariesLoaded;
        }

        public synchronized void setDictionariesRequestDone(boolean isDictionariesRequestDone) {

            this.isDictionariesRequestDone = isDictionariesRequestDone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // One byte per flag, 1 for true and 0 for false; the reading constructor treats any
            // nonzero byte as true.
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDictionariesLoaded ? 1 : 0));
            dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
        }

        /**
         * Required by Parcelable so getParcelable("FormState") in the controller's constructor can
         * rebuild the object.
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
    }
}
