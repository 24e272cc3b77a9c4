/*
 * Runs a multi-step document action scenario taken from the shared store. Each step's result is
 * merged into a per-action bundle inside scenario.extras, keyed by the action's string form.
 * advance then decides from that bundle whether to skip ahead, stop with an alert or show the next
 * step. showStepDialog either builds a request and starts a server call for labelled steps, or
 * picks a dialog state and its data for UI steps. Once the scenario is done, showActionResult
 * turns the stored statuses and counts into a final message or a plain finish result.
 */
package app.actionflow;

import android.location.Location;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.widget.action.ActionFormController;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.action.model.CompositeAction;

import document.flow.CryptoStage;
import document.flow.DocumentAction;
import document.flow.DocumentDialog;
import document.flow.DocumentStep;
import document.flow.FormMode;
import document.flow.OperationType;
import document.flow.SelectionMode;
import app.bank.response.TaggedHolder;
import app.banking.ConfigKey;
import app.banking.ConfirmationMethod;
import app.dialogs.DialogHelper;
import geolocation.ActionFormListener;
import app.dalrelix.Localization;
import app.fenberen.KeyCallback;
import app.resources2.StringIds;
import app.ui.list.UiUtils;
import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.NumberFormatter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements three callback interfaces so one object receives step results, geolocation events and
 * key-access completion. Every one of them reads and writes the single scenario taken from the
 * store, so the scenario's current action and step must be set before any callback arrives.
 */
public final class ActionFlowPresenter implements ActionCallbacks, ActionFormListener, KeyCallback {

    /**
     * Receives every dialog state, alert and finish result. showActionResult also casts it to
     * ActionFormController for the fast-payment confirmation, so in that case the view must be of
     * that type or the cast throws.
     */
    public final ActionFormView view;

    /**
     * Taken from the client singleton's analyticsManager; showStepDialog calls startScenario on it
     * to run the request for each labelled step.
     */
    public final ActionFormManager store;
    /**
     * Captured once in the constructor, so this presenter stays bound to whatever scenario the
     * store held at that moment. Its extras bundle, keyed by DocumentAction string, is the state
     * shared by all methods below.
     */
    public final ActionScenario scenario;

    public ActionFlowPresenter(ActionFormView view) {
        this.view = view;
        // Reads the global client instance, so the client must be initialised before a presenter
        // is created.
        store = MBSClient.instance.analyticsManager;
        scenario = store.scenario;
    }

    @Override
    public final void onMessage(String message) {
        // A non-null message is shown as a failure alert. A null message finishes the form with a
        // failure result and shows no alert at all.
        if (message != null) {
            view.showResultAlert(message, false);
        } else {
            view.finishWithResult(false);
        }
    }

    @Override
    public final void onDone() {
        // Completion from the key-access callback continues from the current step exactly as a
        // normal step result would.
        advance();
    }

    /**
     * Validates the chosen key and stores it in the current action's bundle, then either advances
     * or opens the key-access dialog. It is called from onActionResult when the user picks a key
     * and from showStepDialog when only one profile exists.
     */
    public final void onAuthTypeSelected(CryptoKeyInfo keyInfo) {
        final ConfirmationMethod authMethod = keyInfo.type;

        // In SELECTION mode only SMS keys pass. In other modes SMS, E_TOKEN and PAY_CONTROL pass.
        // For example, an E_TOKEN key on a multi-document selection is rejected here, while the
        // same key on a single document is accepted.
        boolean isMethodSupported = (scenario.selectionMode == SelectionMode.SELECTION)
                ? authMethod == ConfirmationMethod.SMS
                : authMethod == ConfirmationMethod.SMS || authMethod == ConfirmationMethod.E_TOKEN ||
                authMethod == ConfirmationMethod.PAY_CONTROL;

        // The alert and the return at 82 test the same flag, so an unsupported key stores nothing
        // in extras and does not advance.
        if (!isMethodSupported) {
            String err = Localization.getLocalizedString(
                    MBSClient.instance, StringIds.authTypeNotSupported);
            view.showResultAlert(err, false);
        }
        if (!isMethodSupported) return;

        // Reported only when ElbeTor runs in local mode but the current customer lacks the
        // ElbeTor right. Outside local mode this check passes.
        boolean elbeTorLicenceError = keyInfo.type == ConfirmationMethod.PAY_CONTROL
                && MBSClient.instance.elbeTorHolder.isElbeTorLocal()
                && !TaggedHolder.getInstance().hasElbeTorRight(AccountUtils.getCurrentCustomerId());

        // The template is filled with the app name. As with the check above, nothing is stored and
        // the scenario stays on its current step.
        if (elbeTorLicenceError) {
            String pcInternalNoLicenceError = Localization.getLocalizedFormat(
                    MBSClient.instance, StringIds.pcInternalNoLicenceErrorTmpl,
                    MBSClient.instance.getString(StringIds.app_name));
            view.showResultAlert(pcInternalNoLicenceError, false);
        }
        if (elbeTorLicenceError) return;

        DocumentAction actionType = scenario.currentAction.actionType;

        // Reuses an existing bundle so that fields written by earlier steps of the same action are
        // kept. A fresh bundle is only stored by the putBundle call at 110, which is why that call
        // is needed.
        Bundle stepBundle = scenario.extras.containsKey(actionType.toString())
                ? scenario.extras.getBundle(actionType.toString())
                : new Bundle();
        // AuthType and PC_KEY_ID are read back in advance for the SIGN check. buildOperationBundle
        // also merges the whole SIGN bundle into later SIGN and SEND requests.
        stepBundle.putString("AuthProfileUID", keyInfo.name);
        stepBundle.putSerializable("AuthType", keyInfo.type);

        // For PAY_CONTROL keys the key's comment field holds the key id that
        // ActionBuilder.isFeatureEnabled and the key-access dialog take.
        if(keyInfo.type == ConfirmationMethod.PAY_CONTROL) {
            stepBundle.putString("PC_KEY_ID", keyInfo.comment);
        }

        scenario.extras.putBundle(actionType.toString(), stepBundle);

        // ElbeTor on any action other than REMOVE_SIGN, with the feature enabled for this key,
        // opens the key-access dialog instead of advancing. Every other case advances at once.
        if(actionType == DocumentAction.REMOVE_SIGN
                || keyInfo.type != ConfirmationMethod.PAY_CONTROL
                || !ActionBuilder.isFeatureEnabled(keyInfo.comment)) {
            advance();

        } else {
            // The dialog receives only the key id. The scenario stays on its current step until
            // advance is called again, for example from onDone.
            Bundle keyAccess = new Bundle();
            keyAccess.putString("PC_KEY_ID", keyInfo.comment);

            view.setState(DocumentDialog.PC_KEY_ACCESS, keyAccess);
        }
    }

    /**
     * Routes a dialog result. On the crypto profile step, the chosen key goes through
     * onAuthTypeSelected. On any other step, returned data is merged into the current action's
     * bundle, with new keys overwriting same-named old ones, and the scenario advances even when
     * data is null.
     */
    public final void onActionResult(Bundle data) {
        if (scenario.currentStep.stepType == DocumentStep.SELECT_CRYPTO_PROFILE){
            // data is read here without a null check, so the profile selection dialog must return
            // a bundle containing CRYPTO_PROFILE.
            CryptoKeyInfo authInfo = data.getParcelable("CRYPTO_PROFILE");
            onAuthTypeSelected(authInfo);
        } else {
            if (data != null) {
                String actionKey = scenario.currentAction.actionType.toString();
                Bundle stepBundle = scenario.extras.containsKey(actionKey)
                        ? scenario.extras.getBundle(actionKey)
                        : new Bundle();
                stepBundle.putAll(data);
                scenario.extras.putBundle(actionKey, stepBundle);
            }
            advance();
        }
    }

    /**
     * Performs the same merge as the non-profile branch of onActionResult, but it does not test
     * data for null and has no profile branch. It always advances afterwards.
     */
    public final void onStepResult(Bundle data) {
        String actionKey = scenario.currentAction.actionType.toString();
        Bundle stepBundle = scenario.extras.containsKey(actionKey)
                ? scenario.extras.getBundle(actionKey)
                : new Bundle();
        stepBundle.putAll(data);
        scenario.extras.putBundle(actionKey, stepBundle);
        advance();
    }

    /**
     * In edit mode the form finishes with a failure result. Otherwise (attempts used up, logout
     * needed) the session is logged off.
     */
    public final void handleCancel(boolean isEditMode) {
        if (isEditMode){
            view.finishWithResult(false);
        } else {
            MBSClient.instance.sessionManager.silentLogoff();
        }
    }

    /** Applies the result of the current step and moves the scenario on. */
    public final void advance() {
        // While steps remain, the result of the step just completed decides how far to skip and
        // which step to show next. When the scenario was already done on entry, only the selection
        // outcome and the final result are computed, at 296.
        if (!scenario.isDone()) {
            DocumentAction currentAction = scenario.currentAction.actionType;
            DocumentStep currentStep = scenario.currentStep.stepType;
            String actionKey = currentAction.toString();
            Bundle extras = scenario.extras;
            // May be null if nothing was stored for the action. The branches below that read it,
            // such as DIFF_RESULT, ServerControls or Status, depend on the step's result having
            // been merged first.
            BaseBundle stepBundle = extras.getBundle(actionKey);

            // Cases are DocumentAction ordinals
            switch (currentAction.ordinal()) {
                // Stops with a message, without moving the scenario, when a ElbeTor SIGN
                // reaches DATA_FOR_SIGN with the feature disabled for its key. The SIGN bundle
                // must exist, since PC_KEY_ID and AuthType are read from it.
                case 6: {
                    DocumentAction action = scenario.currentAction.actionType;
                    DocumentStep step = scenario.currentStep.stepType;
                    Bundle signStepBundle = extras.getBundle(action.toString());
                    String fenbeRenId = signStepBundle.getString("PC_KEY_ID");
                    boolean isElbeTorAuth =
                            action == DocumentAction.SIGN
                                    && step == DocumentStep.DATA_FOR_SIGN
                                    && signStepBundle.getSerializable("AuthType") == ConfirmationMethod.PAY_CONTROL
                                    && !ActionBuilder.isFeatureEnabled(fenbeRenId);
                    if (isElbeTorAuth) {
                        String message = Localization.getLocalizedString(
                                MBSClient.instance,
                                StringIds.elbeTorMessageSign);
                        view.showResultAlert(message, true);
                        return;
                    }
                    // In a sign-and-send flow on a selection, a SIGN step that reported neither
                    // successes nor signed documents stops here. The result is shown as not
                    // finished and the scenario does not move on.
                    if (isSignAndSendFlow() && isSingleSignStep()) {
                        showActionResult(false);
                        return;
                    }
                    // For a single document, a SIGN result on MAIN whose Status is anything other
                    // than 6 ends the scenario as finished. Status 6 falls through to the title
                    // check below.
                    if (isSignAndSendFlow()) {
                        action = scenario.currentAction.actionType;
                        step = scenario.currentStep.stepType;
                        int documentStatus = extras.getBundle(action.toString()).getInt("Status");
                        boolean isSingleArchiveActionFinished = scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT
                                && action == DocumentAction.SIGN
                                && step == DocumentStep.MAIN
                                && documentStatus != 6;
                        if (isSingleArchiveActionFinished) {
                            showActionResult(true);
                            return;
                        }
                    }
                    // Any title other than SIGN_GET_PAM_SEND, a selection, or a step other than
                    // MAIN simply moves on to the next step.
                    if (!"SIGN_GET_PAM_SEND".equals(scenario.title)
                            || scenario.selectionMode != SelectionMode.SINGLE_DOCUMENT
                            || currentStep != DocumentStep.MAIN) {
                        scenario.skipSteps();
                        break;
                    }
                    // Inside SIGN_GET_PAM_SEND on a single document's MAIN step, Status 6
                    // continues the scenario. Any other Status ends it with a finished result, for
                    // example 0 or a missing Status.
                    if (stepBundle.getInt("Status") == 6) {
                        scenario.skipSteps();
                        break;
                    }
                    showActionResult(true);
                    return;
                }
                case 13:
                    // A DIFF_RESULT of 0 uses the skipSteps variant that names SBP_CONTROLS. A
                    // missing key reads as 1 and, like any other value, takes the plain skipSteps.
                    if (stepBundle.getInt("DIFF_RESULT", 1) == 0) {
                        scenario.skipSteps(DocumentStep.SBP_CONTROLS);
                        break;
                    }
                    scenario.skipSteps();
                    break;
                case 0:
                    switch (currentStep) {
                        case MAIN:
                            // An empty or missing ServerControls passes CONTROLS_CONFIRM and FORCE
                            // to skipSteps. If that leaves the scenario done, the result is shown
                            // right here, because the code below would otherwise call
                            // showStepDialog rather than showActionResult.
                            if (TextUtils.isEmpty(stepBundle.getString("ServerControls"))) {
                                scenario.skipSteps(DocumentStep.CONTROLS_CONFIRM, DocumentStep.FORCE);
                                if (scenario.isDone()) {
                                    showActionResult(canFinishSelection());
                                    return;
                                }
                                break;
                            }
                            // When server controls were returned, the scenario moves to the next
                            // step so the controls dialog can show them.
                            scenario.skipSteps();
                            break;
                        case CONTROLS_CONFIRM:
                        case SBP_CONTROLS:
                            scenario.skipSteps();
                            break;
                        case FORCE:
                            // A FORCE result with Status 39 ends the scenario at once with a
                            // finished result. Any other Status moves on to the next step.
                            if (stepBundle.getInt("Status") == 39) {
                                showActionResult(true);
                                return;
                            }
                            scenario.skipSteps();
                            break;
                        // Any other step returns without skipping or showing anything, which
                        // leaves the scenario where it is.
                        default:
                            return;
                    }
                    // Cases 0 and 1 show the next step themselves and return, so they never reach
                    // the shared call at 292.
                    showStepDialog();
                    return;
                // On MAIN, a missing IsAllowOperation reads as false and shows the settings text
                // LAW_CHECKGEO_ERROR2 without advancing. REQUEST_LOCATION just moves on, because
                // onLocationChanged has already merged the coordinates.
                case 1:
                    switch (currentStep) {
                        case MAIN: {
                            boolean isAllowedOperation = stepBundle.getBoolean("IsAllowOperation");
                            // A true flag simply moves on. A false or missing one stops on the
                            // alert, so the user cannot go past the geo check from here.
                            if (isAllowedOperation) {
                                scenario.skipSteps();
                                break;
                            }
                            String message = MBSClient.instance.pushManager.getSettings()
                                    .getSetting("Law", ConfigKey.LAW_CHECKGEO_ERROR2.toString());
                            view.showResultAlert(message, false);
                            return;
                        }
                        case REQUEST_LOCATION:
                            scenario.skipSteps();
                            break;
                        default:
                            return;
                    }
                    showStepDialog();
                    return;
                default:
                    // Any action ordinal not listed above moves to the next step with no check of
                    // its result.
                    scenario.skipSteps();
                    break;
            }

            // Shows whatever step skipSteps has now made current.
            showStepDialog();
            return;
        }

        // Reached only when the scenario was already done when advance was entered.
        boolean canFinishSelection = canFinishSelection();
        showActionResult(canFinishSelection);
    }

    /**
     * Turns the current step into either a server request or a dialog. Whether currentStep.label
     * is null decides which of the two happens.
     */
    public final void showStepDialog() {
        CompositeAction.Step currentStep = scenario.currentStep;
        String label = currentStep.label;
        String title = scenario.title;
        String scenarioId = scenario.scenarioId;
        Bundle extras = scenario.extras;

        if (label != null) {// Request step, sent to the server
            DocumentAction action = scenario.currentAction.actionType;
            Bundle actionBundle = extras.getBundle(action.toString());
            Bundle request = new Bundle();
            // Document fields go in first and the action's stored results second, so stored values
            // override same-named document fields. The action-specific keys added in the switch
            // below go in last and override both.
            request.putAll(buildDocumentBundle());
            if (actionBundle != null) {
                request.putAll(actionBundle);
            }

            switch (action) {
                case PRINT_FORM:
                    request.putString("IsPNG", "1");
                    break;
                case FORWARD:
                    // actionBundle is read here without a null check, so a FORWARD request needs
                    // the format stored under Format by an earlier step.
                    request.putAll(ActionBuilder.buildExportFormatExtras(actionBundle.getString("Format")));
                    // SAVE_AND_FORWARD also copies the PUT action's stored results into the
                    // forward request. A null PUT bundle is passed straight to putAll.
                    if ("SAVE_AND_FORWARD".equals(title)) {
                        Bundle putBundle = extras.getBundle(DocumentAction.PUT.toString());
                        request.putAll(putBundle);
                    }
                    break;
                case DOWNLOAD_AND_SHARE_FILE:
                    // For the QR scenario the request targets the document's own records. The Name
                    // falls back to the localized qr label when QrcName is empty, and TYPE carries
                    // the document's MediaType.
                    if ("SystemFastPayQR".equals(scenarioId)) {
                        request.putString("CustomerBankRecordId", getCustomerRecordId());
                        request.putString("BankRecordID", scenario.document.bankRecordId);
                        String mediaType = scenario.document.getStringValue("MediaType");
                        String qrcName = scenario.document.getStringValue("QrcName");
                        request.putString("Name", TextUtils.isEmpty(qrcName)
                                ? Localization.getLocalizedString(MBSClient.instance, StringIds.qr) : qrcName);
                        request.putString("TYPE", mediaType);
                    }
                    break;
                case CONFIRM_SIGN:
                case CONFIRM_SEND:
                case SIGN:
                case SEND:
                    // Sign, send and their confirm actions add what buildOperationBundle returns:
                    // the operation type and stage for confirms, or the merged PUT and SIGN
                    // results.
                    request.putAll(buildOperationBundle());
                    break;
                case SIMPLE:
                    // Refusing a single InvestmentDeal document targets its petition record and
                    // sends ProductType as DocumentType. Both values override those set by
                    // buildDocumentBundle.
                    if (scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT) {
                        boolean isRefuse = "REFUSE".equals(title);
                        boolean isInvestmentDeal = "InvestmentDeal".equals(scenario.document.getDocumentType());
                        if (isRefuse && isInvestmentDeal) {
                            String petitionRecordId = scenario.document.getStringValue("PetitionBankRecordId");
                            String productType = scenario.document.getStringValue("ProductType");
                            request.putString("BankRecordID", petitionRecordId);
                            request.putString("DocumentType", productType);
                        }
                    }
                    break;
                case SBP_GET_PAM_AND_SHOW_INFO: {
                    request.putString("CustomerBankRecordId", getCustomerRecordId());
                    // The record id comes from the SIGN bundle when the scenario contains a SIGN
                    // action, and from PUT otherwise. If that bundle is absent, the document's own
                    // id is used. A bundle that exists but lacks BankRecordID yields an empty
                    // string.
                    DocumentAction recordAction = !scenario.containsAction(DocumentAction.SIGN)
                            ? DocumentAction.PUT : DocumentAction.SIGN;
                    BaseBundle recordBundle = extras.getBundle(recordAction.toString());
                    String bankRecordId = recordBundle != null
                            ? recordBundle.getString("BankRecordID", "") : scenario.document.bankRecordId;
                    request.putString("BankRecordID", bankRecordId);
                    request.putString("DocumentType", scenarioId);
                    break;
                }
                case SAVE_WITH_NAME:
                    if ("SystemFastPayQR".equals(scenarioId)) {
                        request.putString("CustomerBankRecordId", getCustomerRecordId());
                        request.putString("BankRecordID", scenario.document.bankRecordId);
                    }
                    break;
                default:
                    break;
            }

            // The progress state receives the same request bundle that is then handed to the
            // store.
            view.setState(DocumentDialog.PROGRESS, request);
            CompositeAction.Step step = scenario.currentStep;
            store.startScenario(step.label, step.stepCode, request);
        } else {// UI step
            DocumentAction action = scenario.currentAction.actionType;
            DocumentStep stepType = currentStep.stepType;

            // Profiles are loaded only for the profile selection step and are null otherwise. The
            // order of the conditions at 387 keeps size() from being called on that null.
            ArrayList<CryptoKeyInfo> profiles = stepType == DocumentStep.SELECT_CRYPTO_PROFILE
                    ? getCryptoProfiles() : null;

            // Exactly one profile on any action but REMOVE_SIGN skips the dialog and uses that key
            // as if the user had picked it. For example, two profiles, or a single profile under
            // REMOVE_SIGN, opens SELECT_SIGN_TYPE_DIALOG instead.
            boolean shouldAutoPickProfile = action != DocumentAction.REMOVE_SIGN
                    && stepType == DocumentStep.SELECT_CRYPTO_PROFILE
                    && profiles.size() == 1;

            if (shouldAutoPickProfile) {
                onAuthTypeSelected(profiles.get(0));
            }

            if (!shouldAutoPickProfile) {
                DocumentDialog dialogState;
                // Maps the step type to a dialog state. Any step not listed, including the
                // server-side ones, shows PROGRESS.
                switch (scenario.currentStep.stepType) {
                    case MAIN:
                        dialogState = DocumentDialog.ACTION_FIX;
                        break;
                    case CONTROLS_CONFIRM: {
                        String actionKey = scenario.currentAction.actionType.toString();
                        Bundle bundle = extras.getBundle(actionKey);
                        // The hard alert needs both hard errors and criticality, and the
                        // OutgoingInvoice and ActWorkComplete scenarios count as critical
                        // regardless of the flag. For example, hard errors without the critical
                        // flag in another scenario give CONTROLS_CONFIRM.
                        boolean isHardError = bundle.getBoolean("IS_HARD_CONTROL_ERRORS");
                        boolean isCritical = bundle.getBoolean("IS_CRITICAL_CONTROL_ERRORS")
                                || "OutgoingInvoice".equals(scenarioId) || "ActWorkComplete".equals(scenarioId);

                        dialogState = isHardError && isCritical
                                ? DocumentDialog.HARD_CONTROLS_ALERT
                                : DocumentDialog.CONTROLS_CONFIRM;
                        break;
                    }
                    case REQUEST_LOCATION:
                        dialogState = DocumentDialog.GEOLOCATION;
                        break;
                    case SELECT_CRYPTO_PROFILE:
                        dialogState = DocumentDialog.SELECT_SIGN_TYPE_DIALOG;
                        break;
                    case SELECT_FORWARD_FORMAT:
                        dialogState = DocumentDialog.SELECT_FORWARD_FORMAT_DIALOG;
                        break;
                    case INPUT_NAME:
                        dialogState = DocumentDialog.INPUT_NAME_DIALOG;
                        break;
                    case OPEN_SBP_EDIT_PREVIEW:
                        dialogState = DocumentDialog.SBP_EDIT_PREVIEW;
                        break;
                    case SBP_CONTROLS: {
                        String actionKey = scenario.currentAction.actionType.toString();
                        Bundle bundle = extras.getBundle(actionKey);
                        // A missing DIFF_RESULT counts as 1, and a present key holding no int
                        // reads as 2. Only 2 gives the confirm dialog; every other value, such as
                        // 1, 3 or 4, gives the error alert.
                        boolean containsKey = bundle.containsKey("DIFF_RESULT");
                        int diffResult = containsKey
                                ? bundle.getInt("DIFF_RESULT", 2)
                                : 1;
                        dialogState = diffResult == 2
                                ? DocumentDialog.SBP_PAM_CONFIRM
                                : DocumentDialog.SBP_PAM_ERROR_ALERT;
                        break;
                    }
                    default:
                        dialogState = DocumentDialog.PROGRESS;
                        break;
                }

                String actionKey = scenario.currentAction.actionType.toString();
                // Re-read for the visual data. Only some of the branches below dereference it, so
                // it may be null for steps whose action stored nothing.
                Bundle bundle = extras.getBundle(actionKey);

                Bundle visual = new Bundle();

                switch (dialogState) {
                    case CONTROLS_CONFIRM:
                    case HARD_CONTROLS_ALERT: {
                        String serverControls = bundle.getString("ServerControls");
                        // Unlike at 405, this passes the raw critical flag, so OutgoingInvoice and
                        // ActWorkComplete are not forced to critical in the dialog data.
                        boolean isCritical = bundle.getBoolean("IS_CRITICAL_CONTROL_ERRORS");
                        visual.putString("ServerControls", serverControls);
                        visual.putBoolean("IS_CRITICAL_CONTROL_ERRORS", isCritical);
                        break;
                    }
                    case SELECT_SIGN_TYPE_DIALOG: {
                        DocumentAction action1 = scenario.currentAction.actionType;
                        String title1 = null;
                        // Only the two confirm actions get a title. Every other action leaves
                        // Title unset.
                        switch (action1) {
                            case CONFIRM_SIGN:
                                title1 = ActionBuilder.getConfirmMessage(OperationType.SIGN);
                                break;
                            case CONFIRM_SEND:
                                title1 = ActionBuilder.getConfirmMessage(OperationType.SEND);
                                break;
                            default:
                                break;
                        }
                        if (title1 != null) {
                            visual.putString("Title", title1);
                        }
                        ArrayList<CryptoKeyInfo> profiles1 = getCryptoProfiles();
                        // The profiles are copied into a new list before being put into the dialog
                        // data.
                        visual.putParcelableArrayList("Profiles", new ArrayList<CryptoKeyInfo>(profiles1));
                        break;
                    }
                    case INPUT_NAME_DIALOG: {
                        Bundle nameData = new Bundle();

                        // A switch on a String throws when the value is null, so an INPUT_NAME
                        // step requires a non-null scenario title.
                        switch (title) {
                            case "SAVE_TO_TEMPLATE": {
                                String templateName = Localization.getLocalizedString(MBSClient.instance, StringIds.dialogEnterTemplateName);
                                nameData.putString("Title", templateName);
                                nameData.putString("Hint", templateName);
                                nameData.putInt("MAX_LENGTH", ActionBuilder.MIN_LENGTH);
                                break;
                            }
                            case "RENAME":
                                // RENAME prefills the current name only for the QR and
                                // InvestmentDeal scenarios, with different length limits. Any
                                // other scenario leaves nameData empty, so the dialog gets no
                                // title or hint.
                                if ("SystemFastPayQR".equals(scenarioId)) {
                                    String title2 = Localization.getLocalizedString(MBSClient.instance, StringIds.enterNewName);
                                    String hint2 = Localization.getLocalizedString(MBSClient.instance, StringIds.qr);
                                    String qrcName = scenario.document.getStringValue("QrcName");
                                    nameData.putString("Title", title2);
                                    nameData.putString("Hint", hint2);
                                    if (!TextUtils.isEmpty(qrcName)) {
                                        nameData.putString("Text", qrcName);
                                    }
                                    nameData.putInt("MAX_LENGTH", ActionBuilder.DEFAULT_LENGTH);
                                } else if ("InvestmentDeal".equals(scenarioId)) {
                                    String title2 = Localization.getLocalizedString(MBSClient.instance, StringIds.enterProductName);
                                    String hint2 = scenario.document.getStringValue("ProductName");
                                    String productUserName = scenario.document.getStringValue("ProductUserName");
                                    nameData.putString("Title", title2);
                                    nameData.putString("Hint", hint2);
                                    if (!TextUtils.isEmpty(productUserName)) {
                                        nameData.putString("Text", productUserName);
                                    }
                                    nameData.putInt("MAX_LENGTH", 100);
                                }
                                break;
                            case "DECLINE":
                                String title3 = Localization.getLocalizedString(MBSClient.instance, StringIds.declineDocument);
                                String hint = Localization.getLocalizedString(MBSClient.instance, StringIds.reason);
                                nameData.putString("Title", title3);
                                nameData.putString("Hint", hint);
                                nameData.putString("labelButtonPositive", Localization.getLocalizedString(MBSClient.instance, StringIds.docAction_DECLINE));
                                nameData.putInt("MAX_LENGTH", ActionBuilder.MAX_LENGTH);
                                break;
                            default:
                                break;
                        }
                        visual.putAll(nameData);
                        break;
                    }
                    case ACTION_FIX:
                        visual.putAll(buildDocumentBundle());
                        // Order matters here: document fields, then this action's stored state,
                        // then the operation bundle, each overriding same-named keys from the
                        // earlier ones.
                        visual.putAll(bundle);                 // current action state
                        visual.putAll(buildOperationBundle());
                        break;
                    case SBP_PAM_CONFIRM:
                    case SBP_PAM_ERROR_ALERT: {
                        String pam = bundle.getString("PAM", "");
                        String inn = bundle.getString("INN", "");
                        // The default of 1 matches the value used for a missing key at 434, so
                        // both lookups agree on which template branch is taken.
                        int diffResult = bundle.getInt("DIFF_RESULT", 1);
                        boolean isAlert = dialogState == DocumentDialog.SBP_PAM_ERROR_ALERT;

                        BaseDictionaryData document = scenario.document;
                        MBSClient client = MBSClient.instance;

                        visual.putBoolean("IS_OPERATION_DIALOG_TYPE", true);
                        visual.putString("Title", Localization.getLocalizedString(client,
                                isAlert ? StringIds.sbpPamErrorTitle : StringIds.sbpPamWarningTitle));
                        visual.putString("labelButtonPositive", Localization.getLocalizedString(client,
                                isAlert ? StringIds.close : StringIds.docAction_CONFIRM));

                        String recipientID = document.getStringValue("ReceiverID");
                        String message;

                        if (isAlert) {
                            String recipientName = document.getStringValue("ReceiverName");
                            String recipientMiddleName = document.getStringValue("ReceiverMiddleName");
                            String recipientSurname = document.getStringValue("ReceiverSurname");

                            // Builds the display name as name then surname, with the middle name
                            // between them when it is present. For example, name A, an empty
                            // middle name and surname C give "A C".
                            recipientSurname = TextUtils.isEmpty(recipientMiddleName)
                                    ? String.format("%s %s", recipientName, recipientSurname)
                                    : String.format("%s %s %s", recipientName, recipientMiddleName, recipientSurname);

                            String recipientINN = document.getStringValue("ReceiverINN");
                            // 3 uses the INN mismatch template, 4 uses the combined PAM and INN
                            // template, and any other value uses the PAM-only template.
                            switch (diffResult) {
                                case 3:
                                    message = Localization.getLocalizedFormat(client, StringIds.sbpInnErrorTextTmpl,
                                            inn, recipientID, recipientINN);
                                    break;
                                case 4:
                                    message = Localization.getLocalizedFormat(client, StringIds.sbpPamAndInnErrorTextTmpl,
                                            recipientID, pam, inn, recipientSurname, recipientINN);
                                    break;
                                default:
                                    message = Localization.getLocalizedFormat(client, StringIds.sbpPamErrorTextTmpl,
                                            recipientID, pam, recipientSurname);
                            }
                        } else {
                            // The amount string is parsed with 0.0 as the fallback. A known
                            // currency symbol replaces the code, and the currency part is dropped
                            // when both the symbol and the code are empty.
                            double amount = UiUtils.formatNumber(0.0, document.getStringValue("Amount"));
                            String currencyCode = document.getStringValue("CurrCode");
                            String amountText = NumberFormatter.formatAmount(amount, null, -1, -1);
                            String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
                            if (currencySymbol != null) currencyCode = currencySymbol;
                            String amountWithCurrency = !TextUtils.isEmpty(currencyCode)
                                    ? String.format("%s %s", amountText, currencyCode) : amountText;

                            // The confirm dialog lists receiver PAM, phone number and amount, and
                            // gets a cancel button that the error alert lacks.
                            ArrayList<SimpleDictItem> items = new ArrayList<>(3);
                            items.add(new SimpleDictItem(Localization.getLocalizedString(client, StringIds.receiver), pam));
                            items.add(new SimpleDictItem(Localization.getLocalizedString(client, StringIds.phoneNumber), recipientID));
                            items.add(new SimpleDictItem(Localization.getLocalizedString(client, StringIds.transferAmount), amountWithCurrency));
                            visual.putParcelableArrayList("DICTIONARY_ITEMS", items);
                            visual.putString("labelButtonNegative", Localization.getLocalizedString(client, StringIds.doCancel));

                            message = Localization.getLocalizedString(client, StringIds.sbpPamWarningText);
                        }

                        visual.putString("Text", message);
                        break;
                    }
                    default:
                        break;
                }

                view.setState(dialogState, visual);
            }
        }
    }

    /**
     * Chooses the final message for a finished or stopped scenario. A null message finishes the
     * form without an alert. isSelectionFinish is passed through to the view and also gates the
     * fast-payment confirmation.
     */
    public final void showActionResult(boolean isSelectionFinish) {
        String title = scenario.title;
        Bundle extras = scenario.extras;
        String message = null;

        boolean isSendWithConfirm;
        // Applies only to a finished single-document SystemFastPay or SystemFastPayBack scenario
        // whose current action is SEND or whose title is SIGN_AND_SEND. Every other case shows a
        // normal alert or finishes.
        if (isSelectionFinish && scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT) {
            String scenarioId = scenario.scenarioId;
            isSendWithConfirm = ("SystemFastPay".equals(scenarioId) || "SystemFastPayBack".equals(scenarioId))
                    && (scenario.currentAction.actionType == DocumentAction.SEND
                    || "SIGN_AND_SEND".equals(scenario.title));
        } else {
            isSendWithConfirm = false;
        }

        // Archive moves on a single document produce no message, so they end through
        // finishWithResult at 758.
        boolean isArchiveAction1 = "MOVE_TO_ARCHIVE".equals(title) ||
                "RETURN_FROM_ARCHIVE".equals(title);

        if (scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT) {
            if (!isArchiveAction1) {
                DocumentAction actionType = scenario.currentAction.actionType;
                String documentType = scenario.scenarioId;
                // Cases are DocumentAction ordinals
                switch (actionType.ordinal()) {
                    case 6:
                    case 10:
                    case 0:
                    case 7: {
                        // The fast-payment text lists receiver, phone and amount, one per line. It
                        // is built in place of the status-based text below.
                        if (isSendWithConfirm) {
                            BaseBundle sbpData = extras.getBundle(DocumentAction.SBP_GET_PAM_AND_SHOW_INFO.toString());
                            // PAM from the SBP step is preferred, and the document's ReceiverPAM
                            // is used when that bundle is absent or the value is empty.
                            String payParams1 = sbpData != null ? sbpData.getString("PAM") : null;
                            BaseDictionaryData document = scenario.document;
                            String recipientId = document.getStringValue("ReceiverID");
                            payParams1 = TextUtils.isEmpty(payParams1) ? document.getStringValue("ReceiverPAM") : payParams1;
                            double amount1 = UiUtils.formatNumber(0.0, document.getStringValue("Amount"));
                            String currencyCode = document.getStringValue("CurrCode");
                            String amountText = NumberFormatter.formatAmount(amount1, null, -1, -1);
                            String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
                            if (currencySymbol != null) currencyCode = currencySymbol;
                            String amountWithCurrency1 = !TextUtils.isEmpty(currencyCode)
                                    ? String.format("%s %s", amountText, currencyCode) : amountText;

                            message = Localization.getLocalizedString(MBSClient.instance, StringIds.receiver) + ": " + payParams1 + "\n" +
                                    Localization.getLocalizedString(MBSClient.instance, StringIds.phoneNumber) + ": " + recipientId + "\n" +
                                    Localization.getLocalizedString(MBSClient.instance, StringIds.transferAmount) + ": " + amountWithCurrency1 + "\n";
                            break;
                        }

                        // The current action's bundle must exist here, since its Status is read
                        // without a null check.
                        int status = extras.getBundle(actionType.toString()).getInt("Status");
                        // SEND_NO_SIGN reports its result as a send even though its current action
                        // may differ.
                        DocumentAction action = "SEND_NO_SIGN".equals(title) ? DocumentAction.SEND : actionType;
                        String formStatus = ConversionStyles.getStatusName(documentType, status);
                        switch (action) {
                            case PUT:
                                // OnlineCurConv with status 13 gets a second line about the
                                // conversion. OutgoingInvoice and ActWorkComplete get a plain
                                // saved text with no status name.
                                if ("OnlineCurConv".equals(documentType) && status == 13) {
                                    message = Localization.getLocalizedFormat(MBSClient.instance, StringIds.saveResultOkTmpl, formStatus).concat("\n")
                                            .concat(Localization.getLocalizedFormat(MBSClient.instance, StringIds.saveResultOkCurConv, formStatus));
                                } else if (!"OutgoingInvoice".equals(documentType) && !"ActWorkComplete".equals(documentType)) {
                                    message = Localization.getLocalizedFormat(MBSClient.instance, StringIds.saveResultOkTmpl, formStatus);
                                } else {
                                    message = Localization.getLocalizedString(MBSClient.instance, StringIds.documentSaved);
                                }
                                break;
                            case SIGN:
                                message = Localization.getLocalizedFormat(MBSClient.instance, StringIds.sighResultOkTmpl, formStatus);
                                break;
                            case SEND:
                                message = Localization.getLocalizedFormat(MBSClient.instance, StringIds.sendResultOkTmpl, formStatus);
                                if ("OnlineCurConv".equals(documentType) && status == 13) {
                                    message = message.concat("\n").concat(
                                            Localization.getLocalizedFormat(MBSClient.instance, StringIds.saveResultOkCurConv, formStatus));
                                }
                                break;
                            case REMOVE_SIGN:
                                message = Localization.getLocalizedFormat(MBSClient.instance, StringIds.removeSighResultOkTmpl, formStatus);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 12:
                    case 11:
                        // Only REFUSE and SAVE_TO_TEMPLATE produce a message for these ordinals.
                        // Any other title finishes silently.
                        switch (title) {
                            case "REFUSE":
                                if ("InvestmentDeal".equals(documentType)) {
                                    message = Localization.getLocalizedString(MBSClient.instance, StringIds.productDeletedSuccessful);
                                } else {
                                    message = Localization.getLocalizedString(MBSClient.instance, StringIds.warningDocumentDeleted);
                                }
                                break;
                            case "SAVE_TO_TEMPLATE":
                                message = Localization.getLocalizedString(MBSClient.instance, StringIds.saveTemplateResultOk);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // For selections the message is built from the counts stored by the current action.
            DocumentAction action = scenario.currentAction.actionType;
            Bundle data = extras.getBundle(action.toString());

            switch (action) {
                case SIGN:
                case SIMPLE:
                    // A sign-and-send flow whose SIGN step signed nothing reports under the "SIGN"
                    // title rather than the combined title.
                    boolean isSingleSignStep = isSingleSignStep()
                            && isSignAndSendFlow();

                    message = ActionBuilder.buildResultMessage(data,
                            isSingleSignStep ? "SIGN" : title);
                    break;
                case SEND:
                    // Combined titles report both phases. For example, SIGN with SUCCESS_COUNT 3
                    // and FAIL_COUNT 1 plus SEND with SUCCESS_COUNT 2 and FAIL_COUNT 1 become
                    // SIGNED 3, UNSIGNED 1, SENT 2 and UNSENT 1.
                    boolean isWaitIntermediateResult = "SIGN_AND_SEND".equals(title)
                            || "MAKE_DEAL".equals(title) || "SIGN_GET_PAM_SEND".equals(title);

                    if (isWaitIntermediateResult) {
                        BaseBundle signBundle = extras.getBundle(DocumentAction.SIGN.toString());
                        int signSuccessCount = signBundle.getInt("SUCCESS_COUNT", 0);
                        int signFailCount = signBundle.getInt("FAIL_COUNT", 0);
                        int sendSuccessCount = data.getInt("SUCCESS_COUNT", 0);
                        int sendFailCount = data.getInt("FAIL_COUNT", 0);
                        // The new bundle replaces data, so only the four renamed counts reach
                        // buildResultMessage. The SIGN bundle is read without a null check, so it
                        // must exist.
                        data = new Bundle();

                        data.putInt("SIGNED_COUNT", signSuccessCount);
                        data.putInt("UNSIGNED_COUNT", signFailCount);
                        data.putInt("SENT_COUNT", sendSuccessCount);
                        data.putInt("UNSENT_COUNT", sendFailCount);
                    }
                    message = ActionBuilder.buildResultMessage(data, title);
                    break;
                default:
                    break;
            }
        }

        if (message != null) {
            if (isSendWithConfirm) {
                String dialogTitle = Localization.getLocalizedString(MBSClient.instance, StringIds.sbpPaymentDoneTitle);
                String closeLabel = Localization.getLocalizedString(MBSClient.instance, StringIds.close);
                // This branch sets the controller's uiState directly instead of calling setState,
                // and uses its activity for the dialogs.
                ActionFormController controller = (ActionFormController) view;
                DocumentDialog dialog = DocumentDialog.SBP_PAYMENT_DONE_ALERT;
                controller.uiState = dialog;
                // The state here is always SBP_PAYMENT_DONE_ALERT, so other open dialogs are
                // dismissed before the alert is shown.
                if (dialog != DocumentDialog.GEOLOCATION && dialog != DocumentDialog.PROGRESS) {
                    DialogHelper.dismissAll(controller.activity);
                }
                DialogHelper.showAlert(controller.activity, dialogTitle, message, closeLabel, true, controller, null);
            } else {
                view.showResultAlert(message, isSelectionFinish);
            }
        } else {
            // With no message the form finishes at once, carrying the selection outcome as its
            // result.
            view.finishWithResult(isSelectionFinish);
        }
    }

    /**
     * Builds the common request fields: document or selection ids, the edit flag, ActionID and,
     * for PUT or SIGN_GET_PAM_SEND sends, PutAction. showStepDialog merges this bundle first, so
     * later sources can override it.
     */
    public final Bundle buildDocumentBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("DocumentType", scenario.scenarioId);

        if (scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT) {
            bundle.putParcelable("Document", scenario.document);
        } else {
            // Selections send the scenario's tags, cast to Serializable, so tags must hold a
            // serializable value.
            bundle.putSerializable("SELECTION_IDS", (Serializable) scenario.tags);
        }

        boolean isFirstEdit = (scenario.formMode == FormMode.EDIT_FORM);

        // In an edit form with SIGN_AND_SEND, the two fast-pay scenarios report IsEditForm as
        // false.
        if (SIGN_AND_SEND_CHECK(isFirstEdit)) {
            String scenarioId = scenario.scenarioId;
            if ("SystemFastPay".equals(scenarioId)
                    || "SystemFastPayBack".equals(scenarioId)) {
                isFirstEdit = false;
            }
        }

        bundle.putBoolean("IsEditForm", isFirstEdit);
        DocumentAction currentAction = scenario.currentAction.actionType;
        String actionKey = scenario.title;

        // In a sign-and-send flow the combined title is split by phase: PUT or SIGN send SIGN,
        // SEND sends SEND, and other actions keep the title. Without confirm actions the title
        // goes through unchanged.
        switch (actionKey) {
            case "SIGN_GET_PAM_SEND":
            case "MAKE_DEAL":
            case "SIGN_AND_SEND":
                if (isSignAndSendFlow()) {
                    if (currentAction == DocumentAction.PUT || currentAction == DocumentAction.SIGN) {
                        actionKey = "SIGN";
                    } else if (currentAction == DocumentAction.SEND) {
                        actionKey = "SEND";
                    }
                }
                break;
            case "SAVE_AND_FORWARD":
                if (currentAction == DocumentAction.FORWARD) {
                    actionKey = "DOCUMENT_FORWARD";
                }
                break;
            default:
                break;
        }

        bundle.putString("ActionID", actionKey);

        // PutAction is derived from the ActionID. For example, SIGN_AND_SEND without confirm
        // actions stays SIGN_AND_SEND and maps to SIGN_GO, while the same title with confirm
        // actions became SIGN and stays SIGN. A FORCE step overrides every mapping.
        if(currentAction == DocumentAction.PUT) {
            String actionRequest = "SIGN";
            if (scenario.currentStep.stepType == DocumentStep.FORCE) {
                actionRequest = "FORCE";
            } else {
                switch (actionKey) {
                    case "SIGN_GET_PAM_SEND":
                    case "SIGN":
                        break;
                    case "MOVE_TO_ARCHIVE":
                        actionRequest = "MOVE_TO_ARCHIVE";
                        break;
                    case "RETURN_FROM_ARCHIVE":
                        actionRequest = "RETURN_FROM_ARCHIVE";
                        break;
                    case "SEND_NO_SIGN":
                        actionRequest = "SEND_NO_SIGN";
                        break;
                    case "MAKE_DEAL":
                    case "SIGN_AND_SEND":
                        actionRequest = "SIGN_GO";
                        break;
                    case "SAVE":
                    case "SAVE_GET_PAM":
                    case "SAVE_AND_FORWARD":
                        actionRequest = "SAVE";
                        break;
                    case "ACCEPT":
                        actionRequest = "ACCEPTSIGN";
                        break;
                    default:
                        // Titles not listed are sent as their own PutAction.
                        actionRequest = actionKey;
                        break;
                }
            }

            bundle.putString("PutAction", actionRequest);
        }

        // SIGN_GET_PAM_SEND sets PutAction to SEND on its SEND action even though that action is
        // not PUT.
        if ("SIGN_GET_PAM_SEND".equals(scenario.title) && scenario.currentAction.actionType == DocumentAction.SEND) {
            bundle.putString("PutAction", "SEND");
        }
        return bundle;
    }

    private boolean SIGN_AND_SEND_CHECK(boolean isFirstEdit) {
        return isFirstEdit && "SIGN_AND_SEND".equals(scenario.title);
    }

    /**
     * Confirm actions get the operation type, the crypto stage for the current step and the
     * customer record id. SIGN and SEND merge the PUT results and then the SIGN results, so SIGN
     * values win on shared keys. Other actions get an empty bundle.
     */
    public final Bundle buildOperationBundle() {
        final DocumentAction actionType = scenario.currentAction.actionType;
        Bundle resultExtras = new Bundle();

        switch (actionType) {
            case CONFIRM_SIGN:
            case CONFIRM_SEND: {
                OperationType operationType;
                switch (scenario.currentAction.actionType) {
                    case CONFIRM_SIGN:
                        operationType = OperationType.SIGN;
                        break;
                    case CONFIRM_SEND:
                        operationType = OperationType.SEND;
                        break;
                    default:
                        operationType = null;
                        break;
                }

                resultExtras.putSerializable("OperationType", operationType);

                DocumentAction currentAction = scenario.currentAction.actionType;
                CryptoStage confirmStep = null;

                if (currentAction == DocumentAction.CONFIRM_SIGN
                        || currentAction == DocumentAction.CONFIRM_SEND) {
                    DocumentStep currentStep = scenario.currentStep.stepType;
                    // Steps other than these three leave CONFIRM_STEP as null.
                    switch (currentStep) {
                        case CRYPTO_PROFILES_REQUEST:
                            confirmStep = CryptoStage.PROFILES_LIST;
                            break;
                        case CONFIRM_START:
                            confirmStep = CryptoStage.START;
                            break;
                        case MAIN:
                            confirmStep = CryptoStage.CHECK;
                            break;
                        default:
                            break;
                    }
                }
                resultExtras.putSerializable("CONFIRM_STEP", confirmStep);

                String customerBankRecordId = getCustomerRecordId();
                resultExtras.putString("CustomerBankRecordId", customerBankRecordId);

                break;
            }
            case SIGN:
            case SEND: {
                Bundle putFormBundle = scenario.extras.getBundle(DocumentAction.PUT.toString());
                if (putFormBundle != null) {
                    resultExtras.putAll(putFormBundle);
                }

                Bundle signFormBundle = scenario.extras.getBundle(DocumentAction.SIGN.toString());
                if (signFormBundle != null) {
                    resultExtras.putAll(signFormBundle);
                }
                break;
            }
            default:
                break;
        }
        return resultExtras;
    }

    public final String getCustomerRecordId() {
        // A single document uses its own customer record. A selection falls back to the current
        // customer's id.
        return scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT?
                scenario.document.customerBankRecordId : AccountUtils.getCurrentCustomerId();
    }

    /**
     * Any finished scenario that is not a selection counts as finished. A selection counts only
     * when the title's final step succeeded for at least one document. For example, SEND with
     * SUCCESS_COUNT 0 returns false.
     */
    public final boolean canFinishSelection() {
        if (!scenario.isDone()) return false;
        if (scenario.selectionMode != SelectionMode.SELECTION) return true;

        String actionKey = scenario.currentAction.actionType.toString();
        // The current action's bundle must exist for a finished selection, since its counts are
        // read without a null check.
        BaseBundle stepBundle = scenario.extras.getBundle(actionKey);
        int stepCount = stepBundle.getInt("SUCCESS_COUNT", 0);

        switch (scenario.title) {
            case "SIGN":
            case "ACCEPT":
                return scenario.currentAction.actionType == DocumentAction.SIGN
                        && scenario.currentStep.stepType == DocumentStep.MAIN
                        && stepCount > 0;
            case "SEND":
            case "REFUSE":
            case "COMPLETE":
                return scenario.currentStep.stepType == DocumentStep.MAIN
                        && stepCount > 0;
            case "SIGN_AND_SEND":
                int signedCount = stepBundle.getInt("SIGNED_COUNT", 0);
                int sentCount = stepBundle.getInt("SENT_COUNT", 0);
                // With confirm actions success is judged on SEND. Without them it is judged on
                // SIGN, where either signed or sent documents count.
                if (isSignAndSendFlow()) {
                    return scenario.currentAction.actionType == DocumentAction.SEND
                            && scenario.currentStep.stepType == DocumentStep.MAIN
                            && stepCount > 0;
                } else {
                    return scenario.currentAction.actionType == DocumentAction.SIGN
                        && scenario.currentStep.stepType == DocumentStep.MAIN
                        && (signedCount > 0 || sentCount > 0);
                }
            case "SIGN_GET_PAM_SEND":
                sentCount = stepBundle.getInt("SENT_COUNT", 0);
                return scenario.currentAction.actionType == DocumentAction.SEND
                        && scenario.currentStep.stepType == DocumentStep.MAIN
                        && (stepCount > 0 || sentCount > 0);
            // Any other title on a selection never counts as finished.
            default:
                return false;
        }
    }

    public final boolean isSignAndSendFlow() {
        // Both a confirm action and one of the three combined titles are needed. For example,
        // SIGN_AND_SEND without CONFIRM_SIGN or CONFIRM_SEND gives false.
        return (scenario.containsAction(DocumentAction.CONFIRM_SIGN) || scenario.containsAction(DocumentAction.CONFIRM_SEND))
                && ("SIGN_AND_SEND".equals(scenario.title) || "MAKE_DEAL".equals(scenario.title) || "SIGN_GET_PAM_SEND".equals(scenario.title));
    }

    /**
     * True only on a selection's SIGN MAIN step when both SUCCESS_COUNT and SIGNED_COUNT are 0 or
     * missing. The SIGN bundle must exist.
     */
    public final boolean isSingleSignStep() {
        DocumentAction currentAction = scenario.currentAction.actionType;
        DocumentStep currentStep = scenario.currentStep.stepType;
        BaseBundle stepExtras = scenario.extras.getBundle(currentAction.toString());
        int stepCount = stepExtras.getInt("SUCCESS_COUNT", 0);
        int stepSignedCount = stepExtras.getInt("SIGNED_COUNT", 0);
        return scenario.selectionMode == SelectionMode.SELECTION
                && currentAction == DocumentAction.SIGN
                && currentStep == DocumentStep.MAIN
                && stepCount == 0
                && stepSignedCount == 0;
    }

    public final ArrayList<CryptoKeyInfo> getCryptoProfiles() {
        DocumentAction action = scenario.currentAction.actionType;
        // SIGN reads its profiles from the PUT bundle; every other action reads its own bundle.
        // That bundle must exist and hold Profiles, otherwise the result is null or the read
        // throws.
        String actionKey = (action == DocumentAction.SIGN ? DocumentAction.PUT : action).toString();
        return scenario.extras.getBundle(actionKey).getParcelableArrayList("Profiles");
    }

    @Override
    public final void onLocationFailed() {
        // Uses the same LAW_CHECKGEO_ERROR1 text as a denied permission. The failure alert is
        // shown and the scenario is not advanced.
        String errorMessage = MBSClient.instance.pushManager.getSettings()
                .getSetting("Law", ConfigKey.LAW_CHECKGEO_ERROR1.toString());
        view.showResultAlert(errorMessage, false);
    }

    @Override
    public final void onPermissionDenied() {
        String errorMessage = MBSClient.instance.pushManager.getSettings()
                .getSetting("Law", ConfigKey.LAW_CHECKGEO_ERROR1.toString());
        view.showResultAlert(errorMessage, false);
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The coordinates are merged into the current action's bundle, and that request then picks
        // them up through showStepDialog's merge. advance's REQUEST_LOCATION branch just moves on.
        String actionKey = scenario.currentAction.actionType.toString();
        Bundle stepBundle = scenario.extras.containsKey(actionKey)
                ? scenario.extras.getBundle(actionKey)
                : new Bundle();
        stepBundle.putDouble("LATITUDE", location.getLatitude());
        stepBundle.putDouble("LONGITUDE", location.getLongitude());
        scenario.extras.putBundle(actionKey, stepBundle);

        advance();
    }
}
