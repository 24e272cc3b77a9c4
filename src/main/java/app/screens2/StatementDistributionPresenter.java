/*
 * List page of statement distributions for one account, with edit and delete actions on rows.
 * reload puts the account id into the worker tag, putPageArgs sends it as AccountID, and
 * createAdapter registers this page as the adapter's selection and click listener. A click opens
 * the distribution form for editing. A delete request first asks for confirmation through a
 * ConfirmActionHandler, and onDocumentDeleted then removes the row locally without reloading,
 * showing the empty view once nothing is left.
 */
package app.screens2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mbcphone.activities.StatementDistributionFormActivity;
import com.valritix.mbcphone.structures.StatementDistribution;

import java.util.List;

import app.banking.AccountRegistry;
import listeners.ItemClickListener;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.fenberen.ConfirmActionHandler;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.ui.list.StatementDistributionAdapter;

public final class StatementDistributionPresenter extends DecoratedListPage implements ItemClickListener {

    /**
     * Fixed for the page's lifetime, and used in the worker tag, the request arguments and the
     * edit intent.
     */
    public final int accountId;
    public TextView emptyView5;

    public StatementDistributionPresenter(BaseFragment host, AccountRegistry presenterRef, int accountId)
    {
        super(host, presenterRef);

        this.accountId = accountId;

        // This tag has no account suffix yet, and reload replaces it with one ending in accountId.
        workerTag = "com.valritix.mbcphone.threads.worker.StatementDistributionListDataWorker.";
        workerType = 111;
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();

        args.putInt("AccountID", accountId);
    }

    public final void onDocumentDeleted(Bundle requestData)
    {
        // The progress dialog is closed before the list is touched.
        setProgressVisible(false);

        StatementDistribution distribution = (StatementDistribution) requestData.getParcelable("Document");

        StatementDistributionAdapter statementDistributionAdapter = (StatementDistributionAdapter) adapter;
        // The item is also deselected, and both removals match the distribution by equals.
        statementDistributionAdapter.selectedItems.remove(distribution);

        int position = statementDistributionAdapter.items.indexOf(distribution);
        // A row that isn't found gives -1 and is skipped, while a found row is removed with a
        // single-item change notification instead of a full refresh.
        if (position >= 0)
        {
            statementDistributionAdapter.items.remove(position);
            statementDistributionAdapter.notifyItemRemoved(position);
        }

        // Only shows the empty view here, and showData hides it again when data arrives.
        if (emptyView5 != null && adapter.getItemCount() == 0)
        {
            emptyView5.setVisibility(View.VISIBLE);
        }
    }

    public final void setProgressVisible(boolean visible)
    {
        // Does nothing while the fragment is detached from its activity.
        if (((BaseFragment)host).getActivity() == null)
        {
            return;
        }
        if (visible)
        {
            DialogHelper.showDefaultDialog((androidx.appcompat.app.AppCompatActivity)((BaseFragment)host).getActivity());
        }
        else
        {
            DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity)((BaseFragment)host).getActivity());
        }
    }

    @Override
    public final void onDeleteItem(int position)
    {
        Bundle options = new Bundle();
        options.putString("Text", Localization.getLocalizedString(((BaseFragment)host).getActivity(), StringIds.areYouSureToDeleteStatementDistribution));

        // The handler receives the row position, the code 3 and this page as its target.
        DialogHelper.showInfoDialog((androidx.appcompat.app.AppCompatActivity)((BaseFragment)host).getActivity(), null, options, new ConfirmActionHandler(position, 3, this));
    }

    @Override
    public final void onItemClick(int index)
    {
        StatementDistributionAdapter statementDistributionAdapter = ((StatementDistributionAdapter) adapter);
        // index must be a valid position in the adapter's items, or get throws.
        StatementDistribution distribution = (StatementDistribution) statementDistributionAdapter.items.get(index);

        Intent intent = new Intent(((BaseFragment)host).getContext(), StatementDistributionFormActivity.class);
        intent.putExtra("Document", distribution);
        intent.putExtra("ActionID", "EDIT");
        // The form is started from the host fragment with request code 15, so its result comes
        // back to that fragment.
        intent.putExtra("AccountID", accountId);

        ((BaseFragment)host).startActivityForResult(intent, 15);
    }

    @Override
    public final void reload()
    {
        // Example: account 42 gives a tag ending in ".StatementDistributionListDataWorker.42", so
        // each account's list loads under its own tag.
        workerTag = "com.valritix.mbcphone.threads.worker.StatementDistributionListDataWorker." + accountId;
        super.reload();
    }

    @Override
    public final void showData(Bundle requestData, Object data) {

        super.showData(requestData, data);

        // Null or empty data shows emptyView5, and any non-null data is cast to a List.
        boolean hasData = data != null && ((List<?>)data).size() > 0;
        if (emptyView5 != null)
        {
            emptyView5.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView()
    {
        final View mainView = super.createView();

        // Only bottom padding is set, taken from last_card_bottom_padding, and the other sides
        // become 0.
        int bottomPadding = ((BaseFragment)host).getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding);
        recyclerView.setPadding(0, 0, 0, bottomPadding);

        return mainView;
    }

    @Override
    public final void createAdapter() {
        StatementDistributionAdapter statementDistributionAdapter = new StatementDistributionAdapter();

        adapter = statementDistributionAdapter;

        statementDistributionAdapter.selectionListener = this;
        statementDistributionAdapter.clickListener = this;
    }
}
