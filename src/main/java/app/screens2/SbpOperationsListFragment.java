/*
 * Lists the current customer's SBP operations matching an OrderRecord filter and opens a details
 * sheet for a chosen operation. putPageArgs turns the filter into worker arguments, and reload
 * keys the worker by the filter's hash. onRequestDone splits responses: a details response
 * carrying an OperationID opens SbpOperationDetailsFragment, and anything else goes to showData.
 * The empty view handed to attachView is toggled from the adapter's item count after each page.
 */
package app.screens2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.SbpOperationsAdapter;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.view.DividerDecoration;
import app.finance.OrderRecord;
import app.forms.FormContext;
import app.bind.presenter.ListItemActionHandler;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.documents.holder.RecipientHolder;
import app.banking.AccountRegistry;
import app.dialogs.actions.StatementDocumentPresenter;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import account.details.SbpOperationDetailsFragment;
import account.details.SheetHeight;
import app.dalrelix.RecyclerTouchListener;
import app.action.AccountUtils;
import app.action.DocumentUtils2;

import java.util.List;
import java.util.regex.Pattern;

public final class SbpOperationsListFragment extends BaseSwipeListFragment {
    /**
     * Search criteria. The constructor leaves it null, so it must be set before reload or
     * putPageArgs read it.
     */
    public OrderRecord filter;
    public TextView emptyView8;
    /**
     * The operation openOperationDialog shows when a details response arrives.
     */
    public SbpOperation operation;

    public SbpOperationsListFragment(FormContext formContext, AccountRegistry accountRegistry) {
        super(formContext, accountRegistry);
        this.workerType = 178;
    }

    // An account id of 0 stands for all of the current customer's RUR accounts
    public final int[] getAccountIds(int accountId) {
        Pattern pattern = AccountUtils.accountNumberPattern;
        // For example, 42 gives {42}.
        return (accountId == 0 ? 1 : 0) != 0 ? this.requestTarget.getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency("RUR", false) : new int[]{accountId};
    }

    public final void openOperationDialog(SbpOperation sbpOperation, SbpOperation parentOperation) {
        FormContext formContext = this.host;
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) formContext).getActivity();
        // A detached fragment has no activity, so no sheet is shown.
        if (activity == null) {
            return;
        }
        StatementDocumentPresenter statementDocumentPresenter = new StatementDocumentPresenter((BaseFragment) formContext, 0);
        Bundle bundle = new Bundle(2);
        bundle.putParcelable("SBP_OPERATION", sbpOperation);
        bundle.putParcelable("SBP_PARENT_OPERATION", parentOperation);
        String tag = SbpOperationDetailsFragment.TAG;
        // A sheet already shown under the same tag is dismissed first, so a new one replaces it
        // instead of stacking.
        DialogHelper.dismissByTag(activity, tag);
        SbpOperationDetailsFragment sbpOperationDetailsFragment = new SbpOperationDetailsFragment();
        // Actions taken in the sheet go to a StatementDocumentPresenter bound to the host
        // fragment.
        sbpOperationDetailsFragment.actionHandler = statementDocumentPresenter;
        sbpOperationDetailsFragment.setArguments(bundle);
        sbpOperationDetailsFragment.initialHeight = SheetHeight.EXPANDED;
        sbpOperationDetailsFragment.show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public final void attachView(TextView emptyView8) {
        this.emptyView8 = emptyView8;
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object data) {
        int dataType = bundle.getInt("WORKER_DATA_TYPE");
        String operationId = bundle.getString("OperationID");
        boolean hasData = data != null && ((List) data).size() > 0;
        // Loading state and the refresh spinner are reset for every response, details responses
        // included.
        setState(LoadingState.READY);
        this.swipeLayout.setRefreshing(false);
        // A type-178 response with an OperationID is a details lookup, not a list page. The second
        // element, if present, becomes the parent: [op, parent] gives parent and [op] gives null.
        // An empty result opens nothing.
        if (dataType == 178 && !TextUtils.isEmpty(operationId)) {
            if (hasData) {
                List list = (List) data;
                openOperationDialog(this.operation, list.size() > 1 ? (SbpOperation) list.get(1) : null);
                return;
            }
            return;
        }
        showData(bundle, data);
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        // Getter names do not match the keys they fill; for example, getTotal() supplies the
        // account ids and getCode() the TSP_ID.
        this.args.putIntArray("AccountsIds", getAccountIds(this.filter.getTotal()));
        this.args.putString("TSP_ID", this.filter.getCode());
        this.args.putString("TSP_NAME", this.filter.getDate());
        this.args.putString("StartDatePeriod", this.filter.getTimestamp());
        this.args.putString("EndDatePeriod", this.filter.getDescription());
        this.args.putString("MinAmount", this.filter.getReference());
        this.args.putString("MaxAmount", this.filter.getNote());
        this.args.putInt("OperationType", this.filter.quantity);
        this.args.putString("PHONE_NUMBER", this.filter.getAmountText());
        this.args.putString("Status", this.filter.getAccount());
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        this.recyclerView.removeItemDecorationAt(0);
        int dividerColor = ThemeUtils.getColor(this.recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.lightGreyBlue);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        // Dividers are drawn only under RecipientHolder rows, inset by the page side margin at
        // both ends, and after the last row too.
        builder.viewTypes = new Class[]{RecipientHolder.class};
        builder.insetEndRes = DimenIds.page_side_margin;
        builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        this.recyclerView.addItemDecoration(builder.build());
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView.getContext(), new ListItemActionHandler(21, this)));
        RecyclerView recyclerView2 = this.recyclerView;
        // Keeps the base top padding, clears side padding and adds room below the last card.
        recyclerView2.setPadding(0, recyclerView2.getPaddingTop(), 0, createView.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        return createView;
    }

    @Override
    public final void createAdapter() {
        this.adapter = new SbpOperationsAdapter();
    }

    @Override
    public final void reload() {
        // computeHash gives each filter combination its own worker tag.
        this.workerTag = "com.valritix.mbcphone.threads.worker.SbpOperationsListDataWorker." + this.filter.computeHash();
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        // Runs on the rows already shown and the incoming page before super.showData adds them.
        DocumentUtils2.removeLeadingDuplicate(this.adapter.getItems(), (List) data);
        super.showData(bundle, data);
        if (this.emptyView8 != null) {
            // Uses the adapter's total after the page is added, so rows from earlier pages keep
            // the empty view hidden.
            this.emptyView8.setVisibility(((SbpOperationsAdapter) this.adapter).getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
