package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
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
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import callbacks.ActionsCallback;
import contracts.FormDataCallback;
import document.flow.DocumentAction;
import listeners.FieldsListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.interfaces.ITrafficLightManager;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment order form (to a contractor, to oneself, to the budget): it gets a document number,
 * the edited document, and, when the receiver comes from a statement or a recognised photo, the
 * receiver's bank by its BIC; then it builds the form and runs the document's actions. It also
 * serves the receiver checks the fields ask for: counterpart data and the traffic light by INN,
 * the bank by BIC and the saved contractor by requisites.
 */
public class PaymentEditFormController implements IDocumentEditFormController, ITrafficLightManager,
        ActionsCallback, LifecycleEventObserver, FormDataCallback {

    /** Worker types of the requests this form starts. */
    private static final int TASK_DOCUMENT_NUMBER = 56;
    private static final int TASK_LOAD_DOCUMENT = 81;
    private static final int TASK_BANK_BY_BIC = 26;
    private static final int TASK_CHECK_CONTRACTOR = 105;
    private static final int TASK_LINK_CONTRACTOR = 106;
    private static final int TASK_COUNTERPART_DATA = 114;
    private static final int TASK_CONTRACTORS_GROUP = 189;
    private static final int TASK_DICTIONARIES = 62;

    /**
     * The bank's dictionaries the payment is made from, loaded into their local tables before the
     * document is made (its default send type) and the fields pick from them; Tooltip brings the
     * field hints of the document.
     */
    private static final String[] DICTIONARIES = {"PaySendType", "PayUrgentType", "Stat1256", "PayGrndParam",
            "PayTypeParam", "NDSCalculationType", "Tooltip"};

    private final BaseFragment context;
    private final LocalBroadcastManager broadcastManager;
    private final AccountRegistry bankData;
    private final String actionId;
    private final String bankRecordId;
    private final String documentType;
    private final int paymentType;
    private final long documentCreationTime;

    private final PaymentEditFormBuilder formBuilder;
    private final PaymentDocumentHolder documentHolder;
    private final PaymentOrderActionsHandler actionsHandler;
    private final FormState formState;

    private PaymentOrder sourceDocument;
    private StatementDoc statementDoc;
    private ContentValues receiverBank;
    private String obtainedDocumentNumber;
    private TextView actionsButton;
    private long actionsLastClickTime = 0L;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private RecyclerView.OnScrollListener footerScrollListener;

    /** Requisites of the last saved-contractor lookup, to pick the contractor from its group. */
    private String contractorAccount;
    private String contractorBic;

    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };

    public PaymentEditFormController(BaseFragment context, Bundle savedState) {
        this.context = context;
        final MBSClient client = MBSClient.instance;
        this.broadcastManager = client.broadcastManager;
        this.bankData = (AccountRegistry) client.notificationController.modelData;
        this.documentCreationTime = DateUtils.getTodayMillis();

        final Bundle args = context.getArguments();
        this.actionId = args.getString("ActionID", "NEW");
        this.bankRecordId = args.getString("BankRecordID", "");
        this.documentType = args.getString("DocumentType", "PaymentOrder");
        this.paymentType = args.getInt("PaymentType", 0);
        this.statementDoc = (StatementDoc) args.getParcelable("StatementDoc");
        // A document recognised from a photo or a QR code is the base of the new one.
        this.sourceDocument = (PaymentOrder) args.getParcelable("RecognizedDocument");

        this.formState = savedState != null && savedState.containsKey("FormState")
                ? (FormState) savedState.getParcelable("FormState") : new FormState();
        if (sourceDocument != null) {
            formState.setDocumentLoaded(true);
            formState.setDocumentRequestDone(true);
        }

        formBuilder = new PaymentEditFormBuilder(bankData);
        documentHolder = new PaymentDocumentHolder();
        actionsHandler = new PaymentOrderActionsHandler(context, bankData);

        if (savedState != null && savedState.containsKey("Document")) {
            documentHolder.setDocument((PaymentOrder) savedState.getParcelable("Document"));
            formState.setDocumentLoaded(true);
            formState.setDocumentRequestDone(true);
        }
        if (savedState != null && savedState.containsKey("ReceiverBank")) {
            receiverBank = (ContentValues) savedState.getParcelable("ReceiverBank");
        }
        context.getLifecycle().addObserver(this);
    }

    // Form

    @Override
    public void drawForm() {
        actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            buildForm();
        }

        actionsButton.setOnClickListener(this::onActionsButtonClick);
        final View activityRoot = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;
        if (keyboardLayoutListener != null) {
            activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            recyclerView.removeOnScrollListener(footerScrollListener);
        }
        keyboardLayoutListener =
                () -> adjustForKeyboard(this, recyclerView, activityRoot, actionsButton, buttonBottomMargin);
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        footerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRoot, recyclerView, actionsButton, buttonBottomMargin);
            }
        };
        recyclerView.addOnScrollListener(footerScrollListener);
    }

    private void buildForm() {
        final PaymentOrder document;
        if (documentHolder.getDocument() == null) {
            document = documentHolder.createDocument(sourceDocument, obtainedDocumentNumber, documentCreationTime,
                    paymentType, bankData, actionId, statementDoc, receiverBank, null);
        } else {
            document = documentHolder.getDocument();
        }
        formBuilder.setFormView(context.rootView);
        formBuilder.buildForm(document, actionId);
        actionsHandler.setDocument(document);

        // A contractor passed in the arguments goes through the fields as if picked in the
        // contractors dictionary, once the form is built.
        final Bundle args = context.getArguments();
        if (paymentFieldsListener() != null && args.containsKey("REMOTE_CORRESP_DICTIONARY_ITEM_DATA")) {
            paymentFieldsListener().dictionaryCallback("Contractors", null,
                    (ContentValues) args.getParcelable("REMOTE_CORRESP_DICTIONARY_ITEM_DATA"));
        }
    }

    /** Keeps the actions button above the keyboard while the fragment is attached. */
    public static void adjustForKeyboard(PaymentEditFormController controller, RecyclerView recyclerView,
                                         View activityRoot, View button, int buttonBottomMargin) {
        if (controller.context.getContext() != null && recyclerView.getLayoutManager() != null) {
            Keyboard.positionFooterInRecycler(activityRoot, recyclerView, button, buttonBottomMargin);
        }
    }

    public static void handlePaymentViewClick(PaymentEditFormController controller, View view) {
        controller.onActionsButtonClick(view);
    }

    /** Taps less than a second after the last accepted one are ignored. */
    private void onActionsButtonClick(View view) {
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        // The input goes into the document before the actions are worked out.
        formBuilder.syncStructureWithFormData(documentHolder.getDocument());
        actionsHandler.setDocument(documentHolder.getDocument());
        final List<DocActionLabel> actions = actionsHandler.getActionsList();
        if (actions.size() > 1) {
            actionsHandler.showActionsChooseDialog();
        } else if (actions.size() == 1) {
            actionsHandler.doAction(actions.get(0).action);
        }
    }

    /**
     * An allowed scenario closes the form, with RESULT_OK when it succeeded. Otherwise a PUT in
     * it brings its status back onto the document.
     */
    private void catchActionResult(ActionScenario scenario) {
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else if (scenario.containsAction(DocumentAction.PUT)) {
            final Bundle result = scenario.extras.getBundle(DocumentAction.PUT.toString());
            ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), result);
        }
    }

    /** The dialog after a finished action: the form closes with RESULT_OK. */
    public static void applyPaymentDialogResult(PaymentEditFormController controller, Bundle data) {
        final Activity activity = controller.context.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /** A cancelled load or a load error: the form closes. */
    public static void finishPaymentDialogResult(PaymentEditFormController controller, Bundle data) {
        controller.finishActivity(data);
    }

    private void finishActivity(Bundle data) {
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    @Override
    public FieldsListener getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    private PaymentFieldsListener paymentFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                drawForm();
                broadcastManager.registerReceiver(pendingActionResultListener, new IntentFilter("ActionResult"));
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void saveState(Bundle outState) {
        if (documentHolder.getDocument() != null) {
            formBuilder.syncStructureWithFormData(documentHolder.getDocument());
            outState.putParcelable("Document", documentHolder.getDocument());
        }
        outState.putParcelable("FormState", formState);
        if (receiverBank != null) {
            outState.putParcelable("ReceiverBank", receiverBank);
        }
    }

    // Data the form needs

    /** A new payment needs a number; one from a statement or a photo needs its receiver's bank. */
    private boolean isNeedDocumentNumberRequest() {
        return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
    }

    private boolean isNeedDocumentLoad() {
        return !"NEW".equals(actionId) && !"NEW_FROM_PHOTO".equals(actionId)
                && !TextUtils.isEmpty(bankRecordId) && statementDoc == null;
    }

    private String receiverBicToLoad() {
        if ("NEW_FROM_PHOTO".equals(actionId) && sourceDocument != null) {
            return sourceDocument.receiverBic;
        }
        if (statementDoc != null) {
            return statementDoc.receiverBic;
        }
        return null;
    }

    private boolean isNeedReceiverBank() {
        return !TextUtils.isEmpty(receiverBicToLoad()) && receiverBank == null;
    }

    private boolean isDataReady() {
        final boolean numberReady = !isNeedDocumentNumberRequest() || formState.isDocumentNumberRequestDone();
        final boolean documentReady = !isNeedDocumentLoad() || formState.isDocumentLoaded();
        final boolean bankReady = !isNeedReceiverBank() || formState.isReceiverBankRequestDone();
        return numberReady && documentReady && bankReady && formState.isDictionariesLoaded();
    }

    private boolean isAllRequestsDone() {
        final boolean numberDone = !isNeedDocumentNumberRequest() || formState.isDocumentNumberRequestDone();
        final boolean documentDone = !isNeedDocumentLoad() || formState.isDocumentRequestDone();
        final boolean bankDone = !isNeedReceiverBank() || formState.isReceiverBankRequestDone();
        return numberDone && documentDone && bankDone && formState.isDictionariesRequestDone();
    }

    private void prepareData() {
        showProgressWithCancel();
        if (isNeedDocumentNumberRequest() && !formState.isDocumentNumberRequestDone()) {
            requestDocumentNumber();
        }
        if (isNeedDocumentLoad() && !formState.isDocumentRequestDone()) {
            loadDocument();
        }
        if (isNeedReceiverBank() && !formState.isReceiverBankRequestDone()) {
            requestBankRuDataByBIC(receiverBicToLoad(), false);
        }
        if (!formState.isDictionariesLoaded()) {
            formState.setDictionariesRequestDone(false);
            loadDictionaries();
        }
    }

    private void loadDictionaries() {
        final String workerId = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." + documentCreationTime;
        final Bundle args = new Bundle();
        final ArrayList<String> dictionarySet = new ArrayList<>();
        for (String name : DICTIONARIES) {
            dictionarySet.add(name);
        }
        args.putStringArrayList("DictionarySet", dictionarySet);
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("DocumentName", documentType);
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, TASK_DICTIONARIES, args);
    }

    @Override
    public void onLoadDictionariesDone(Bundle params) {
        formState.setDictionariesLoaded(true);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDictionariesFailed(Bundle params) {
        formState.setDictionariesLoaded(false);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    /** Runs after every answer: the form is built once everything it needs has come. */
    private void onRequestDone() {
        if (isDataReady()) {
            buildForm();
            hideProgress();
        } else if (isAllRequestsDone()) {
            hideProgress();
            final String message = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), message, null,
                    this::finishActivity);
        }
    }

    private void loadDocument() {
        final String requestId = "com.valritix.mbcphone.threads.worker.PaymentGetDataWorker."
                + AccountUtils.getCurrentCustomerId() + "." + bankRecordId;
        final Bundle args = new Bundle();
        args.putString("BankRecordID", bankRecordId);
        // A template is loaded as a template only for "NEW_FROM_TEMPLATE" (as the invoice form does).
        args.putBoolean("IsTemplate", "NEW_FROM_TEMPLATE".equals(actionId));
        args.putString("DocumentType", documentType);
        MBSClient.instance.notificationController.startWorker(context, requestId, bankData, TASK_LOAD_DOCUMENT, args);
    }

    @Override
    public void requestDocumentNumber() {
        final String workerId = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
        final Bundle args = new Bundle();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putLong("DateTimeCreate", documentCreationTime);
        args.putString("DocumentName", documentType);
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, TASK_DOCUMENT_NUMBER, args);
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
    public void onLoadDocumentDone(BaseDocument document) {
        sourceDocument = (PaymentOrder) document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle args) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    // Receiver checks the fields ask for

    /**
     * Looks the bank up by its BIC. fromFields: the answer goes to the fields as if the bank had
     * been picked in the dictionary; otherwise it is the receiver's bank of the new document.
     */
    public void requestBankRuDataByBIC(String bic, boolean fromFields) {
        final Bundle args = new Bundle();
        args.putString("BIC", bic);
        args.putString("DictionaryName", "BankRu");
        args.putString("FieldName", "ReceiverBIC");
        args.putBoolean("FROM_FIELDS", fromFields);
        final String workerId = "com.valritix.mbcphone.threads.worker.BankRuFullDataWorker." + bic;
        // The answer comes back to the presenter the root view is tagged with.
        context.rootView.setTag(workerId);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, TASK_BANK_BY_BIC, args);
    }

    /** The bank found by BIC ("DictionaryItemData"), or none when the BIC is unknown. */
    public void onRequestBankRuDataByBICDone(Bundle data) {
        if (data.getBoolean("FROM_FIELDS", false)) {
            if (paymentFieldsListener() != null && data.containsKey("DictionaryItemData")) {
                paymentFieldsListener().onDictionaryClosed(data);
            }
            return;
        }
        receiverBank = (ContentValues) data.getParcelable("DictionaryItemData");
        formState.setReceiverBankRequestDone(true);
        onRequestDone();
    }

    public void requestCounterpartData(String inn) {
        final String taskName = "com.valritix.mbcphone.threads.worker.GetCounterpartDataWorker." + AccountUtils.getCurrentAccountId();
        final Bundle args = new Bundle();
        args.putString("INN", inn);
        MBSClient.instance.notificationController.startWorker(context, taskName, bankData, TASK_COUNTERPART_DATA, args);
    }

    /** Asks for the saved contractor with these requisites, to take its correspondent account. */
    public void loadContractor(String inn, String kpp, String account, String bic) {
        contractorAccount = account;
        contractorBic = bic;
        final Bundle args = new Bundle();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("INN", inn);
        args.putString("KPP", kpp);
        final String tag = "com.valritix.mbcphone.threads.worker.ContractorsGroupGetDataWorker." + System.currentTimeMillis();
        context.rootView.setTag(tag);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, tag, bankData, TASK_CONTRACTORS_GROUP, args);
    }

    @Override
    public void requestCheckContractor(String inn) {
        final String tag = "com.valritix.mbcphone.threads.worker.ContractorCheckDataWorker." + inn;
        final Bundle args = new Bundle();
        args.putString("DictionaryName", "Contractors");
        args.putString("INN", inn);
        MBSClient.instance.notificationController.startWorker(context, tag, bankData, TASK_CHECK_CONTRACTOR, args);
    }

    @Override
    public void requestLinkContractor(String inn) {
        DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
        final String tag = "com.valritix.mbcphone.threads.worker.ContractorLinkDataWorker." + inn;
        final Bundle args = new Bundle();
        args.putString("DictionaryName", "Contractors");
        args.putString("INN", inn);
        MBSClient.instance.notificationController.startWorker(context, tag, bankData, TASK_LINK_CONTRACTOR, args);
    }

    /** The traffic light of the receiver's INN; null when the check failed. */
    @Override
    public void onCheckContractorRequestDone(Bundle data) {
        if (paymentFieldsListener() != null) {
            paymentFieldsListener().setTrafficLight(data);
        }
    }

    /** The full report opens in the browser; no url only closes the progress. */
    @Override
    public void onLinkContractorRequestDone(String url) {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onRequestDone(Bundle args, Object result) {
        switch (args.getInt("WORKER_DATA_TYPE")) {
            case TASK_COUNTERPART_DATA:
                if (paymentFieldsListener() != null && result instanceof Bundle) {
                    paymentFieldsListener().onContractorDataReceived((Bundle) result);
                }
                break;
            case TASK_CONTRACTORS_GROUP:
                if (paymentFieldsListener() != null) {
                    paymentFieldsListener().onContractorLoaded(findContractor(result));
                }
                break;
            case TASK_BANK_BY_BIC:
                final Bundle data = new Bundle(args);
                if (result instanceof ContentValues) {
                    data.putParcelable("DictionaryItemData", (ContentValues) result);
                } else if (result instanceof BaseDictionaryData) {
                    // The worker's answer is the bank itself (BankRu, code 2020), as DispatchTask turns it.
                    data.putParcelable("DictionaryItemData", ((BaseDictionaryData) result).toContentValues2());
                }
                onRequestBankRuDataByBICDone(data);
                break;
            default:
                break;
        }
    }

    private Contractor findContractor(Object result) {
        if (!(result instanceof ContractorsGroup) || contractorAccount == null || contractorBic == null) {
            return null;
        }
        for (Object item : ((ContractorsGroup) result).contractors) {
            final Contractor contractor = (Contractor) item;
            if (contractorAccount.equals(contractor.account) && contractorBic.equals(contractor.bic)) {
                return contractor;
            }
        }
        return null;
    }

    @Override
    public void onRequestFailed(Bundle args, String message, String details) {
        switch (args.getInt("WORKER_DATA_TYPE")) {
            case TASK_CONTRACTORS_GROUP:
                if (paymentFieldsListener() != null) {
                    paymentFieldsListener().onContractorLoaded(null);
                }
                break;
            case TASK_BANK_BY_BIC:
                if (!args.getBoolean("FROM_FIELDS", false)) {
                    formState.setReceiverBankRequestDone(true);
                    onRequestDone();
                }
                break;
            default:
                if (context.getContext() != null) {
                    DialogHelper.showToast(context.getContext(), message);
                }
                break;
        }
    }

    private void showProgressWithCancel() {
        final String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), message, this::finishActivity);
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /** Flags of the answers the form waits for. */
    public static class FormState implements Parcelable {
        private boolean documentLoaded;
        private boolean documentRequestDone;
        private boolean documentNumberObtained;
        private boolean documentNumberRequestDone;
        private boolean receiverBankRequestDone;
        private boolean dictionariesLoaded;
        private boolean dictionariesRequestDone;

        public FormState() {
        }

        private FormState(Parcel in) {
            documentLoaded = in.readByte() != 0;
            documentRequestDone = in.readByte() != 0;
            documentNumberObtained = in.readByte() != 0;
            documentNumberRequestDone = in.readByte() != 0;
            receiverBankRequestDone = in.readByte() != 0;
            dictionariesLoaded = in.readByte() != 0;
            dictionariesRequestDone = in.readByte() != 0;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (documentLoaded ? 1 : 0));
            dest.writeByte((byte) (documentRequestDone ? 1 : 0));
            dest.writeByte((byte) (documentNumberObtained ? 1 : 0));
            dest.writeByte((byte) (documentNumberRequestDone ? 1 : 0));
            dest.writeByte((byte) (receiverBankRequestDone ? 1 : 0));
            dest.writeByte((byte) (dictionariesLoaded ? 1 : 0));
            dest.writeByte((byte) (dictionariesRequestDone ? 1 : 0));
        }

        public synchronized boolean isDocumentLoaded() {
            return documentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean value) {
            documentLoaded = value;
        }

        public synchronized boolean isDocumentRequestDone() {
            return documentRequestDone;
        }

        public synchronized void setDocumentRequestDone(boolean value) {
            documentRequestDone = value;
        }

        public synchronized boolean isDocumentNumberObtained() {
            return documentNumberObtained;
        }

        public synchronized void setDocumentNumberObtained(boolean value) {
            documentNumberObtained = value;
        }

        public synchronized boolean isDocumentNumberRequestDone() {
            return documentNumberRequestDone;
        }

        public synchronized void setDocumentNumberRequestDone(boolean value) {
            documentNumberRequestDone = value;
        }

        public synchronized boolean isReceiverBankRequestDone() {
            return receiverBankRequestDone;
        }

        public synchronized void setReceiverBankRequestDone(boolean value) {
            receiverBankRequestDone = value;
        }

        public synchronized boolean isDictionariesLoaded() {
            return dictionariesLoaded;
        }

        public synchronized void setDictionariesLoaded(boolean value) {
            dictionariesLoaded = value;
        }

        public synchronized boolean isDictionariesRequestDone() {
            return dictionariesRequestDone;
        }

        public synchronized void setDictionariesRequestDone(boolean value) {
            dictionariesRequestDone = value;
        }
    }
}
