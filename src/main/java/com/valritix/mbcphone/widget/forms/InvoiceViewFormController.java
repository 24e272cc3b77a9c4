/*
 * Shows a read-only invoice inside a fragment that is also a dialog. init restores FormState and
 * any saved Invoice and reads the BankRecordID and DocumentType arguments. draw renders the
 * document with its actions, or shows a progress dialog and starts a loading worker when the
 * document is not loaded yet. The worker reports back through onLoadDocumentDone or
 * onLoadDocumentFailed. setContext must be called before init, because init casts the context to
 * Fragment.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Invoice;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dialogs.DialogHelper;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.forms.FormContext;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class InvoiceViewFormController implements IDocumentFormController, ScreenComponent {

	private FormContext context;
	private Invoice document;
	private String bankRecordId;
	private AccountRegistry bankData;
	private String documentType;
	private FormState formState;
	private DocumentViewBuilder viewDrawer;
	private InvoiceActionsHandler actionsHandler;
	/**
	 * Elapsed-realtime milliseconds of the last accepted action tap, used to ignore repeats within
	 * one second.
	 */
	private long actionsLastClickTime = 0;

	@Override
	public void init(Bundle state) {

		// Without saved state, a new FormState starts with every flag false, so the first draw
		// starts a load.
		formState = (state != null) ? (FormState) state.getParcelable("FormState") : new FormState();
		bankData = (AccountRegistry) MBSClient.instance.notificationController.accountsStore;
		Bundle params = ((Fragment) context).getArguments();
		bankRecordId = params.getString("BankRecordID");
		documentType = params.getString("DocumentType");

		// A restored document is used only if FormState also says it was loaded; otherwise draw
		// loads it again.
		if (state != null && state.containsKey("Document")) {
			document = (Invoice) state.getParcelable("Document");
		}
		actionsHandler = new InvoiceActionsHandler(context, bankData);
	}

	@Override
	public void drawForm() {
		draw();
	}

	@Override
	public void draw() {
		if (!isDataReady()) {
			prepareData();
		} else {
			actionsHandler.setDocument(document);
			// The view builder is created once and reused; later draws only swap in the document
			// and its action list before rebuilding the view.
			if (viewDrawer == null) {
				viewDrawer = new DocumentViewBuilder((ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data), document);
				viewDrawer.actionListener = this::onDocActionClicked;
			}
			viewDrawer.document = document;
			viewDrawer.setActions(actionsHandler.getActionsList());
			viewDrawer.createView(null);
		}
	}

	private boolean isDataReady() {
		return formState.isDocumentLoaded();
	}

	private void prepareData() {
		showProgress();
		if (!formState.isDocumentLoaded()) {
			loadDocument();
		}
	}


	private void showProgress() {
		String message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dataLoadingInProcess);
		DialogHelper.showMessageDialog((AppCompatActivity) ((Fragment) context).getActivity(), message, this::cancelProgress);
	}

	private void hideProgress() {
		DialogHelper.dismissMessageDialog((AppCompatActivity) ((Fragment) context).getActivity());
	}

	private void loadDocument() {
		final int code = AccountUtils.getCurrentAccountId();
		// The worker id combines the worker class name, the document type and the current account
		// id; for type T and account 7 it ends in ".T.7".
		String notificationId = "com.valritix.mbcphone.threads.worker.InvoiceGetDataWorker." + documentType + "." + code;
		Bundle bundle = new Bundle();
		bundle.putString("BankRecordID", bankRecordId);
		bundle.putString("DocumentType", documentType);
		MBSClient.instance.notificationController.startWorker(context, notificationId, bankData, 110, bundle);
	}

	@Override
	public void onLoadDocumentDone(BaseDocument document) {
		// When no view builder exists yet, this is the first load: the flags are set and
		// onRequestDone builds the view. Otherwise the existing builder re-renders with the new
		// document.
		this.document = (Invoice) document;
		if (viewDrawer == null) {
			formState.setDocumentLoaded(true);
			formState.setDocumentRequestDone(true);
			onRequestDone();
		} else {
			hideProgress();
			actionsHandler.setDocument(document);
			viewDrawer.document = document;
			viewDrawer.setActions(actionsHandler.getActionsList());
			viewDrawer.createView(null);
		}
	}

	private void onRequestDone() {
		// The check passes after onLoadDocumentDone has set the loaded flag, so the progress
		// dialog is hidden only after the view is built.
		if (isDataReady()) {
			actionsHandler.setDocument(document);
			viewDrawer = new DocumentViewBuilder((ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data), document);
			viewDrawer.setActions(actionsHandler.getActionsList());
			viewDrawer.actionListener = this::onDocActionClicked;
			viewDrawer.createView(null);

			hideProgress();
		}
	}

	@Override
	public void onLoadDocumentFailed(Bundle params) {
		// A failed load hides the progress and then closes the whole screen, which requires the
		// context to be a DialogFragment.
		hideProgress();
		cancelProgress(params);
	}

	/**
	 * Also the cancel callback of the progress dialog, so cancelling the loading message closes
	 * the screen as well.
	 */
	void cancelProgress(Bundle params) {
		((DialogFragment) context).dismiss();
	}

	void onDocActionClicked(DocActionLabel docActionLabel) {
		// Same one-second guard as the save button: a tap 400 ms after an accepted one is dropped.
		if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000){
			return;
		}
		actionsLastClickTime = SystemClock.elapsedRealtime();
		actionsHandler.doAction(docActionLabel.action);
	}

	@Override
	public void saveState(Bundle state) {
		if (document != null) {
			state.putParcelable("Document", document);
		}
		// FormState is saved even when there is no document, so a restored screen still knows
		// whether a load had finished.
		state.putParcelable("FormState", formState);
	}

	@Override
	public void setContext(FormContext context) {
		this.context = context;
	}

	/**
	 * Parcelable load flags whose accessors are synchronized. The two forward flags have no
	 * accessors here and are only carried through parcels.
	 */
	public static class FormState implements Parcelable {
		public FormState() {
		}

		private boolean isDocumentLoaded = false;
		private boolean isDocumentRequestDone = false;
		private boolean isDocumentForwarded = false;
		private boolean isDocumentForwardRequestDone = false;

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

		public synchronized void setDocumentRequestDone(boolean isRequestDone) {
			this.isDocumentRequestDone = isRequestDone;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Each flag is one byte, 1 or 0, and the parcel constructor must read them back in
			// exactly this order.
			dest.writeByte(isDocumentLoaded ? (byte) 1 : 0);
			dest.writeByte(isDocumentRequestDone ? (byte) 1 : 0);
			dest.writeByte(isDocumentForwarded ? (byte) 1 : 0);
			dest.writeByte(isDocumentForwardRequestDone ? (byte) 1 : 0);
		}

		private FormState(Parcel in) {
			isDocumentLoaded = in.readByte() != 0;
			isDocumentRequestDone = in.readByte() != 0;
			isDocumentForwarded = in.readByte() != 0;
			isDocumentForwardRequestDone = in.readByte() != 0;

		}

		public static final Parcelable.Creator<FormState> CREATOR = new Parcelable.Creator<FormState>() {
			public FormState createFromParcel(Parcel in) {
				return new FormState(in);
			}

			public FormState[] newArray(int size) {
				return new FormState[size];
			}
		};
	}
}
