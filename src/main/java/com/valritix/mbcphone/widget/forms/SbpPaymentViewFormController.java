/*
 * Shows a fast-payment document read-only, loading it and, for the SystemFastPayBack type, its
 * linked statement operation through background workers before drawing. setContext must run before
 * init, because init casts the context to a Fragment to read the BankRecordID and DocumentType
 * arguments; draw then either starts loading or renders. Worker answers arrive in
 * onLoadDocumentDone, onLoadDocumentFailed, onRequestDone and onRequestFailed. Each one updates
 * the shared FormState flags and calls the private onRequestDone, which renders once the data is
 * ready, or shows an error and dismisses once every needed request has answered. saveState and
 * init carry the document, the statement operation and the flags across recreation.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;

import java.util.List;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dialogs.DialogHelper;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import callbacks.ActionsCallback;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import app.dalrelix.Localization;

public class SbpPaymentViewFormController implements IDocumentFormController, ScreenComponent, ActionsCallback {

    private SbpPayment document;
    private SbpOperation statementDoc;
    private DocumentViewBuilder viewDrawer;
    private FormContext context;
    private AccountRegistry bankData;
    private DocumentActionsHandler actionsHandler;

    private String bankRecordId;
    private String documentType;

    private FormState formState;

    /**
     * Four loading flags, split into loaded (the data arrived) and request done (an answer came
     * back, success or not), so the form can tell waiting from failure. The accessors are
     * synchronized, so reads and writes from worker callbacks and from the UI go through one lock
     * per instance.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        private boolean isStatementDocumentLoaded;
        private boolean isStatementDocumentRequestDone;

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized boolean isStatementDocumentLoaded() {
            return isStatementDocumentLoaded;
        }

        public synchronized boolean isStatementDocumentRequestDone() {
            return isStatementDocumentRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        public synchronized void setStatementDocumentLoaded(boolean statementDocumentLoaded) {
            isStatementDocumentLoaded = statementDocumentLoaded;
        }

        public synchronized void setStatementDocumentRequestDone(boolean statementDocumentRequestDone) {
            isStatementDocumentRequestDone = statementDocumentRequestDone;
        }

        /**
         * Reads the four bytes in the same order that writeToParcel writes them, and any nonzero
         * byte counts as true. Changing one order without the other would swap flags.
         */
        private FormState(Parcel in) {
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isStatementDocumentLoaded = in.readByte() != 0;
            isStatementDocumentRequestDone = in.readByte() != 0;
        }

        public FormState() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (isStatementDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isStatementDocumentRequestDone ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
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

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void draw() {
        // Rendering needs the document, plus the statement operation when isNeedStatementDoc says
        // so. Otherwise loading starts, and rendering happens later from onRequestDone.
        if (!isDataReady()) {
            prepareData();
        } else {
            actionsHandler.setDocument(document);
            // The builder is created once and reused on later draws, with its document and actions
            // refreshed each time.
            if (viewDrawer == null) {
                viewDrawer = new DocumentViewBuilder((ViewGroup) ((androidx.fragment.app.Fragment) context).getView().findViewById(ViewIds.data), document);
                viewDrawer.actionListener = label -> handleActionClick(label);
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.createView(statementDoc);
        }
    }

    void handleActionClick(DocActionLabel label) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        // The time is stored only for accepted clicks, so the window counts from the last action
        // that ran. For example, clicks at 5000 ms and 5600 ms run one action, and a click at 6100
        // ms runs the next.
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(label.action);
    }

    private void loadDocument() {
        // The worker id joins the current customer id and the record id, so it is the same for
        // every load of one record by one customer. The bundle passes the same ids and the
        // document type to the worker.
        String workerId = "com.valritix.mbcphone.threads.worker.SbpPaymentGetDataWorker.." + AccountUtils.getCurrentCustomerId() + "." + bankRecordId;
        Bundle extra = new Bundle(3);
        extra.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        extra.putString("BankRecordID", bankRecordId);
        extra.putString("DocumentType", documentType);
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, 180, extra);
    }

    private void loadStatementDocument() {
        // The operation is found through the document's RefOperationID field. With no document or
        // an empty id, nothing is requested and the statement request is marked done but not
        // loaded, so onRequestDone then reports an error for a SystemFastPayBack document.
        String operationId = document != null ? document.getStringValue("RefOperationID") : null;

        if (TextUtils.isEmpty(operationId)) {
            formState.setStatementDocumentLoaded(false);
            formState.setStatementDocumentRequestDone(true);
            return;
        }

        // The timestamp makes each statement request's worker id distinct. The id and this
        // controller are stored as tags on the fragment's root view.
        String workerId = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.SbpOperationsListDataWorker."));
        Bundle extra = new Bundle();
        extra.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        extra.putString("OperationID", operationId);

        ((androidx.fragment.app.Fragment) context).getView().setTag(workerId);
        ((androidx.fragment.app.Fragment) context).getView().setTag(ViewIds.PresenterObjectTag, this);

        // Data type 178 is the value that onRequestDone(Bundle, Object) and onRequestFailed check
        // to recognise this request's answer.
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, 178, extra);
    }

    @Override
    public void init(Bundle savedState) {
        formState = savedState != null ? (FormState) savedState.getParcelable("FormState") : new FormState();

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        bankRecordId = ((androidx.fragment.app.Fragment) context).requireArguments().getString("BankRecordID");
        documentType = ((androidx.fragment.app.Fragment) context).requireArguments().getString("DocumentType");

        actionsHandler = new SbpPaymentActionsHandler(context, bankData);

        // A restored document and statement operation let draw render without new requests, as
        // long as the restored flags say they were loaded.
        if (savedState != null && savedState.containsKey("Document")) {
            document = (SbpPayment) savedState.getParcelable("Document");
        }
        if (savedState != null && savedState.containsKey("StatementDoc")) {
            statementDoc = (SbpOperation) savedState.getParcelable("StatementDoc");
        }
    }

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    @Override
    public void onRequestDone(Bundle extra, Object data) {
        // Only answers of data type 178 are handled here; other types are ignored.
        if (extra.getInt("WORKER_DATA_TYPE") == 178) {
            try {
                // The first SbpOperation in the returned list is kept. If data is not a list or
                // holds none, the exception is caught and statementDoc stays as it was, so the
                // flag below is false when nothing is held.
                for (Object item : (List<?>) data) {
                    if (item instanceof SbpOperation) {
                        statementDoc = (SbpOperation) item;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            formState.setStatementDocumentLoaded(statementDoc != null);
            formState.setStatementDocumentRequestDone(true);

            onRequestDone();
        }
    }

    private void onRequestDone() {
        // Builds the view from scratch with a new builder whenever the data is ready, then closes
        // the progress dialog.
        if (isDataReady()) {

            actionsHandler.setDocument(document);
            viewDrawer = new DocumentViewBuilder((ViewGroup) ((androidx.fragment.app.Fragment) context).getView().findViewById(ViewIds.data), document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = label -> handleActionClick(label);
            viewDrawer.createView(statementDoc);

            hideProgress();
        } else if (isAllRequestsDone()) {
            hideProgress();
            androidx.fragment.app.DialogFragment ctx = (androidx.fragment.app.DialogFragment) context;
            String msg = Localization.getLocalizedString(ctx.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) ctx.getActivity(), msg, null, extra -> dismissFragment(ctx, extra));
        }
    }

    /**
     * True once the document request has answered and the statement request has either answered or
     * is not needed. Together with isDataReady, it separates still waiting from failed.
     */
    private boolean isAllRequestsDone() {
        return formState.isDocumentRequestDone() && (formState.isStatementDocumentRequestDone() || !isNeedStatementDoc());
    }


    private boolean isDataReady() {
        return formState.isDocumentLoaded() && (formState.isStatementDocumentLoaded() || !isNeedStatementDoc());
    }

    /**
     * Only SystemFastPayBack documents need a statement operation, and only while none is held, so
     * any other type is ready as soon as its document loads.
     */
    private boolean isNeedStatementDoc() {
        return "SystemFastPayBack".equals(documentType) && statementDoc == null;
    }

    static void dismissFragment(androidx.fragment.app.DialogFragment activity, Bundle extra) {
        activity.dismiss();
    }

    void handleProgressCancel(Bundle extra) {
        ((androidx.fragment.app.DialogFragment) context).dismiss();
    }

    private void prepareData() {
        showProgressWithCancel();

        // The document is requested here and the statement request follows in
        // onLoadDocumentDone; a restored document starts the statement request directly.
        if (!formState.isDocumentLoaded())
            loadDocument();
        else if (isNeedStatementDoc()) {
            // loadStatementDocument finishes at once when RefOperationID is empty, so
            // onRequestDone is called right away to show the error in that case. While the request
            // is pending, the call does nothing.
            loadStatementDocument();
            onRequestDone();
        }
    }

    private void showProgressWithCancel() {
        AppCompatActivity act = (AppCompatActivity) ((androidx.fragment.app.Fragment) context).getActivity();
        if (act == null)
            return;
        DialogHelper.showMessageDialog(act, Localization.getLocalizedString(act, StringIds.dataLoadingInProcess), extra -> handleProgressCancel(extra));
    }

    @Override
    public void onLoadDocumentDone(BaseDocument doc) {
        document = (SbpPayment) doc;

        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);

        // The statement request starts only after the document is in hand, because its operation
        // id comes from the document.
        if (!formState.isStatementDocumentLoaded() && isNeedStatementDoc()) {
            loadStatementDocument();
        }

        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle extra) {
        // Marking the statement request done as well makes isAllRequestsDone true, so
        // onRequestDone shows the error instead of waiting for a request that was never sent.
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        formState.setStatementDocumentRequestDone(true);

        onRequestDone();
    }

    @Override
    public void onRequestFailed(Bundle bundle, String errorMessage, String errorDetails) {

        // A failed statement request counts as answered, which for a SystemFastPayBack document
        // can lead to the error tooltip. Failures of any data type also show the message as a
        // toast while the fragment has a context.
        if (bundle.getInt("WORKER_DATA_TYPE") == 178) {
            formState.setStatementDocumentLoaded(false);
            formState.setStatementDocumentRequestDone(true);

            onRequestDone();
        }
        androidx.fragment.app.Fragment ctx = (androidx.fragment.app.Fragment) context;
        if (ctx.getContext() != null)
            DialogHelper.showToast(ctx.getContext(), errorMessage);
    }

    private void hideProgress() {
        AppCompatActivity act = (AppCompatActivity) ((androidx.fragment.app.Fragment) context).getActivity();
        if (act == null)
            return;
        DialogHelper.dismissMessageDialog(act);
    }

    @Override
    public void saveState(Bundle outState) {
        // Only data that arrived is saved, so init restores only that; the flags are saved in
        // every case.
        if (document != null)
            outState.putParcelable("Document", document);

        if (statementDoc != null)
            outState.putParcelable("StatementDoc", statementDoc);

        outState.putParcelable("FormState", formState);
    }

    private long actionsLastClickTime = 0;
}
