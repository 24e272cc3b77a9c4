/*
 * Drives a read-only view of an additional-account petition hosted by a fragment. init reads the
 * fragment arguments and any saved state. draw either starts a background load behind a loading
 * dialog or renders the document card with its actions. The load worker reports back through
 * onLoadDocumentDone or onLoadDocumentFailed, which set the shared FormState flags and then build
 * the view or close the dialog fragment. A download click on the card starts a second worker and
 * tags the fragment view. The file callbacks clear those tags and open the file. setContext must
 * run before init, because almost every method casts the context to Fragment.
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

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.documents.ui.AdditionalAccountDownloadListener;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.IssueAdditionalAccountView;
import app.documents.ui.ScreenComponent;
import files.FileUtils;
import app.cards.ActionCardView;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;

import java.io.File;

public class IssueAdditionalAccountPetitionViewFormController implements IDocumentFormController, ScreenComponent, IExportPresenter, AdditionalAccountDownloadListener {

	/**
	 * Built on the first successful load, or on a draw after restore; later draws reuse it.
	 */
	private DocumentViewBuilder viewDrawer;
	private FormContext context;
	private DocumentActionsHandler actionsHandler;
	private IssueAdditionalAccountPetition document;

    /**
     * Flags saved across recreation; draw branches on isDocumentLoaded to choose between loading
     * and rendering.
     */
    private FormState formState;
	private String bankRecordId;
	private String documentType;
	private AccountRegistry bankData;
	/**
	 * True from the start of an attachment download until its result or cancel;
	 * onProgressCancelled checks it before clearing the view tags.
	 */
	private boolean isDownloadAttachmentFired;
	/**
	 * elapsedRealtime of the last accepted action tap, zero until the first one; read and updated
	 * only in onRequestDoneAction.
	 */
	private long actionsLastClickTime = 0L;
    /**
     * Called by the view builder when a card action is tapped, and passes the label's action to
     * the handler. elapsedRealtime is not affected by wall-clock changes. For example, a tap at
     * 5000 ms after one accepted at 4500 ms is dropped, and the dropped tap does not move the
     * timer.
     */
    void onRequestDoneAction(DocActionLabel actionLabel) {
        // ignore repeated clicks within one second
        if(SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(actionLabel.action);
    }
    /**
     * Undoes what onDownloadClick set up: the flag, the worker-name tag and the presenter tag on
     * the fragment view. The view part is skipped when the view is already gone.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        View formView = ((Fragment) context).getView();
        if (formView != null) {
            formView.setTag(null);
            formView.setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Dismiss callback of the loading dialog from showProgress; closes the whole form, so the
     * context must also be a DialogFragment.
     */
    void onProgressDismissed(Bundle savedState) {
        ((androidx.fragment.app.DialogFragment) context).dismiss();
    }

    /**
     * Callback of the cancellable dialog from showProgressWithCancel; it acts only while a
     * download is running.
     */
    void onProgressCancelled(Bundle savedState) {
        if(isDownloadAttachmentFired) {
            cancelDownloadAttachment();
        }
    }

    @Override
    public void drawForm() {
        draw();
    }

    /**
     * The dialog is shown first; the worker starts only when no document has been loaded yet.
     */
    private void prepareData() {
        showProgress();
        if(!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }
    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) ((Fragment) context).getActivity());
    }
	@Override
	public void init(Bundle savedState) {
        // A fresh FormState starts with both flags false, and a saved one brings them back. The
        // document is restored separately below, only if it had been saved.
        formState = savedState == null ? new FormState() :
                (FormState) savedState.getParcelable(STATE_KEY);
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
		Bundle args = ((Fragment) context).getArguments();
		// Both ids come from the fragment arguments and are passed unchanged to the load worker.
		bankRecordId = args.getString("BankRecordID");
		documentType = args.getString("DocumentType");
        actionsHandler = new DocumentActionsHandler(context, bankData);

        if (savedState != null && savedState.containsKey(DOCUMENT_KEY)) {
            document = savedState.getParcelable(DOCUMENT_KEY);
        }
	}
	/**
	 * Starts the document load under a worker name built from the worker class name through
	 * UiUtils.appendTimestamp. The bundle carries the current customer id plus the document id and
	 * type from the arguments. The result comes back through onLoadDocumentDone or
	 * onLoadDocumentFailed.
	 */
	private void loadDocument() {
		String workerName = UiUtils.appendTimestamp(new StringBuilder(
				"com.valritix.mbcphone.threads.worker.IssueAdditionalAccountPetitionGetDataWorker."));
        Bundle bundle = new Bundle();
        bundle.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
		bundle.putString("BankRecordID", bankRecordId);
		bundle.putString("DocumentType", documentType);
		MBSClient.instance.notificationController.startWorker(context, workerName, bankData,
                169, bundle);
	}

    /**
     * Shared end of both load callbacks. On success it binds the document to the actions handler,
     * builds the card in the data container and routes action taps and download clicks here, then
     * hides the dialog. On failure it hides the dialog and closes the form.
     */
    private void onRequestDone() {
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);
            viewDrawer = new DocumentViewBuilder((ViewGroup) ((Fragment) context).getView().
                    findViewById(ViewIds.data), document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this::onRequestDoneAction;
            ActionCardView doc = viewDrawer.createView(null);
            // Only IssueAdditionalAccountView cards expose downloadListener; other card types get
            // no download hook.
            if (doc instanceof IssueAdditionalAccountView) {
                ((IssueAdditionalAccountView) doc).downloadListener = this;
            }
            hideProgress();
        } else {
            hideProgress();
            ((androidx.fragment.app.DialogFragment) context).dismiss();
        }
    }
	@Override
	public void onLoadDocumentDone(BaseDocument document) {
		// Expects the worker to return an IssueAdditionalAccountPetition; any other type throws
		// ClassCastException here.
		this.document = (IssueAdditionalAccountPetition)document;
        // Both flags are set before onRequestDone, which reads isDocumentLoaded to pick the
        // success or closing branch.
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
	}

	@Override
	public void onLoadDocumentFailed(Bundle savedState) {
        // Marks the request as finished but not loaded, so onRequestDone closes the form.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
	}

	@Override
	public void onDownloadClick(String bankRecordId, String name) {
        // Returns without doing anything when the fragment has no view, because the tags below are
        // stored on that view.
        if (((Fragment) context).getView() == null)
            return;

		// Show progress
        showProgressWithCancel();

        // Set before the worker starts, so a cancel from the dialog clears the tags.
        isDownloadAttachmentFired = true;
		Bundle bundle = android.support.v4.media.session.e_2.b("ActionID", "DOWNLOAD");
        bundle.putString("DocumentType", "AdditionalAcc");
		// DOCUMENT_ID is the petition's own id; BankRecordID is the parameter passed in by the
		// view, which shadows the field of the same name.
		bundle.putString("DOCUMENT_ID", document.bankRecordId);
		bundle.putString("BankRecordID", bankRecordId);
		bundle.putString("Name", name);
		// The worker name and this controller are stored as tags on the fragment view;
		// cancelDownloadAttachment removes both.
		String workerName = UiUtils.appendTimestamp(new StringBuilder(
				"com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));
        ((Fragment) context).getView().setTag(workerName);
        ((Fragment) context).getView().setTag(ViewIds.PresenterObjectTag, this);
		MBSClient.instance.notificationController.startWorker(context, workerName, bankData, 95, bundle);
	}

	@Override
	public void onFileDownloaded(File file) {
		// Hide progressdialog
        hideProgress();
        // Tags and flag are cleared before the file is opened, and the file is opened only while
        // the fragment still has a Context.
        cancelDownloadAttachment();

		Context ctx = ((Fragment) context).getContext();
		if (ctx != null) {
			FileUtils.openFile(ctx, file);
		}
	}

	@Override
	public void onFileDownloadFailed() {
		// Hide progressdialog
        hideProgress();
        cancelDownloadAttachment();
	}

	@Override
	public void setContext(FormContext context) {
		this.context = context;
	}

	@Override
	public void draw() {
        if(!formState.isDocumentLoaded()) { // если данные не загружены - показать полосу загрузки
            prepareData();
        } else {
            // The handler is rebound on every draw, so the action list is rebuilt from the current
            // document.
            actionsHandler.setDocument(document);
            // Reuses the viewDrawer built in onRequestDone, or builds it when the form was restored,
            // swapping in the current document and a fresh action list.
            if (viewDrawer == null) {
                viewDrawer = new DocumentViewBuilder((ViewGroup) ((Fragment) context).getView().
                        findViewById(ViewIds.data), document);
                viewDrawer.actionListener = this::onRequestDoneAction;
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            ActionCardView doc = viewDrawer.createView(null);
            if (doc instanceof IssueAdditionalAccountView) {
                ((IssueAdditionalAccountView) doc).downloadListener = this;
            }
        }
	}

	@Override
	public void onExportDone() {
	}

	@Override
	public void onExportFailed() {
	}

	@Override
	public void saveState(Bundle outState) {
        // The document is written only once it exists, while FormState is always written; init
        // reads FormState whenever a saved bundle is present.
        if (document != null) {
            outState.putParcelable(DOCUMENT_KEY, document);
        }
        outState.putParcelable(STATE_KEY, formState);
	}
	/**
	 * Loading dialog for the initial document request; dismissing it closes the form through
	 * onProgressDismissed.
	 */
	private void showProgress() {
		String message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dataLoadingInProcess);
		DialogHelper.showMessageDialog((AppCompatActivity) ((Fragment) context).getActivity(), message,
				this::onProgressDismissed);
	}

    /**
     * Dialog used for downloads. It shows nothing when the fragment has no activity, and routes
     * cancellation to onProgressCancelled instead of closing the form.
     */
    private void showProgressWithCancel() {
        final AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if(activity == null) {
            return;
        }
        final String message = Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog(activity, message,
                this::onProgressCancelled);
    }
    private static final String DOCUMENT_KEY = "Document";
    private static final String STATE_KEY = "FormState";
    /**
     * Two flags stored as one byte each, in a fixed order: loaded first, then request done. The
     * accessors synchronize on the instance.
     */
    public static class FormState implements Parcelable {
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
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;

        public FormState() {
            this.isDocumentLoaded = false;
            this.isDocumentRequestDone = false;
        }

        /**
         * Read order must match writeToParcel, otherwise the two flags swap.
         */
        private FormState(Parcel in) {
            this.isDocumentLoaded = in.readByte() != 0;
            this.isDocumentRequestDone = in.readByte() != 0;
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
    }
}
