/*
 * Displays a credit petition document read-only inside a dialog fragment. It loads the document
 * from the server on first display and lets the user run document actions and download
 * attachments. init restores FormState and any saved document and reads the record id and document
 * type from the fragment arguments. draw then either starts a load worker behind a cancellable
 * progress dialog or builds the view. Load results arrive through onLoadDocumentDone and
 * onLoadDocumentFailed, which update FormState and call onRequestDone to draw the view or dismiss
 * the dialog. setContext must run before init, because nearly every method casts the context to a
 * Fragment.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.documents.ui.CreditPetitionView;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.DownloadClickListener;
import app.documents.ui.ScreenComponent;
import files.FileUtils;
import app.cards.ActionCardView;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.IssueCreditPetition;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;

public class IssueCreditPetitionViewFormController implements IDocumentFormController, ScreenComponent, DownloadClickListener, IExportPresenter {

    /**
     * Holds two flags across recreation. Each flag is parceled as one byte, and the constructor
     * reads them back in the same order writeToParcel writes them, so that order must stay
     * matched.
     */
    public static class FormState implements Parcelable {

        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;

        public FormState() {
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
        }

        private FormState(Parcel in) {
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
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

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean isLoaded) {
            isDocumentLoaded = isLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean isDone) {
            isDocumentRequestDone = isDone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
        }

    }

    /** Actual document to display. */
    private IssueCreditPetition document;
    /** Context of this controller. */
    private FormContext context;

    // Handlers
    /** View drawer. */
    private DocumentViewBuilder viewDrawer;
    /** Actions invoker. Carries document reference. */
    private DocumentActionsHandler actionsHandler;

    /** Actions timestamp (click delay control). */
    private long actionsLastClickTime = 0;

    /** Flag indicating whether attachment is being downloaded right now. */
    private boolean isDownloadAttachmentFired;

    /** State of waiting for server's response. */
    private FormState formState;
    /** Bank record ID. */
    private String bankRecordId;
    /**
     * Read from the fragment arguments in init and sent to the load worker.
     */
    private String documentType;

    /**
     * Taken from the notification controller in init, and passed to the actions handler and to
     * both workers.
     */
    private AccountRegistry bankData;

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    /**
     * Clears the download flag and both view tags set in onDownloadClick, so the fragment view no
     * longer refers to the task or to this controller.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        Fragment fragment = (Fragment)context;
        View fragmentView = fragment.getView();
        if (fragmentView != null) {
            fragmentView.setTag(null);
            fragmentView.setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    private void hideProgress() {
        Fragment f = (Fragment)context;
        final AppCompatActivity parent = (AppCompatActivity) f.getActivity();
        if(parent == null) {
            return; // no interaction with suspended activity
        }
        DialogHelper.dismissMessageDialog(parent);
    }

    /**
     * Cancelling the progress dialog only undoes an attachment download; while the document is
     * loading, it changes nothing here.
     */
    void progressCancelled(Bundle args) {
        if(isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
    }

    /** Handle click upon some action. */
    void actionSelected(DocActionLabel actionLabel) {
        // The click time is stored only for accepted clicks. Example: with clicks at 5000 ms and
        // 5600 ms, the second is ignored because 600 < 1000.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();

        // do action
        actionsHandler.doAction(actionLabel.action);
    }

    /** Prepare data for drawing. */
    private void prepareData() {
        // The progress dialog is shown before loading starts; hideProgress closes it in
        // onRequestDone.
        showProgressWithCancel();

        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void onRequestDone() {
        // On success, the document goes to the actions handler and a view is built in the data
        // container with the action list and a click listener; a CreditPetitionView also gets this
        // controller as its download listener. On failure, the progress dialog is closed and the
        // dialog fragment is dismissed.
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);
            Fragment f = (Fragment)context;
            ViewGroup documentContainer = (ViewGroup) f.getView().findViewById(ViewIds.data);
            viewDrawer = new DocumentViewBuilder(documentContainer, document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this::actionSelected;
            ActionCardView view = viewDrawer.createView(null);
            if(view instanceof CreditPetitionView) {
                ((CreditPetitionView) view).downloadClickListener = this;
            }
            hideProgress();
        } else {
            hideProgress();
            ((DialogFragment) context).dismiss();
        }
    }

    private void showProgressWithCancel() {
        Fragment f = (Fragment)context;
        final AppCompatActivity parent = (AppCompatActivity) f.getActivity();
        if(parent == null) {
            return; // no interaction with suspended activity
        }
        String msg = Localization.getLocalizedString(parent, StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog(parent, msg, this::progressCancelled);
    }

    /**
     * Load document from server.
     */
    private void loadDocument() {
        // The task name is the worker class name plus '.' plus the timestamp that UiUtils appends.
        // The worker is started with code 166 and three parameters.
        StringBuilder sb = new StringBuilder(64).append("com.valritix.mbcphone.threads.worker.IssueCreditPetitionGetDataWorker")
                .append('.');
        String task = UiUtils.appendTimestamp(sb);
        Bundle params = new Bundle(3);
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", bankRecordId);
        params.putString("DocumentType", documentType);
        MBSClient.instance.notificationController.startWorker(context, task, bankData, 166, params);
    }

    @Override
    public void draw() {
        // There are three cases. If the document is not loaded, loading starts. If it is loaded
        // but no view builder exists yet, for example after state was restored with a saved
        // document, the view is built through onRequestDone. Otherwise the existing builder is
        // reused and the view is redrawn.
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else if (viewDrawer == null) {
            onRequestDone();
        } else {
            actionsHandler.setDocument(document);
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            ActionCardView view = viewDrawer.createView(null);
            if(view instanceof CreditPetitionView) {
                ((CreditPetitionView) view).downloadClickListener = this;
            }
        }
    }

    @Override
    public void init(Bundle savedFormState) {
        // A saved FormState keeps the loaded flag across recreation; without saved state, both
        // flags start false.
        formState = savedFormState != null ? (FormState) savedFormState.getParcelable("FormState") : new FormState();

        MBSClient app = MBSClient.instance;
        bankData = (AccountRegistry) app.notificationController.bankData;

        Fragment f = (Fragment)context;
        bankRecordId = f.requireArguments().getString("BankRecordID");
        documentType = f.requireArguments().getString("DocumentType");

        // initialize actions
        actionsHandler = new CreditPetitionActionsHandler(context, bankData);

        // A restored document lets draw skip reloading, because the FormState saved alongside it
        // is restored as well.
        if (savedFormState != null && savedFormState.containsKey("Document")) {
            document = savedFormState.getParcelable("Document");
        }
    }

    @Override
    public void onDownloadClick(String attachmentRecordId, String attachmentName) {
        Fragment f = (Fragment)context;
        View v = f.getView();
        if(v == null) {
            return; // no interaction with suspended fragment
        }
        showProgressWithCancel();

        isDownloadAttachmentFired = true;
        // fire download worker
        final String actionID = "DOWNLOAD";
        final String taskID = "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker";

        Bundle params = new Bundle(3);
        params.putString("ActionID", actionID);
        params.putString("DocumentType", "CreditApplication");
        params.putString("DOCUMENT_ID",
                document.getStringValue("BankRecordID"));

        params.putString("BankRecordID", attachmentRecordId);
        params.putString("Name", attachmentName);
        StringBuilder sb = new StringBuilder(64).append(taskID)
                .append('.');
        String task = UiUtils.appendTimestamp(sb);
        v.setTag(task);
        v.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, task, bankData, 95, params);
    }

    @Override
    public void onExportDone() {

    }

    @Override
    public void onExportFailed() {

    }

    /**
     * Closes the progress dialog and clears the download state.
     */
    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    /**
     * Also opens the file, but only while the fragment is still attached to a context.
     */
    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        final Context parent = ((Fragment) context).getContext();
        if(parent != null) {
            FileUtils.openFile(parent, file);
        }
    }

    @Override
    public void onLoadDocumentDone(BaseDocument doc) {
        document = (IssueCreditPetition) doc;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle data) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void saveState(Bundle state) {
        if (document != null) {
            state.putParcelable("Document", document);
        }
        state.putParcelable("FormState", formState);
    }

}
