/*
 * Drives an invoice-style editing form hosted by a fragment. Building the form needs up to two
 * asynchronous results, a fresh document number and an existing document, and their progress is
 * tracked in FormState. Each result callback funnels into onRequestDone, which builds the form
 * once everything needed has arrived, or shows an error and finishes the activity when every
 * request has ended without enough data. The fragment lifecycle drives drawing and the
 * action-result receiver. The document, the pending number and FormState are written by saveState
 * and read back in the constructor, so finished requests are not repeated after recreation.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.broadcast.LocalBroadcastManager;
import app.dialogs.DialogHelper;
import document.flow.DocumentAction;
import listeners.FieldsListener;
import app.forms.FormHost;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;

import com.valritix.mbcphone.activities.InvoiceFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Invoice;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

public class InvoiceEditFormController implements IDocumentEditFormController, FormHost, LifecycleEventObserver {
    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;
    private final String actionId;
    private final String documentType;
    private final AccountRegistry bankData;
    /**
     * Captured once per controller instance and not saved in the bundle. It is sent as
     * DateTimeCreate, used in the number task name when there is no document yet, and passed to
     * createDocument.
     */
    private final long documentCreationTime;
    private final String bankRecordId;
    /**
     * Shared progress flags for both requests. They are read by isDataReady, isAllRequestsDone and
     * prepareData, and written only by the result callbacks.
     */
    private final FormState formState;
    private final boolean isCounterpartDataLoadingSupported;
    private final DocumentEditFormBuilder formBuilder;
    private final InvoiceActionsHandler actionsHandler;
    private final InvoiceDocumentHolder documentHolder;
    /**
     * Time of the last accepted actions-button click, on the elapsedRealtime clock, used for the
     * one-second debounce.
     */
    private long actionsLastClickTime = 0;
    /**
     * Set only by onLoadDocumentDone. It stays null for the NEW action and is handed to
     * createDocument as the source.
     */
    private Invoice sourceDocument;
    /**
     * Holds a number that arrived before the form existed, so createDocument can apply it later.
     * It survives recreation through saveState.
     */
    private String obtainedDocumentNumber;
    /**
     * Both listeners are kept so that drawForm can detach the previous ones before adding new ones
     * on every ON_START.
     */
    private ViewTreeObserver.OnGlobalLayoutListener buttonLayoutListener;
    private RecyclerView.OnScrollListener buttonScrollListener;

    public InvoiceEditFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;

        broadcastManager = MBSClient.instance.broadcastManager;

        // A saved bundle restores the flags, so a recreated form does not re-request data it
        // already has.
        formState = savedInstanceState != null
                ? savedInstanceState.getParcelable(FormState.FORM_STATE_KEY)
                : new FormState();

        actionId = context.getArguments().getString("ActionID");
        documentType = context.getArguments().getString("DocumentType");
        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        documentCreationTime = DateUtils.getTodayMillis();
        bankRecordId = context.getArguments().getString("BankRecordID");
        // Only the exact type "OutgoingInvoice" selects BillEditFormBuilder. Any other value,
        // including null, gets the other builder.
        formBuilder = "OutgoingInvoice".equals(documentType)
                ? new BillEditFormBuilder(bankData)
                : new ActOfAcceptanceEditFormBuilder(bankData);
        documentHolder = new InvoiceDocumentHolder();

        // A restored document lets drawForm build the form directly from the holder once the flags
        // report the data as ready.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document")) {
            documentHolder.setDocument((Invoice) savedInstanceState.getParcelable("Document"));
        }
        obtainedDocumentNumber = savedInstanceState != null ? savedInstanceState.getString("ObtainedDocumentNumber") : null;
        // Checked once at construction. When false, requestCounterpartData does nothing at all,
        // not even show progress.
        isCounterpartDataLoadingSupported = MBSClient.instance.databaseManager.hasVersion("dictionary", "remotecorresp", "req");
        actionsHandler = new InvoiceActionsHandler(context, bankData);
        // From here on, ON_START calls drawForm, so the first draw happens through the lifecycle
        // rather than through the constructor.
        context.getLifecycle().addObserver(this);
    }

    public InvoiceActionsHandler getActionsHandler() {
        return actionsHandler;
    }

    @Override
    public void requestCounterpartData(String inn) {
        if (!isCounterpartDataLoadingSupported) {
            return;
        }
        showProgress();
        // The task name carries the current account id, so it differs between accounts.
        final String taskName = "com.valritix.mbcphone.threads.worker.GetCounterpartDataWorker." + AccountUtils.getCurrentAccountId();
        final Bundle requestParams = new Bundle();
        requestParams.putString("INN", inn);
        MBSClient.instance.notificationController.sendRequest(context, taskName, bankData, 114, requestParams);
    }

    @Override
    public void requestDocumentNumber() {
        // Pulls the current field values into the document first, but only when a form exists.
        // Before the first build there is nothing to sync.
        if (formBuilder.getFormView() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        }
        // Keys the task by the document's customer record id, or by the creation time when no
        // document exists yet.
        String taskName = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + (documentHolder.getDocument() != null ? documentHolder.getDocument().customerBankRecordId : String.valueOf(documentCreationTime));
        Bundle requestParams = new Bundle();
        String customerBankRecordId = documentHolder.getDocument() == null ? AccountUtils.getCurrentCustomerId() : documentHolder.getDocument().customerBankRecordId;
        requestParams.putString("CustomerBankRecordId", customerBankRecordId);
        requestParams.putLong("DateTimeCreate", documentCreationTime);
        requestParams.putString("DocumentName", documentType);
        MBSClient.instance.notificationController.sendRequest(context, taskName, bankData, 56, requestParams);
    }

    @Override
    public void drawForm() {
        // There are three cases. If data is not ready, the requests start. If data is ready but
        // there is no form, for example after a restore with a saved document, the form is built
        // from the holder. If a form already exists, only the listeners below are rewired.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(documentHolder.getDocument(), actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
            // The actions button is enabled only when the handler reports a non-empty list of
            // actions for this document.
            context.rootView.findViewById(ViewIds.actionsButton).setEnabled(actionsHandler.isActionsListNotEmpty());
        }
        context.rootView.findViewById(ViewIds.actionsButton).setOnClickListener(this::handleActionsButtonClick);

        // Keeps the actions button positioned relative to the keyboard on layout changes and scrolling
        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        final View actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        // Read on every draw and handed to the positioning helper as the base margin for the
        // button.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;
        // Removing the old listener first keeps repeated ON_START events from stacking duplicate
        // listeners on the root view.
        if (buttonLayoutListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(buttonLayoutListener);
        }
        buttonLayoutListener = () -> adjustButtonOnLayout(recyclerView, activityRootView, actionsButton, buttonBottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(buttonLayoutListener);
        if (buttonScrollListener != null) {
            recyclerView.removeOnScrollListener(buttonScrollListener);
        }
        buttonScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
            }
        };
        recyclerView.addOnScrollListener(buttonScrollListener);
    }

    @Override
    public FieldsListener getFieldsListener() {
        return (FieldsListener) formBuilder.getFieldsListener();
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // The result receiver is live only between ON_START and ON_STOP. All other lifecycle
        // events are ignored.
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
        }
    }

    @Override
    public void onCounterpartDataRequestDone(Bundle result) {
        // Progress is hidden whatever the outcome. A null result leaves the form fields unchanged.
        hideProgress();
        if (result != null) {
            ((InvoiceFieldsListener) formBuilder.getFieldsListener()).onContractorDataReceived(result);
        }
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        sourceDocument = (Invoice) document;
        // Success sets both flags. The failure callback below sets only the done flag, which is
        // what lets isAllRequestsDone be true while isDataReady stays false.
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle result) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);

        // With a form on screen, the number goes straight into the field. Otherwise it is parked
        // for createDocument in onRequestDone.
        if (formBuilder.getFormView() != null) {
            formBuilder.getFieldsListener().updateDocumentNumber(documentNumber);
        } else {
            obtainedDocumentNumber = documentNumber;
        }
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        // A failed number request still counts as finished, so for actions other than EDIT the
        // form can still be built without a number.
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle outputBundle) {
        // The document is synced from the form before it is parcelled, so edits in progress
        // survive recreation.
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outputBundle.putParcelable("Document", documentHolder.getDocument());
        }
        outputBundle.putString("ObtainedDocumentNumber", obtainedDocumentNumber);
        outputBundle.putParcelable(FormState.FORM_STATE_KEY, formState);
    }

    /*****
     * PRIVATE METHODS
     *****/
    private void onRequestDone() {
        // The null form-view check makes the build run at most once. A callback that arrives after
        // the form exists skips this block.
        if (isDataReady() && formBuilder.getFormView() == null) {
            hideProgress();
            Invoice document = documentHolder.createDocument(sourceDocument, documentType, obtainedDocumentNumber, documentCreationTime, bankData, actionId);
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(document, actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
            context.rootView.findViewById(ViewIds.actionsButton).setEnabled(actionsHandler.isActionsListNotEmpty());

            // A contractor passed in the fragment arguments is applied through the same dictionary
            // callback used for a picked contractor.
            if (context.getArguments() != null && context.getArguments().containsKey("REMOTE_CORRESP_DICTIONARY_ITEM_DATA")) {
                final ContentValues remoteContractor = context.getArguments().getParcelable("REMOTE_CORRESP_DICTIONARY_ITEM_DATA");
                ((InvoiceFieldsListener) formBuilder.getFieldsListener()).dictionaryCallback("Contractors", remoteContractor);
            }
        }

        // Example: actionId "EDIT" with a failed load. No number is needed and the document
        // request is done, so every request has ended. The document is not loaded, so the data is
        // not ready. The error tooltip appears, and closing it finishes the activity.
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            final String errorMsg = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), errorMsg, null, this::finishOnRequestDone);
        }
    }

    private void loadDocument() {
        final int accountId = AccountUtils.getCurrentAccountId();
        // The task name combines the document type and the current account id.
        final String taskName = "com.valritix.mbcphone.threads.worker.InvoiceGetDataWorker." + documentType + '.' + accountId;
        final Bundle params = new Bundle();
        if (bankRecordId != null) {
            params.putString("BankRecordID", bankRecordId);
        }
        // IsTemplate is true only for the NEW_FROM_TEMPLATE action. Every other action sends
        // false.
        params.putBoolean("IsTemplate", "NEW_FROM_TEMPLATE".equals(actionId));
        params.putString("DocumentType", documentType);
        MBSClient.instance.notificationController.sendRequest(context, taskName, bankData, 110, params);
    }

    private void prepareData() {
        // Cancelling this progress dialog finishes the activity through finishOnProgressCancel.
        showProgressWithCancel();

        // Skipped for EDIT and once a number has been obtained.
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }
        // The NEW action never loads a document, and a document loaded earlier is not fetched
        // again.
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }
    }

    /**
     * Example for NEW: once the number request ends, even by failure, the first clause holds, and
     * NEW satisfies the second, so the data counts as ready.
     */
    private boolean isDataReady() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentLoaded() || "NEW".equals(actionId));
    }

    /**
     * Same as isDataReady, except that a finished load counts even when it failed.
     */
    private boolean isAllRequestsDone() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
                && (formState.isDocumentRequestDone() || "NEW".equals(actionId));
    }

    private boolean isNeedDocumentNumberRequest() {
        // Becomes false once a number is obtained. That satisfies the number clause in both
        // readiness checks.
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    void handleActionsButtonClick(View v) {
        // preventing double click
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    private void onActionsButtonClick() {
        // The document is synced and handed to the handler again, so the chosen action sees the
        // current field values.
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    private void adjustButtonOnLayout(RecyclerView recyclerView, View activityRootView, View footerView, int margin) {
        // Skips positioning when the fragment is detached or the list has no layout manager yet.
        if (context.getContext() == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, footerView, margin);
    }

    void finishOnRequestDone(Bundle result) {
        // This can run after a dialog closes, when the activity may already be gone, hence the
        // null check.
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    void finishOnProgressCancel(Bundle result) {
        context.getActivity().finish();
    }

    private void catchActionResult(ActionScenario scenario) {
        // An allowed scenario closes the screen, and a cancelled one also reports RESULT_OK first.
        // Otherwise a PUT result copies the returned status into the document.
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else if (scenario.containsAction(DocumentAction.PUT)) {
            final String actionName = DocumentAction.PUT.toString();
            final Bundle updatedStatus = scenario.extras.getBundle(actionName);
            ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), updatedStatus);
            final String bankRecordId = documentHolder.getDocument().bankRecordId;
            // A newly saved document that now has a bank record id reopens as EDIT: the intent is
            // rewritten and the activity recreated.
            if (!"EDIT".equals(actionId) && !TextUtils.isEmpty(bankRecordId)) {
                final InvoiceFormActivity activity = (InvoiceFormActivity) context.getActivity();
                activity.getIntent().putExtra("DocumentType", documentHolder.getDocument().getDocumentType());
                activity.getIntent().putExtra("BankRecordID", bankRecordId);
                activity.getIntent().putExtra("ActionID", "EDIT");
                activity.recreate();
            }
        }
    }

    private void showProgress() {
        DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
    }

    private void showProgressWithCancel() {
        final String progressMessage = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), progressMessage, this::finishOnProgressCancel);
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * Four flags record, for each request, whether it finished and whether it succeeded. This
     * separation lets the controller tell "still waiting" from "finished but failed".
     */
    public static class FormState implements Parcelable {
        private static final String FORM_STATE_KEY = "FormState";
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

        private boolean isDocumentNumberObtained = false;
        private boolean isDocumentNumberRequestDone = false;
        private boolean isDocumentLoaded = false;
        private boolean isDocumentRequestDone = false;

        public FormState() {
        }

        private FormState(Parcel in) {
            // Reads the bytes in the same order that writeToParcel writes them, and any change
            // must keep the two in step.
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The accessors are synchronized on the instance, so the flags can be read and set from
         * more than one thread.
         */
        synchronized public boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        synchronized public void setDocumentNumberObtained(boolean documentNumberObtained) {
            isDocumentNumberObtained = documentNumberObtained;
        }

        synchronized public boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        synchronized public void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
            isDocumentNumberRequestDone = documentNumberRequestDone;
        }

        synchronized public boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        synchronized public void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        synchronized public boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        synchronized public void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
        }
    }

    /**
     * Registered for "ActionResult" in ON_START. It hands the ACTION_SCENARIO extra to
     * catchActionResult.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final ActionScenario actionScenario = intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(actionScenario);
        }
    };
}
