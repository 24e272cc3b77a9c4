/*
 * Single callback object for the contractor groups screen, whose behaviour depends on the index it
 * was built with. As an activity result callback it refreshes the list on RESULT_OK. As a dialog
 * result callback it refreshes the list, except that index 2 resets the presenter's worker state.
 * As a row listener it opens a loading dialog and starts a worker that fetches the tapped group's
 * details, and the presenter later receives that worker's result in onRequestDone or
 * onRequestFailed.
 */
package app.screens2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.ContractorsGroupRequisites;

import app.action.AccountUtils;
import callbacks.ActionFormCallback;
import app.contractors.ContractorFilter;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.dalrelix.ViewPositionListener;
import app.resources2.StringIds;
import app.ui.list.ContractorGroupsAdapter;
import app.ui.list.UiUtils;

public final class ContractorsCallbacks implements androidx.activity.result.ActivityResultCallback<ActivityResult>, ViewPositionListener, ActionFormCallback {

    public final ContractorsGroupPresenter presenter;
    /**
     * The presenter passes 0 for its activity result launcher, 1 for its row touch listener and 3
     * for its deletion alert, and onItemAction passes 2 for its loading dialog.
     */
    public final int index;

    public ContractorsCallbacks(ContractorsGroupPresenter presenter, int index) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {

        ActivityResult result = (ActivityResult) activityResult;
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            ContractorFilter filter = presenter.searchFilter;

            presenter.searchFilter = filter;
            // A refresh reruns the list request with the presenter's current search filter.
            presenter.scheduleRefresh();
        }
    }

    @Override
    public final void onResult(Bundle data) {

        switch (index)
        {
            default:

                ContractorFilter filter = presenter.searchFilter;

                presenter.searchFilter = filter;
                presenter.scheduleRefresh();

                break;

            // Closing the loading dialog puts the presenter back on the paging worker type and
            // tag, so the next load fetches the list again instead of group details.
            case 2: presenter.resetState(); break;
        }
    }

    @Override
    public final void onItemAction(View view, int position) {

        AppCompatActivity activity = (AppCompatActivity)((Fragment)presenter.host).getActivity();
        // Taps are ignored while the fragment is detached, or when the row has no adapter
        // position, such as during a layout change.
        if (activity == null || position == RecyclerView.NO_POSITION)
        {
            return;
        }

        activity = (AppCompatActivity)((Fragment)presenter.host).getActivity();
        if (activity != null)
        {
            // The loading dialog is shown before the row is looked up, and its result callback
            // uses index 2.
            DialogHelper.showMessageDialog(activity, Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess), new ContractorsCallbacks(presenter, 2));
        }

        // The position was only checked against NO_POSITION, so it must still lie inside the
        // adapter's items.
        ContractorsGroupRequisites contractorsGroupRequisites = (ContractorsGroupRequisites) ((ContractorGroupsAdapter)presenter.adapter).getItem(position);

        activity = (AppCompatActivity)((Fragment)presenter.host).getActivity();
        if (activity != null)
        {
            String bankRecordId = contractorsGroupRequisites.bankRecordId;
            String inn = contractorsGroupRequisites.inn;
            String kpp = contractorsGroupRequisites.kpp;
            // When both bank record id and INN are empty, the loading dialog is closed, a toast is
            // shown and no request starts; a KPP alone is not enough.
            if (TextUtils.isEmpty(bankRecordId) && TextUtils.isEmpty(inn))
            {
                activity = (AppCompatActivity)((Fragment)presenter.host).getActivity();
                if (activity != null)
                {
                    // The dialog's show is still a pending transaction, which must run before it can be closed.
                    activity.getSupportFragmentManager().executePendingTransactions();
                    DialogHelper.dismissMessageDialog(activity);
                    DialogHelper.showToast(activity, Localization.getLocalizedString(activity, StringIds.dataLoadingError));
                }
            }
            else
            {
                Bundle options = new Bundle();
                options.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
                options.putString("INN", inn);
                options.putString("KPP", kpp);
                options.putString("BankRecordID", bankRecordId);

                // Type 189 together with the new tag marks this as a detail request, which the
                // presenter's onRequestDone and onRequestFailed recognise before calling
                // resetState.
                presenter.workerType = 189;
                // The timestamp suffix gives each tap its own tag. It is also stored on the swipe
                // layout, and resetState clears it there again.
                presenter.workerTag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.ContractorsGroupGetDataWorker."));
                presenter.swipeLayout.setTag(presenter.workerTag);

                MBSClient.instance.notificationController.startWorker(presenter.host, presenter.workerTag, presenter.requestTarget, presenter.workerType, options);
            }
        }
    }
}
