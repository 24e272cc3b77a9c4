/*
 * Runs the petition edit screen. On each fragment start it either builds the form from data it
 * already has, or shows a cancellable progress dialog and starts background workers for the
 * document number, the stored document and the investment offer. Worker callbacks record each
 * outcome in FormState and call onRequestDone(), which builds the form once isDataReady() holds,
 * or shows an error and leaves once every needed request has finished without it. FormState, the
 * document and the offer are written to the saved Bundle, so a recreated controller skips requests
 * that already succeeded. Action results arrive through a local broadcast received between
 * ON_START and ON_STOP.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.broadcast.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import files.FileUtils;
import callbacks.ActionsCallback;
import listeners.FieldsListener;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import document.flow.DocumentAction;

import java.io.File;
import java.util.List;

public class IssueNsoPetitionEditFormController implements IDocumentEditFormController, ActionsCallback, IExportPresenter,
        LifecycleEventObserver {

    private final BaseFragment context;

    /**
     * Holds the request flags. It is restored from the saved Bundle so that a recreated screen
     * does not repeat requests that already succeeded.
     */
    private final FormState formState;
    private final LocalBroadcastManager broadcastManager;
    /**
     * "NEW" means a petition created from an offer passed in the arguments. Any other value means
     * an existing record identified by bankRecordId, and "EDIT" also skips the document number
     * request.
     */
    private final String actionId;
    private final String bankRecordId;
    /**
     * Today's date in millis. It is the suffix of most worker tags and the creation time sent in
     * the number and document requests, and it keeps one value for the life of this controller.
     */
    private final long documentCreationTime;

    private final IssueNsoPetitionEditFormBuilder formBuilder;
    private final IssueNsoPetitionDocumentHolder documentHolder;
    private final AccountRegistry bankData;
    private DocumentActionsHandler actionsHandler;
    private TextView actionsButton;

    /**
     * The elapsedRealtime of the last accepted click on the actions button, used to drop repeated
     * taps.
     */
    private long actionsLastClickTime;

    /**
     * Set by onRequestDocumentNumberDone and passed to createDocument. It stays null if the number
     * request failed or was never needed.
     */
    private String obtainedDocumentNumber;
    private InvestmentOffer offer;
    private IssueNsoPetition sourceDocument;

    /**
     * True while an attachment download runs. While it is set, cancelling the progress dialog only
     * closes the dialog instead of leaving the screen.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * The view whose tree observer holds footerLayoutListener, kept so that the same listener can
     * be removed from that observer later.
     */
    private View footerLayoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener footerLayoutListener;

    /**
     * Detaches the layout listener from the view it was added to and clears both references.
     * Calling it again with nothing registered does nothing.
     */
    private void removeFooterLayoutListener() {
        if (footerLayoutRoot != null && footerLayoutListener != null) {
            footerLayoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(footerLayoutListener);
        }
        footerLayoutRoot = null;
        footerLayoutListener = null;
    }

    /**
     * Reads the action id from the fragment arguments, with "NEW" as the default. For "NEW" the
     * offer argument is required and the source document also comes from the arguments. Otherwise
     * the record id is read, and the document and offer are taken from saved state only, so on a
     * first open they stay null until the workers load them.
     */
    public IssueNsoPetitionEditFormController(final BaseFragment context, Bundle savedState) {
        this.context = context;
        broadcastManager = MBSClient.instance.broadcastManager;
        actionId = context.getArguments().getString("ActionID", "NEW");
        // A FormState parcelled by saveState is reused, so flags such as documentLoaded survive
        // recreation.
        formState = savedState != null ? (FormState) savedState.getParcelable("FormState") : new FormState();
        bankData = (AccountRegistry) MBSClient.instance.notificationController.getAccountRegistry();
        documentCreationTime = DateUtils.getTodayMillis();
        if ("NEW".equals(actionId)) {
            offer = context.getArguments().getParcelable("InvestmentOffer");
            if (offer == null) {
                throw new IllegalStateException("InvestmentOffer required for this fragment");
            }
            sourceDocument = context.getArguments().getParcelable("Document");
            bankRecordId = null;
        } else {
            bankRecordId = context.getArguments().getString("BankRecordID");
            if (savedState != null) {
                sourceDocument = savedState.getParcelable("Document");
                offer = savedState.getParcelable("InvestmentOffer");
            }
        }
        formBuilder = new IssueNsoPetitionEditFormBuilder();
        documentHolder = new IssueNsoPetitionDocumentHolder();
        actionsHandler = new DocumentActionsHandler(context, bankData);
        // Once registered, each ON_START reaches onStateChanged, which draws the form and
        // registers the action result receiver.
        context.getLifecycle().addObserver(IssueNsoPetitionEditFormController.this);
    }

    /**
     * Creates the petition only on the first build. Later builds reuse the holder's document, so
     * values already entered survive a redraw. The document is passed to the actions handler so
     * that the button label reflects its actions.
     */
    private void buildForm() {
        IssueNsoPetition document;
        if (documentHolder.getDocument() == null) {
            document = documentHolder.createDocument(
                    obtainedDocumentNumber, documentCreationTime, bankData, actionId,
                    sourceDocument, offer
            );
        } else {
            document = documentHolder.getDocument();
        }
        formBuilder.setFormView(context.rootView);
        formBuilder.setAllowedBranchesIds(documentHolder.getAllowedBranchesIds());
        formBuilder.buildForm(document, actionId);
        actionsHandler.setDocument(document);
        setupActionsButton();
    }

    /**
     * Clears the download flag and removes the tag and presenter object that downloadFile stored
     * on the fragment view.
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Handles an ActionScenario received through the ActionResult broadcast. If the action is
     * allowed, the activity finishes, and RESULT_OK is set only when the scenario was cancelled.
     * Otherwise a scenario containing PUT has its status restored into the held document from the
     * Bundle stored under that action's name.
     */
    private void catchActionResult(ActionScenario scenario) {
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else if (scenario.containsAction(DocumentAction.PUT)) {
            // восстанавливаем состояние заявки на основании информации о сохранении
            String key = DocumentAction.PUT.toString();
            Bundle putBundle = scenario.extras.getBundle(key);
            ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), putBundle);
        }
    }

    /**
     * Starts the worker that loads the stored document by bankRecordId, with worker data type 154.
     * The tag joins a fixed prefix with documentCreationTime, so repeated calls from one
     * controller reuse the same tag. The result arrives in onLoadDocumentDone or
     * onLoadDocumentFailed.
     */
    private void loadDocument() {
        String tag = "com.valritix.mbcphone.threads.worker.IssueInvestmentPetitionGetDataWorker.MinBalance."
                + documentCreationTime;
        Bundle extras = new Bundle(2);
        extras.putString("BankRecordID", bankRecordId);
        extras.putString("DocumentType", "MinBalance");
        MBSClient.instance.notificationController
                .startDataWorker(context, tag, bankData, 154, extras);
    }

    /**
     * Builds the offer query from the loaded sourceDocument: product, currency, amount,
     * periodicity and placement period. It therefore needs the document first, which is why
     * onLoadDocumentDone calls it. The tag and this controller are stored on rootView before the
     * worker starts, and results come back with data type 151.
     */
    private void loadOffer() {
        Bundle extras = new Bundle(10);
        extras.putString("DocumentType", "MinBalance");
        extras.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        extras.putString("BankRecordID", sourceDocument.getStringValue("ProductId"));
        extras.putString("CURRENCY_CODE", sourceDocument.getStringValue("CurrCodeISO"));
        extras.putString("MinAmount", sourceDocument.getStringValue("Amount"));
        extras.putString("PAYMENT_PERIODICITY_ID", sourceDocument.getStringValue("PaymentPeriodicityId"));
        extras.putString("StartDatePeriod", sourceDocument.getStringValue("PlacementPeriodStartDate"));
        extras.putString("EndDatePeriod", sourceDocument.getStringValue("PlacementPeriodEndDate"));
        String tag = "com.valritix.mbcphone.threads.worker.InvestmentOffersDataWorker.." + documentCreationTime;
        context.rootView.setTag(tag);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance
                .notificationController
                .startDataWorker(context, tag, bankData, 151, extras);
    }

    /**
     * Copies the form values into the document before asking which actions are available, so the
     * actions see the current input. Exactly one action runs at once; zero or several open the
     * choose dialog.
     */
    private void onActionsButtonClick() {
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        List<DocActionLabel> actions = actionsHandler.getActionsList();
        if (actions.size() == 1) {
            DocActionLabel actionLabel = actions.get(0);
            actionsHandler.doAction(actionLabel.action);
        } else {
            actionsHandler.showActionsChooseDialog();
        }
    }

    /**
     * Runs after every request outcome. When the data is ready it builds the form and hides the
     * progress dialog. When the data is not ready but every needed request has finished, it shows
     * the loading error tooltip, and dismissing that tooltip leaves the screen. While requests are
     * pending, neither branch runs and the dialog stays. For example, when editing with the
     * document loaded but the offer request failed, isDataReady is false and isAllRequestsDone is
     * true, so the error is shown.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            buildForm();
            hideProgress();
        }
        if (!isDataReady() && isAllRequestsDone()) {
            hideProgress();
            String message = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras(
                    (AppCompatActivity) context.getActivity(), message,
                    null,
                    this::onRequestDoneNavigate
            );
        }
    }

    /**
     * A new petition goes back to the previous screen, and an existing one closes the activity.
     */
    void onRequestDoneNavigate(Bundle dialog) {
        if (context.getActivity() != null) {
            if ("NEW".equals(actionId)) {
                context.getActivity().onBackPressed();
            } else {
                context.getActivity().finish();
            }
        }
    }

    /**
     * Downloads an attachment of the current offer by document id, with worker data type 156. It
     * returns early when the fragment has no view, because the tag and presenter object are stored
     * on that view. Setting isDownloadAttachmentFired makes a cancel of the progress dialog only
     * close the dialog. The result arrives in onFileDownloaded or onFileDownloadFailed.
     */
    public void downloadFile(String documentID) {
        if (context.getView() == null) {
            return;
        }
        showProgressWithCancel();
        isDownloadAttachmentFired = true;
        Bundle extras = new Bundle(4);
        extras.putString("ActionID", "DOWNLOAD");
        extras.putString("BankRecordID", offer.getBankRecordId());
        extras.putString("DOCUMENT_ID", documentID);
        extras.putString("DocumentType", "minBalance");
        String tag = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.DownloadAgreementsDataWorker."));
        context.getView().setTag(tag);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startDataWorker(context, tag, bankData, 156, extras);
    }

    /**
     * Runs on each ON_START. If the data is not ready it starts loading. If the data is ready but
     * no form view is set yet, as after a restore, it builds the form. Otherwise it keeps the
     * existing form. It then wires the actions button and repositions it through
     * Keyboard.positionFooterInRecycler on global layout changes and on list scrolls.
     */
    @Override
    public void drawForm() {
        actionsButton = (TextView) context.rootView.findViewById(ViewIds.actionsButton);
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }
        actionsButton.setOnClickListener(this::onActionsButtonClicked);
        View activityRootView = (View) context.getActivity().findViewById(ViewIds.activityRoot);
        RecyclerView recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionsButton.getLayoutParams();
        // The margin is read here, before any repositioning, and the same value is passed to every
        // positioning call.
        final int buttonBottomMargin = params.bottomMargin;

        // drawForm runs on each start, so the previous layout listener is removed before a new one
        // is added; ON_STOP removes it too.
        removeFooterLayoutListener();
        footerLayoutRoot = activityRootView;
        footerLayoutListener =
                () -> {
                    // The listener can fire when the fragment has no context, and this check skips
                    // positioning in that case.
                    if (context.getContext() != null) {
                        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
                    }
                };
        ViewTreeObserver vto = activityRootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(footerLayoutListener);

        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
            }
        });
    }

    @Override
    public FieldsListener getFieldsListener() {
        return (FieldsListener) formBuilder.getFieldsListener();
    }

    /**
     * Action results are handled only between ON_START and ON_STOP, because the receiver is
     * registered and unregistered here. ON_STOP also detaches the footer layout listener.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                removeFooterLayoutListener();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the ActionScenario stored under "ACTION_SCENARIO" in the broadcast extras and passes
     * it to catchActionResult.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            Bundle arguments = intent.getExtras();
            ActionScenario scenario = arguments.getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };

    /**
     * Asks for a number for the document, keyed by the current customer and documentCreationTime,
     * with worker data type 56. The reply goes to onRequestDocumentNumberDone or
     * onRequestDocumentNumberFailed.
     */
    @Override
    public void requestDocumentNumber() {
        String tag = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        Bundle extras = new Bundle();
        extras.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        extras.putLong("DateTimeCreate", documentCreationTime);
        extras.putString("DocumentName", "MinBalance");
        MBSClient.instance
                .notificationController
                .startDataWorker(context, tag, bankData, 56, extras);
    }

    @Override
    public void onExportDone() {

    }

    @Override
    public void onExportFailed() {

    }

    /**
     * Closes the progress dialog and clears the download state set by downloadFile.
     */
    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    /**
     * Opens the downloaded file only while the fragment still has a context. The progress dialog
     * and the download state are cleared in any case.
     */
    @Override
    public void onFileDownloaded(File file) {
        hideProgress();
        cancelDownloadAttachment();
        Context context = this.context.getContext();
        if (context != null) {
            FileUtils.openFile(context, file);
        }
    }

    /**
     * Stores the loaded document, marks it loaded and then starts the offer request, which depends
     * on it. In edit mode onRequestDone still finds the data not ready until the offer arrives, so
     * the progress dialog stays open.
     */
    @Override
    public void onLoadDocumentDone(BaseDocument baseDocument) {
        sourceDocument = (IssueNsoPetition) baseDocument;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        loadOffer();
        onRequestDone();
    }

    /**
     * Also marks the offer request done, because no offer can be requested without the document.
     * This lets isAllRequestsDone become true, so onRequestDone shows the error instead of leaving
     * the progress dialog open.
     */
    @Override
    public void onLoadDocumentFailed(Bundle bundle) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        formState.setOfferRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {
        formState.setDocumentNumberObtained(true);
        formState.setDocumentNumberRequestDone(true);
        this.obtainedDocumentNumber = documentNumber;
        onRequestDone();
    }

    /**
     * A finished request counts for isDataReady even without a number, so the form can still be
     * built, with obtainedDocumentNumber null.
     */
    @Override
    public void onRequestDocumentNumberFailed() {
        formState.setDocumentNumberObtained(false);
        formState.setDocumentNumberRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onRequestDone(Bundle bundle, Object actionData) {
        // 151 is the investment offers request started in loadOffer()
        if (bundle.getInt("WORKER_DATA_TYPE") == 151) {
            List<InvestmentOffer> investments = (List<InvestmentOffer>) actionData;
            // An offer is taken only when exactly one comes back. A null list, an empty list or
            // several offers leave offer null and offerLoaded false. For example, two offers lead
            // to the loading error once the other requests are done.
            offer = (investments != null && investments.size() == 1) ? investments.get(0) : null;
            formState.setOfferLoaded(offer != null);
            formState.setOfferRequestDone(true);
            onRequestDone();
        }
    }

    @Override
    public void onRequestFailed(Bundle bundle, String errorMessage, String message) {
        // Only the offer request updates FormState here. The toast with errorMessage is shown for
        // any failed request while the fragment has a context.
        if (bundle.getInt("WORKER_DATA_TYPE") == 151) {
            formState.setOfferLoaded(false);
            formState.setOfferRequestDone(true);
            onRequestDone();
        }
        if (context.getContext() != null) {
            DialogHelper.showToast(context.getContext(), errorMessage);
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * A request counts as finished when it is done or not needed. The number request is not needed
     * for "EDIT" or once a number is held. The document and offer requests are not needed for
     * "NEW".
     */
    private boolean isAllRequestsDone() {
        return ((formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) &&
                (formState.isDocumentRequestDone() || "NEW".equals(actionId)) &&
                (formState.isOfferRequestDone() || "NEW".equals(actionId))
        );
    }

    /**
     * Works like isAllRequestsDone, but the document and offer must be loaded, not just finished,
     * while the number request only has to have finished. For example, "NEW" with the number
     * request done gives true whatever the document and offer flags say.
     */
    private boolean isDataReady() {
        return ((formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) &&
                (formState.isDocumentLoaded() || "NEW".equals(actionId)) &&
                (formState.isOfferLoaded() || "NEW".equals(actionId))
        );
    }

    /**
     * Only "EDIT" skips the number request. "NEW" and any other action id need it until a number
     * has been obtained.
     */
    private boolean isNeedDocumentNumberRequest() {
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    /**
     * Shows the progress dialog and starts the number and document requests that have not
     * succeeded yet. The offer request is left to onLoadDocumentDone, because it needs the
     * document. For "NEW" only the number request can start.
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

    @Override
    public void saveState(Bundle outState) {
        // Syncs the form into the document before parcelling it, so the restored document carries
        // the values entered so far.
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable("Document", documentHolder.getDocument());
        }
        // The offer is saved even when it is null. For "NEW" the constructor takes the document
        // and offer from the fragment arguments rather than from these entries.
        outState.putParcelable("InvestmentOffer", offer);
        outState.putParcelable("FormState", formState);
    }

    /**
     * Gathers the offer and the held document's currency, amount, placement period and
     * dates-changed flag into a Bundle that goes out under the name "NSOOffer". It returns at once
     * when the fragment has no activity.
     */
    public void showNsoOptions() {
        AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        if (activity == null) {
            return;
        }

        // 0. is the default passed to UiUtils.fieldValue for the amount field.
        double documentAmount = UiUtils.fieldValue(0., documentHolder.getDocument().getMetaField("Amount"));
        Long documentPeriodStart = documentHolder.getDocument().getLongValue("PlacementPeriodStartDate");
        Long documentPeriodEnd = documentHolder.getDocument().getLongValue("PlacementPeriodEndDate");
        // The flag is true only when the field equals 1.
        boolean nsoDatesChanged = documentHolder.getDocument().getIntValue("IsPlacementDatesChanged") == 1;

        Bundle extras = new Bundle(5);
        extras.putParcelable("InvestmentOffer", offer);
        extras.putString("CURRENCY_CODE", documentHolder.getDocument().getStringValue("CurrCodeISO"));
        extras.putDouble("DocumentAmount", documentAmount);
        extras.putLong("StartDatePeriod", documentPeriodStart);
        // The end date is added only when the document has one.
        if (documentPeriodEnd != null) {
            extras.putLong("EndDatePeriod", documentPeriodEnd);
        }
        extras.putBoolean("IS_DATES_CHANGED", nsoDatesChanged);
        androidx.lifecycle.u0_2.M(
                activity, extras, "NSOOffer"
        );
    }

    /**
     * With exactly one available action the button shows that action's label; otherwise the
     * layout's text stays. It returns when drawForm has not yet looked up the button.
     */
    private void setupActionsButton() {
        if (actionsButton == null) {
            return;
        }
        List<DocActionLabel> actions = actionsHandler.getActionsList();
        if (actions.size() == 1) {
            actionsButton.setText(actions.get(0).toString());
        }
    }

    /**
     * The cancel callback is onProgressCancelled, which leaves the screen unless a download is
     * running.
     */
    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(),
                message,
                this::onProgressCancelled
        );
    }

    void onProgressCancelled(Bundle dialog) {
        // The flag is read before cancelDownloadAttachment clears it. A cancelled download only
        // closes the dialog, while cancelled data loading leaves the screen as the load error
        // does: back for "NEW", finish otherwise.
        boolean downloadFired = isDownloadAttachmentFired;
        if (downloadFired) {
            cancelDownloadAttachment();
        }
        if (context.getActivity() != null) {
            if (downloadFired) {
                hideProgress();
            } else {
                if ("NEW".equals(actionId)) {
                    context.getActivity().onBackPressed();
                } else {
                    context.getActivity().finish();
                }
            }
        }
    }

    /**
     * Drops clicks that come within 1000 ms of the last accepted one. For example, a second tap
     * 400 ms later does nothing. It clears focus and hides the keyboard before handling the click.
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
     * Six flags, covering whether each of the number, document and offer requests finished and
     * whether it succeeded. Each is parcelled as one byte, and writeToParcel and the Parcel
     * constructor must keep the same order, or the flags get mixed up on restore.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentNumberObtained = false;
        private boolean isDocumentNumberRequestDone = false;
        private boolean isDocumentLoaded = false;
        private boolean isDocumentRequestDone = false;
        private boolean isOfferLoaded = false;
        private boolean isOfferRequestDone = false;

        public FormState() {
        }

        private FormState(Parcel parcel) {
            isDocumentNumberObtained = parcel.readByte() != 0;
            isDocumentNumberRequestDone = parcel.readByte() != 0;
            isDocumentLoaded = parcel.readByte() != 0;
            isDocumentRequestDone = parcel.readByte() != 0;
            isOfferLoaded = parcel.readByte() != 0;
            isOfferRequestDone = parcel.readByte() != 0;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentNumberObtained() {
            return isDocumentNumberObtained;
        }

        public synchronized boolean isDocumentNumberRequestDone() {
            return isDocumentNumberRequestDone;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public boolean isOfferLoaded() {
            return isOfferLoaded;
        }

        public boolean isOfferRequestDone() {
            return isOfferRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            this.isDocumentLoaded = documentLoaded;
        }

        public synchronized void setDocumentNumberObtained(boolean documentNumberObtained) {
            this.isDocumentNumberObtained = documentNumberObtained;
        }

        public synchronized void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
            this.isDocumentNumberRequestDone = documentNumberRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
            this.isDocumentRequestDone = documentRequestDone;
        }

        public void setOfferLoaded(boolean offerLoaded) {
            this.isOfferLoaded = offerLoaded;
        }

        public void setOfferRequestDone(boolean offerRequestDone) {
            this.isOfferRequestDone = offerRequestDone;
        }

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
            dest.writeByte((byte) (isOfferLoaded ? 1 : 0));
            dest.writeByte((byte) (isOfferRequestDone ? 1 : 0));
        }

        /**
         * Lets getParcelable("FormState") rebuild the state from the saved Bundle.
         */
        public static final Parcelable.Creator<FormState> CREATOR = new Parcelable.Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel source) {
                return new FormState(source);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };
    }
}
