/*
 * Shows one free document on a fragment screen. On start it either asks a background worker for
 * the document behind a cancellable progress dialog, or, once the document is loaded, builds a
 * FreeDocumentViewHolder and sets up the actions button. Load results arrive through
 * onLoadDocumentDone or onLoadDocumentFailed, which set the FormState flags and let onRequestDone
 * either draw the document or close the screen with an error result. Attachment downloads use a
 * second worker, and isDownloadAttachmentFired decides whether cancelling the progress dialog
 * stops just the download or closes the screen. Receivers registered between ON_START and ON_STOP
 * close the activity with RESULT_OK when an action or a nested document form reports success.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import app.action.ActionBuilder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.documents.ui.FreeDocumentViewHolder;
import app.valdalor.AttachmentsFieldView;
import files.FileUtils;
import listeners.AttachmentActionListener;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;

import java.io.File;
import java.util.List;

public class FreeDocumentViewFormController implements IDocumentFormController, IExportPresenter,
        AttachmentActionListener, LifecycleEventObserver {

    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;

    /**
     * Holds the loaded and request-done flags, which are saved in saveState and restored in the
     * constructor so a recreated screen knows whether to ask for the document again.
     */
    private final FormState formState;

    /**
     * True while an attachment download started by onActionButtonClick is pending, so cancelling
     * the progress dialog stops only the download instead of finishing the activity.
     */
    private boolean isDownloadAttachmentFired;

    private final AccountRegistry bankData;
    private final String bankRecordId;
    private final String documentType;

    private BaseDocument document;

    private final FreeDocumentActionsHandler actionsHandler;

    /**
     * Time of the last accepted actions click from SystemClock.elapsedRealtime, used by
     * throttleActionsClick; starting at 0 lets the first click through.
     */
    private long actionsLastClickTime = 0;

    private FreeDocumentViewHolder documentViewHolder;

    /**
     * Remembers which view got layoutListener, so removeLayoutListener can detach it from that
     * same view tree observer later.
     */
    private View layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public FreeDocumentViewFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;
        this.broadcastManager = MBSClient.instance.broadcastManager;

        // With a saved state the flags come back from the bundle, so a screen whose document was
        // already loaded does not ask for it again.
        formState = savedInstanceState != null
                ? savedInstanceState.getParcelable("FormState")
                : new FormState();

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        bankRecordId = context.getArguments().getString("BankRecordID");
        documentType = context.getArguments().getString("FreeDocType");

        // saveState writes "Document" only when a document exists, so the key check leaves
        // document null when nothing was loaded before.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document"))
            document = savedInstanceState.getParcelable("Document");

        actionsHandler = new FreeDocumentActionsHandler(context, bankData);

        // Registering as a lifecycle observer makes onStateChanged call drawForm and register the
        // receivers on every ON_START.
        context.getLifecycle().addObserver(this);
    }

    @Override
    public void drawForm() {
        final TextView actionsButton =
                ((TextView) context.rootView.findViewById(ViewIds.actionsButton));

        // Data not loaded yet: prepareData starts the request, and onRequestDone draws the view
        // when the result arrives. Data loaded but no holder yet, such as after a restore: the
        // view is built here at once.
        if (!isDataReady()) {
            prepareData();
        } else if (documentViewHolder == null) {
            final ViewGroup root = (ViewGroup) context.rootView.findViewById(ViewIds.data);

            root.removeAllViews();
            documentViewHolder = new FreeDocumentViewHolder(root);
            root.addView(documentViewHolder.binding.getRoot());
            documentViewHolder.bindDocument(document, this);

            actionsHandler.setDocument(document);
            setupActionsButton(actionsButton);
        }

        // The click listener and the layout listener are set on every call, whichever branch ran
        // above.
        actionsButton.setOnClickListener(this::throttleActionsClick);

        View root = context.getActivity().findViewById(ViewIds.activityRoot);

        // The old listener is removed first, so repeated ON_START calls never leave more than one
        // keyboard listener on the activity root.
        removeLayoutListener();
        layoutRoot = root;
        layoutListener = () -> updateActionsVisibility(actionsButton, root);
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        if (layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    @Override
    public void onActionButtonClick(View sender, int position) {
        // Without a fragment view there is nowhere to store the request tags, so the click is
        // ignored.
        if (context.getView() == null)
            return;

        showProgressWithCancel();

        isDownloadAttachmentFired = true;

        // The clicked position selects the attachment, whose AttachmentID and FileName metadata
        // default to empty strings when absent.
        BaseStructure structure =
                (DocumentAttachment) ((AttachmentsField) ((AttachmentsFieldView) sender).getFormField())
                        .attachments.get(position);
        final String attId = structure.getMetaField("AttachmentID").asString("");
        final String attName = structure.getMetaField("FileName").asString("");

        Bundle arg = new Bundle();
        arg.putString("ActionID", "DOWNLOAD");

        arg.putString("DocumentType", document.getDocumentType());
        arg.putString("DOCUMENT_ID", document.bankRecordId);
        arg.putString("BankRecordID", attId);
        arg.putString("Name", attName);

        // A timestamp is added to the worker prefix so that each download gets its own request id.
        final String prefix = "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker.";
        final String uniqueRequestId = UiUtils.appendTimestamp(new StringBuilder(prefix));

        // The request id and this presenter are stored as tags on the fragment view, and
        // cancelDownloadAttachment clears both again.
        context.getView().setTag(uniqueRequestId);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(
                context, uniqueRequestId, bankData, 95, arg);
    }

    @Override
    public void onDeleteButtonClick(View sender, int position) {
    }

    private final BroadcastReceiver pendingActionResultListener =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final ActionScenario scenario = intent.getExtras()
                            .getParcelable("ACTION_SCENARIO");

                    catchActionResult(scenario);
                }
            };

    private void catchActionResult(ActionScenario scenario) {
        // Only a scenario that ActionBuilder allows is handed back to the caller; otherwise the
        // screen stays open.
        if (ActionBuilder.isActionAllowed(scenario)) {
            final Intent intent = new Intent();
            intent.putExtra("ACTION_SCENARIO", scenario);
            context.getActivity().setResult(Activity.RESULT_OK, intent);
            context.getActivity().finish();
        }
    }

    private final BroadcastReceiver documentFormClosedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle arguments = intent.getExtras();
            // A closed nested form counts as success only when IS_OK is true, and then all of its
            // extras are passed on as this activity's result.
            if (arguments.getBoolean("IS_OK"))
                catchDocumentFormSucceeded(arguments);
        }
    };

    private void catchDocumentFormSucceeded(Bundle arguments) {
        final Intent intent = new Intent();
        intent.putExtras(arguments);
        context.getActivity().setResult(Activity.RESULT_OK, intent);
        context.getActivity().finish();
    }
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The registrations made on ON_START are undone on ON_STOP, so receivers and the layout
        // listener are active only while the fragment is started.
        switch (event) {
            case ON_START:
                this.drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                UiUtils.registerReceiver("DocumentFormClosed", broadcastManager, documentFormClosedListener);
                break;

            case ON_STOP:
                removeLayoutListener();
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                broadcastManager.unregisterReceiver(documentFormClosedListener);
                break;
        }
    }
    @Override
    public void onDeleteButtonClick(View sender, int position, Bundle arguments) {
    }

    @Override
    public void onActionButtonClick(View sender, int position, Bundle arguments) {
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * Is true after either result callback, even a failed one, which lets onRequestDone tell a
     * failed load from one still in progress.
     */
    private boolean isAllRequestsDone() {
        return formState.isDocumentRequestDone();
    }

    private boolean isDataReady() {
        return formState.isDocumentLoaded();
    }

    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;

        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Lets through at most one click per 1000 ms: with the last accepted click at 5000, a click at
     * 5600 is dropped (600 < 1000) and one at 6200 is handled.
     */
    void throttleActionsClick(View view) {
        final long elapsed = SystemClock.elapsedRealtime();
        final long interval = 1000;

        if (elapsed - actionsLastClickTime < interval) {
            return;
        }

        actionsLastClickTime = SystemClock.elapsedRealtime();
        onActionsButtonClick();
    }

    private void updateActionsVisibility(TextView actions, View root) {
        // Returns when the fragment is detached, because the layout callback can still fire after
        // that.
        if (context.getContext() == null)
            return;

        // The actions button is hidden while the soft keyboard is showing and shown again once it
        // closes.
        boolean visible = Keyboard.isKeyboardVisible(root);
        actions.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs when the user cancels the progress dialog: a pending download is dropped and the screen
     * stays open, otherwise the document load is abandoned by finishing the activity.
     */
    void handleProgressCancelled(Bundle arguments) {
        if (context.getActivity() == null)
            return;

        if (isDownloadAttachmentFired) {
            hideProgress();
            cancelDownloadAttachment();
        } else {
            context.getActivity().finish();
        }
    }

    private void prepareData() {
        showProgressWithCancel();

        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void setupActionsButton(TextView button) {
        if (button == null)
            return;

        List<DocActionLabel> actions = actionsHandler.getActionsList();
        // The button is enabled only when the handler offers at least one action, and it shows
        // that action's label when there is exactly one; with several it keeps its current text.
        button.setEnabled(actions.size() > 0);
        if (actions.size() == 1)
            button.setText(actions.get(0).toString());
    }

    private void showProgressWithCancel() {
        final String msg = Localization.getLocalizedString(
                context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), msg, this::handleProgressCancelled);
    }

    /**
     * Starts the document worker with the record id and type from the fragment arguments plus the
     * current customer id, and the result comes back through onLoadDocumentDone or
     * onLoadDocumentFailed.
     */
    private void loadDocument() {
        final Bundle arguments = new Bundle();
        arguments.putString("BankRecordID", bankRecordId);
        arguments.putString("FreeDocType", documentType);
        arguments.putString(
                "CustomerBankRecordId", AccountUtils.getCurrentCustomerId());

        MBSClient.instance.notificationController.startWorker(
                context,
                "com.valritix.mbcphone.threads.worker.FreeDocumentsGetDataWorker.",
                bankData, 93,
                arguments);
    }

    private void onActionsButtonClick() {
        // The document is set again because refreshDocument may have replaced it since the button
        // was set up.
        actionsHandler.setDocument(document);
        List<DocActionLabel> actions = actionsHandler.getActionsList();

        // Several actions open a chooser dialog; a single action runs at once without asking.
        if (actions.size() > 1)
            actionsHandler.showActionsChooseDialog();
        else {
            DocActionLabel actionPair = actions.get(0);
            actionsHandler.doAction(actionPair.action);
        }
    }

    @Override
    public void onExportDone() {
    }

    @Override
    public void onExportFailed() {
    }

    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        FileUtils.openFile(context.getContext(), file);
    }

    /* =============================================================================================
     * Обработка полученных данных
     * */

    //region Process received data

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        // Setting both flags makes isDataReady true, so onRequestDone takes its render branch.
        this.document = document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle param) {
        // The request is marked done but not loaded, which sends onRequestDone into its error
        // branch.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);

        onRequestDone();
    }

    private void onRequestDone() {
        // Loaded means the view is rebuilt from scratch, replacing any older holder. Done but not
        // loaded closes the screen with RESULT_CANCELED and IS_DATA_LOADING_ERROR, copying the
        // activity's own intent.
        if (isDataReady()) {
            hideProgress();

            final ViewGroup root = (ViewGroup) context.rootView.findViewById(ViewIds.data);

            root.removeAllViews();
            documentViewHolder = new FreeDocumentViewHolder(root);
            root.addView(documentViewHolder.binding.getRoot());
            documentViewHolder.bindDocument(document, this);

            actionsHandler.setDocument(document);
            setupActionsButton((TextView) context.rootView.findViewById(ViewIds.actionsButton));
        } else if (isAllRequestsDone()) {
            hideProgress();
            final Activity activity = context.getActivity();
            if (activity != null) {
                final Intent intent = new Intent(activity.getIntent());
                intent.putExtra("IS_DATA_LOADING_ERROR", true);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        }
    }

    //endregion

    /* =============================================================================================
     * Обновление данных уже отображенной формы
     * */

    //region Refresh displayed form with new data

    public void refreshDocument() {
        // Clearing both flags makes isDataReady false, so prepareData shows the progress dialog
        // and asks for the document again; the old view stays on screen until onRequestDone
        // rebuilds it.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(false);

        this.prepareData();
    }

    @Override
    public void saveState(Bundle bundle) {
        if (document != null) {
            bundle.putParcelable("Document", document);
        }
        bundle.putParcelable("FormState", formState);
    }


    //endregion

    /* =============================================================================================
     * Вспомогательные классы
     * */

    //region Helper Classes

    public static class FormState implements Parcelable {

        /**
         * The flags are read and written only through the synchronized accessors below.
         */
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;

        synchronized public boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        synchronized public boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        synchronized public void setDocumentLoaded(boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        synchronized public void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        public FormState() {
            this.isDocumentLoaded = false;
            this.isDocumentRequestDone = false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag is written as one byte, loaded first and then request-done; the Parcel
            // constructor must read them back in this same order.
            dest.writeByte(this.isDocumentLoaded ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isDocumentRequestDone ? (byte) 1 : (byte) 0);
        }

        private FormState(Parcel in) {
            this.isDocumentLoaded = in.readByte() != 0;
            this.isDocumentRequestDone = in.readByte() != 0;
        }

        public static final Parcelable.Creator<FormState> CREATOR =
                new Parcelable.Creator<FormState>() {
                    @Override
                    public FormState createFromParcel(Parcel source) {
                        return new FormState(source);
                    }

                    @Override
                    public FormState[] newArray(int size) {
                        return new FormState[size];
                    }
                };
    }

    //endregion
}
