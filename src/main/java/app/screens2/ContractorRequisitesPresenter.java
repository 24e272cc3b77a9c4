/*
 * Holds the state behind a contractor requisites screen and reacts to the outcome of the delete
 * action. ContractorActionListener reads selectedContractor and selectedGroup, so they must be set
 * before its callbacks run. The constructor takes the shared notification registry as its data
 * source and registers an activity result launcher with the fragment. The action callbacks close
 * the open dialog and then report failure or success. The two request callbacks have empty bodies.
 */
package app.screens2;

import android.os.Bundle;

import app.auth.ResultTask;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;

import callbacks.ActionsCallback;
import callbacks.TemplateRegistry;

public final class ContractorRequisitesPresenter implements ActionsCallback, TemplateRegistry {
    public ContractorsGroup selectedGroup;
    public Contractor selectedContractor;
    public final BaseFragment fragment;
    public final AccountRegistry dataSource;
    public final androidx.activity.result.ActivityResultLauncher resultLauncher;

    public ContractorRequisitesPresenter(BaseFragment baseFragment) {
        this.fragment = baseFragment;
        // The registry held by the notification controller is cast to AccountRegistry, so it must
        // be of that type.
        this.dataSource = (AccountRegistry) MBSClient.instance.notificationController.registry;
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult contract = new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult();
        // Registration happens in the constructor. The presenter must therefore be created while
        // the fragment is still initializing, as registerForActivityResult requires.
        this.resultLauncher = baseFragment.registerForActivityResult(contract, new ListItemActionHandler(3, baseFragment));
    }

    @Override
    public final void onActionFailed(String str) {
        BaseFragment baseFragment = this.fragment;
        // Both action callbacks skip all UI work when the fragment has no activity.
        if (baseFragment.getActivity() != null) {
            DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) baseFragment.getActivity());
            // The message dialog is dismissed first, then the failure text is shown in a tooltip.
            DialogHelper.showTooltipWithExtras((androidx.appcompat.app.AppCompatActivity) baseFragment.getActivity(), str, null, null);
        }
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object obj) {
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String str, String str2) {
    }

    @Override
    public final void onActionDone(Bundle bundle) {
        BaseFragment baseFragment = this.fragment;
        if (baseFragment.getActivity() != null) {
            DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) baseFragment.getActivity());
            ContractorsGroup contractorsGroup = (ContractorsGroup) bundle.getParcelable("CONTRACTORS_GROUP");
            // The flag is true only when a group came back and still has contractors. A null group
            // or one with zero contractors gives false, and the flag and group are handed to
            // ResultTask.
            boolean z = contractorsGroup != null && !contractorsGroup.contractors.isEmpty();
            DialogHelper.showAlertDialog(baseFragment.getActivity(), Localization.getLocalizedString(baseFragment.getContext(), StringIds.paymentRequisitesSuccessfullyDeleted), bundle, new ResultTask(this, z, contractorsGroup));
        }
    }
}
