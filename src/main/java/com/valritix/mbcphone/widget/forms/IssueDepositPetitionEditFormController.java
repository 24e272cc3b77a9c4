/*
 * Drives the edit form for a deposit petition shown in a fragment. It collects a document number,
 * the stored document and its investment offer through background workers, then builds the form
 * once the needed data is in. The constructor reads the action and any saved state. On each
 * ON_START, drawForm either starts the missing requests or builds the form. The data callbacks
 * update the shared FormState flags and then call onRequestDone, which chooses between building
 * the form and showing a load error. The actions button copies form input into the document before
 * running or offering document actions, and action results arrive as local broadcasts received
 * only between ON_START and ON_STOP.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.broadcast.LocalBroadcastManager;
import callbacks.ActionsCallback;
import app.callbacks.FieldViewCallbacks;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import document.flow.DocumentAction;

import files.FileUtils;

import java.io.File;
import java.util.List;

public class IssueDepositPetitionEditFormController
        implements IDocumentEditFormController,
        ActionsCallback,
        IExportPresenter,
        LifecycleEventObserver
{

    /**
     * Host fragment. It supplies arguments, the root view, the activity and the lifecycle, and it
     * is passed to each worker start.
     */
    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;

    private IssueDepositPetitionDocumentHolder documentHolder;
    private IssueDepositPetitionEditFormBuilder formBuilder;

    private DocumentActionsHandler actionsHandler;

    /**
     * Defaults to "NEW" when the arguments carry no ActionID. "NEW" and "EDIT" are the only values
     * the code branches on.
     */
    private String actionId;
    /**
     * Record id of the stored document to load. It is null for a new petition.
     */
    private String bankRecordId;
    /**
     * Number returned by the document number request, kept across recreation through saveState. It
     * stays null until that reply arrives, and also when the request fails.
     */
    private String obtainedDocumentNumber;
    /**
     * Start of today in milliseconds, taken once per controller. It is sent as DateTimeCreate in
     * the number request and used as the suffix of several worker tags.
     */
    private long documentCreationTime;

    private AccountRegistry bankData;

    private InvestmentOffer offer;
    private IssueDepositPetition sourceDocument;

    /**
     * Request progress flags, restored from the saved bundle so that prepareData does not repeat
     * requests that already finished.
     */
    private FormState formState;

    private TextView actionsButton;
    /**
     * elapsedRealtime of the last accepted actions button click, used for the one second debounce.
     */
    private long actionsLastClickTime;
    /**
     * True while a downloadFile request runs. While set, cancelling the progress dialog only
     * closes it instead of leaving the screen.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Current layout and scroll listeners, kept so drawForm can remove them before adding new
     * ones.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RecyclerView.OnScrollListener scrollListener;

    public IssueDepositPetitionEditFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;
        broadcastManager = MBSClient.instance.broadcastManager;
        actionId = context.getArguments().getString("ActionID", "NEW");
        formState = savedInstanceState != null
                ? (FormState) savedInstanceState.getParcelable("FormState")
                : new FormState();

        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        documentCreationTime = DateUtils.getTodayMillis();

        // A new petition needs the offer from the arguments and may start from a Document passed
        // in. Any other action loads its document by BankRecordID instead.
        if ("NEW".equals(actionId)) {
            offer = context.getArguments().getParcelable("InvestmentOffer");
            if (offer == null) {
                throw new IllegalStateException("InvestmentOffer required for this fragment");
            }
            sourceDocument = context.getArguments().getParcelable("Document");
            bankRecordId = null;
        }
        else {
            bankRecordId = context.getArguments().getString("BankRecordID");
            // A recreated form is built again from the document and offer saveState kept.
            if (savedInstanceState != null) {
                sourceDocument = savedInstanceState.getParcelable("Document");
                offer = savedInstanceState.getParcelable("InvestmentOffer");
            }
        }
        obtainedDocumentNumber = savedInstanceState != null ? savedInstanceState.getString("ObtainedDocumentNumber") : null;
        formBuilder = new IssueDepositPetitionEditFormBuilder();
        documentHolder = new IssueDepositPetitionDocumentHolder();
        actionsHandler = new DocumentActionsHandler(context, bankData);

        // From here onStateChanged drives drawing and broadcast registration; nothing is requested
        // before the first ON_START.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Creates the document only on the first call. Later calls, such as drawForm finding no form
     * view, reuse the holder's document, so the user's edits are kept. The actions handler gets
     * the same instance the form edits.
     */
    private void buildForm() {
        IssueDepositPetition document = documentHolder.getDocument() == null
                ? documentHolder.createDocument(obtainedDocumentNumber, documentCreationTime,
                                                bankData, actionId, sourceDocument, offer)
                : documentHolder.getDocument();
        formBuilder.setFormView(context.rootView);
        formBuilder.setAllowedBranchesIds(documentHolder.getAllowedBranchesIds());
        formBuilder.buildForm(document, actionId);
        actionsHandler.setDocument(document);
        setupActionsButton();
    }

    /**
     * Resets the download flag and clears both view tags that downloadFile set. It skips the tags
     * when the fragment has no view.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return (FieldViewCallbacks) formBuilder.getFieldsListener();
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * Done flags are set on success and on failure alike, so this tells whether any reply is still
     * pending. A request that is not needed counts as done, and for NEW the document and offer
     * terms are always true.
     */
    private boolean isAllRequestsDone() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) &&
                (formState.isDocumentRequestDone() || "NEW".equals(actionId)) &&
                (formState.isOfferRequestDone() || "NEW".equals(actionId));
    }

    /**
     * Same shape as isAllRequestsDone, but uses the loaded flags for the document and the offer.
     * The number term still uses the done flag, so a failed number request counts as ready and the
     * document is then created with a null number.
     */
    private boolean isDataReady() {
        return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) &&
                (formState.isDocumentLoaded() || "NEW".equals(actionId)) &&
                (formState.isOfferLoaded() || "NEW".equals(actionId));
    }

    /**
     * True unless the action is EDIT or a number was already obtained. So NEW, and every action
     * other than EDIT, asks for a number.
     */
    private boolean isNeedDocumentNumberRequest() {
        return !("EDIT".equals(actionId)) && !formState.isDocumentNumberObtained();
    }
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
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

    /**
     * Copies the user's input into the document first, so the action list and the chosen action
     * both see current values.
     */
    private void onActionsButtonClick() {
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        List<DocActionLabel> labels = actionsHandler.getActionsList();
        // With a single action there is nothing to choose, so it runs directly; two or more open
        // the choose dialog.
        if (labels.size() == 1) {
            DocActionLabel label = labels.get(0);
            actionsHandler.doAction(label.action);
        }
        else {
            actionsHandler.showActionsChooseDialog();
        }
    }

    /**
     * Example for an action other than NEW, such as EDIT. After the document loads, loadOffer
     * starts and this runs with the offer neither loaded nor done, so nothing happens. When
     * exactly one offer arrives, both flags are set and the form is built. If two offers arrive,
     * the offer is done but not loaded, so the error branch runs.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            buildForm();
            hideProgress();

        }
        // Every reply is in, but something that is needed failed. The tooltip's callback leaves
        // the screen through handleRequestDoneBack.
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            String message = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), message, null,
                    originData -> handleRequestDoneBack(originData));
        }
    }

    /**
     * Shows a cancellable progress dialog, then starts only the requests still missing. The offer
     * request is not started here: loadOffer runs from onLoadDocumentDone because it reads fields
     * of the loaded document.
     */
    private void prepareData() {
        showProgressWithCancel();
        if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
            requestDocumentNumber();
        }
        if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
            loadDocument();
        }
    }

    /**
     * Before drawForm looks up the button, the reference is null and this returns. The label is
     * set only when exactly one action exists.
     */
    private void setupActionsButton() {
        if (actionsButton == null) {
            return;
        }
        List<DocActionLabel> labels = actionsHandler.getActionsList();
        if (labels.size() == 1) {
            actionsButton.setText(labels.get(0).toString());
        }
    }

    /**
     * Cancelling the dialog goes to handleProgressCancel, which decides between closing the dialog
     * and leaving the screen.
     */
    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog(
                (AppCompatActivity) context.getActivity(),
                message,
                originData -> handleProgressCancel(originData));
    }

    /**
     * Runs on every ON_START. If data is missing, it starts the requests. If data is present but
     * there is no form view, it rebuilds the form from the holder's document. Otherwise the
     * existing form is left as it is.
     */
    @Override
    public void drawForm() {
        actionsButton = (TextView) context.rootView.findViewById(ViewIds.actionsButton);
        if (!isDataReady()) {
            prepareData();
        }
        else if (formBuilder.getFormView() == null){
           buildForm();
        }

        actionsButton.setOnClickListener(view -> handleActionsButtonClick(view));

        // Keeps the actions button positioned relative to the keyboard and the list
        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView listView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        // Bottom margin read once here and passed to both listeners as the base for positioning
        // the button.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;

        ViewTreeObserver vto = activityRootView.getViewTreeObserver();
        // Without this removal, every later ON_START would stack another pair of listeners on the
        // same views.
        if (globalLayoutListener != null) {
            vto.removeOnGlobalLayoutListener(globalLayoutListener);
            listView.removeOnScrollListener(scrollListener);
        }
        globalLayoutListener = () -> handleGlobalLayout(activityRootView, listView, buttonBottomMargin);
        vto.addOnGlobalLayoutListener(globalLayoutListener);
        // Scrolling the list repositions the button in the same way a layout change does.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
            }
        };
        listView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns early without a fragment view, because both tags below are set on it. The flag marks
     * the download, so cancelling the progress dialog only stops the download.
     */
    public void downloadFile(final String documentId) {
        if (context.getView() == null) {
            return;
        }
        showProgressWithCancel();
        isDownloadAttachmentFired = true;
        Bundle requestData = org.spongycastle.asn1.cmc.a_2.c(4, "ActionID", "DOWNLOAD");
        // The record id comes from the offer, not from the petition, so an offer has to be present
        // here.
        requestData.putString("BankRecordID", offer.bankRecordId);
        requestData.putString("DOCUMENT_ID", documentId);
        requestData.putString("DocumentType", "investments");
        // The timestamped tag and this controller are set on the fragment view;
        // cancelDownloadAttachment clears both again.
        String tag = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.DownloadAgreementsDataWorker."));
        context.getView().setTag(tag);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(
                context,
                tag,
                bankData,
                0x9c,
                requestData);
    }

    @Override
    public void onRequestDone(Bundle bundle, Object requestResult) {
        if (bundle.getInt("WORKER_DATA_TYPE") == 0x97) {
            List<InvestmentOffer> offers = (List<InvestmentOffer>) requestResult;
            offer = (offers != null && offers.size() == 1) ? offers.get(0) : null;
            formState.setOfferLoaded(offer != null);
            formState.setOfferRequestDone(true);
            onRequestDone();
        }
    }

    /**
     * Requests the stored document by BankRecordID. The onLoadDocumentDone and
     * onLoadDocumentFailed callbacks record the outcome in FormState.
     */
    private void loadDocument() {
        MBSClient application = MBSClient.instance;
        String tag = "com.valritix.mbcphone.threads.worker.IssueInvestmentPetitionGetDataWorker.NewDepositPetition."
                + documentCreationTime;
        Bundle requestData = new Bundle(2);
        requestData.putString("BankRecordID", bankRecordId);
        requestData.putString("DocumentType", "NewDepositPetition");
        application.notificationController.startWorker(
                context,
                tag,
                bankData,
                0x9a,
                requestData);
    }

    /**
     * Looks up the offer using the product, currency, amount, capitalization, payment periodicity
     * and placement dates of sourceDocument, so sourceDocument must already be set. It tags the
     * root view with the worker tag and this controller, as downloadFile does on the fragment
     * view.
     */
    private void loadOffer() {
        Bundle requestData = android.support.v4.media.session.e_2.b("DocumentType", "NewDepositPetition");
        requestData.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        requestData.putString("BankRecordID", sourceDocument.getStringValue("ProductId"));
        requestData.putString("CURRENCY_CODE", sourceDocument.getStringValue("CurrCodeISO"));
        // The petition's Amount is sent as the offer's MinAmount.
        requestData.putString("MinAmount", sourceDocument.getStringValue("Amount"));
        requestData.putString("CAPITALIZATION", sourceDocument.getStringValue("Capitalization"));
        requestData.putString("PAYMENT_PERIODICITY_ID", sourceDocument.getStringValue("PaymentPeriodicityId"));
        requestData.putString("StartDatePeriod", sourceDocument.getStringValue("PlacementPeriodStartDate"));
        requestData.putString("EndDatePeriod", sourceDocument.getStringValue("PlacementPeriodEndDate"));

        String tag = "com.valritix.mbcphone.threads.worker.InvestmentOffersDataWorker.." + documentCreationTime;
        context.rootView.setTag(tag);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(
                context,
                tag,
                bankData,
                0x97,
                requestData);
    }

    /**
     * Registered for ActionResult on ON_START and removed on ON_STOP. It takes the ActionScenario
     * from the extras and passes it to catchActionResult.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario result = intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(result);
        }
    };

    private void catchActionResult(ActionScenario actionScenario) {
        // An allowed scenario closes the screen. A cancelled one first sets Activity.RESULT_OK.
        if (ActionBuilder.isActionAllowed(actionScenario)) {
            if (actionScenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        }
        else {
            // When a scenario that is not allowed includes PUT, the status saved under the PUT key
            // is copied back onto the document.
            if (actionScenario.containsAction(DocumentAction.PUT)) {
                String key = DocumentAction.PUT.toString();
                Bundle data = actionScenario.extras.getBundle(key);
                ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), data);
            }
        }
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        obtainedDocumentNumber = documentNumber;
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberFailed() {
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument result) {
        sourceDocument = (IssueDepositPetition) result;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        loadOffer();
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle originData) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onExportDone() {
    }

    @Override
    public void onExportFailed() {
    }

    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File result) {
        hideProgress();
        cancelDownloadAttachment();
        Context androidContext = context.getContext();
        // The fragment may be detached by the time the file arrives; in that case the file is not
        // opened.
        if (androidContext != null) {
            FileUtils.openFile(androidContext, result);
        }
    }

    @Override
    public void onRequestFailed(Bundle originData, String errorMessage, String errorCode) {
        if (originData.getInt("WORKER_DATA_TYPE") == 0x97) {
            formState.setOfferLoaded(false);
            formState.setOfferRequestDone(true);
            onRequestDone();
        }
        if (context.getContext() != null) {
            DialogHelper.showToast(context.getContext(), errorMessage);
        }
    }

    @Override
    public void requestDocumentNumber() {
        MBSClient application = MBSClient.instance;

        String tag = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        Bundle requestData = new Bundle();
        requestData.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        requestData.putLong("DateTimeCreate", documentCreationTime);
        requestData.putString("DocumentName", "NewDepositPetition");

        application.notificationController.startWorker(
                context,
                tag,
                bankData,
                0x38,
                requestData);
    }

    @Override
    public void saveState(Bundle outBundle) {
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outBundle.putParcelable("Document", documentHolder.getDocument());
        }
        outBundle.putParcelable("InvestmentOffer", offer);
        outBundle.putString("ObtainedDocumentNumber", obtainedDocumentNumber);
        outBundle.putParcelable("FormState", formState);
    }

    void handleActionsButtonClick(View view) {
        // Ignores repeated clicks within one second
        long t = SystemClock.elapsedRealtime();
        // Example: a click accepted at 5000 ms followed by one at 5600 ms gives 600 < 1000, so the
        // second is dropped; a click at 6100 ms passes. elapsedRealtime does not change with
        // wall-clock adjustments.
        if (t - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        // Focus and keyboard are cleared before the form data is copied into the document.
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    /**
     * The listener stays on the activity root view until the next drawForm replaces it, so it
     * first checks that the fragment still has a context.
     */
    private void handleGlobalLayout(View activityRootView, RecyclerView listView, int buttonBottomMargins) {
        if (context.getContext() != null) {
            Keyboard.positionFooterInRecycler(activityRootView, listView, actionsButton, buttonBottomMargins);
        }
    }

    /**
     * For NEW this goes back to the previous screen; other actions finish the activity.
     */
    void handleRequestDoneBack(Bundle originData) {
        if (context.getActivity() != null) {
            if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            }
            else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * The flag is read before cancelDownloadAttachment resets it. A running download is cancelled
     * and only the dialog closes, leaving the user on the form. Otherwise, cancelling the loading
     * leaves the screen the same way handleRequestDoneBack does.
     */
    void handleProgressCancel(Bundle originData) {
        boolean downloadFired = isDownloadAttachmentFired;
        if (downloadFired) {
            cancelDownloadAttachment();
        }
        if (context.getActivity() != null) {
            if (downloadFired) {
                hideProgress();
            }
            else if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            }
            else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * Six flags, two per request. The done flag is set on any reply, and the other is set only on
     * success. They are written and read as one byte each in the same order, so both lists must
     * change together.
     */
    public static class FormState implements Parcelable
    {
        private boolean isDocumentNumberObtained;
        private boolean isDocumentNumberRequestDone;
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        private boolean isOfferLoaded;
        private boolean isOfferRequestDone;

        /**
         * Used when the constructor restores FormState from the saved bundle.
         */
        public static final Creator<FormState> CREATOR = new Creator<IssueDepositPetitionEditFormController.FormState>()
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

        public FormState()
        {
            isDocumentNumberObtained = false;
            isDocumentNumberRequestDone = false;
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
            isOfferLoaded = false;
            isOfferRequestDone = false;
        }

        private FormState(Parcel source)
        {
            isDocumentNumberObtained = source.readByte() != 0;
            isDocumentNumberRequestDone = source.readByte() != 0;
            isDocumentLoaded = source.readByte() != 0;
            isDocumentRequestDone = source.readByte() != 0;
            isOfferLoaded = source.readByte() != 0;
            isOfferRequestDone = source.readByte() != 0;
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

        public synchronized boolean isDocumentNumberObtained()
        {
            return isDocumentNumberObtained;
        }

        public synchronized boolean isDocumentNumberRequestDone()
        {
            return isDocumentNumberRequestDone;
        }

        public synchronized boolean isDocumentRequestDone()
        {
            return isDocumentRequestDone;
        }

        public boolean isOfferLoaded()
        {
            return isOfferLoaded;
        }

        public boolean isOfferRequestDone()
        {
            return isOfferRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean isDocumentLoaded)
        {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        public synchronized void setDocumentNumberObtained(boolean isDocumentNumberObtained)
        {
            this.isDocumentNumberObtained = isDocumentNumberObtained;
        }

        public synchronized void setDocumentNumberRequestDone(boolean isDocumentNumberRequestDone)
        {
            this.isDocumentNumberRequestDone = isDocumentNumberRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone)
        {
            this.isDocumentRequestDone = isDocumentRequestDone;
        }

        public void setOfferLoaded(boolean isOfferLoaded)
        {
            this.isOfferLoaded = isOfferLoaded;
        }

        public void setOfferRequestDone(boolean isOfferRequestDone)
        {
            this.isOfferRequestDone = isOfferRequestDone;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeByte((byte)(isDocumentNumberObtained ? 1 : 0));
            dest.writeByte((byte)(isDocumentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte)(isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte)(isDocumentRequestDone ? 1 : 0));
            dest.writeByte((byte)(isOfferLoaded ? 1 : 0));
            dest.writeByte((byte)(isOfferRequestDone ? 1 : 0));
        }
    }

    /**
     * Needs the document that buildForm created. It passes the offer and the petition's currency,
     * amount and placement period. EndDatePeriod is left out when the document has no end date,
     * and IS_DATES_CHANGED is true only when the id value equals 1.
     */
    public void showDepositOptions(){
        AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        if (activity == null) {
            return;
        }


        double totalDocumentAmount = documentHolder.getDocument().getAmount("Amount");
        Long startDate = documentHolder.getDocument().getLongValue("PlacementPeriodStartDate");
        Long endDate = documentHolder.getDocument().getLongValue("PlacementPeriodEndDate");
        boolean isDateChanged = documentHolder.getDocument().getIdValue("IsPlacementDatesChanged") == 1;

        Bundle args = new Bundle(5);
        args.putParcelable("InvestmentOffer",offer);
        args.putString("CURRENCY_CODE",documentHolder.getDocument().getStringValue("CurrCodeISO"));
        args.putDouble("DocumentAmount",totalDocumentAmount);
        args.putLong("StartDatePeriod",startDate);
        if(endDate != null){
            args.putLong("EndDatePeriod",endDate);
        }
        args.putBoolean("IS_DATES_CHANGED", isDateChanged);

        androidx.lifecycle.u0_2.M(activity, args, "DepositOffer");
    }

}
