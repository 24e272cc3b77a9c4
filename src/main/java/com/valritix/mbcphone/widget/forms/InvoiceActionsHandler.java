/*
 * Extends document action handling so that SAVE and SAVE_AND_FORWARD can first store the
 * document's payer as a contractor. When the payer INN and name are present, a worker loads the
 * contractor group for that INN and KPP. If any contractor's short name differs from the payer
 * name, the user is asked whether to save. A confirmed save writes the payer fields into every
 * contractor and runs a second worker. Results return through onRequestDone and onRequestFailed,
 * told apart by WORKER_DATA_TYPE, and each path ends by running the original action or showing a
 * message.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;

import app.action.AccountUtils;
import app.dialogs.DialogHelper;
import app.screens.BaseFragment;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import callbacks.ActionsCallback;
import app.forms.FormContext;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

public class InvoiceActionsHandler
        extends DocumentActionsHandler
        implements ActionsCallback {

    public InvoiceActionsHandler(FormContext context, AccountRegistry bankData) {
        super(context, bankData);
    }

    /**
     * The group must be non-null and non-empty, otherwise this throws IllegalArgumentException.
     * Every contractor gets the same name, INN, KPP and legal address.
     */
    private void doSaveContractor(String action, ContractorsGroup contractors) {
        if ((contractors != null) && (!contractors.contractors.isEmpty())) {
            // When the server setting counterpartLegalAddressRequired is on, the address comes
            // from the document's PayerJurAddress; otherwise the group's own legal address is
            // written back.
            boolean createContractor = MBSClient.instance.pushManager.getServerSettings().counterpartLegalAddressRequired;
            String name = document.getStringValue("PayerName");
            String inn = document.getStringValue("PayerINN");
            String kpp = document.getStringValue("PayerKPP");
            String legalAddress;
            if (createContractor) {
                legalAddress = document.getStringValue("PayerJurAddress");
            } else {
                legalAddress = contractors.getLegalAddress();
            }

            for (Contractor contractor : (java.util.List<Contractor>) contractors.contractors) {
                contractor.nameShort = name;
                contractor.inn = inn;
                contractor.fiscalReasonCode = kpp;
                contractor.legalAddress = legalAddress;
            }

            Bundle userData = new Bundle();
            userData.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
            userData.putString("ActionID", action);
            userData.putString("CONTRACTORS_EDIT_ACTION_TYPE", "SAVE");
            userData.putParcelable("CONTRACTORS_GROUP", contractors);

            showProgress(action);

            // The tag includes the action and document type, for example
            // ContractorsEditDataWorker.SAVE.OutgoingInvoice after the package prefix.
            String taskTag = "com.valritix.mbcphone.threads.worker.ContractorsEditDataWorker." + action + "." + document.getDocumentType();

            ((BaseFragment) context).rootView.setTag(taskTag);
            ((BaseFragment) context).rootView.setTag(ViewIds.PresenterObjectTag, this);

            // continueAfterSave and continueAfterFailure read ActionID back from the task bundle,
            // so this key is what resumes the original action.
            MBSClient.instance.notificationController.startWorker(context, taskTag, bankData, 133, userData);
        } else {
            throw new IllegalArgumentException("ContractorsGroup is null or empty!");
        }
    }

    /**
     * Looks up contractors by the payer's INN and KPP. The result is handled in onRequestDone
     * under code 189, the same code passed to startWorker here.
     */
    private void loadContractorsGroup(String action) {
        String inn = document.getStringValue("PayerINN");
        String kpp = document.getStringValue("PayerKPP");

        Bundle userData = android.support.v4.media.session.e_2.b("ActionID", action);
        userData.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        userData.putString("INN", inn);
        userData.putString("KPP", kpp);

        // The current time in milliseconds makes the tag differ on each call.
        String taskTag = "com.valritix.mbcphone.threads.worker.ContractorsGroupGetDataWorker." + System.currentTimeMillis();

        showProgress(action);

        ((BaseFragment) context).rootView.setTag(taskTag);
        ((BaseFragment) context).rootView.setTag(ViewIds.PresenterObjectTag, this);

        MBSClient.instance.notificationController.startWorker(context, taskTag, bankData, 189, userData);
    }

    /**
     * Returns true at the first contractor whose short name differs from the payer name, ignoring
     * case; a null or empty group gives false. Example: payer "Alpha" with contractors "ALPHA" and
     * "Beta" gives true at the second; all "alpha" gives false.
     */
    private boolean needSaveContractorsGroup(ContractorsGroup contractors) {
        boolean retVal = false;
        if ((contractors != null) && (!contractors.contractors.isEmpty())) {
            String name = document.getStringValue("PayerName");
            for (Contractor contractor : (java.util.List<Contractor>) contractors.contractors) {
                retVal = !name.equalsIgnoreCase(contractor.nameShort);
                if (retVal)
                    break;
            }
        }
        return retVal;
    }

    /**
     * Goes to the base handler rather than this class's doAction, which would start the contractor
     * lookup again for SAVE.
     */
    void continueAfterSave(Bundle runningTask, Bundle resultData) {
        if (runningTask.containsKey("ActionID")) {
            super.doAction(runningTask.getString("ActionID", ""));
        }
    }

    /**
     * After a failed save the action continues only if the user confirms the error dialog; a
     * missing ActionID passes an empty string.
     */
    void continueAfterFailure(Bundle runningTask, Bundle requestData, boolean confirmed) {
        if (confirmed) {
            super.doAction(runningTask.getString("ActionID", ""));
        }
    }

    /**
     * Types other than OutgoingInvoice and ActWorkComplete get an empty text; the two text getters
     * below follow the same rule.
     */
    private String getSaveContractorConfirmText() {
        String message = "";
        switch (document.getDocumentType()) {
            case "OutgoingInvoice":
                message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.messageSavePayer);
                break;
            case "ActWorkComplete":
                message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.messageSaveCustomer);
                break;
        }
        return message;
    }

    private String getSaveContractorSuccessText() {
        String message = "";
        switch (document.getDocumentType()) {
            case "OutgoingInvoice":
                message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.payerSavedSuccessfully);
                break;
            case "ActWorkComplete":
                message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.customerSavedSuccessfully);
                break;
        }
        return message;
    }

    private String getSaveContractorFailedText() {
        String message = "";
        switch (document.getDocumentType()) {
            case "OutgoingInvoice":
                message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.payerSaveFailed);
                break;
            case "ActWorkComplete":
                message = Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.customerSaveFailed);
                break;
        }
        return message;
    }

    /**
     * The dialog offers OK and Cancel, and either choice goes to onSaveConfirmResult with the
     * action and group captured here.
     */
    private void saveContractorIfConfirmed(String action, ContractorsGroup contractors) {
        Bundle args = new Bundle();

        args.putString("Text", getSaveContractorConfirmText());
        args.putString("labelButtonPositive", Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dialogOK));
        args.putString("labelButtonNegative", Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.cancel));

        DialogHelper.showInfoDialog(((AppCompatActivity) ((Fragment) context).getActivity()), null, args,
                (confirmData, confirmed) -> onSaveConfirmResult(action, contractors, confirmData, confirmed));
    }

    /**
     * Both payer INN and payer name must be non-empty; otherwise SAVE skips the contractor lookup.
     */
    private boolean isSaveContractorAvailable() {
        return (!TextUtils.isEmpty(document.getStringValue("PayerINN"))) && (!TextUtils.isEmpty(document.getStringValue("PayerName")));
    }

    // Entry point of the confirm dialog listener (TaskDispatcher, kind 1)
    public static void dispatchSaveConfirmed(InvoiceActionsHandler handler, String action, ContractorsGroup contractors, Bundle confirmData, boolean confirmed) {
        handler.onSaveConfirmResult(action, contractors, confirmData, confirmed);
    }

    /**
     * Declining the save still runs the action, but through launchActionScenario rather than the
     * base doAction.
     */
    private void onSaveConfirmResult(String action, ContractorsGroup contractors, Bundle confirmData, boolean confirmed) {
        if (confirmed)
            doSaveContractor(action, contractors);
        else {
            launchActionScenario(action);
        }
    }

    @Override
    public void doAction(String action) {
        switch (action) {
            case "SAVE":
            case "SAVE_AND_FORWARD":
                // A failed checkControls stops both save actions before any worker starts.
                if (!checkControls())
                    return;
                if (isSaveContractorAvailable()) {
                    loadContractorsGroup(action);
                    break;
                }
                // No payer data to save: run the action directly
            case "PRINT_FORM":
                launchActionScenario(action);
                break;
            // Every other action goes to the base handler unchanged.
            default:
                super.doAction(action);
                break;
        }
    }

    @Override
    public void onRequestDone(Bundle taskArgs, Object contractors) {
        int taskCode = taskArgs.getInt("WORKER_DATA_TYPE");

        // Results that arrive after the fragment has left its activity are dropped, since each
        // branch needs the activity for its dialogs.
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) {
            return;
        }

        if (taskCode == 189) {
            hideProgress();

            ContractorsGroup group = ((ContractorsGroup) contractors);
            String action = taskArgs.getString("ActionID", "");
            // A save is offered only when a name differs; otherwise the action runs straight away.
            boolean needSave = needSaveContractorsGroup(group);
            if (needSave)
                saveContractorIfConfirmed(action, group);
            else
                launchActionScenario(action);
        } else if (taskCode == 133) {
            hideProgress();

            String message = getSaveContractorSuccessText();
            // Once the success tooltip is done, continueAfterSave resumes the original action.
            DialogHelper.showTooltipWithExtras(activity, message, taskArgs,
                    resultData -> continueAfterSave(taskArgs, resultData));
        }
    }

    @Override
    public void onRequestFailed(Bundle taskArgs, String message, String details) {
        int taskCode = taskArgs.getInt("WORKER_DATA_TYPE");

        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) {
            return;
        }

        // A failed lookup shows the error and still runs the action through the base handler,
        // without offering a save.
        if (taskCode == 189) {
            hideProgress();
            DialogHelper.showToast(activity, message);
            super.doAction(taskArgs.getString("ActionID", ""));
        } else if (taskCode == 133) {
            hideProgress();

            // The failure text is the type-specific message, a newline, and then the Text value
            // from the task bundle.
            String newMessage = getSaveContractorFailedText().concat("\n").concat(taskArgs.getString("Text"));

            // With an ActionID the user may continue the action despite the failure; without one
            // only a tooltip is shown.
            if (taskArgs.containsKey("ActionID")) {

                taskArgs.putString("Text", newMessage);
                taskArgs.putString("labelButtonPositive", Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.dialogOK));
                taskArgs.putString("labelButtonNegative", Localization.getLocalizedString(((Fragment) context).getContext(), StringIds.cancel));

                DialogHelper.showInfoDialog(activity, null, taskArgs,
                        (requestData, confirmed) -> continueAfterFailure(taskArgs, requestData, confirmed));
            } else {
                DialogHelper.showTooltipWithExtras(activity, newMessage, null, null);
            }
        }
    }
}
