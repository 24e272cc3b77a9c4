/*
 * Paged list of contractor groups filtered by search text, INN and KPP, plus follow-up actions on
 * a single group. The list pages through a dictionary worker. A row tap, handled by
 * ContractorsCallbacks, switches the worker type to 189 to fetch one group's details, and the
 * result or failure handlers switch back with resetState and close the loading dialog. A non-empty
 * detail result is passed along with the activity and the ContractorLinkManager, and an empty one
 * shows a loading-error toast. Deletion and retry outcomes arrive through onActionDone,
 * onActionFailed and onRetry.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.forms.FormContext;
import callbacks.TemplateRegistry;
import app.contractors.ContractorFilter;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.ui.list.ContractorGroupsAdapter;

public final class ContractorsGroupPresenter extends BaseSwipeListFragment implements TemplateRegistry {
    /** The screen's add-contractor button, hidden while the filter is open. */
    public android.view.View actionButton;

    /**
     * May be null, in which case putPageArgs sends empty search, INN and KPP values.
     */
    public ContractorFilter searchFilter;

    /**
     * The launcher is registered in the constructor because the activity result API requires
     * registration before the fragment is created. Its RESULT_OK refreshes the list through
     * ContractorsCallbacks index 0.
     */
    public final androidx.activity.result.ActivityResultLauncher launcher;

    public final ContractorLinkManager loader;

    public ContractorsGroupPresenter(FormContext context, AccountRegistry registry) {
        super(context, registry);

        // Sets the default paging type and tag before any load, and resetState tolerates
        // swipeLayout still being null.
        resetState();

        loader = new ContractorLinkManager((BaseFragment) context, registry, this);

        launcher = ((Fragment)context).registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ContractorsCallbacks(this, 0));
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("Search", searchFilter != null ? searchFilter.search : "");
        args.putString("INN", searchFilter != null ? searchFilter.inn : "");
        args.putString("KPP", searchFilter != null ? searchFilter.kpp : "");
        args.putString("DictionaryName", "ContractorsGroupRequisites");
        args.putBoolean("ClearDictionaryCache", true);
    }

    public final void dismissProgress()
    {
        AppCompatActivity activity = (AppCompatActivity)((Fragment)host).getActivity();
        if (activity != null)
        {
            DialogHelper.dismissMessageDialog(activity);
        }
    }

    public final void resetState()
    {
        // These are the default worker type and tag for list paging, and ContractorsCallbacks
        // overrides both for a detail request.
        workerType = 116;
        workerTag = "com.valritix.mbcphone.threads.worker.DictionaryPagingDataWorker.";

        if (swipeLayout != null)
        {
            // Clears the tag that onItemAction stored on the swipe layout for the detail worker.
            swipeLayout.setTag(null);
        }
    }

    @Override
    public final void onActionFailed(String query) {

        // Nothing happens while the fragment is detached, because both the dialog and the toast
        // need an activity.
        if (((Fragment) host).getActivity() == null)
        {
            return;
        }

        dismissProgress();

        DialogHelper.showToast((AppCompatActivity)((Fragment) host).getActivity(), query);
    }

    @Override
    public final void onRetry() {

        ContractorFilter filter = searchFilter;

        this.searchFilter = filter;
        scheduleRefresh();
    }

    @Override
    public final void onRequestDone(Bundle requestData, Object data) {

        // Type 189 is the detail request started from a row tap, and every other type is list page
        // data.
        if (requestData.getInt("WORKER_DATA_TYPE") == 189)
        {
            // Resetting first makes the next refresh page the list again, and then the loading
            // dialog is closed.
            resetState();
            dismissProgress();

            AppCompatActivity activity = (AppCompatActivity)((Fragment) host).getActivity();
            ContractorsGroup contractorsGroup = (ContractorsGroup) data;
            // A null group, or one with no contractors, is treated as a loading error.
            if ((contractorsGroup != null) && !contractorsGroup.contractors.isEmpty())
            {
                if (activity != null)
                {
                    androidx.lifecycle.u0_2.L(activity, contractorsGroup, loader);
                }
            }
            else {
                activity = (AppCompatActivity)((Fragment) host).getActivity();
                if (activity != null)
                {
                    DialogHelper.showToast(activity, Localization.getLocalizedString(activity, StringIds.dataLoadingError));
                }
            }
        }
        else
        {
            showData(requestData, data);
        }
    }

    @Override
    public final void onRequestFailed(Bundle requestData, String errorTitle, String errorMessage) {

        // A failed detail request first resets the worker state and closes the dialog, and every
        // failure, whether detail or list, then goes to showError.
        if (requestData.getInt("WORKER_DATA_TYPE") == 189)
        {
            resetState();
            dismissProgress();
        }

        showError(errorTitle, errorMessage);
    }

    public TextView emptyView4;

    @Override
    public final void onActionDone(Bundle requestData) {

        FragmentActivity activity = ((Fragment) host).getActivity();
        if (activity == null)
        {
            return;
        }

        dismissProgress();

        // The alert uses ContractorsCallbacks index 3, whose result refreshes the list.
        DialogHelper.showAlertDialog(activity,
                Localization.getLocalizedString(activity,
                        StringIds.contractorSuccessfullyDeleted), requestData, new ContractorsCallbacks(this, 3));
    }

    @Override
    public final void reload()
    {
        // The empty view is hidden while loading, and showData decides its visibility again once
        // data arrives.
        if (emptyView != null)
        {
            emptyView.setVisibility(View.GONE);
        }

        super.reload();
    }

    @Override
    public final void showData(Bundle requestData, Object data) {

        super.showData(requestData, data);

        if (emptyView != null)
        {
            // Rows already in the adapter also count, so an empty next page doesn't put the empty
            // view over rows already shown.
            boolean hasCache = data != null && ((List<?>)data).size() > 0 || recyclerView.getAdapter().getItemCount() > 0;

            emptyView.setVisibility(hasCache ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        final View mainView = super.createView();

        DividerDecoration.Builder builder = new DividerDecoration.Builder(
                recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.drawLastDivider = true;
        DividerDecoration dividerDecoration = builder.build();
        recyclerView.addItemDecoration(dividerDecoration);

        // Row taps go to ContractorsCallbacks index 1, which starts the detail request.
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(
                        recyclerView.getContext(),
                        new ContractorsCallbacks(this, 1)));

        View layout = recyclerView;
        if (layout != null)
        {
            // The last-card bottom padding applies only when emptyView4 is set, and otherwise the
            // bottom padding is 0.
            int bottomPadding = (emptyView4 == null)
                    ? 0
                    : layout.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding);
            recyclerView.setPadding(0, 0, 0, bottomPadding);
        }

        return mainView;
    }

    @Override
    public final void createAdapter() {
        adapter = new ContractorGroupsAdapter();
    }

    @Override
    public final int getPosition(android.os.Parcelable item) {
        java.util.List items = adapter.getItems();
        // Returns -1 when the adapter has no item list or the item isn't in it. indexOf compares
        // with equals, so an equal copy also matches.
        return items == null ? -1 : items.indexOf(item);
    }
}
