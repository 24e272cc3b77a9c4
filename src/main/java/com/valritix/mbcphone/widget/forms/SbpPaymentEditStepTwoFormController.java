/*
 * Shows the read-only second step of a fast-payment document and runs the document actions chosen
 * from its actions button. The constructor takes an SbpPayment, plus an SbpOperation for
 * "SystemFastPayBack" documents, from saved state or the fragment arguments. It then registers
 * itself as a lifecycle observer of the hosting fragment. On each start it redraws the detail rows
 * and listens for "ActionResult" broadcasts, and on stop it stops listening. A received result
 * either closes the activity or copies status from the scenario back into the document.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.ActionBuilder;
import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.callbacks.FieldViewCallbacks;
import app.resources2.ColorIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.SbpPaymentEditStepTwoFragment;
import app.ui.list.UiUtils;
import document.flow.DocumentAction;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.ArrayList;
import java.util.List;

public class SbpPaymentEditStepTwoFormController implements IDocumentEditFormController, LifecycleEventObserver {

    /**
     * Hosting fragment. It supplies the activity, arguments, root view and lifecycle; drawForm
     * additionally requires it to be a SbpPaymentEditStepTwoFragment.
     */
    private final BaseFragment context;

    private final SbpPayment sourceDocument;
    /**
     * Non-null only when the document type is "SystemFastPayBack"; every other type leaves it
     * null.
     */
    private final SbpOperation statementDoc;

    private final SbpPaymentActionsHandler actionsHandler;

    /**
     * elapsedRealtime of the last accepted actions click. Starting at zero lets the first click
     * through once the device has been up longer than one second.
     */
    private long actionsLastClickTime = 0;

    private final LocalBroadcastManager broadcastManager;

    /**
     * Registered only between ON_START and ON_STOP, so results arriving while the screen is
     * stopped are not handled here.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario scenario = intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(scenario);
        }
    };

    public SbpPaymentEditStepTwoFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;

        MBSClient mbsClient = MBSClient.instance;
        broadcastManager = mbsClient.broadcastManager;
        AccountRegistry accountRegistry = (AccountRegistry) mbsClient.notificationController.accountRegistry;

        // Saved state wins only if it actually holds "Document"; otherwise the fragment arguments
        // are used, as on first creation.
        Bundle arguments = savedInstanceState != null && savedInstanceState.containsKey("Document")
                ? savedInstanceState : context.getArguments();
        sourceDocument = arguments.getParcelable("Document");

        if (sourceDocument == null) {
            throw new IllegalStateException("SbpPayment required for this fragment");
        }

        // Back payments also need the statement operation, looked up with the same
        // saved-state-then-arguments rule but checked against its own key.
        if ("SystemFastPayBack".equals(sourceDocument.getDocumentType())) {
            arguments = (savedInstanceState != null && savedInstanceState.containsKey("StatementDoc"))
                    ? savedInstanceState : context.getArguments();

            statementDoc = arguments.getParcelable("StatementDoc");
            if(statementDoc == null) {
                throw new IllegalStateException("SbpOperation required for this fragment");
            }
        } else {
            statementDoc = null;
        }

        actionsHandler = new SbpPaymentActionsHandler(context, accountRegistry);
        // Added last, after every final field is set, because the ON_START callback calls
        // drawForm, which reads those fields.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Returns null, so callers receive no field callbacks from this controller.
     */
    @Override
    public FieldViewCallbacks getFieldsListener() {
        return null;
    }

    @Override
    public void onLoadDocumentDone(BaseDocument loadedDocument) {

    }

    @Override
    public void onLoadDocumentFailed(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestDocumentNumberDone(String documentNumber) {

    }

    @Override
    public void onRequestDocumentNumberFailed() {

    }

    @Override
    public void requestDocumentNumber() {

    }

    /**
     * The constructor reads this "Document" entry back when the fragment is recreated.
     */
    @Override
    public void saveState(Bundle bundle) {
        // save document
        bundle.putParcelable("Document", sourceDocument);
    }

    @Override
    public void drawForm() {

        // Without an attached activity there is nothing to render into.
        if (context.getActivity() == null) {
            return;
        }

        // This cast requires the host fragment to be a SbpPaymentEditStepTwoFragment.
        SbpPaymentEditStepTwoFragment that = (SbpPaymentEditStepTwoFragment) context;
        SbpPayment document = sourceDocument;

        Context ctx = that.getContext();
        if (ctx != null) {
            AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
            ViewGroup detailsContainer = that.rootView.findViewById(ViewIds.details_container);

            // Clearing first keeps rows from piling up, since drawForm runs again on every
            // ON_START.
            detailsContainer.removeAllViews();

            // Document number
            View documentNumberContainer = that.rootView.findViewById(ViewIds.documentNumber);
            final TextView documentNumberLabel = documentNumberContainer.findViewById(ViewIds.label);
            final TextView documentNumberValue = documentNumberContainer.findViewById(ViewIds.value);

            // Document date
            View documentDateContainer = that.rootView.findViewById(ViewIds.documentDate);
            final TextView documentDateLabel = documentDateContainer.findViewById(ViewIds.label);
            final TextView documentDateValue = documentDateContainer.findViewById(ViewIds.value);

            documentNumberLabel.setText(Localization.getLocalizedString(ctx, StringIds.number));
            documentNumberValue.setText(document.documentNumber);

            documentDateLabel.setText(Localization.getLocalizedString(ctx, StringIds.date));
            documentDateValue.setText(DateUtils.formatDate(document.documentDate));

            // One list is filled twice: first the payer and receiver rows, then the amount and
            // optional rows, with a clear between the two batches.
            List<Pair<String, String>> inputData = new ArrayList<>(8);
            // from account
            String paramLabel = that.getString(StringIds.fromAccount);
            String fromAccount = document.getStringValue("PayerAccount");
            // The account is looked up within the document's customer bank record. Its branch name
            // replaces the raw account string only when the account is found and the name is
            // non-empty.
            Account srcAccount = accountRegistry.findAccountInGroup(fromAccount, document.customerBankRecordId);
            if (srcAccount != null && !TextUtils.isEmpty(srcAccount.branchName)) {
                fromAccount = srcAccount.branchName;
            }
            inputData.add(Pair.create(paramLabel, fromAccount));

            // номер телефона
            String phoneNumberLabel = that.getString(StringIds.phoneNumber);
            inputData.add(Pair.create(phoneNumberLabel, document.getStringValue("ReceiverID")));

            // Label built from three localized strings joined by single spaces, in first name,
            // patronymic, surname order.
            String fio = String.format("%s %s %s", that.getString(StringIds.firstName),
                    that.getString(StringIds.patronymic), that.getString(StringIds.surname));
            inputData.add(Pair.create(fio, document.getStringValue("ReceiverPAM")));

            String receiverBankNameLabel = that.getString(StringIds.bankName2);
            inputData.add(Pair.create(receiverBankNameLabel, document.getStringValue("ReceiverSbpBankName")));
            // The receiver bank BIC goes below these four rows as a separate text view in the
            // secondary text color, not as a label/value row.
            that.addLabelValueRows(detailsContainer, (ArrayList<Pair<String, String>>) inputData);
            String receiverBic = document.getStringValue("ReceiverSbpBankBIC");
            StyledAppCompatTextView receiverBicView = new StyledAppCompatTextView(ctx);
            receiverBicView.applyTextColors(StringIds.key_secondaryTextColor, ColorIds.secondary_text_color, 0, 0);
            receiverBicView.setText(receiverBic);
            detailsContainer.addView(receiverBicView);

            // Without this clear the second addLabelValueRows call would draw the first four rows
            // again.
            inputData.clear();
            // Amount
            String amountLabel = that.getString(StringIds.amount);
            double amount = document.getAmount("Amount");

            String codeCurr = document.getStringValue("CurrCode");
            // Falls back to the raw code when no currency name is known. For example, code "X"
            // with no name and an amount of 10 shows as the formatted 10 followed by " X".
            String symbolCurr = AmountFormatter.getCurrencyName(codeCurr);
            if (TextUtils.isEmpty(symbolCurr)) {
                symbolCurr = codeCurr;
            }
            String amStr = String.format("%s %s", NumberFormatter.formatAmount(amount, null, -1, -1), symbolCurr);

            inputData.add(Pair.create(amountLabel, amStr));
            String groundValue = document.getStringValue("Ground");
            // Ground, income code, receiver INN and merchant rows appear only when their values
            // are non-empty.
            if (!TextUtils.isEmpty(groundValue)) {
                inputData.add(Pair.create(that.getString(StringIds.paymentGround), groundValue));
            }
            // kod vydov dohodiv
            String incomePaymentType = document.getStringValue("IncomeCode");
            if (!TextUtils.isEmpty(incomePaymentType)) {
                inputData.add(Pair.create(that.getString(StringIds.incomeTypeCodeLabel), incomePaymentType));
            }
            String tspInn = document.getStringValue("ReceiverINN");
            if (!TextUtils.isEmpty(tspInn)) {
                inputData.add(Pair.create(that.getString(StringIds.receiverInn), tspInn));
            }
            // merchant name, falling back to the registered name
            String merchantName = document.getStringValue("MerchantName");
            // An empty merchant name falls back to the registered name; the row is skipped if both
            // are empty.
            if (TextUtils.isEmpty(merchantName)) {
                merchantName = document.getStringValue("MerchantRegName");
            }
            if (!TextUtils.isEmpty(merchantName)) {
                inputData.add(Pair.create(that.getString(StringIds.tsp), merchantName));
            }
            that.addLabelValueRows(detailsContainer, (ArrayList<Pair<String, String>>) inputData);
        }

        // The button is wired even when the fragment context was null and no rows were drawn.
        Button actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setOnClickListener(this::onActionsClick);

        // The handler must hold the current document before setupActionsButton, which reads the
        // action list derived from it.
        actionsHandler.setDocument(sourceDocument);
        setupActionsButton(actionsButton);
    }

    /**
     * More than one action opens the chooser dialog; otherwise the single action runs directly.
     * setupActionsButton disables the button when the list is empty.
     */
    private void onActionsButtonClick() {

        List<DocActionLabel> actions = actionsHandler.getActionsList();
        if (actions.size() > 1) {
            actionsHandler.showActionsChooseDialog();
        } else {
            DocActionLabel actionLabel = actions.get(0);
            actionsHandler.doAction(actionLabel.action);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Registration and unregistration are paired on start and stop, so the receiver is never
        // registered twice across start/stop cycles.
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
            default:
                break;
        }
    }

    /**
     * An allowed scenario finishes the activity, reporting RESULT_OK only when the scenario was
     * cancelled. Otherwise, if it contains a PUT action, the status stored under the PUT key is
     * restored into the source document.
     */
    private void catchActionResult(@NonNull ActionScenario scenario) {
        if (context.getActivity() == null) {
            return;
        }
        if (ActionBuilder.isActionAllowed(scenario)) {
            if (scenario.cancelled) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        } else {
            if (scenario.containsAction(DocumentAction.PUT)) {
                String key = DocumentAction.PUT.toString();
                Bundle state = scenario.extras.getBundle(key);
                ActionBuilder.restoreStatusFromBundle(sourceDocument, state);
            }
        }
    }

    void onActionsClick(@NonNull View view) {
        // ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        // Hides the keyboard before a dialog or action takes over the screen.
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onActionsButtonClick();
    }

    private void setupActionsButton(Button button) {
        if (button == null) {
            return;
        }
        List<DocActionLabel> actions = actionsHandler.getActionsList();
        // The button is enabled only when at least one action exists. Its text is replaced only
        // for exactly one action; with several actions it keeps its existing text.
        button.setEnabled(actions.size() > 0);
        if (actions.size() == 1) {
            DocActionLabel actionLabel = actions.get(0);
            button.setText(actionLabel.toString());
        }
    }

    /**
     * Uses the same document-type test the constructor uses to decide whether statementDoc is
     * required.
     */
    public boolean isBackPayment() { return "SystemFastPayBack".equals(sourceDocument.getDocumentType());}

    public void showStatementDocDetails() {
        AppCompatActivity parent = (AppCompatActivity) context.getActivity();
        // Runs only when an activity is attached and a statement operation exists, which happens
        // only for back payments.
        if((parent != null) && (statementDoc != null)) {
            androidx.lifecycle.u0_2.N(parent, statementDoc);
        }
    }
}
