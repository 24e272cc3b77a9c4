/*
 * Shows one document received from the bank inside a dialog fragment, loading it on first draw and
 * redrawing it from saved state afterwards. draw() either starts the load, showing a loading
 * dialog and a background worker keyed by the bank record ID, or, once FormState says the document
 * is loaded, hands it to DocumentActionsHandler for the action list and to DocumentViewBuilder for
 * the card. Load results come in through onLoadDocumentDone and onLoadDocumentFailed, and both end
 * in onRequestDone, which draws the card or closes the dialog. Attachment downloads store a
 * timestamped worker tag and this controller on the fragment's root view, then clear them in
 * onFileDownloaded or onFileDownloadFailed. init reads the context as a Fragment, so setContext
 * has to be called before it.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.DocFromBank;

import java.io.File;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dialogs.DialogHelper;
import app.documents.ui.DocFromBankViewHolder;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.DocFromBankDownloadListener;
import app.documents.ui.ScreenComponent;
import files.FileUtils;
import app.cards.ActionCardView;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import app.dalrelix.Localization;

public class DocFromBankViewFormController implements IDocumentFormController, ScreenComponent, DocFromBankDownloadListener, IExportPresenter {

    /**
     * Created lazily by draw() and reused on later redraws, but onRequestDone always replaces it
     * with a fresh builder.
     */
    private DocumentViewBuilder viewDrawer;
    private DocFromBank document;
    private AccountRegistry bankData;
    private FormContext context;
    private FormState formState;
    private DocumentActionsHandler actionsHandler;
    /**
     * Taken from the fragment's BankRecordID argument; it is both the suffix of the load worker's
     * tag and the record the worker is asked for.
     */
    private String bankRecordId;
    /**
     * Elapsed-realtime timestamp of the last action click that was accepted; handleActionChosen
     * measures the one-second throttle from it.
     */
    private long actionsLastClickTime = 0;

    /**
     * True from onDownloadClick until a download finishes, fails or is cancelled;
     * handleProgressCancelled checks it so that closing the dialog only undoes a download that is
     * actually pending.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Undoes what onDownloadClick set up: the flag, the root view's plain tag holding the worker
     * tag, and the PresenterObjectTag slot holding this controller. If the fragment has no view,
     * only the flag is reset.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        Fragment fragment = (Fragment) context;
        if (fragment.getView() != null) {
            fragment.getView().setTag(null);
            fragment.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            formState = (FormState) savedInstanceState.getParcelable("FormState");
        } else {
            formState = new FormState();
        }
        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        Fragment fragment = (Fragment) context;
        Bundle bundle = fragment.getArguments();
        bankRecordId = bundle.getString("BankRecordID");

        actionsHandler = new DocumentActionsHandler(context, bankData);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Document")) {
                document = (DocFromBank) savedInstanceState.getParcelable("Document");
            }
        }
    }

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void saveState(Bundle outState) {
        if (document != null) {
            outState.putParcelable("Document", document);
        }
        outState.putParcelable("FormState", formState);
    }

    @Override
    public void draw() {

        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else {

            // Setting the document rebuilds the action list, and setActions below needs that list.
            actionsHandler.setDocument(document);

            if (viewDrawer == null) {
                ViewGroup content = (ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data);
                viewDrawer = new DocumentViewBuilder(content, document);
                viewDrawer.actionListener = actionLabel -> handleActionChosen(actionLabel);
            }

            // The builder may be left over from an earlier draw, so it is pointed at the current
            // document before the view is built again.
            viewDrawer.document = document;

            viewDrawer.setActions(actionsHandler.getActionsList()) ;

            ActionCardView view = viewDrawer.createView(null);

            // Only a DocFromBankViewHolder card has attachments to download, so only that card
            // gets this controller as its download listener.
            if(view instanceof DocFromBankViewHolder)
                ((DocFromBankViewHolder)view).downloadListener = this;
        }
    }


    private void prepareData() {
        // The loading dialog stays up until onRequestDone hides it.
        showProgress();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    /**
     * When this loading dialog is dismissed, handleProgressDismissed closes the whole document
     * dialog, so backing out of a load closes the form.
     */
    private void showProgress() {
        Fragment fragment = (Fragment) context;
        String message = Localization.getLocalizedString(fragment.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) fragment.getActivity(), message, params -> handleProgressDismissed(params));
    }

    /**
     * Same loading message as showProgress, but dismissing it only cancels a pending attachment
     * download and keeps the form open. It does nothing when the fragment is no longer attached to
     * an activity.
     */
    private void showProgressWithCancel() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.showMessageDialog(activity,
                Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess),
                params -> handleProgressCancelled(params));
    }

    /* Events handlers */

    void handleProgressCancelled(Bundle params) {
        if (isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
    }

    void handleProgressDismissed(Bundle params) {
        // The context must also be a DialogFragment for this cast to work.
        DialogFragment fragment = (DialogFragment) context;
        fragment.dismiss();
    }

    private void hideProgress() {
        Fragment fragment = (Fragment) context;
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.dismissMessageDialog(activity);
    }

    /* Load data */

    private void loadDocument() {
        // The record ID at the end of the tag gives each document its own worker tag.
        String tag = "com.valritix.mbcphone.threads.worker.DocFromBankGetDataWorker." + bankRecordId;

        Bundle params = new Bundle();
        params.putString("BankRecordID", bankRecordId);

        MBSClient.instance.notificationController.startWorker(context, tag, bankData, 170, params);
    }

    void handleActionChosen(DocActionLabel actionLabel) {
        // Example: a click at 5000 ms is accepted, one at 5600 ms is ignored because 600 < 1000,
        // and one at 6100 ms is accepted. Ignored clicks do not move the reference time.
        long time = SystemClock.elapsedRealtime();

        if (time - actionsLastClickTime < 1000L) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();

        actionsHandler.doAction(actionLabel.action);
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        this.document = (DocFromBank) document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle params) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onDownloadClick(String recordId, String attachName) {
        Fragment fragment = (Fragment) context;

        if (fragment.getView() == null) {
            return;
        }

        showProgressWithCancel();
        isDownloadAttachmentFired = true;
        String tag = "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker.";

        Bundle params = new Bundle();
        params.putString("ActionID", "DOWNLOAD");
        // DOCUMENT_ID carries the parent document's record ID, while BankRecordID carries the
        // record ID passed in for the attachment.
        params.putString("DocumentType",
                document.getDocumentType());
        params.putString("DOCUMENT_ID", document.bankRecordId);
        params.putString("BankRecordID", recordId);
        params.putString("Name", attachName);


        // The worker tag is whatever UiUtils.appendTimestamp returns for the base tag; the same
        // string is stored on the view below.
        tag = UiUtils.appendTimestamp(new StringBuilder(tag));

        // These two tags stay on the root view until cancelDownloadAttachment clears them.
        fragment.getView().setTag(tag);
        fragment.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(context, tag, bankData, 95, params);

    }


    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        Context context = ((Fragment) this.context).getContext();
        if (context != null) {
            FileUtils.openFile(context, file);
        }
    }

    @Override
    public void onFileDownloadFailed() {
        // Same cleanup as a successful download, but no file is opened.
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onExportDone() {

    }

    @Override
    public void onExportFailed() {

    }



    /**
     * A successful load always builds a new DocumentViewBuilder, unlike draw(), which reuses an
     * existing one. This path needs the fragment's view, because root is used without a null
     * check.
     */
    private void onRequestDone() {
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);

            Fragment fragment = (Fragment) context;

            View root = fragment.getView();

            ViewGroup content = (ViewGroup) root.findViewById(ViewIds.data);

            viewDrawer = new DocumentViewBuilder(content, document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = actionLabel -> handleActionChosen(actionLabel);

            ActionCardView view = viewDrawer.createView(null);

            if(view instanceof DocFromBankViewHolder)
                ((DocFromBankViewHolder)view).downloadListener = this;

            // Hiding the progress dialog last keeps it visible until the card has been built.
            hideProgress();

        } else {
            hideProgress();
            // On failure the context is treated as a DialogFragment and the whole form is closed.
            DialogFragment fragment = (DialogFragment) this.context;
            fragment.dismiss();
        }
    }

    /**
     * Holds the two load flags that survive recreation through the saved-state bundle. Its
     * accessors are synchronized on the instance.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;

        public FormState() {
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
        }

        private FormState(Parcel in) {
            // The Parcel constructor has to read the flags in the same order writeToParcel writes
            // them, loaded first and request-done second, one byte each, where any non-zero byte
            // means true.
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
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            parcel.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
        }
    }
}
