/*
 * Shows one loaded one-time service document read-only inside a fragment, and downloads its
 * attachments. setContext must come before init, and init before draw. init restores or creates
 * FormState and the document. draw either starts a background load, whose result reaches
 * onLoadDocumentDone or onLoadDocumentFailed and then onRequestDone, or builds the card view with
 * actions from OneTimeServiceActionsHandler. The FormContext is cast to Fragment throughout, and
 * to DialogFragment on load failure.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.OneTimeService;
import app.cards.ActionCardView;
import app.forms.FormContext;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.documents.ui.ActionClickListener;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.OneTimeServiceDownloadListener;
import app.documents.ui.OneTimeServiceViewHolder;
import app.documents.ui.ScreenComponent;
import files.FileUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

import java.io.File;

public class OneTimeServiceViewFormController implements IDocumentFormController, ScreenComponent, ActionClickListener, OneTimeServiceDownloadListener, IExportPresenter {
    /**
     * True from the start of an attachment download until it finishes, fails or is cancelled;
     * cancelling the progress dialog clears the view tags only while it is set.
     */
    private boolean isDownloadAttachmentFired;
    private FormContext context;
    private AccountRegistry bankData;
    /**
     * Parcelled by saveState so that a recreated form knows whether the document is already
     * loaded; the document itself is saved next to it.
     */
    private FormState formState;
    private OneTimeService document;
    private String bankRecordId;
    /**
     * The elapsedRealtime millisecond time of the last accepted action click.
     */
    private long actionsLastClickTime = 0L; // avoid multiple ACTION clicks
    private OneTimeServiceActionsHandler actionsHandler;
    private DocumentViewBuilder viewDrawer;


    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    @Override
    public void init(Bundle savedData) {
        // A null savedData means a fresh start with isDocumentLoaded false, which makes draw start
        // a load.
        formState = savedData!=null? (FormState) savedData.getParcelable("FormState"): new FormState();

        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        // Needs the fragment's arguments to be set and to hold BankRecordID, the document to load.
        bankRecordId = ((Fragment)context).getArguments().getString("BankRecordID");

        // actions
        actionsHandler = new OneTimeServiceActionsHandler(context, bankData);

        // restore data if present
        if (savedData != null && savedData.containsKey("Document")) {
            document = savedData.getParcelable("Document");
        }
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void draw() {
        // In the loaded branch the drawer is created only once and then reused; later calls only
        // replace its document and actions before building the view again.
        if (!formState.isDocumentLoaded()) {
            prepareData();
        }
        else {
            actionsHandler.setDocument(document);
            if (viewDrawer == null) {
                View dataView = ((Fragment)context).getView().findViewById(ViewIds.data);
                viewDrawer = new DocumentViewBuilder((ViewGroup) dataView, document);
                viewDrawer.actionListener = this;
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());

            ActionCardView docView = viewDrawer.createView(null);
            if (docView instanceof OneTimeServiceViewHolder) {
                ((OneTimeServiceViewHolder) docView).listener = this;
            }
        }
    }

    @Override
    public void onActionClick(DocActionLabel action) {
        // Clicks within 1000 ms of the last accepted click are dropped; with clicks at 5000 and
        // 5600 ms only the first runs, and only accepted clicks move the time on.
        if (SystemClock.elapsedRealtime()-actionsLastClickTime<1000)
            return;

        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(action.action);
    }

    @Override
    public void onDownloadClick(String bankRecordId, String attachedFileName) {
        // Without a fragment view no download tags can be set, so nothing starts.
        if (((Fragment)context).getView() == null)
            return;

        showProgressWithCancel();
        isDownloadAttachmentFired = true;

        Bundle message = android.support.v4.media.session.e_2.c(
                "ActionID", "DOWNLOAD",
                "DocumentType", "OneTimeService");
        // DOCUMENT_ID carries the loaded document's id, while BankRecordID carries the attachment
        // id passed in.
        message.putString("DOCUMENT_ID", document.bankRecordId);
        message.putString("BankRecordID", bankRecordId);
        message.putString("Name", attachedFileName);

        AccountRegistry bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        String threadTag = "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker.";
        threadTag = UiUtils.appendTimestamp(new StringBuilder(threadTag));
        ((Fragment)context).getView().setTag(threadTag);
        ((Fragment)context).getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, threadTag, bankData, 95, message);
    }

    @Override
    public void saveState(Bundle outState) {
        // The document is saved only when present, while FormState is always saved, so init can
        // tell a fresh start from a restore.
        if (document!=null) {
            outState.putParcelable("Document", document);
        }

        outState.putParcelable("FormState", formState);
    }

    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded;

        public FormState() {
            isDocumentLoaded = false;
        }

        // Parcelling

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Stores the single flag as one byte, 1 or 0, which the Parcel constructor reads back
            // as non-zero meaning true.
            parcel.writeByte((byte) (isDocumentLoaded ? 1 : 0));
        }

        private FormState(Parcel parcel) {
            this.isDocumentLoaded = parcel.readByte() != 0;
        }

        public static final Parcelable.Creator<FormState> CREATOR = new Parcelable.Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel parcel) {
                return new FormState(parcel);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

    }

    /**
     * Resets the download flag and removes both view tags; the view may already be gone, in which
     * case only the flag is reset.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        View view = ((Fragment)context).getView();
        if (view!=null) {
            view.setTag(null);
            view.setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    private void hideProgress() {
        Activity activityHost = ((Fragment)context).getActivity();
        if (activityHost == null) {
            return;
        }

        DialogHelper.dismissMessageDialog((AppCompatActivity) activityHost);
    }

    // get data

    private void showProgressWithCancel() {
        Activity activityHost = ((Fragment)context).getActivity();
        if (activityHost == null) {
            return;
        }

        String dataLoadingText = Localization.getLocalizedString(activityHost, StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) activityHost, dataLoadingText,
                args -> onProgressCancelled(args));
    }

    /**
     * Cancelling the progress dialog undoes only an attachment download; a cancel during the
     * document load changes no state here.
     */
    void onProgressCancelled(Bundle args) {
        if (isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
    }

    /**
     * Shows the progress dialog before the load starts, so onRequestDone can dismiss it in either
     * outcome.
     */
    private void prepareData() {
        showProgressWithCancel();

        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void loadDocument() {
        String threadTag = "com.valritix.mbcphone.threads.worker.OneTimeServiceGetDataWorker.";
        threadTag = UiUtils.appendTimestamp(new StringBuilder(threadTag));
        Bundle message = new Bundle();
        message.putString("BankRecordID", bankRecordId);
        MBSClient.instance.notificationController.startWorker(context, threadTag, bankData, 197, message);
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        this.document = (OneTimeService) document;
        formState.setDocumentLoaded(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle params) {
        formState.setDocumentLoaded(false);
        onRequestDone();
    }

    /**
     * On success a new drawer is always built, replacing any created by draw, and the view gets
     * this controller as listener. On failure the progress dialog is hidden and the hosting dialog
     * fragment is closed.
     */
    private void onRequestDone() {
        if (formState.isDocumentLoaded()) {
            // handler initialization
            actionsHandler.setDocument(document);

            // drawer initialization
            View docView = ((Fragment)context).getView().findViewById(ViewIds.data);
            viewDrawer = new DocumentViewBuilder((ViewGroup) docView, document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this;

            // view creation
            ActionCardView view = viewDrawer.createView(null);
            if (view instanceof OneTimeServiceViewHolder) {
                ((OneTimeServiceViewHolder)view).listener = this;
            }

            hideProgress();
        }
        else {
            hideProgress();
            ((androidx.fragment.app.DialogFragment)context).dismiss();
        }
    }

    // export

    @Override
    public void onExportDone() {
        // nothing to do
    }

    @Override
    public void onExportFailed() {
        // nothing to do
    }

    // download processing

    @Override
    public void onFileDownloaded(File file) {
        // Hides progress and clears the download state first, then opens the file only if the
        // fragment still has a context.
        hideProgress();
        cancelDownloadAttachment();
        Context activityHost = ((Fragment)context).getContext();
        if (activityHost!=null) {
            FileUtils.openFile(activityHost, file);
        }
    }

    @Override
    public void onFileDownloadFailed() {
        // A failed download only hides progress and clears the download state.
        hideProgress();
        cancelDownloadAttachment();
    }
}
