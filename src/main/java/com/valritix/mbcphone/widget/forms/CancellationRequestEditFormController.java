/*
 * Drives a form for creating or editing a cancellation request, and builds it only after up to
 * three background requests finish: loading the existing document when the action is "EDIT",
 * checking whether a document passed as "CancelDocument" can be revoked, and obtaining a document
 * number. On ON_START, drawForm either starts the missing requests under a cancellable progress
 * dialog or builds the form; on ON_STOP, the action-result receiver and footer listeners are
 * detached. Each request callback writes its outcome into the parcelable FormState and then calls
 * onRequestDone(). That method builds the form once isDataReady() holds, or shows an error and
 * finishes once isAllRequestsDone() holds. FormState and the held document go through saveState
 * and are restored in the constructor, so requests that already succeeded are not started again.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ActionBuilder;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.broadcast.LocalBroadcastManager;
import app.dialogs.DialogHelper;
import callbacks.ActionsCallback;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import app.dalrelix.Localization;
import document.flow.DocumentAction;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

public class CancellationRequestEditFormController implements IDocumentEditFormController, ActionsCallback, LifecycleEventObserver {
    /**
     * The hosting fragment, whose rootView, arguments and activity are used throughout; despite
     * the name it is not an Android Context.
     */
    private final BaseFragment context;
    /**
     * Request progress flags, restored from the "FormState" entry when a saved bundle exists.
     */
    private final FormState formState;
    private final String bankRecordId;
    private final String actionId;
    private final AccountRegistry bankData;
    /**
     * Taken once when the controller is built and passed both to createDocument and, as
     * "DateTimeCreate", to the number request, so both see the same value.
     */
    private final long documentCreationTime;
    private final CancellationRequestEditFormBuilder formBuilder;
    private final CancellationRequestDocumentHolder documentHolder;
    private final DocumentActionsHandler actionsHandler;
    private final LocalBroadcastManager broadcastManager;
    /**
     * elapsedRealtime of the last accepted Actions click, used for the one-second debounce; 0
     * means no click yet.
     */
    private long actionsLastClickTime = 0;
    /**
     * Document delivered to onLoadDocumentDone and used as the source for createDocument; null for
     * "NEW" and until a load succeeds.
     */
    private CancellationRequest sourceDocument;
    /**
     * The view and recycler the footer listeners were added to, kept so removeFooterListeners
     * detaches them from the same objects.
     */
    private View footerLayoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener footerLayoutListener;
    private RecyclerView footerScrollRecycler;
    private RecyclerView.OnScrollListener footerScrollListener;

    /**
     * Reads "ActionID" and "BankRecordID" from the fragment arguments, so the fragment must have
     * arguments here even though isRevokeFromDoc tolerates null. Registering as a lifecycle
     * observer is the last step, so any catch-up events LifecycleRegistry dispatches during
     * addObserver find every field set.
     */
    public CancellationRequestEditFormController(BaseFragment callback, Bundle savedInstanceState) {
        this.context = callback;
        broadcastManager = MBSClient.instance.broadcastManager;
        if (savedInstanceState != null) {
            // A restored FormState keeps the previous instance's flags; the "EDIT" shortcut below
            // applies only on a fresh start.
            formState = savedInstanceState.getParcelable("FormState");
        } else {
            formState = new FormState();
        }

        actionId = callback.getArguments().getString("ActionID");
        if (savedInstanceState == null && "EDIT".equals(actionId)) { // no need for new doc
            formState.setDocumentNumberObtained(true);
        }

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        documentCreationTime = DateUtils.getTodayMillis();

        bankRecordId = callback.getArguments().getString("BankRecordID");

        // isRevokeFromDoc() reads the fragment arguments, so the builder learns whether a document
        // to revoke was passed.
        formBuilder = new CancellationRequestEditFormBuilder(bankData, isRevokeFromDoc());

        documentHolder = new CancellationRequestDocumentHolder();

        // A saved document carries the user's edits (see saveState); when present, onRequestDone
        // and drawForm reuse it instead of creating one from sourceDocument.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document")) {
            documentHolder.setDocument(savedInstanceState.getParcelable("Document"));
        }

        actionsHandler = new DocumentActionsHandler(callback, bankData);

        callback.getLifecycle().addObserver(this);
    }

    /**
     * Ignores clicks less than 1000 ms after the last accepted one. With a click accepted at 5000
     * ms, one at 5600 ms gives 600 < 1000 and returns, while one at 6000 ms gives 1000 and passes.
     * Focus is cleared and the keyboard hidden before the field values are synced into the
     * document.
     */
    void onActionsButtonClicked(View v) {
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();

        Keyboard.clearFocusAndHideKeyboard(context.getActivity());

        onActionsButtonClick();
    }

    /**
     * Handles an ActionScenario from the "ActionResult" broadcast. If ActionBuilder allows the
     * action, the activity finishes, reporting RESULT_OK only when the scenario was cancelled.
     * Otherwise, if the scenario included a PUT, the status stored in the PUT extras bundle is
     * written back into the held document.
     */
    private void catchActionResult(ActionScenario scenario) {
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else {
            if (scenario.containsAction(DocumentAction.PUT)) {
                String key = DocumentAction.PUT.toString();
                Bundle bundle = scenario.extras.getBundle(key);
                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), bundle);
            }
        }
    }

    /**
     * True while no document number has been obtained; the one-argument overload also compares
     * customer records.
     */
    private boolean isNeedDocumentNumberRequest() {
        return !formState.isDocumentNumberObtained();
    }

    /**
     * True only when the fragment has arguments containing "CancelDocument"; false when the
     * arguments are null.
     */
    private boolean isRevokeFromDoc() {
        return context.getArguments() != null && context.getArguments().containsKey("CancelDocument");
    }

    /**
     * Starts the worker that fetches the existing request; bankRecordId goes into both the worker
     * tag and the extras.
     */
    private void loadDocument() {
        String workerTag = "com.valritix.mbcphone.threads.worker.CancellationRequestGetDataWorker." + bankRecordId;
        Bundle extras = new Bundle();
        extras.putString("BankRecordID", bankRecordId);
        MBSClient.instance.notificationController.startWorker(context, workerTag, bankData, 89, extras);
    }

    /**
     * Shared completion step. When isDataReady() holds, it builds the form from the held document,
     * or from a new one created from sourceDocument if none is held, and enables the Actions
     * button only if the handler has actions. This path runs buildForm even when a form view is
     * already set. If data is not ready but every request has finished, a request failed, so a
     * tooltip shows the loading error with finishOnRequestDone as its callback. If neither holds,
     * it just returns and waits for the next callback.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            hideProgress();

            CancellationRequest document;
            if (documentHolder.getDocument() == null) {
                document = documentHolder.createDocument(sourceDocument, bankData, documentCreationTime, actionId);
            } else {
                document = documentHolder.getDocument();
            }

            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(document, actionId);
            actionsHandler.setDocument(document);
            context.rootView.findViewById(ViewIds.actionsButton).setEnabled(actionsHandler.isActionsListNotEmpty());
        } else if (isAllRequestsDone()) { // выполнены все запросы, при этом данные не готовы
            hideProgress();
            String message;
            message = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), message, null, this::finishOnRequestDone);
        }
    }

    /**
     * Called from drawForm while data is missing. The number request requires the revoke to be
     * accepted already, because requestDocumentNumber reads the held document that requestRevoke
     * creates. While the revoke is pending, requestRevoke runs instead, and the number is
     * requested from its success callback.
     */
    private void prepareData() {
        showProgressWithCancel();

        if (isNeedDocumentNumberRequest() && isRevokeFromDoc() && formState.isRevokeAccepted()) {
            requestDocumentNumber();
        }

        // For "EDIT" the document is fetched on each call until a load succeeds; "NEW" never
        // loads.
        if (!formState.isDocumentLoaded() && "EDIT".equals(actionId)) {
            loadDocument();
        }

        // The revoke check is started again on each call until it is accepted, including after an
        // earlier rejection.
        if (!formState.isRevokeAccepted()) {
            if (isRevokeFromDoc()) {
                requestRevoke((BaseDocument) context.getArguments().getParcelable("CancelDocument"));
            }
        }
    }

    /**
     * Starts a revoke-availability check for document. Clearing all three revoke and number flags
     * first makes isDataReady() false and forces a new number request after acceptance. A held
     * document is created if none exists, because it is sent as "Document" in the extras; when the
     * form is built, the user's field values are synced into it first.
     */
    private void requestRevoke(BaseDocument document) {
        formState.setRevokeAccepted(false);
        formState.setRevokeRequestDone(false);
        // номер документа будет запрошен заново
        formState.setDocumentNumberObtained(false);
        if (documentHolder.getDocument() == null) {
            documentHolder.createDocument(null, bankData, documentCreationTime, actionId);
        }
        if (formBuilder.getFormView() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        }

        String documentType;
        // "WarningCard" is sent only when CancellationRequestFieldsListener reports the document
        // as queued and the arguments ask for "WarningCard" as REVOKE_DOCUMENT_TYPE; otherwise the
        // document's own type is used.
        if (CancellationRequestFieldsListener.isPaymentInStatusQueued(document)
                && context.getArguments() != null && "WarningCard".equals(context.getArguments().getString("REVOKE_DOCUMENT_TYPE"))) {
            documentType = "WarningCard";
        } else {
            documentType = document.getDocumentType();
        }
        String tag = "com.valritix.mbcphone.threads.worker.CheckRevokeAvailableDataWorker." + document.bankRecordId;
        Bundle extras = new Bundle();
        extras.putString("BankRecordID", document.bankRecordId);
        extras.putString("DocumentType", documentType);
        extras.putParcelable("CancelDocument", document);
        extras.putParcelable("Document", documentHolder.getDocument());
        // Tags the root view with the worker tag and with this controller under PresenterObjectTag
        // before the worker starts.
        context.rootView.setTag(tag);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, tag, bankData, 158, extras);
    }

    /**
     * Detaches and clears whichever footer listeners are attached, so calling it twice, or before
     * drawForm, does nothing.
     */
    private void removeFooterListeners() {
        if (footerLayoutListener != null) {
            footerLayoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(footerLayoutListener);
            footerLayoutListener = null;
        }
        if (footerScrollListener != null) {
            footerScrollRecycler.removeOnScrollListener(footerScrollListener);
            footerScrollListener = null;
        }
    }

    /**
     * Repositions the actions footer on each global layout, such as when the keyboard opens or
     * closes; it is skipped once the fragment has no context.
     */
    private void onGlobalLayoutKeyboardCheck(View activityRootView, RecyclerView recyclerView, View actionsButton, int actionsButtonBottomMargin) {
        if (context.getContext() != null) {
            Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, actionsButtonBottomMargin);
        }
    }

    /**
     * Callback of the loading-error tooltip; closes the activity only if the fragment still has
     * one.
     */
    void finishOnRequestDone(Bundle result) {
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * Cancel callback of the progress dialog from showProgressWithCancel; closes the hosting
     * activity.
     */
    void finishOnProgressCancel(Bundle result) {
        context.getActivity().finish();
    }

    @Override
    public void drawForm() {
        // Runs on every ON_START. Requests are started only while data is missing, and an already
        // built form is not rebuilt. Listeners are reattached on every call.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            if (documentHolder.getDocument() == null) {
                documentHolder.createDocument(sourceDocument, bankData, documentCreationTime, actionId);
            }
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(documentHolder.getDocument(), actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
            context.rootView.findViewById(ViewIds.actionsButton).setEnabled(actionsHandler.isActionsListNotEmpty());
        }
        // The click listener is set on every call, including when the form was built on an earlier
        // start.
        context.rootView.findViewById(ViewIds.actionsButton).setOnClickListener(this::onActionsButtonClicked);

        ///region Нижнее меню прикрепляется к разметке
        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        final View actionsButton = context.rootView.findViewById(ViewIds.actionsButton);

        // Read once per drawForm and passed to every reposition; the button must sit in a
        // RelativeLayout, or this cast throws.
        final int actionsButtonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;

        // Listeners from a previous ON_START are removed before new ones are added, so repeated
        // starts do not stack them.
        removeFooterListeners();
        footerLayoutRoot = activityRootView;
        footerLayoutListener = () -> onGlobalLayoutKeyboardCheck(activityRootView, recyclerView, actionsButton, actionsButtonBottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(footerLayoutListener);

        // The same recycler as recyclerView above, looked up again; inside onScrolled the
        // parameter shadows it and is the one passed on.
        footerScrollRecycler = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        footerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, actionsButtonBottomMargin);
            }
        };
        footerScrollRecycler.addOnScrollListener(footerScrollListener);
        ///endregion
    }

    /**
     * Delegates to the builder; this listener is also the one the controller uses to fill revoke
     * data and update the number.
     */
    @Override
    public FieldViewCallbacks getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    /**
     * Only ON_START and ON_STOP are handled. The action-result receiver is registered only between
     * them.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                removeFooterListeners();
                break;
        }
    }

    /**
     * Starts the number worker for the held document's customer record and sends
     * documentCreationTime and the name "CancellationRequest". The held document must exist, or
     * the first line throws.
     */
    @Override
    public void requestDocumentNumber() {
        String tag = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentHolder.getDocument().customerBankRecordId;
        Bundle extras = new Bundle();
        extras.putString("CustomerBankRecordId", documentHolder.getDocument().customerBankRecordId);
        extras.putLong("DateTimeCreate", documentCreationTime);
        extras.putString("DocumentName", "CancellationRequest");
        MBSClient.instance.notificationController.startWorker(context, tag, bankData, 56, extras);
    }

    /**
     * True when no number has been obtained yet or when the revoked document's customer record
     * differs from the held document's.
     */
    private boolean isNeedDocumentNumberRequest(BaseDocument document) {
        return !formState.isDocumentNumberObtained()
                || !document.customerBankRecordId.equals(documentHolder.getDocument().customerBankRecordId);
    }

    /**
     * Success callback of the revoke check, which marks the check accepted and done. The need for
     * a new number is decided before the revoke data is copied, so customer records are compared
     * as they were. The data then goes into the form fields and back into the document when the
     * form exists, or straight into the held document otherwise. Finally it requests a number or
     * calls onRequestDone() directly.
     */
    @Override
    public void onRequestDone(Bundle result, Object response) {
        formState.setRevokeAccepted(true);
        formState.setRevokeRequestDone(true);

        BaseDocument document = (BaseDocument) result.getParcelable("CancelDocument");

        boolean isNeedDocumentNumberRequest = isNeedDocumentNumberRequest(document);

        if (formBuilder.getFormView() != null) {
            formBuilder.getFieldsListener().fillCancelDocumentData(result);
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        } else {
            String dataForRevoke = result.getString("DATA_FOR_REVOKE");
            String documentForRevoke = result.getString("REVOKE_DOCUMENT_ID");
            documentHolder.fillDataForRevoke(document, dataForRevoke, documentForRevoke);
        }

        if (isNeedDocumentNumberRequest) {
            requestDocumentNumber();
        } else {
            onRequestDone();
        }
    }

    /**
     * Dismisses the message dialog shown by showProgressWithCancel.
     */
    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * True when every request this form needs has finished, successfully or not. The number clause
     * also holds when the number was never requested because a revoke check finished unaccepted.
     * For example, onRequestFailed sets revokeRequestDone and leaves revokeAccepted false, so with
     * the number still missing all four parts of that clause are true.
     */
    private boolean isAllRequestsDone() {
        boolean isRevokeRequestsDone = formState.isRevokeRequestDone() || !isRevokeFromDoc();
        boolean isDocNumberRequestsDone = formState.isDocumentNumberRequestDone()
                || (isNeedDocumentNumberRequest() && isRevokeFromDoc() && formState.isRevokeRequestDone() && !formState.isRevokeAccepted());
        boolean isDocumentLoadRequestsDone = formState.isDocumentRequestDone() || "NEW".equals(actionId);

        return isRevokeRequestsDone && isDocNumberRequestsDone && isDocumentLoadRequestsDone;
    }

    /**
     * Example: "NEW" without "CancelDocument" passes all three clauses at once, so drawForm builds
     * the form without any request. A finished number request satisfies the first clause even when
     * it failed.
     */
    private boolean isDataReady() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest() || !isRevokeFromDoc())
                && (formState.isDocumentLoaded() || "NEW".equals(actionId))
                && (formState.isRevokeAccepted() || !isRevokeFromDoc());
    }

    @Override
    public void saveState(Bundle stateBundle) {
        // The held document is saved whenever it exists; while the form exists the user's edits
        // are copied into it first. FormState is always saved.
        if (documentHolder.getDocument() != null) {
            if (formBuilder.getFormView() != null) {
                formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            }
            stateBundle.putParcelable("Document", documentHolder.getDocument());
        }

        stateBundle.putParcelable("FormState", formState);
    }

    /**
     * Copies the user's field values into the held document before the actions dialog gets it, so
     * actions work on the current edits.
     */
    private void onActionsButtonClick() {
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());

        actionsHandler.setDocument(documentHolder.getDocument());
        actionsHandler.showActionsChooseDialog();
    }

    /**
     * Progress dialog without a cancel callback, shown when another document is chosen for
     * revoking.
     */
    private void showProgress() {
        DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * Loading dialog whose cancel finishes the activity through finishOnProgressCancel.
     */
    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), message, this::finishOnProgressCancel);
    }

    /**
     * Takes the ActionScenario parcel from the ACTION_SCENARIO extra; the Context parameter here
     * shadows the fragment field.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario scenario = intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };

    /**
     * Restarts the revoke check for another document; requestRevoke clears the flags, so a new
     * number request follows acceptance.
     */
    public void onDocumentForRevokeSelected(BaseDocument document) {
        showProgress();
        requestRevoke(document);
    }

    /**
     * Keeps the loaded request as the source for createDocument and marks the load both done and
     * successful.
     */
    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        this.sourceDocument = (CancellationRequest) document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    /**
     * Marks the load finished without success; for "EDIT", onRequestDone then shows the loading
     * error once the other requests have also finished.
     */
    @Override
    public void onLoadDocumentFailed(Bundle result) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    /**
     * Sets both number flags, so the number clause of isDataReady() holds on either branch.
     */
    @Override
    public void onRequestDocumentNumberDone(String value) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        if (formBuilder.getFormView() != null) { // если возвратились на форму
            hideProgress();
            formBuilder.getFieldsListener().updateDocumentNumber(value);
        } else { // форма открывается и её необходимо построить, по окончании построения старый диалог убрать
            documentHolder.updateDocumentNumber(value);
            onRequestDone();
        }
    }

    /**
     * Counts the request as done but not obtained; since isDataReady() accepts a finished number
     * request, the form is still built without a number when the other data is ready.
     */
    @Override
    public void onRequestDocumentNumberFailed() {
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    /**
     * Failure callback of the revoke check. It marks the check done but not accepted and shows
     * wrongFieldMessage as a toast. With a built form, only the revoke data in the fields is
     * reset. Otherwise onRequestDone shows the loading error once isAllRequestsDone() holds.
     */
    @Override
    public void onRequestFailed(Bundle result, String wrongFieldMessage, String wrongFieldName) {
        formState.setRevokeRequestDone(true);

        hideProgress();
        DialogHelper.showToast(context.getContext(), wrongFieldMessage);
        if (formBuilder.getFormView() != null) {
            formBuilder.getFieldsListener().resetDataForRevoke();
        } else {
            onRequestDone();
        }
    }

    /**
     * Three pairs of flags: each RequestDone flag means a request finished either way, and its
     * partner (NumberObtained, Loaded, RevokeAccepted) means it succeeded. Each flag is parcelled
     * as one byte in declaration order, and the accessors synchronize on the instance.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        private boolean isRevokeAccepted;
        private boolean isRevokeRequestDone;

        /**
         * Every flag starts false: nothing requested, nothing obtained.
         */
        public FormState() {
            isDocumentNumberObtained = false;
            isDocumentNumberRequestDone = false;
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
            isRevokeAccepted = false;
            isRevokeRequestDone = false;
        }

        /**
         * Must read in exactly the order writeToParcel writes; any byte other than 0 becomes true.
         */
        private FormState(Parcel in) {
            isDocumentNumberObtained = in.readByte() != 0;
            isDocumentNumberRequestDone = in.readByte() != 0;
            isDocumentLoaded = in.readByte() != 0;
            isDocumentRequestDone = in.readByte() != 0;
            isRevokeAccepted = in.readByte() != 0;
            isRevokeRequestDone = in.readByte() != 0;
        }

        /**
         * Used by getParcelable("FormState") in the controller's constructor to rebuild the flags.
         */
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

        public synchronized boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        public synchronized void setDocumentNumberObtained(boolean documentNumberObtained) {
            isDocumentNumberObtained = documentNumberObtained;
        }

        public synchronized boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        public synchronized void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
            isDocumentNumberRequestDone = documentNumberRequestDone;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            isDocumentRequestDone = documentRequestDone;
        }

        public synchronized boolean isRevokeAccepted() {
            return isRevokeAccepted;
        }

        public synchronized void setRevokeAccepted(boolean revokeAccepted) {
            isRevokeAccepted = revokeAccepted;
        }

        public synchronized boolean isRevokeRequestDone() {
            return isRevokeRequestDone;
        }

        public synchronized void setRevokeRequestDone(boolean revokeRequestDone) {
            isRevokeRequestDone = revokeRequestDone;
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte) (isRevokeAccepted ? 1 : 0));
            dest.writeByte((byte) (isRevokeRequestDone ? 1 : 0));
        }
    }
}
