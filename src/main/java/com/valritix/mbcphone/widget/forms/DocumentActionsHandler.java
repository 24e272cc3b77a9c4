/*
 * Works out which actions a document offers and carries them out for the fragment that hosts it.
 * setDocument stores the document and rebuilds the list: a base list is looked up by document
 * type, status and an editing flag, and keys are then removed, either for new documents or, for
 * existing ones, according to the user's rights on the document's account and a
 * cancellation-request setting. doAction dispatches an action key: most keys launch an action
 * scenario through an activity-result launcher, revoke, edit, add and copy open document forms,
 * and refuse, details and history show a dialog or a container screen. The context must be a
 * Fragment with arguments, because the constructor reads ActionID from them and registers both
 * launchers on it.
 */
package com.valritix.mbcphone.widget.forms;

import app.auth.listeners.MenuSection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valritix.mbcphone.activities.CancellationRequestFormActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.dialogs.ActionsDialog;

import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import android.support.v4.media.session.p_2;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DocumentUtils2;
import app.actionflow.ActionFormManager;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.banking.ItemRegistry;
import app.bank.response.TaggedHolder;
import app.dialogs.DialogHelper;
import hosts.ControllerHost;
import listeners.FieldsListener;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.dalrelix.Localization;
import document.flow.FormMode;

public class DocumentActionsHandler {
    protected AccountRegistry bankData;
    protected BaseDocument document;
    /**
     * Null until buildActionsList runs, and still null if the lookup returned nothing;
     * getActionsList then returns null and isActionsListNotEmpty returns false.
     */
    protected ItemRegistry actions;
    protected FormContext context;
    /**
     * The hosting fragment's ActionID argument; it decides isNewDocument and the editing flag
     * passed to the action lookup.
     */
    protected String formActionId;
    protected androidx.activity.result.ActivityResultLauncher<Object> scenarioLauncher;
    protected androidx.activity.result.ActivityResultLauncher<Intent> documentFormLauncher;

    /**
     * Because it registers activity-result launchers, the handler has to be created while the
     * fragment is still initializing.
     */
    public DocumentActionsHandler(FormContext context, AccountRegistry bankData) {
        this.context = context;
        this.bankData = bankData;
        Fragment fragment = (Fragment) context;
        formActionId = fragment.getArguments().getString("ActionID");
        initLaunchers();
    }
    /**
     * Both launchers deliver results to the same ActionFormManager object, mfm. Document forms use
     * mfm.registry as their contract, and scenarios use mfm.resultContract.
     */
    private void initLaunchers() {
        ActionFormManager mfm = MBSClient.instance.analyticsManager;
        documentFormLauncher = ((Fragment) context).registerForActivityResult(mfm.registry, mfm);

        scenarioLauncher = ((Fragment) context).registerForActivityResult(mfm.resultContract, mfm);
    }

    void handleChooseDialogAction(DocActionLabel action) {
        doAction(action.action);
    }

    /**
     * Runs when the sign-progress dialog from showProgress is dismissed. It clears the root view's
     * plain tag and assumes the fragment still has a view.
     */
    void clearTagAndHideProgress(Bundle params) {
        Fragment fragment = (Fragment) context;
        fragment.getView().setTag(null);
        hideProgress();
    }

    public void buildActionsList() {
        // Only VIEW and SAVE_AND_FORWARD give false. Any other ActionID, including EDIT or a
        // missing one, gives true.
        boolean editNewDocument = "VIEW".equals(formActionId) || "SAVE_AND_FORWARD".equals(formActionId) ? false : true;
        actions = u0_2.q(document.getDocumentType(), document.status, editNewDocument);
        final boolean isNewDocument = isNewDocument();

        // Forms opened with a new-document action lose these four keys and skip all the rights
        // checks below.
        if (isNewDocument) {
            if (actions != null) {
                actions.removeByKey("ADD");
                actions.removeByKey("COPY");
                actions.removeByKey("REFUSE");
                actions.removeByKey("DOCUMENT_FORWARD");
            }
        }

        if (!isNewDocument && actions != null) {
            Account account = findDocumentAccount(document);

            /** Проверяется настройка отправки запроса на отзыв */
            String isNeedTSend = null;
            // An existing comment above describes this cancellation-request setting, which is
            // looked up per document type.
            FunctionalitySettings setting = MBSClient.instance.pushManager.getSettings();
            if (document != null) {
                isNeedTSend = setting.getSetting("cancellationRequest", document.getDocumentType());
            }

            // An unset value allows the request, and a set value allows it only if it is exactly
            // "1". Example: a value of "0" makes this false, so REVOKE is removed below.
            boolean availabilityOfRequest = isNeedTSend != null ?
                    "1".equals(isNeedTSend) : true;

            TaggedHolder holder = TaggedHolder.getInstance();
            boolean hasAdvancedTag = false;

            // The account's description and comment are the same customer and branch fields that
            // findDocumentAccount matches on. Without an account, the current customer ID is
            // checked instead.
            if (account != null) {
                hasAdvancedTag = holder.hasAdvancedRight(
                        account.description,
                        account.comment);
            } else {
                hasAdvancedTag = holder.hasAdvancedRight(AccountUtils.getCurrentCustomerId());
            }

            boolean hasCancellationTag = false;

            if (account != null) {
                hasCancellationTag = TaggedHolder.getInstance().hasCancellationRight(account);
            } else {
                // Without an account, the holder is initialized first and its payload is then
                // asked about the current customer and the CANCELLATION_REQUEST section.
                TaggedHolder cancellationHolder = TaggedHolder.getInstance();
                String customerId = AccountUtils.getCurrentCustomerId();
                cancellationHolder.ensureInitialized();
                hasCancellationTag = ((p_2) cancellationHolder.payload).I(customerId,
                        app.banking.MenuSection.CANCELLATION_REQUEST);
            }

            // Without the advanced right, every editing, signing and sending key is removed. Keys
            // not named here, such as VIEW_DETAILS, DOCUMENT_HISTORY or PRINT_FORM, stay if the
            // lookup returned them.
            if (!hasAdvancedTag) {
                actions.removeByKey("SAVE_TO_TEMPLATE");
                actions.removeByKey("SAVE");
                actions.removeByKey("REMOVE_SIGN");
                actions.removeByKey("SIGN");
                actions.removeByKey("SEND");
                actions.removeByKey("EDIT");
                actions.removeByKey("ADD");
                actions.removeByKey("COPY");
                actions.removeByKey("REFUSE");
                actions.removeByKey("NEW");
                actions.removeByKey("NEW_FROM_TEMPLATE");
                actions.removeByKey("ACCEPT");
                actions.removeByKey("CONFIRM");
                actions.removeByKey("COMPLETE");
                actions.removeByKey("SIGN_AND_SEND");
                actions.removeByKey("REPEAT_PAYMENT");
                actions.removeByKey("BACK_PAYMENT");
                actions.removeByKey("SAVE_AND_FORWARD");
            }
            // REVOKE needs all three conditions. Example: advanced and cancellation rights present
            // but the setting is "0", so REVOKE is still removed.
            if (!hasAdvancedTag || !hasCancellationTag || !availabilityOfRequest) {
                actions.removeByKey("REVOKE");
            }
        }
    }

    // Счёт документа: по номеру счёта или по паре подразделение/клиент
    private Account findDocumentAccount(BaseDocument document) {
        // Each type in the switch fills either the account number or the branch/customer pair,
        // never both. Types not listed fill neither, and the method returns null for them.
        if (document == null) {
            return null;
        }
        String accountNumber = null;
        String branchId = null;
        String customerId = null;
        switch (document.getDocumentType()) {
            case "NewDepositPetition":
            case "CorpCardAbroadOperReq":
            case "CorpCardReissue":
            case "CorpCardNew":
            case "MinBalance":
            case "CreditApplication":
            case "CorpCardBlock":
            case "CorpCardUnblock":
                accountNumber = document.getMetaField("Account").asString(null);
                break;
            case "PaymentOrder":
                accountNumber = ((PaymentOrder) document).payerAccount;
                break;
            case "CurTransfer":
                accountNumber = document.getMetaField("PayerAccount").asString(null);
                break;
            case "ServiceConnection":
            case "TariffConnection":
            case "AdditionalAcc":
                branchId = document.getMetaField("BranchBankRecordID").asString(null);
                customerId = document.getMetaField("CustomerBankRecordID").asString(null);
                break;
            case "OutgoingInvoice":
                accountNumber = document.getMetaField("ReceiverAccount").asString(null);
                break;
            case "OnlineCurConv":
                accountNumber = document.getMetaField("AccountDebet").asString(null);
                break;
            default:
                break;
        }
        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // The number lookup is limited to the current customer.
        if (!TextUtils.isEmpty(accountNumber)) {
            return registry.getAccount(accountNumber, AccountUtils.getCurrentCustomerId());
        }
        // Both IDs must be non-empty. The registry is scanned in order, and the first account
        // whose comment equals the branch and whose description equals the customer is returned.
        if (!TextUtils.isEmpty(branchId) && !TextUtils.isEmpty(customerId)) {
            Iterator iterator = registry.accounts.iterator();
            while (iterator.hasNext()) {
                Account account = (Account) iterator.next();
                if (branchId.equals(account.comment) && customerId.equals(account.description)) {
                    return account;
                }
            }
        }
        return null;
    }

    public void doAction(String action) {
        // Keys that match no case do nothing.
        switch (action) {
            case "SAVE":
            case "SIGN":
            case "SIGN_AND_SEND":
            case "SEND_NO_SIGN":
                // The first four keys must pass field validation. If it fails, the method returns
                // with nothing launched; if it passes, control falls through into the scenario
                // group below.
                if (!checkControls()) {
                    return;
                }
            case "SEND":
            case "CONFIRM":
            case "ACCEPT":
            case "REMOVE_SIGN":
            case "REMOVE_ALL_SIGNS":
            case "DOCUMENT_FORWARD":
            case "SAVE_TO_TEMPLATE":
            case "DECLINE":
            case "COMPLETE":
            case "VERIFY_SIGN":
            case "PRINT_FORM":
                launchActionScenario(action);
                break;

            case "REFUSE":
                // Refusing asks for confirmation first, and handleConfirmedAction launches the
                // scenario only if the user confirms.
                AppCompatActivity alertDialog = (AppCompatActivity) ((Fragment) context).getActivity();
                Bundle params = new Bundle();
                params.putString("Text", Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dialogConfirmDeleteDocument));

                DialogHelper.showInfoDialog(alertDialog, null, params,
                        (result, confirmed) -> handleConfirmedAction(action, result, confirmed));
                break;

            case "REVOKE": {
                // отзываемый документ
                Intent intent = new Intent();
                // Revoking opens a new cancellation-request form with the current document
                // attached as CancelDocument, and the result comes back through
                // documentFormLauncher.
                intent.setClass(((Fragment)context).getActivity(), CancellationRequestFormActivity.class);
                intent.putExtra("ActionID", "NEW");
                intent.putExtra("CancelDocument", document);
                documentFormLauncher.launch(intent);
                break;
            }

            case "EDIT":
            case "ADD":
            case "COPY": {
                Intent intent = new Intent();
                // The form activity is chosen by document type. Payment orders also pass their
                // payment type, and one-time services pass their type name, so the opened form
                // knows which variant to build.
                intent.setClass(((Fragment)context).getActivity(), ActionBuilder.getFormActivityClass(document.getDocumentType()));
                intent.putExtra("ActionID", action);
                intent.putExtra("BankRecordID", document.bankRecordId);
                if ("PaymentOrder".equals(document.getDocumentType())) {
                    PaymentOrder paymentOrder = (PaymentOrder) document;
                    intent.putExtra("PaymentType", paymentOrder.paymentType);
                } else if ("OneTimeService".equals(document.getDocumentType())) {
                    OneTimeService oneTimeService = (OneTimeService) document;
                    intent.putExtra("ONE_TIME_SERVICE_TYPE_NAME",
                            oneTimeService.getMetaField("OneTimeServiceTypeName").asString(null));
                }
                intent.putExtra("DocumentType", document.getDocumentType());
                documentFormLauncher.launch(intent);
                break;
            }

            case "VIEW_DETAILS":
                // TextUtils.isEmpty treats both null and "" as empty, so a missing note from the
                // bank shows the localized "no details" text.
                String message = TextUtils.isEmpty(document.noteFromBank)
                        ? Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.noDocumentDetailsInformation)
                        : document.noteFromBank;

                Bundle params2 = new Bundle();
                params2.putString("Title", Localization.getLocalizedString(
                        ((Fragment) context).getContext(), StringIds.dialogDocumentDetails));
                DialogHelper.showTooltipWithExtras((AppCompatActivity) ((Fragment) context).getActivity(), message, params2, null);
                break;
            case "DOCUMENT_HISTORY":
                // History is opened with startActivity rather than a launcher, so no result comes
                // back to this handler.
                Intent intent = new Intent(((Fragment)context).getContext(), ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.DOCUMENT_HISTORY);
                intent.putExtra("DocumentType", document.getDocumentType());
                intent.putExtra("BankRecordID", document.bankRecordId);
                ((Fragment) context).startActivity(intent);
                break;
        }
    }

    public List<DocActionLabel> getActionsList() {
        // Returns the registry's own items list, so changes to it show up in the registry.
        return actions != null ? actions.items : null;
    }

    public boolean isActionsListNotEmpty() {
        return actions != null && actions.items.size() > 0;
    }

    private boolean isNewDocument() {
        // Seven ActionIDs count as creating a document. A null ActionID counts as an existing
        // document.
        return "NEW".equals(formActionId)
                || "NEW_FROM_TEMPLATE".equals(formActionId)
                || "ADD".equals(formActionId)
                || "COPY".equals(formActionId)
                || "REPEAT_PAYMENT".equals(formActionId)
                || "BACK_PAYMENT".equals(formActionId)
                || "NEW_FROM_PHOTO".equals(formActionId);
    }

    public void showProgress(String actionId) {
        // Sign operations get a message dialog whose dismissal clears the view tag. Every other
        // action gets the back-stack dialog instead.
        if (DocumentUtils2.isSignOperation(actionId)) {
            String message = Localization.getLocalizedString(
                    ((Fragment)context).getContext(), StringIds.actionInProcess);
            DialogHelper.showMessageDialog((AppCompatActivity) ((Fragment)context).getActivity(),
                    message,
                    params -> clearTagAndHideProgress(params));
        } else {
            DialogHelper.showDialogWithBackStack((AppCompatActivity) ((Fragment)context).getActivity());
        }
    }

    public void launchActionScenario(String actionId) {
        // The scenario runs in edit mode only when the host activity's controller is an edit-form
        // controller.
        FormMode mode = isEditForm()
                ?  FormMode.EDIT_FORM : FormMode.VIEW_FORM;
        ActionScenario scenario = ActionBuilder.createScenario(document, mode, actionId);

        scenarioLauncher.launch(scenario);
    }

    public void setDocument(BaseDocument document) {
        // The list is rebuilt every time, so it always matches the document last set.
        this.document = document;
        buildActionsList();
    }

    public void showActionsChooseDialog() {
        // Requires buildActionsList to have produced a list, since actions.items is read directly.
        // The chosen entry is passed on to doAction.
        ActionsDialog dialog = new ActionsDialog(((Fragment)context).getActivity(), actions.items, 0);
        dialog.listener = action -> handleChooseDialogAction((DocActionLabel) action);
        dialog.show();
    }

    void handleConfirmedAction(String action, Bundle params, boolean success) {
        // A declined confirmation launches nothing.
        if (success) {
            launchActionScenario(action);
        }
    }

    /**
     * Validation runs only when the host activity is a ControllerHost whose controller is an
     * edit-form controller exposing a FieldsListener. In every other case the check passes, so
     * actions from view forms are never blocked here.
     */
    public boolean checkControls() {
        boolean isEditForm = isEditForm();
        app.callbacks.FieldViewCallbacks listener = null;
        IDocumentFormController controller = ((Fragment) context).getActivity() instanceof ControllerHost
                ? ((ControllerHost) ((Fragment) context).getActivity()).getController()
                : null;
        if (controller instanceof IDocumentEditFormController) {
            listener = ((IDocumentEditFormController) controller).getFieldsListener();
        }

        if (isEditForm && listener instanceof FieldsListener) {
            return ((FieldsListener) listener).checkControls();
        }

        return true;
    }

    public boolean isEditForm() {
        // The double negation means: true only when the host activity is a ControllerHost and its
        // controller is an IDocumentEditFormController.
        return !( !(((Fragment) context).getActivity() instanceof ControllerHost)
                || !(((ControllerHost) ((Fragment) context).getActivity()).getController() instanceof IDocumentEditFormController));
    }

    public void hideProgress() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        DialogHelper.dismissMessageDialog(activity);
    }
}
