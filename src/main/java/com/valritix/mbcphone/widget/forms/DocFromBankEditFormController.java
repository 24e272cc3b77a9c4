/*
 * Runs the edit screen for a document received from the bank, driven by the fragment lifecycle. On
 * each start it either starts a background load of the document behind a cancellable progress
 * dialog or builds the form from a loaded document, then wires the Actions button and keeps it
 * placed above the on-screen keyboard. Load callbacks update the parcelable FormState and call
 * onRequestDone, which builds the form or shows an error that leaves the screen. Attachments open
 * from a local path or are downloaded by a worker, and a shared flag tells the progress-cancel
 * handler whether to just close the dialog or leave.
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
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import app.broadcast.LocalBroadcastManager;
import app.dialogs.DialogHelper;
import document.flow.DocumentAction;
import files.FileUtils;
import app.callbacks.FieldViewCallbacks;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.io.File;

public class DocFromBankEditFormController implements IDocumentEditFormController, IExportPresenter, LifecycleEventObserver {

    /**
     * Defaults to "NEW" when the argument is missing; on load errors and cancel, "NEW" means a
     * back press and anything else finishes the activity.
     */
    private final String actionId;
    /**
     * Restored from saved state when present, otherwise fresh; its loaded flag decides whether
     * drawForm loads data or builds the form.
     */
    private final FormState formState;

    /**
     * Null until a load succeeds or a saved copy is restored; buildForm, saveState, the actions
     * dialog and attachment downloads all read it.
     */
    private DocFromBank sourceDocument;

    private final AccountRegistry bankData;
    private final LocalBroadcastManager broadcastManager;

    private final BaseFragment context;
    /**
     * True from the start of an attachment download until cancelDownloadAttachment runs, so a
     * progress cancel can tell a download from the document load.
     */
    private boolean isDownloadAttachmentFired;
    private final String bankRecordId;

    private final DocFromBankEditFormBuilder formBuilder;
    private final DocumentActionsHandler actionsHandler;

    /**
     * Time of the last accepted Actions click, in elapsedRealtime milliseconds, used to drop
     * repeat clicks.
     */
    private long actionsLastClickTime;

    /**
     * Both listeners are kept so that drawForm, which runs on every ON_START, can remove the
     * previous one before adding a new one instead of stacking them.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private RecyclerView.OnScrollListener footerScrollListener;


    public DocFromBankEditFormController(final BaseFragment context, final Bundle savedInstanceState) {
        broadcastManager = MBSClient.instance.broadcastManager;
        this.context = context;
        formState = (savedInstanceState != null ? (FormState) savedInstanceState.getParcelable("FormState") : new FormState());
        sourceDocument = (savedInstanceState != null ? (DocFromBank) savedInstanceState.getParcelable("Document") : null);
        actionId = context.requireArguments().getString("ActionID", "NEW");
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        bankRecordId = context.requireArguments().getString("BankRecordID");

        formBuilder = new DocFromBankEditFormBuilder();
        actionsHandler = new DocumentActionsHandler(context, bankData);
        // Registered last because adding an observer can deliver the current lifecycle events at
        // once, and onStateChanged needs every field already set.
        context.getLifecycle().addObserver(this);
    }

    @Override
    public void drawForm() {

        // Three cases: not loaded shows progress and starts the load; loaded but no form view
        // builds the form, as after recreation with a restored document; otherwise the form stays
        // and only the listeners are rewired.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        final TextView actionsButton = (TextView) context.rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setOnClickListener(this::handleActionsButtonClick);

        // Правильное позиционирование кнопки "Действия"
        // в зависимости от подъёма экранной клавиатуры (ввода и т.п.)
        final View activityView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView  recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        // The button's bottom margin at this moment is passed to both listeners as the base value
        // for repositioning.
        final int actionsButtonBottomMarginInitialValue = ((RelativeLayout.LayoutParams)actionsButton.getLayoutParams()).bottomMargin;
        if (keyboardLayoutListener != null) {
            activityView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = () ->
                handleLayoutChangedForKeyboard(activityView, recyclerView, actionsButton, actionsButtonBottomMarginInitialValue);
        activityView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        final View finalActivityView = activityView;
        if (footerScrollListener != null) {
            recyclerView.removeOnScrollListener(footerScrollListener);
        }
        footerScrollListener = new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // При скроллировании ленты осуществляется корректировка позиции
                // кнопки в зависимости от поднятия экранной клавиатуры (ввода и т.п.)
                Keyboard.positionFooterInRecycler(finalActivityView, recyclerView, actionsButton, actionsButtonBottomMarginInitialValue);
            }
        };
        recyclerView.addOnScrollListener(footerScrollListener);
    }

    /**
     * Empty FilePath metadata means the file is not on the device yet, so it is downloaded; a
     * stored path whose file is gone shows a load error instead.
     */
    public void shareAttachment(final DocumentAttachment attachment) {
        final String attachmentPath = attachment.getMetaField("FilePath").asString("");
        if (TextUtils.isEmpty(attachmentPath)) {
            downloadAttachment(attachment);
        } else {
            final File file = new File(attachmentPath);
            if (file.exists()) {
                FileUtils.openFile(context.getContext(), file);
            } else {
                final String errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.errorAttachmentLoad);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), errorMessage, null, null);
            }
        }
    }

    private void downloadAttachment(final DocumentAttachment attachment) {
        // Without a fragment view there is nowhere to store the worker key and presenter tags, so
        // no progress dialog or download is started.
        if(context.getView() == null) {
            return;
        }

        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        final String attachmentId = attachment.getMetaField("AttachmentID").asString("");
        final String fileName = attachment.getMetaField("FileName").asString("");

        final Bundle data = new Bundle();
        data.putString("ActionID", "DOWNLOAD");
        data.putString("DocumentType", "DocFromBank");
        // DOCUMENT_ID carries the parent document's record id while BankRecordID carries the
        // attachment id; sourceDocument is set here because attachments only appear on a form
        // built from it.
        data.putString("DOCUMENT_ID", sourceDocument.bankRecordId);
        data.putString("BankRecordID", attachmentId);
        data.putString("Name", fileName);

        // The appended timestamp gives each download request its own worker key.
        final String workerKey = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));

        // Both tags stay on the view until cancelDownloadAttachment clears them after success,
        // failure or a user cancel.
        context.getView().setTag(workerKey);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(
                context,
                workerKey,
                bankData,
                95,
                data
        );
    }

    /**
     * An allowed scenario finishes the screen, reporting RESULT_OK only when the scenario was
     * cancelled; otherwise a PUT result has its status copied into the document from the bundle
     * stored under the PUT key.
     */
    private void catchActionResult(final ActionScenario scenario) {
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else if (scenario.containsAction(DocumentAction.PUT)) {
            final String forSuchActionAnswerBundleKey = DocumentAction.PUT.toString();
            final Bundle response = scenario.extras.getBundle(forSuchActionAnswerBundleKey);
            ActionBuilder.restoreStatusFromBundle(sourceDocument, response);
        }
    }

    /**
     * The view must be given to the builder before buildForm, and the actions handler gets the
     * same document instance the form was built from.
     */
    private void buildForm() {
        formBuilder.setFormView(context.rootView);
        formBuilder.buildForm(sourceDocument, actionId);
        actionsHandler.setDocument(sourceDocument);
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    private boolean isAllRequestsDone() {
        return formState.isDocumentRequestDone();
    }

    private boolean isDataReady() {
        return formState.isDocumentLoaded();
    }

    /**
     * Starts the background fetch of the record named by bankRecordId for the current customer;
     * the timestamped key keeps each request distinct.
     */
    private void loadDocument() {
        final String workerKey = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.DocFromBankGetDataWorker."));
        final Bundle data = new Bundle(3);
        data.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        data.putString("BankRecordID", bankRecordId);
        data.putString("DocumentType", "DocFromBank");

        MBSClient.instance.notificationController.startWorker(
                context,
                workerKey,
                bankData,
                170,
                data
        );
    }

    @Override
    public void onFileDownloaded(final File file) {
        // Progress and download state are cleared first; the file is opened only if the fragment
        // still has a context.
        hideProgress();
        cancelDownloadAttachment();
        final Context context = DocFromBankEditFormController.this.context.getContext();
        if (context != null) {
            FileUtils.openFile(context, file);
        }
    }

    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        // ON_START redraws the form and registers the action-result receiver, ON_STOP unregisters
        // it, and other events are ignored.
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
    public void onLoadDocumentDone(final BaseDocument response) {
        // The response must be a DocFromBank or this cast throws.
        sourceDocument = (DocFromBank) response;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(final Bundle command) {
        // Marking the request done while the document is not loaded makes onRequestDone show the
        // error dialog.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    /**
     * The numbering and export callbacks below are empty for this form.
     */
    @Override
    public void onRequestDocumentNumberDone(final String number) {

    }

    @Override
    public void onRequestDocumentNumberFailed() {

    }

    @Override
    public void requestDocumentNumber() {

    }

    @Override
    public void onExportDone() {

    }

    @Override
    public void onExportFailed() {

    }

    /**
     * Two flags saved across recreation; each is written and read as one byte in the same order,
     * and the accessors are synchronized so each flag is read and written under the object's lock.
     */
    public static class FormState implements Parcelable {

        private boolean isDocumentLoaded = false;
        private boolean isDocumentRequestDone = false;

        public FormState() {
        }

        /**
         * Must read in the same order writeToParcel writes: loaded first, then request done.
         */
        private FormState(final Parcel parcel) {
            isDocumentLoaded = parcel.readByte() != 0;
            isDocumentRequestDone = parcel.readByte() != 0;
        }

        public static final Creator<FormState> CREATOR = new Creator<FormState>() {

            @Override
            public FormState createFromParcel(final Parcel parcel) {
                return new FormState(parcel);
            }

            @Override
            public FormState[] newArray(final int size) {
                return new FormState[size];
            }
        };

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

        public synchronized void setDocumentLoaded(final boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        public synchronized void setDocumentRequestDone(final boolean isDocumentRequestDone) {
            this.isDocumentRequestDone = isDocumentRequestDone;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // true is written as 1 and false as 0, and any nonzero byte reads back as true.
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
        }
    }

    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The scenario travels as a parcelable under the ACTION_SCENARIO extra.
            final ActionScenario scenario = intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };

    /**
     * Resets the download flag and removes both view tags set by downloadAttachment.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;

        final View view = context.getView();
        if (view != null) {
            view.setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Two separate checks: a loaded document builds the form and hides progress; an unloaded one
     * with all requests finished shows an error whose dismissal leaves the screen; an unloaded one
     * with requests pending does nothing.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            buildForm();
            hideProgress();
        }
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            final String errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras(
                    (AppCompatActivity) context.getActivity(),
                    errorMessage,
                    null,
                    this::handleErrorDialogDismissed
            );
        }
    }

    @Override
    public void saveState(final Bundle outState) {
        // Form input is copied into the document before it is parcelled so user edits survive
        // recreation; FormState is saved even when there is no document.
        if (sourceDocument != null) {
            formBuilder.syncStructureWithFormData(sourceDocument);
            outState.putParcelable("Document", sourceDocument);
        }
        outState.putParcelable("FormState", formState);
    }

    /**
     * The same cancellable dialog serves the document load and attachment downloads; cancelling it
     * calls handleProgressCancelled.
     */
    private void showProgressWithCancel() {
        final String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog(
                (AppCompatActivity) context.getActivity(),
                message,
                this::handleProgressCancelled
        );
    }

    private void prepareData() {
        showProgressWithCancel();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }


    void handleActionsButtonClick(final View v) {
        // Clicks less than 1000 ms apart are dropped: after a click at 5000 ms, one at 5600 is
        // ignored and one at 6100 is accepted.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000){
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    private void handleLayoutChangedForKeyboard(final View activityView, final RecyclerView recyclerView, final TextView actionsButton, final int actionsButtonBottomMarginInitialValue) {
        // Global layout can fire after the fragment has lost its context, so repositioning is
        // skipped then.
        if (context.getContext() != null) {
            Keyboard.positionFooterInRecycler(activityView, recyclerView, actionsButton, actionsButtonBottomMarginInitialValue);
        }
    }

    void handleErrorDialogDismissed(final Bundle networkErrorDialogData) {
        if (context.getActivity() != null) {
            if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }

    void handleProgressCancelled(final Bundle progressExtras) {
        // Флаг запоминается до сброса, иначе отмена загрузки вложения закрывает экран
        final boolean wasDownloadAttachmentFired = isDownloadAttachmentFired;
        if (wasDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
        if (context.getActivity() != null) {
            if (wasDownloadAttachmentFired) {
                hideProgress();
            } else if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }

    private void onActionsButtonClick() {
        // Current form input is written into the document before the actions dialog so actions
        // work on what the user entered.
        formBuilder.syncStructureWithFormData(sourceDocument);
        actionsHandler.setDocument(sourceDocument);
        actionsHandler.showActionsChooseDialog();
    }

}
