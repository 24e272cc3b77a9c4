/*
 * Shows a currency transfer document fetched from the bank inside a dialog fragment, accepting
 * document actions at most once per second. After setContext and init, draw either starts the load
 * worker behind a progress dialog or renders the document through a DocumentViewBuilder. That
 * builder is fed the actions from DocumentActionsHandler. The worker's outcome arrives through
 * onLoadDocumentDone or onLoadDocumentFailed, which record it in FormState and let onRequestDone
 * render the document or dismiss the dialog. FormState and the document are saved, so a recreated
 * form with a loaded document redraws without reloading.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CurTransfer;

public class CurTransferViewFormController implements IDocumentFormController, ScreenComponent {

    private CurTransfer document;

    private DocumentViewBuilder viewDrawer;
    private DocumentActionsHandler actionsHandler;
    private String bankRecordId;
    private AccountRegistry bankData;
    private FormState formState;
    /**
     * Set by setContext before init. The code casts it to Fragment for views and arguments and to
     * DialogFragment to dismiss, so the form context must be both.
     */
    private FormContext context;
    /**
     * Last Time there was a click on an action
     */
    private long actionsLastClickTime;

    /**
     * Dismisses the whole dialog fragment hosting the form; the bundle is not used.
     */
    public static void cancelProgressDialog(CurTransferViewFormController presenter, Bundle bundle) {
        ((DialogFragment) presenter.context).dismiss();
    }

    /**
     * An action reaches the handler only if at least 1000 ms have passed since the last accepted
     * click. A click at 5000 ms after one accepted at 4600 ms differs by 400 and is dropped.
     * Because the timestamp changes only for accepted clicks, a later click at 5700 ms goes
     * through.
     */
    public static void handleActionResult(CurTransferViewFormController presenter, DocActionLabel label) {

        // ignore repeated clicks within one second
        if ((SystemClock.elapsedRealtime() - presenter.actionsLastClickTime) < 1000)
            return;
        presenter.actionsLastClickTime = SystemClock.elapsedRealtime();

        presenter.actionsHandler.doAction(label.action);
    }

    private void loadDocument() {
        // The request id is the worker class name prefix followed by the bank record id, which is
        // also sent to the worker as BankRecordID.
        String requestId = "com.valritix.mbcphone.threads.worker.CurTransferGetDataWorker." + bankRecordId;
        Bundle bundle = new Bundle();
        bundle.putString("BankRecordID", bankRecordId);
        MBSClient.instance.notificationController.startWorker(context, requestId, bankData, 136, bundle);
    }

    /**
     * Called when the document request is finished
     */
    private void onRequestDone() {
        // On success a fresh view builder is created on the data container with the loaded
        // document and its actions, then the progress dialog closes. If the request ended without
        // a document, the progress dialog closes and the dialog fragment is dismissed.
        if (isDataReady()) {
            actionsHandler.setDocument(document);
            viewDrawer = new DocumentViewBuilder((ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data), document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = new CurTransferViewFormListener(this);
            viewDrawer.createView(null);
            hideProgress();
        } else if (isAllRequestsDone()) {
            hideProgress();
            ((DialogFragment) context).dismiss();
        }
    }

    @Override
    public void draw() {
        // Before the document is loaded, drawing only shows progress and starts loading;
        // onRequestDone builds the view later. Once loaded, an existing builder is reused and
        // given the current document and actions before the view is created again.
        if (!isDataReady()) {
            prepareData();
        } else {
            actionsHandler.setDocument(document);
            if (viewDrawer == null) {
                viewDrawer = new DocumentViewBuilder((ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data), document);
                viewDrawer.actionListener = new CurTransferViewFormListener(this);
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.createView(null);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A new FormState with both flags false is used on first start; after recreation the saved
        // one decides whether draw loads again.
        formState = savedInstanceState != null ? (FormState) savedInstanceState.getParcelable("FormState") : new FormState();
        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // BankRecordID is read from the fragment arguments, which must be present.
        bankRecordId = ((Fragment) context).getArguments().getString("BankRecordID");
        actionsHandler = new DocumentActionsHandler(context, bankData);

        // The document is restored from saved state when it is there; otherwise it arrives through
        // onLoadDocumentDone.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document"))
            document = (CurTransfer) savedInstanceState.getParcelable("Document");
    }

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) ((Fragment) context).getActivity());
    }

    private boolean isAllRequestsDone() {
        return formState.isDocumentRequestDone();
    }

    private boolean isDataReady() {
        return formState.isDocumentLoaded();
    }

    private void prepareData() {
        showProgress();
        if (!formState.isDocumentLoaded())
            loadDocument();
    }

    private void showProgress() {
        String dlgMsg = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) ((Fragment) context).getActivity(), dlgMsg, new CurTransferViewFormListener(this));
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        this.document = (CurTransfer) document;
        // Both flags are set before onRequestDone, so it takes the success branch.
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle data) {
        // Marks the request as finished without a document, so onRequestDone closes the progress
        // dialog and dismisses the form; the failure data is not read.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle outState) {
        if (document != null)
            outState.putParcelable("Document", document);
        // FormState is always saved, while the document is saved only once it exists.
        outState.putParcelable("FormState", formState);
    }

    /**
     * Tracks whether the document arrived and whether its request ended. Loaded false with request
     * done true means the load failed. The accessors are synchronized, so a flag written on one
     * thread is visible to reads on another.
     */
    public static class FormState implements Parcelable {

        // whether the document has been loaded
        private boolean isDocumentLoaded;
        // whether the document request has finished
        private boolean isDocumentRequestDone;

        public FormState() {
            this.isDocumentLoaded = false;
            this.isDocumentRequestDone = false;
        }

        private FormState(Parcel parcel) {
            // The flags are read back in the order writeToParcel writes them, one byte each, with
            // any non-zero byte meaning true.
            isDocumentLoaded = parcel.readByte() != 0;
            isDocumentRequestDone = parcel.readByte() != 0;
        }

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

        public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone) {
            this.isDocumentRequestDone = isDocumentRequestDone;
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

    }
}
