/*
 * Loads one reference petition by its BankRecordID through a background worker, then draws it,
 * with its actions and attachment downloads, inside the Fragment that is given as FormContext.
 * setContext must come before init, since init reads the fragment's arguments; draw then either
 * starts loading or renders the document it already has. Worker results arrive through
 * onLoadDocumentDone/onLoadDocumentFailed and onFileDownloaded/onFileDownloadFailed, and a
 * cancellable progress dialog is shown while they run. FormState records whether the document
 * arrived, and saveState and init carry it across recreation together with the document.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.documents.ui.ActionClickListener;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ReferencePetitionDownloadListener;
import app.documents.ui.ReferencePetitionHolder;
import app.documents.ui.ScreenComponent;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

import app.cards.ActionCardView;
import app.forms.FormContext;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.ReferencePetition;

import java.io.File;

import files.FileUtils;

public class ReferencePetitionViewFormController implements IDocumentFormController, ScreenComponent, ActionClickListener, ReferencePetitionDownloadListener, IExportPresenter {
    private ReferencePetition document;
    /**
     * Saved with the instance state, so a recreated screen can render without reloading.
     */
    private FormState formState;
    private String bankRecordId;
    private ReferencePetitionActionsHandler actionsHandler;
    private DocumentViewBuilder viewDrawer;
    private AccountRegistry bankData;
    private FormContext context;
    /**
     * elapsedRealtime of the last accepted action click, used for the one-second debounce.
     */
    private long actionsLastClickTime = 0;

    /**
     * True while an attachment download runs; only then does cancelling the progress dialog clear
     * the view tags.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Removes both tags that onDownloadClick stored on the fragment's view: the lookup key and the
     * reference to this controller.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        Fragment frg = (Fragment) context;
        View view = frg.getView();
        if (view != null) {
            view.setTag(null);
            frg.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    private void loadDocument() {
        // The key is built by passing the worker class-name prefix to UiUtils.appendTimestamp; the
        // petition is requested by bankRecordId.
        String lookupKey = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.ReferencePetitionGetDataWorker."));
        Bundle workerParams = new Bundle();
        workerParams.putString("BankRecordID", bankRecordId);
        MBSClient.instance.notificationController.startWorker(
                context, lookupKey, bankData, 191, workerParams);
    }

    private void onRequestDone() {
        // On success a fresh DocumentViewBuilder is built over the data container, with this
        // controller as the action and download listener; on failure the dialog fragment is
        // dismissed. The progress dialog is hidden in both cases.
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);
            final View dataContainer = ((Fragment) context).getView();
            viewDrawer = new DocumentViewBuilder((ViewGroup) dataContainer.findViewById(ViewIds.data), document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this;
            ActionCardView rootView = viewDrawer.createView(null);
            if (rootView instanceof ReferencePetitionHolder) {
                ((ReferencePetitionHolder) rootView).listener = this;
            }
            hideProgress();
        } else {
            hideProgress();
            ((androidx.fragment.app.DialogFragment) context).dismiss();
        }
    }

    @Override
    public void draw() {
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else {
            actionsHandler.setDocument(document);
            // An existing builder is reused; only its document and action list are replaced before
            // the view is recreated.
            if (viewDrawer == null) {
                final View dataContainer = ((Fragment) context).getView();
                viewDrawer = new DocumentViewBuilder((ViewGroup) dataContainer.findViewById(ViewIds.data), document);
                viewDrawer.actionListener = this;
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            ActionCardView rootView = viewDrawer.createView(null);
            if (rootView instanceof ReferencePetitionHolder) {
                ((ReferencePetitionHolder) rootView).listener = this;
            }
        }
    }

    @Override
    public void init(Bundle args) {
        // Null args means a fresh start with an empty FormState; otherwise FormState and, when
        // saved, the document are restored, so draw can skip loading.
        formState = args == null ? new FormState() : args.getParcelable("FormState");
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        Bundle docParams = ((Fragment) context).requireArguments();
        bankRecordId = docParams.getString("BankRecordID");
        actionsHandler = new ReferencePetitionActionsHandler(context, bankData);
        if (args != null && args.containsKey("Document"))
            document = args.getParcelable("Document");
    }

    @Override
    public void onActionClick(DocActionLabel actionLabel) {
        // Ignores clicks within 1000 ms of the last accepted one; e.g. clicks at 5000 and 5600 ms
        // run only the first, while clicks at 5000 and 6000 ms both run.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) return;
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(actionLabel.action);
    }

    @Override
    public void onDownloadClick(String attachmentId, String fileName) {
        Fragment frg = ((Fragment) context);
        // Nothing starts without a view, because the key and the presenter are stored as tags on
        // that view.
        if (frg.getView() == null) return;
        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        // Worker parameters: the action and document type from e_2.c, the owning petition id, the
        // attachment id under BankRecordID, and its file name.
        Bundle workerParams = android.support.v4.media.session.e_2.c("ActionID", "DOWNLOAD", "DocumentType", "ReferenceRequest");
        workerParams.putString("DOCUMENT_ID", document.bankRecordId);
        workerParams.putString("BankRecordID", attachmentId);
        workerParams.putString("Name", fileName);
        AccountRegistry bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        String lookupKey = UiUtils.appendTimestamp(
                new StringBuilder(
                        "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        frg.getView().setTag(lookupKey);
        frg.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(
                context, lookupKey, bankData, 95, workerParams);
    }

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    private void hideProgress() {
        Fragment frg = (Fragment) context;
        AppCompatActivity activity = (AppCompatActivity) frg.getActivity();
        // Both progress helpers return quietly when the fragment has no activity.
        if (activity == null) return;
        DialogHelper.dismissMessageDialog(activity);
    }

    void onProgressCancel(Bundle data) {
        // Only a running download is cancelled; cancelling during the document load does nothing
        // here.
        if (isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
    }

    private void prepareData() {
        showProgressWithCancel();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void showProgressWithCancel() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) return;
        DialogHelper.showMessageDialog(activity, Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess),
                                       new ControllerDispatchCallback(18, this));
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void onExportDone() {
        //not used
    }

    @Override
    public void onExportFailed() {
        //not used
    }


    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        // The progress dialog is closed and the download state reset whether the download
        // succeeded or failed.
        cancelDownloadAttachment();
    }


    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        Fragment frg = ((Fragment) context);
        Context ctx = frg.getContext();
        // The file is opened only while the fragment still has a context.
        if (ctx != null) {
            FileUtils.openFile(ctx, file);
        }
    }

    @Override
    public void onLoadDocumentDone(BaseDocument baseDocument) {
        this.document = (ReferencePetition) baseDocument;
        // The flag is set before onRequestDone, which branches on it.
        formState.setDocumentLoaded(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle args) {
        formState.setDocumentLoaded(false);
        onRequestDone();
    }


    @Override
    public void saveState(Bundle state) {
        // The document is written only when present, which matches init's containsKey check.
        if (document != null)
            state.putParcelable("Document", document);
        state.putParcelable("FormState", formState);
    }

    /**
     * A single flag is stored as one byte, 1 for loaded and 0 otherwise, and any non-zero byte
     * reads back as loaded. Its getter and setter synchronize on the instance.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded = false;

        private FormState(Parcel in) {
            isDocumentLoaded = in.readByte() != 0;
        }

        public FormState() {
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

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
        }
    }
}
