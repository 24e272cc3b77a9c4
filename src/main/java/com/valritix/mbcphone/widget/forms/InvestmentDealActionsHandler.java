/*
 * Handles the action menu and commands for an investment deal document on a form that is never
 * editable, extending the shared document handler. buildActionsList trims the inherited list by
 * the deal's petition status and archive flag. doAction routes statement export, requisites,
 * revocation, refusal and some scenario actions, and passes anything else to the base class.
 * Sending, signing, forwarding, archiving and revoking work on a petition rebuilt from the deal's
 * Petition* fields instead of on the deal itself.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.activities.CancellationRequestFormActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.ExportActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.forms.FormContext;
import app.dialogs.DialogHelper;
import document.flow.FormMode;
import app.action.ActionBuilder;
import app.action.DateUtils;
import app.dalrelix.Localization;
import app.auth.listeners.MenuSection;
import app.resources2.StringIds;

public class InvestmentDealActionsHandler extends DocumentActionsHandler {

    public InvestmentDealActionsHandler(FormContext context, AccountRegistry actions) {
        super(context, actions);
    }

    /**
     * Rebuilds the petition behind the deal: a deposit petition when ProductType is
     * "NewDepositPetition", an NSO petition for any other value. It is filled with the petition's
     * record id, date, number and status, plus the deal's customer and branch ids. Each call
     * creates a new object.
     */
    private BaseDocument createPetitionFromDeal() {
        final String documentTypeType = document.getStringValue("ProductType");
        final String bankRecordId = document.getStringValue("PetitionBankRecordId");
        final Long documentDate = document.getLongValue("PetitionDate");
        final String documentNumber = document.getStringValue("PetitionNumber");
        final int status = document.getIdValue("PetitionStatus");

        final IssueInvestmentPetition petition =
                "NewDepositPetition".equals(documentTypeType)
                ? new IssueDepositPetition() : new IssueNsoPetition();
        petition.setBankRecordId(bankRecordId);
        petition.setDocumentDate(documentDate);
        petition.setDocumentNumber(documentNumber);
        petition.setStatus(status);
        petition.setCustomerBankRecordId(document.customerBankRecordId);
        petition.setBranchBankRecordId(document.branchBankRecordId);
        return petition;
    }

    /**
     * Asks the user to confirm the given action, using the delete-product text. The action string
     * travels with the callback so it can be launched once confirmed.
     */
    private void showConfirmRefuseDialog(final String action) {
        final Bundle args = new Bundle();
        final Context ctx = ((Fragment)context).getContext();
        args.putString("Text", Localization.getLocalizedString(ctx, StringIds.dialogConfirmDeleteProduct));
        DialogHelper.showInfoDialog(
                (AppCompatActivity)((Fragment)context).getActivity(), null, args,
                new DispatchCallback(7, this, action)
        );
    }

    /**
     * Only a confirmed dialog launches the scenario; a declined one does nothing.
     */
    void handleRefuseConfirmed(String action, Bundle dialog, boolean isConfirmed) {
        if (isConfirmed) launchActionScenario(action);
    }

    /**
     * Picks the account-not-available text: deposit wording for a "MinBalance" document, NSO
     * wording for any other type.
     */
    private String getAccountNoAvailableText(final Context ctx) {
        return Localization.getLocalizedString(ctx,
                "MinBalance".equals(document.getDocumentType())
                        ? StringIds.depositAccountNotAvailable : StringIds.nsoAccountNotAvailable);
    }

    /**
     * Opens the statement export for the deal's account over the placement period; does nothing
     * once the fragment has no activity.
     */
    private void showExportStatement() {
        final AppCompatActivity activity = (AppCompatActivity)((Fragment)context).getActivity();
        if(activity == null) {
            return;
        }
        final String customerBankRecordId = document.customerBankRecordId;
        final String account = document.getStringValue("Account");
        // The account is looked up by number and customer; without a match, an alert is shown and
        // nothing is exported.
        final BaseStructure structure = bankData.findStructure(account, customerBankRecordId);
        if (structure == null) {
            DialogHelper.showAlertDialog(activity, getAccountNoAvailableText(activity), null, null);
            return;
        }
        final FunctionalitySettings settings = MBSClient.instance.pushManager.getSettings();
        final boolean canDownload = android.support.v4.media.session.e_2.v(
                ConfigKey.DOWNLOAD, settings, "Statement", "1");
        // Date range rules: with no start date, the range is today to today. With a start date,
        // the range ends at the end date, or today if the end date is missing. For example, a
        // start date with a null end date exports from the start to today.
        Long from = document.getLongValue("PlacementPeriodStartDate");
        Long to = null;
        if (from == null) {
            from = DateUtils.getTodayMillis();
        } else {
            to = document.getLongValue("PlacementPeriodEndDate");
        }
        if (to == null) {
            to = DateUtils.getTodayMillis();
        }

        final Intent intent = new Intent(activity, ExportActivity.class);
        intent.putExtra("ExportType", "Statement");
        // Dates are passed as millisecond values in string form.
        intent.putExtra("StartDatePeriod", String.valueOf(from));
        intent.putExtra("EndDatePeriod", String.valueOf(to));
        intent.putExtra("AccountID", structure.recordId);
        // The action id depends on the download setting read for "Statement" above.
        intent.putExtra("ActionID", canDownload ? "DOWNLOAD" : "EXPORT");
        activity.startActivity(intent);
    }

    /**
     * Opens the requisites section for the deal's account, or shows the same not-available alert
     * when the account is not found.
     */
    private void showRequisites() {
        final AppCompatActivity activity = (AppCompatActivity)((Fragment)context).getActivity();
        if(activity == null) {
            return;
        }
        final String customerBankRecordId = document.customerBankRecordId;
        final String account = document.getStringValue("Account");
        final BaseStructure structure = bankData.findStructure(account, customerBankRecordId);
        if (structure == null) {
            DialogHelper.showAlertDialog(activity, getAccountNoAvailableText(activity), null, null);
        } else {
            Intent intent = new Intent(activity, ContainerActivity.class);
            intent.putExtra("AccountID", structure.recordId);
            intent.putExtra("TARGET_FRAGMENT", MenuSection.REQUISITES);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts a new cancellation request for the petition rebuilt from the deal, through the
     * inherited document form launcher.
     */
    private void showRevokeInvestment() {
        AppCompatActivity activity = (AppCompatActivity)((Fragment)context).getActivity();
        if(activity == null) {
            return;
        }
        final BaseDocument document = createPetitionFromDeal();
        final Intent intent = new Intent(activity, CancellationRequestFormActivity.class);
        intent.putExtra("ActionID", "NEW");
        intent.putExtra("CancelDocument", document);
        documentFormLauncher.launch(intent);
    }

    @Override
    public void launchActionScenario(final String action) {
        // Scenarios are always built in list mode, on the document chosen by
        // getDocumentForScenario.
        final FormMode mode = FormMode.LIST;
        final BaseDocument doc = getDocumentForScenario(action);
        final ActionScenario scenario = ActionBuilder.createScenario(doc, mode, action);
        scenarioLauncher.launch(scenario);
    }

    @Override
    public void showActionsChooseDialog() {
        final AppCompatActivity activity = (AppCompatActivity)((Fragment)context).getActivity();
        if(activity == null) {
            return;
        }
        ActionsDialog dlg = new ActionsDialog(activity, actions.items, 1);
        // The sheet (mode 1) passes the chosen item's action to this handler, the callback's target.
        dlg.listener = new ControllerDispatchCallback(0, this);
        dlg.show();
    }

    /**
     * Send, sign, forward, archive and sign-removal scenarios work on a newly built petition.
     * Every other action, such as RENAME or REFUSE, works on the deal document itself.
     */
    private BaseDocument getDocumentForScenario(final String action) {
        BaseDocument doc;
        switch (action) {
            case "MOVE_TO_ARCHIVE":
            case "SEND":
            case "DOCUMENT_FORWARD":
            case "SIGN_AND_SEND":
            case "REMOVE_SIGN":
                doc = createPetitionFromDeal();
                break;
            default:
                doc = document;
        }
        return doc;
    }

    @Override
    public void buildActionsList() {
        // Starts from the base list; each later step only removes keys, and all of them are
        // skipped when the base left no list.
        super.buildActionsList();
        if (actions != null) {
            final int status = document.getIdValue("PetitionStatus");
            // Petition status 42 drops SEND and 39 drops SIGN_AND_SEND; other statuses keep both.
            switch (status) {
                case 42:
                    actions.removeByKey("SEND");
                    break;
                case 39:
                    actions.removeByKey("SIGN_AND_SEND");
                    break;
            }
            // An InArchive value of 1 hides the archive action, so an archived deal is not offered
            // archiving again.
            boolean isArchived = document.getIdValue("InArchive") == 1;
            if (isArchived) {
                actions.removeByKey("MOVE_TO_ARCHIVE");
            }
        }
    }

    @Override
    public void doAction(final String action) {
        // MOVE_TO_ARCHIVE and RENAME launch scenarios directly, REFUSE goes through the
        // confirmation dialog first, and unmatched actions fall through to the base handler.
        switch (action) {
            case "STATEMENT":
                showExportStatement();
                break;
            case "REQUISITES":
                showRequisites();
                break;
            case "REVOKE":
                showRevokeInvestment();
                break;
            case "MOVE_TO_ARCHIVE":
            case "RENAME":
                launchActionScenario(action);
                break;
            case "REFUSE":
                showConfirmRefuseDialog(action);
                break;
            default:
                super.doAction(action);
        }
    }

    /**
     * Deal forms are never treated as edit forms.
     */
    @Override
    public boolean isEditForm() {
        return false;
    }

}
