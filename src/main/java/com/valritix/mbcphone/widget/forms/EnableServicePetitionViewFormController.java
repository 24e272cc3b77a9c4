/*
 * Shows one service petition document in a dialog fragment: it loads the document through a
 * background worker when it is not yet loaded, then draws it with its action buttons through a
 * DocumentViewBuilder. setContext must come before init, because init reads the fragment arguments
 * through context, and init must come before draw. draw starts the load with prepareData, and the
 * load callbacks set the loaded flag in FormState and call onRequestDone, which either draws or
 * closes the dialog. For an attachment download, the fragment's root view is tagged with the
 * worker key and this presenter, and isDownloadAttachmentFired lets a cancel on the progress
 * dialog clear those tags. saveState keeps the document and FormState, so a recreated controller
 * redraws without loading again.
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
import app.dialogs.DialogHelper;
import app.documents.ui.AttachmentDownloadListener;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.documents.ui.ServicePetitionViewHolder;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;
import app.ui.list.UiUtils;

import app.cards.ActionCardView;
import app.forms.FormContext;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.EnableServicePetition;

import java.io.File;

import files.FileUtils;

public class EnableServicePetitionViewFormController implements IDocumentFormController, ScreenComponent, AttachmentDownloadListener, IExportPresenter
{
    /**
     * Cast to Fragment everywhere it is used, and to DialogFragment when a load fails, so the
     * FormContext given to setContext must be a DialogFragment.
     */
    private FormContext context;
    private DocumentViewBuilder viewDrawer;
    private DocumentActionsHandler actionsHandler;
    private AccountRegistry bankData;

    /**
     * Null until init restores it from saved state or onLoadDocumentDone delivers it.
     */
    private EnableServicePetition document;
    private String bankRecordId;
    /**
     * elapsedRealtime of the last action tap that was let through; starting at 0 lets the first
     * tap pass.
     */
    private long actionsLastClickTime = 0;
    /**
     * True from the start of an attachment download until it finishes or is cancelled;
     * handleProgressCancel checks it before clearing the view tags.
     */
    private boolean isDownloadAttachmentFired;
    /**
     * Saved in saveState, so draw after a recreation redraws the restored document instead of
     * loading it again.
     */
    private FormState formState;

    /**
     * Action listener of viewDrawer; it drops a tap that comes within a second of the last
     * accepted one. Example: taps at 5000, 5600 and 6100 ms; 5600 is dropped (600 < 1000), and
     * 6100 passes because it is 1100 ms after 5000.
     */
    void handleRequestDone(final DocActionLabel actionLabel)
    {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000)
        {
            return;
        }

        // Only accepted taps move the timestamp, so a run of quick taps is measured from the last
        // one that went through.
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(actionLabel.action);
    }

    /**
     * Undoes what onDownloadClick set on the root view: the worker key tag and the presenter tag.
     * The null check covers a fragment whose view is already destroyed.
     */
    private void cancelDownloadAttachment()
    {
        isDownloadAttachmentFired = false;
        Fragment fragment = (Fragment) context;
        View tagContainer = fragment.getView();

        if (tagContainer != null)
        {
            tagContainer.setTag(null);
            tagContainer.setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Cancel callback of the progress dialog; it acts only while an attachment download is
     * running.
     */
    void handleProgressCancel(Bundle okBundle)
    {
        if (isDownloadAttachmentFired)
        {
            cancelDownloadAttachment();
        }
    }

    private void loadDocument()
    {
        // Worker class prefix plus a timestamp from UiUtils, which gives each load its own key.
        String key = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.EnableServicePetitionGetDataWorker."));
        Bundle params = new Bundle();
        // Record id read from the fragment arguments in init.
        params.putString("BankRecordID", bankRecordId);
        MBSClient.instance.notificationController.startWorker(context, key, bankData, 173, params);
    }

    private void prepareData()
    {
        // The progress dialog stays up until onRequestDone hides it, whether the load succeeds or
        // fails.
        showProgressWithCancel();

        if (!formState.isDocumentLoaded())
        {
            loadDocument();
        }
    }

    /**
     * Runs after each load result. On success it builds a new DocumentViewBuilder over the data
     * container; on failure it closes the whole dialog.
     */
    private void onRequestDone()
    {
        if (formState.isDocumentLoaded())
        {
            actionsHandler.setDocument(document);
            Fragment fragment = (Fragment) context;
            View tagContainer = fragment.getView();

            ViewGroup dataView = (ViewGroup) tagContainer.findViewById(ViewIds.data);
            viewDrawer = new DocumentViewBuilder(dataView, document);
            // Actions must be set before createView so the card is built with its buttons.
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this::handleRequestDone;
            ActionCardView view = viewDrawer.createView(null);
            // Only a ServicePetitionViewHolder card gets this controller as its listener, which is
            // how onDownloadClick is reached.
            if (view instanceof ServicePetitionViewHolder)
            {
                ((ServicePetitionViewHolder) view).listener = this;
            }

            hideProgress();
        }
        else
        {
            // The progress dialog is closed before the fragment is dismissed.
            hideProgress();
            ((DialogFragment) context).dismiss();
        }
    }

    private void hideProgress()
    {
        // getActivity is null once the fragment is detached, and then no dialog is touched.
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if(activity == null)
        {
            return;
        }
        DialogHelper.dismissMessageDialog((AppCompatActivity) activity);
    }

    private void showProgressWithCancel()
    {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if(activity == null)
        {
            return;
        }
        // The dialog's cancel action goes to handleProgressCancel.
        DialogHelper.showMessageDialog(activity, Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess), this::handleProgressCancel);
    }

    @Override
    public void draw()
    {
        // If the document is not loaded, this starts a load and draws later in onRequestDone.
        // Otherwise it redraws the loaded document on viewDrawer, creating it first if needed.
        if (!formState.isDocumentLoaded())
        {
            prepareData();
        }
        else
        {
            actionsHandler.setDocument(document);
            // viewDrawer is null when the document came from saved state rather than from
            // onRequestDone, so the builder is created here the first time.
            if (viewDrawer == null)
            {
                ViewGroup dataView = (ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data);
                viewDrawer = new DocumentViewBuilder(dataView, document);
                viewDrawer.actionListener = this::handleRequestDone;
            }
            // The current document is set again in case onLoadDocumentDone has replaced it since
            // the builder was made.
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            final ActionCardView view = viewDrawer.createView(null);
            if (view instanceof ServicePetitionViewHolder)
            {
                ((ServicePetitionViewHolder) view).listener = this;
            }
        }
    }

    @Override
    public void drawForm()
    {
        draw();
    }

    @Override
    public void init(Bundle bundle)
    {
        // Restores the loaded flag after a recreation; otherwise it starts as not loaded.
        formState = (bundle != null) ? bundle.<FormState>getParcelable("FormState") : new FormState();
        bankData = (AccountRegistry) MBSClient.instance.notificationController.currentBankData;
        Fragment fragment = (Fragment) context;
        Bundle params = fragment.requireArguments();
        bankRecordId = params.getString("BankRecordID");
        // A new actions handler is made on each init, tied to the current context and bank data.
        actionsHandler = new DocumentActionsHandler(context, bankData);

        if ((bundle != null) && bundle.containsKey("Document"))
        {
            document = bundle.getParcelable("Document");
        }
    }

    @Override
    public void onDownloadClick(String bankRecordId, String name)
    {
        // The parameter bankRecordId hides the field: the petition's own id goes in as
        // DOCUMENT_ID, and the attachment's id goes in as BankRecordID.
        Fragment fragment = ((Fragment) context);
        if (fragment.getView() != null)
        {
            showProgressWithCancel();
            // Set after the progress dialog is shown, so a cancel from that dialog reaches
            // cancelDownloadAttachment.
            isDownloadAttachmentFired = true;
            {
                Bundle params = e_2.c("ActionID", "DOWNLOAD", "DocumentType", "ServiceConnection");
                params.putString("DOCUMENT_ID", document.bankRecordId);
                params.putString("BankRecordID", bankRecordId);
                params.putString("Name", name);
                // A local copy that hides the field, read fresh from the notification controller
                // for this download.
                AccountRegistry bankData = (AccountRegistry) MBSClient.instance.notificationController.currentBankData;
                final String key = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
                // Both tags stay on the root view until cancelDownloadAttachment clears them on
                // failure, success or cancel.
                fragment.getView().setTag(key);
                fragment.getView().setTag(ViewIds.PresenterObjectTag, this);
                MBSClient.instance.notificationController.startWorker(context, key, bankData, 95, params);
            }
        }
    }

    @Override
    public void onExportDone()
    {
    }

    @Override
    public void onExportFailed()
    {
    }

    @Override
    public void onLoadDocumentDone(BaseDocument doc)
    {
        // The cast expects the load worker to deliver an EnableServicePetition.
        document = (EnableServicePetition) doc;
        formState.setDocumentLoaded(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle okBundle)
    {
        // With the flag false, onRequestDone closes the dialog.
        formState.setDocumentLoaded(false);
        onRequestDone();
    }

    @Override
    public void onFileDownloadFailed()
    {
        // Failure and success both hide the progress dialog and clear the tags; success also opens
        // the file if the fragment still has a context.
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File f)
    {
        hideProgress();
        cancelDownloadAttachment();
        Context ctx = ((Fragment) context).getContext();
        if (ctx != null)
        {
            FileUtils.openFile(ctx, f);
        }
    }

    @Override
    public void saveState(Bundle outState)
    {
        // The document is stored only once it exists; FormState is always stored.
        if (document != null)
        {
            outState.putParcelable("Document", document);
        }

        outState.putParcelable("FormState", formState);
    }

    @Override
    public void setContext(FormContext context)
    {
        this.context = context;
    }

    /**
     * Parcelable holder of the loaded flag. Its getter and setter are synchronized, so a write
     * from one thread is seen by a read on another.
     */
    public static class FormState implements Parcelable
    {
        public static final Creator<FormState> CREATOR = new Creator<FormState>()
        {
            @Override
            public FormState createFromParcel(Parcel source)
            {
                return new FormState(source);
            }

            @Override
            public FormState[] newArray(int size)
            {
                return new FormState[size];
            }
        };

        private boolean isDocumentLoaded;

        public FormState()
        {

            isDocumentLoaded = false;
        }

        private FormState(Parcel src)
        {
            // A single byte where non-zero means true, matching writeToParcel.
            isDocumentLoaded = (src.readByte() != 0) ? true : false;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public synchronized boolean isDocumentLoaded()
        {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean x)
        {
            isDocumentLoaded = x;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
        }
    }
}
