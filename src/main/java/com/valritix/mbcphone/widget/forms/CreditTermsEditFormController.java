/*
 * Drives the credit-terms edit screen as a lifecycle observer of its fragment. On ON_START it
 * draws the form, starting a data worker if the document is not yet loaded, and registers the
 * ActionResult receiver; on ON_STOP it unregisters it. Load and download callbacks update
 * FormState, hide the progress dialog and either build the form or report an error. saveState
 * parcels the document and FormState, and the constructor restores them, so a recreated screen
 * with a loaded document skips reloading. The actions button syncs form values into the document
 * before showing the action dialog, and cancelling progress either stops an attachment download or
 * leaves the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import android.support.v4.media.session.e_2;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.dalrelix.Localization;
import app.ui.list.UiUtils;

import app.callbacks.FieldViewCallbacks;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import document.flow.DocumentAction;

import files.FileUtils;

import app.broadcast.LocalBroadcastManager;

import java.io.File;

/**
 * Контроллер формы редактирования заявки на кредит
 */
public class CreditTermsEditFormController implements IDocumentEditFormController, IExportPresenter, LifecycleEventObserver {

    /**
     * Holds the loaded and request-finished flags. It survives recreation as the "FormState"
     * parcelable.
     */
    private final FormState formState;

    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;
    private final DocumentActionsHandler actionsHandler;
    private final CreditTermsEditFormBuilder formBuilder;

    /**
     * Null until a load completes or a saved document is restored.
     */
    private CreditTerms sourceDocument;

    private final AccountRegistry bankData;
    /**
     * From the "ActionID" argument, defaulting to "NEW". It decides whether leaving the screen
     * goes back or finishes the activity.
     */
    private final String actionId;
    /**
     * Id of the document that loadDocument requests.
     */
    private final String bankRecordId;

    /**
     * Прошлый клик
     */
    private long actionsLastClickTime;

    /**
     * Запущено скачивание вложения
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Kept so drawForm can remove the previous footer listeners before adding new ones.
     */
    private ViewTreeObserver.OnGlobalLayoutListener footerLayoutListener;
    private RecyclerView.OnScrollListener footerScrollListener;

    /**
     *
     * @param context Фрагмент
     * @param savedInstanceState Сохраненное состояние формы
     */
    public CreditTermsEditFormController(
            BaseFragment context,
            Bundle savedInstanceState
    ) {
        this.context = context;
        this.broadcastManager = MBSClient.instance.broadcastManager;
        // Requires the fragment to have arguments.
        this.actionId = this.context.getArguments().getString("ActionID", "NEW");
        // With no saved state, both flags start false and sourceDocument stays null, so the first
        // draw loads the document.
        this.formState = savedInstanceState != null
                ? (FormState)savedInstanceState.getParcelable("FormState")
                : new FormState();
        this.sourceDocument = savedInstanceState != null
                ? (CreditTerms) savedInstanceState.getParcelable("Document")
                : null;
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        this.bankRecordId = context.getArguments().getString("BankRecordID");
        this.formBuilder = new CreditTermsEditFormBuilder();
        this.actionsHandler = new DocumentActionsHandler(this.context, bankData);
        // After registration, the fragment's ON_START calls drawForm through onStateChanged.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Построить форму
     */
    private void buildForm() {
        // Both callers reach this only when formState marks the document loaded, which happens
        // together with sourceDocument being set.
        formBuilder.setFormView(context.rootView);
        formBuilder.buildForm(sourceDocument, actionId);
        actionsHandler.setDocument(sourceDocument);
    }

    /**
     * Отменить скачивание вложения
     */
    private void cancelDownloadAttachment() {
        // Resets the download flag and clears both view tags that downloadAttachment set: the
        // worker id and this controller.
        isDownloadAttachmentFired = false;

        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Слушатель результата выполнения действия
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle intentExtras = intent.getExtras();
            // Expects the intent to carry extras with an ACTION_SCENARIO entry.
            final ActionScenario actionScenario = intentExtras.getParcelable("ACTION_SCENARIO");
            catchActionResult(actionScenario);
        }
    };

    /**
     * Обработать результат выполнения действия и, если оно завершено
     * или аннулировано, то закрыть документ
     *
     * @param actionScenario Сценарий выполнения действия
     */
    private void catchActionResult(ActionScenario actionScenario) {
        // An allowed scenario closes the screen, setting RESULT_OK only when the scenario was
        // cancelled. Otherwise a PUT scenario copies the returned status attributes back into the
        // document.
        if (ActionBuilder.isActionAllowed(actionScenario)) {
            if (actionScenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else if (actionScenario.containsAction(DocumentAction.PUT)) {
            final Bundle attributes = actionScenario.extras.getBundle(DocumentAction.PUT.toString());
            ActionBuilder.restoreStatusFromBundle(sourceDocument, attributes);
        }
    }

    /**
     * Скачать вложение
     *
     * @param attachmentId Уникальный номер вложения
     * @param fileName     Имя вложения
     */
    private void downloadAttachment(final String attachmentId, final String fileName) {
        // Without a view there is nowhere to store the worker tags, so no download is started.
        if (context.getView() == null) {
            return;
        }

        // The flag is set after the progress dialog opens, so cancelling that dialog is treated as
        // a download cancel.
        showProgressWithCancel();
        isDownloadAttachmentFired = true;
        Bundle params = e_2.c(
                "ActionID", "DOWNLOAD",
                "DocumentType", "CreditTerms");
        params.putString("DOCUMENT_ID", sourceDocument.getStringValue("BankRecordID"));
        params.putString("BankRecordID", attachmentId);
        params.putString("Name", fileName);
        // The worker id is the class-name prefix plus a timestamp from appendTimestamp. It and
        // this controller stay as view tags until cancelDownloadAttachment clears them.
        String workerId = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        context.getView().setTag(workerId);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(
                context, workerId, bankData, 95, params);
    }

    /**
     * Загрузить данные документа
     */
    private void loadDocument() {

        // Starts the data worker for the document named by bankRecordId, passing the current
        // customer id. The Bundle is sized for its three keys.
        String workerId = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.CreditTermsGetDataWorker."));

        Bundle params = new Bundle(3);
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", bankRecordId);
        params.putString("DocumentType", "CreditTerms");
        MBSClient.instance.notificationController.startWorker(
                context,
                workerId,
                bankData,
                167,
                params
        );
    }

    /**
     * Обработать выполнение запроса данных документа
     */
    private void onRequestDone() {

        // The two checks are separate. A loaded document builds the form; an unloaded document
        // whose request has finished gets the error tooltip. Example: onLoadDocumentFailed sets
        // loaded false and done true, so only the second branch runs.
        if (isDataReady()) {
            // Все компоненты формы подготовлены
            buildForm();
            hideProgress();
        }

        if (!isDataReady() && isAllRequestsDone()) {
            // Все запросы выполнены, но данные не получены:
            // ошибка при запросе. Известить пользователя
            hideProgress();
            final String error = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);

            DialogHelper.showTooltipWithExtras(
                    (AppCompatActivity) context.getActivity(),
                    error,
                    null,
                    new CreditTermsEditCallback(this, 0)
            );
        }
    }

    /**
     * Leaves the screen if the activity is still attached. A "NEW" action goes back; any other
     * action finishes the activity.
     */
    void forwardRequestDone(Bundle extras) {
        if (context.getActivity() == null) {
            return;
        }
        if ("NEW".equals(actionId)) {
            context.getActivity().onBackPressed();
        } else {
            context.getActivity().finish(); // Нечего предъявить пользователю
        }
    }

    @Override
    public void drawForm() {
        // Not loaded: shows progress and loads. Loaded but with no form view: builds the form.
        // Otherwise the built form is kept.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        // The button and footer listeners are set on every call, even while data is still loading.
        final TextView actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setOnClickListener(new FormClickListener(11, this));

        final View activityRoot = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        RelativeLayout.LayoutParams lp
                = (RelativeLayout.LayoutParams) actionsButton.getLayoutParams();
        // The button's bottom margin at this call becomes the extra margin used for footer
        // positioning.
        final int extraMargin = lp.bottomMargin;

        // Removing the previous listeners keeps repeated ON_START events from stacking them.
        if (footerLayoutListener != null) {
            activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(footerLayoutListener);
        }
        if (footerScrollListener != null) {
            recyclerView.removeOnScrollListener(footerScrollListener);
        }
        footerLayoutListener = () -> {
            // Skips positioning once the fragment has no context.
            if (context.getContext() == null) {
                return;
            }
            Keyboard.positionFooterInRecycler(activityRoot, recyclerView, actionsButton, extraMargin);
        };
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(footerLayoutListener);
        footerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRoot, recyclerView, actionsButton, extraMargin);
            }
        };
        ((RecyclerView)context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(footerScrollListener);
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return (FieldViewCallbacks) this.formBuilder.getFieldsListener();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START and ON_STOP are handled; every other event is ignored.
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
        }
    }

    @Override
    public void onExportDone() {
        // Не используется
    }

    @Override
    public void onExportFailed() {
        // Не используется
    }

    @Override
    public void onFileDownloaded(File downloadedFile) {
        // Clears the progress dialog and download state first. The file is opened only while the
        // fragment still has a context.
        hideProgress();
        cancelDownloadAttachment();
        Context context = this.context.getContext();
        if (context != null) {
            FileUtils.openFile(context, downloadedFile);
        }
    }

    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onLoadDocumentDone(final BaseDocument document) {
        // The loaded document must be a CreditTerms.
        this.sourceDocument = (CreditTerms)document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle extras) {
        // Marks the request finished without data, so onRequestDone shows the loading error.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        // Не используется
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        // Не используется
    }

    @Override
    public void requestDocumentNumber() {
        // Не используется
    }

    @Override
    public void saveState(Bundle newState) {
        // Form values are written into the document before it is parceled, so edits survive
        // recreation. Without a document only FormState is saved.
        if (sourceDocument != null) {
            formBuilder.syncStructureWithFormData(sourceDocument);
            newState.putParcelable("Document", sourceDocument);
        }
        newState.putParcelable("FormState", formState);
    }

    /**
     * Needs an attached activity. Once the download finishes, onFileDownloaded opens the file.
     */
    public void shareAttachment(String attachmentId, String name) {
        if(context.getActivity() == null) {
            return;
        }
        downloadAttachment(attachmentId, name);
    }

    /**
     * Two flags with synchronized accessors, parceled as one byte each (1 true, 0 false).
     */
    public static class FormState
            implements Parcelable {

        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;

        public FormState() {
            this.isDocumentLoaded = false;
            this.isDocumentRequestDone = false;
        }

        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel parcel) {
                return new FormState(parcel);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        private FormState(Parcel parcel) {
            // Reads in the same order writeToParcel writes; changing one order without the other
            // swaps the flags.
            this.isDocumentLoaded = parcel.readByte() != 0;
            this.isDocumentRequestDone = parcel.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone) {
            this.isDocumentRequestDone = isDocumentRequestDone;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (this.isDocumentLoaded ? 1 : 0));
            parcel.writeByte((byte) (this.isDocumentRequestDone ? 1 : 0));
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * True once the document request has finished, whether it succeeded or failed.
     */
    private boolean isAllRequestsDone() {
        return formState.isDocumentRequestDone();
    }

    /**
     * True only after a successful document load.
     */
    private boolean isDataReady() {
        return formState.isDocumentLoaded();
    }

    void forwardActionsButtonClick(View v) {
        // Защита от повторных нажатий
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * Показать диалог выбора действий с документом
     */
    private void onActionsButtonClick() {
        // Current form edits go into the document before the handler receives it, so the chosen
        // action works on what the user sees.
        formBuilder.syncStructureWithFormData(sourceDocument);
        actionsHandler.setDocument(sourceDocument);
        actionsHandler.showActionsChooseDialog();
    }

    /**
     * The progress dialog is always shown; the load starts only while the loaded flag is false.
     */
    private void prepareData() {
        showProgressWithCancel();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void showProgressWithCancel() {
        final String dataLoading = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), dataLoading, new CreditTermsEditCallback(this, 1));
    }

    void forwardProgressCancel(Bundle extras) {
        {
            // Read before cancelDownloadAttachment resets the flag, because the later branch still
            // needs it.
            final boolean wasDownloadFired = isDownloadAttachmentFired;
            if (wasDownloadFired) {
                cancelDownloadAttachment();
            }
            if (context.getActivity() == null) {
                return;
            }
            // Cancelling a download only hides the progress dialog and stays on the form.
            // Cancelling the data load leaves the screen: back for "NEW", finish otherwise.
            if (wasDownloadFired) {
                hideProgress();
            } else if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }
}
