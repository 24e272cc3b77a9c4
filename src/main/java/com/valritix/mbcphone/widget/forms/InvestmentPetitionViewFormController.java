/*
 * Shows an investment petition in a dialog fragment. On the first draw it shows a loading dialog
 * and starts a background worker with the bank record id and document type taken from the fragment
 * arguments. The result comes back through onLoadDocumentDone or onLoadDocumentFailed, which
 * record the outcome in FormState and call onRequestDone. onRequestDone then either builds the
 * document view with its action buttons or closes the dialog. The loaded document and FormState
 * are saved in the instance-state bundle, so after recreation draw redraws from the restored
 * document without a new request. setContext must run before init, because init reads the
 * arguments through the context.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;

import app.dialogs.DialogHelper;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import app.forms.FormContext;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

public class InvestmentPetitionViewFormController implements IDocumentFormController, ScreenComponent {

    /**
     * The hosting fragment, cast to Fragment for arguments and views and to DialogFragment to
     * close the form, so it must be a DialogFragment.
     */
    private FormContext context;

    private IssueInvestmentPetition document; 
    private FormState formState; 
    private String bankRecordId; 
    private String documentType; 
    private AccountRegistry bankData; 
    private DocumentActionsHandler actionsHandler; 
    private DocumentViewBuilder viewDrawer; 
    /**
     * Time of the last accepted action click on the elapsedRealtime clock; the starting value 0
     * lets the first click through.
     */
    private long actionsLastClickTime = 0;
    
    /**
     * Two flags that survive recreation: whether a document is held, and whether the load request
     * has finished, whether it succeeded or failed. Each is parcelled as one byte, in a fixed
     * order.
     */
    public static class FormState implements Parcelable {

        private boolean isDocumentLoaded; 
        private boolean isDocumentRequestDone; 

        public FormState() {
            this.isDocumentLoaded = false;
            this.isDocumentRequestDone = false;
        }

        /**
         * Reads the bytes in the same order writeToParcel writes them; any non-zero byte means
         * true.
         */
        private FormState(Parcel parcel) {

            this.isDocumentLoaded = (parcel.readByte() != 0);
            this.isDocumentRequestDone = (parcel.readByte() != 0);
        }

        @Override
        public int describeContents() {
            return 0;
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
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            parcel.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored state with isDocumentLoaded true makes draw reuse the saved document
            // instead of requesting it again.
            formState = (FormState) savedInstanceState.getParcelable("FormState");
        } else {
            formState = new FormState();
        }

        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;

        // BankRecordID and DocumentType come from the fragment arguments and are passed unchanged
        // to the load worker.
        Bundle args = ((Fragment) context).getArguments();
        bankRecordId = args.getString("BankRecordID");
        documentType = args.getString("DocumentType");

        actionsHandler = new DocumentActionsHandler(context, bankData);

        // The document is only stored after onLoadDocumentDone has set it, so a restore before a
        // successful load leaves it null.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document")) {
            document = ((IssueInvestmentPetition) savedInstanceState.getParcelable("Document"));
        }
    }

    public InvestmentPetitionViewFormController() {}

    @Override
    public void setContext(FormContext ctx) {
        context = ctx;
    }

    @Override
    public void saveState(Bundle state) {
        // Nothing is stored before a successful load; FormState alone then tells draw to request
        // the document again.
        if (document != null) {
            state.putParcelable("Document", document);
        }

        state.putParcelable("FormState", formState);
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument dataObject) {
        // Both flags are set before onRequestDone because it branches on isDocumentLoaded.
        document = ((IssueInvestmentPetition) dataObject);
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle bundle) {
        // A failure still marks the request done, and onRequestDone then hides the loading dialog
        // and closes the form.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    private void loadDocument() {
        String runnerTag = "com.valritix.mbcphone.threads.worker.IssueInvestmentPetitionGetDataWorker.";
        String tag = UiUtils.appendTimestamp(new StringBuilder(runnerTag));
        // The request carries only the record id and document type read in init.
        Bundle userData = new Bundle(2);
        userData.putString("BankRecordID", bankRecordId);
        userData.putString("DocumentType", documentType);

        MBSClient.instance.notificationController.startWorker(context, tag, bankData, 154, userData);
    }

    private void onRequestDone() {
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);
            // The view is built inside the ViewIds.data container of the fragment's view, so the
            // fragment view must exist when the result arrives.
            viewDrawer = new DocumentViewBuilder(((ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data)), document);

            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this::onActionClicked;
            viewDrawer.createView(null);

            hideProgress();
        } else {
            hideProgress();
            ((androidx.fragment.app.DialogFragment) context).dismiss();
        }
    }

    private void showProgress() {
        String message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dataLoadingInProcess);
        // Cancelling this loading dialog calls onProgressCancelled, which closes the whole form.
        DialogHelper.showMessageDialog(((AppCompatActivity) ((Fragment) context).getActivity()), message, this::onProgressCancelled);
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog(((AppCompatActivity) ((Fragment) context).getActivity()));
    }

    @Override
    public void draw() {
        // Before the first successful load this starts a request. Afterwards it only refreshes the
        // view with the current document, creating the view builder again after recreation.
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else {
            actionsHandler.setDocument(document);
            // viewDrawer is not saved in state, so after recreation it is null and is built again
            // here, with its click listener set once per builder.
            if (viewDrawer == null) {
                viewDrawer = new DocumentViewBuilder(((ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data)), document);
                viewDrawer.actionListener = this::onActionClicked;
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.createView(null);
        }
    }

    private void prepareData() {
        showProgress();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    void onActionClicked(app.banking.DocActionLabel reqTransactionLabel) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000L) {
            return;
        }

        // Only accepted clicks move the timestamp. With clicks at 5000, 5600 and 6100 ms, the
        // second is dropped (600 < 1000) and the third passes (1100 ms after 5000).
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(reqTransactionLabel.action);
    }

    /**
     * Dismisses the form without waiting for the load worker to finish.
     */
    void onProgressCancelled(Bundle progressData) {
        ((androidx.fragment.app.DialogFragment) context).dismiss();
    }
}
