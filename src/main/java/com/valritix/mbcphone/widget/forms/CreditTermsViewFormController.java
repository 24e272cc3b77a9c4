/*
 * Shows a read-only credit-terms document inside a dialog fragment reached through the
 * FormContext. init restores FormState and the document from saved state and reads BankRecordID
 * and DocumentType from the fragment arguments. draw then either starts a load worker behind a
 * cancelable progress dialog or renders through DocumentViewBuilder. Load results arrive in
 * onLoadDocumentDone or onLoadDocumentFailed, which update FormState and call onRequestDone to
 * render or dismiss. Attachment downloads start another worker, tag the fragment view with its key
 * and this presenter, and clear those tags on success, failure or cancel; setContext must come
 * before init, because init casts the context.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.media.session.e_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.banking.AccountRegistry;
import app.banking.DocActionLabel;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditTerms;

import app.action.AccountUtils;

import app.dialogs.DialogHelper;

import app.documents.ui.CreditTermsView;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ItemDownloadListener;
import app.documents.ui.ScreenComponent;

import files.FileUtils;

import app.forms.FormContext;
import app.cards.ActionCardView;

import java.io.File;

import app.ui.list.UiUtils;

import app.dalrelix.Localization;

import app.resources2.StringIds;
import app.resources2.ViewIds;

public class CreditTermsViewFormController implements IDocumentFormController, ScreenComponent, IExportPresenter, ItemDownloadListener {

    /**
     * Each use casts this to Fragment, and the failure path in onRequestDone casts it to
     * DialogFragment.
     */
    private FormContext context;
    /**
     * The load flags, which survive recreation through saveState and init.
     */
    private FormState formState;

    private AccountRegistry bankData;

    private DocumentActionsHandler actionsHandler;

    private String bankRecordId;
    private CreditTerms document;
    private String documentType;

    /**
     * Null until the first render in this instance; draw uses that to choose between building the
     * view anew and re-rendering.
     */
    private DocumentViewBuilder viewDrawer;

    /**
     * Elapsed-realtime milliseconds of the last accepted action click, used for the one-second
     * debounce.
     */
    private long actionsLastClickTime = 0;
    /**
     * True while a download started by onDownloadClick is pending; only then does cancelling the
     * progress dialog clear the view tags.
     */
    private boolean isDownloadAttachmentFired;


    /**
     * Holds two flags: whether a document is held and whether the load request has finished. Every
     * accessor is synchronized on the instance.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded = false;
        private boolean isDocumentRequestDone = false;

        public FormState() {
        }

        /**
         * Reads one byte per flag, in the order writeToParcel writes them; any non-zero byte means
         * true.
         */
        private FormState(Parcel in) {
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        // region Parcelable implementation

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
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

        // endregion
    }


    /**
     * Clears the worker-key tag and the presenter tag set by onDownloadClick; when the fragment
     * has no view, only the flag is reset.
     */
    private void cancelDownloadAttachment() {
        this.isDownloadAttachmentFired = false;
        Fragment fragment = (Fragment) context;
        View view = fragment.getView();
        if ( view != null) {
            view.setTag(null);
            view.setTag(ViewIds.PresenterObjectTag, null);
        }
    }


    void onDocumentActionSelected(DocActionLabel action) {
        long actionClickTime = SystemClock.elapsedRealtime();
        final long actionMinInterval = 1000; //ms

        // A click less than 1000 ms after the last accepted one is dropped: clicks at 5000 and
        // 5600 ms keep only the first, while one at 6100 ms is accepted.
        if (actionClickTime - actionsLastClickTime < actionMinInterval) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();

        actionsHandler.doAction(action.action);
    }

    private void loadDocument() {

        // The worker key is built from the worker class name by UiUtils.appendTimestamp; worker
        // 167 receives the current customer id, BankRecordID and DocumentType.
        String key = UiUtils.appendTimestamp(new StringBuilder(
                "com.valritix.mbcphone.threads.worker.CreditTermsGetDataWorker."));

        Bundle params = new Bundle(3);
        params.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        params.putString("BankRecordID", bankRecordId);
        params.putString("DocumentType", documentType);

        MBSClient.instance
                .notificationController
                .startWorker(context, key, bankData, 167, params);
    }

    private void onRequestDone() {
        // request done
        if (formState.isDocumentLoaded()) {

            actionsHandler.setDocument(document);

            Fragment fragment = (Fragment) context;
            viewDrawer = new DocumentViewBuilder(
                    (ViewGroup) fragment.getView().findViewById(ViewIds.data),
                    document);

            viewDrawer.setActions(actionsHandler.getActionsList());
            // Action clicks pass through the debounce in onDocumentActionSelected before they
            // reach the actions handler.
            viewDrawer.actionListener = action -> onDocumentActionSelected(action);

            ActionCardView view = viewDrawer.createView(null);
            if (view instanceof CreditTermsView) {
                ((CreditTermsView) view).presenter = this;
            }
            hideProgress();
        } else {
            // The load failed, so the dialog itself is dismissed.
            hideProgress();
            ((DialogFragment) context).dismiss();
        }
    }

    private void hideProgress() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        // A detached fragment has no activity, and then the progress dialog is left as it is.
        if (activity == null) return;
        DialogHelper.dismissMessageDialog(activity);
    }

    void onProgressCancelled(Bundle data) {
        // Cancelling only undoes a pending attachment download; a document load in progress is not
        // stopped here.
        if (isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
    }


    private void prepareData() {
        // Progress is shown first; the load starts only when no document is loaded yet.
        showProgressWithCancel();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void showProgressWithCancel() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.showMessageDialog(activity,
                Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess),
                data -> onProgressCancelled(data));
    }


    @Override
    public void saveState(Bundle outState) {
        // The document is saved only when present, while FormState is always saved so init can
        // restore it.
        if (document != null) {
            outState.putParcelable("Document", document);
        }
        outState.putParcelable("FormState", formState);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing saved state starts with both flags false; requireArguments throws if the
        // fragment has no arguments.
        if (savedInstanceState != null) {
            formState = savedInstanceState.getParcelable("FormState");
        } else {
            formState = new FormState();
        }

        bankData = (AccountRegistry) MBSClient.instance
                .notificationController
                .accountRegistry;

        bankRecordId = ((Fragment) context).requireArguments().getString("BankRecordID");
        documentType = ((Fragment) context).requireArguments().getString("DocumentType");

        actionsHandler = new DocumentActionsHandler(context, bankData);

        // Restoring the document lets a loaded FormState render after recreation, since draw then
        // sees a null viewDrawer and builds the view anew.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("Document"))) {
            document = savedInstanceState.getParcelable("Document");
        }
    }


    @Override
    public void onFileDownloaded(File downloadedFile) {
        // Hides progress and clears the download tags, then opens the file only if the fragment
        // still has a context.
        hideProgress();
        cancelDownloadAttachment();
        Context activity = ((Fragment) context).getContext();
        if (activity != null) {
            FileUtils.openFile(activity, downloadedFile);
        }
    }

    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }


    @Override
    public void onLoadDocumentDone(BaseDocument data) {

        // The data must be a CreditTerms, or this cast throws ClassCastException.
        document = (CreditTerms) data;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();

    }

    @Override
    public void onLoadDocumentFailed(Bundle data) {
        // Marked finished but not loaded, so onRequestDone hides progress and dismisses the
        // dialog.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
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
    public void draw() {
        // Loads when nothing is loaded yet. Otherwise it re-renders with the existing builder and
        // actions, or builds the view anew when this instance has no builder yet.
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else if (viewDrawer == null) {
            onRequestDone();
        } else {
            // Same rendering steps as onRequestDone, reusing the builder; progress is not hidden
            // on this path.
            actionsHandler.setDocument(document);

            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            ActionCardView view = viewDrawer.createView(null);
            if (view instanceof CreditTermsView) {
                ((CreditTermsView) view).presenter = this;
            }
        }
    }

    @Override
    public void onDownloadClick(String attachmentBankRecordId, String attachmentName) {
        Fragment fragment = (Fragment) context;
        // Ignored when the fragment has no view, because the view must carry the worker key and
        // presenter tags.
        if (fragment.getView() == null) {
            return;
        }
        showProgressWithCancel();
        isDownloadAttachmentFired = true;
        Bundle params = e_2.c("ActionID", "DOWNLOAD", "DocumentType", "CreditTerms");
        // The document must already be loaded, since its BankRecordID becomes DOCUMENT_ID next to
        // the attachment's own BankRecordID and Name.
        final String docId = document.getMetaField("BankRecordID").asString(null);
        params.putString("DOCUMENT_ID", docId);
        params.putString("BankRecordID", attachmentBankRecordId);
        params.putString("Name", attachmentName);

        String key = UiUtils.appendTimestamp(new StringBuilder(
                "com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        // Tag view with worker key
        fragment.getView().setTag(key);
        // Tag view with screen component instance
        fragment.getView().setTag(ViewIds.PresenterObjectTag, this);

        // Worker 95 runs under a key built like the load key, from the worker class name through
        // UiUtils.appendTimestamp.
        MBSClient.instance.notificationController
                .startWorker(context, key, bankData, 95, params);
    }

    @Override
    public void onExportDone() {
        // do nothing
    }

    @Override
    public void onExportFailed() {
        // do nothing
    }

}
