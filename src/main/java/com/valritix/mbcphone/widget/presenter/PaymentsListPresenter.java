/*
 * Shows a filtered, paged list of payment orders and takes part in selecting orders. The
 * constructor links the selector back to this presenter as its callback and refresher, reads the
 * "NeedFilterAccounts" flag from the host's arguments, and starts observing the host's lifecycle.
 * Each reload turns the current filter into a worker tag, and putPageArgs turns the same filter
 * into request arguments, with account zero widened to the customer's rouble accounts. New pages
 * are checked against the current items before they are shown.
 */
package com.valritix.mbcphone.widget.presenter;

import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.banking.AccountRegistry;
import app.banking.AccountsByCurrency;
import app.ui.list.PaymentOrdersAdapter;
import app.finance.PaymentOrderFilter;
import app.bind.presenter.ListItemActionHandler;
import app.documents.holder.PaymentOrderHolder;
import app.screens2.BaseSwipeListFragment;
import app.screens2.PaymentsReceiver;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.payments.selection.PaymentOrderSelector;
import app.payments.selection.SelectionCallback;
import app.payments.selection.SelectionRefresher;
import app.dialogs.ThemeUtils;
import app.dalrelix.RecyclerTouchListener;
import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.broadcast.LocalBroadcastManager;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class PaymentsListPresenter extends BaseSwipeListFragment implements SelectionCallback, SelectionRefresher, LifecycleEventObserver {
    /**
     * Must be set before reload or putPageArgs runs, since both read it without a null check.
     */
    public PaymentOrderFilter filter;
    public final PaymentOrderSelector selector;
    public final boolean needFilterAccounts;

    public PaymentsListPresenter(BaseFragment baseFragment, AccountRegistry accountRegistry, PaymentOrderSelector selector) {
        super(baseFragment, accountRegistry);
        workerType = 77;
        this.selector = selector;
        BaseBundle arguments = baseFragment.getArguments();
        // False when the host fragment has no arguments.
        needFilterAccounts = arguments != null && arguments.getBoolean("NeedFilterAccounts");
        // Selection changes and refresh requests from the selector come back to onSelectionChanged
        // and refresh.
        selector.callback = this;
        selector.refresher = this;
        baseFragment.getLifecycle().addObserver(this);
    }

    /**
     * Field initializers run right after super(), before the constructor body, even though these
     * fields appear below it.
     */
    public final PaymentsReceiver actionResultReceiver = new PaymentsReceiver(this, 0);

    public final PaymentsReceiver documentFormClosedReceiver = new PaymentsReceiver(this, 1);

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        PaymentOrderFilter tmp = filter;
        int accountId = tmp.accountId;
        // The receiver account takes part only for payment type 1; for every other type it becomes
        // -1, which getAccountIds passes through as {-1}.
        int receiverAccountId = tmp.paymentType == 1 ? tmp.receiverAccountId : -1 ;
        args.putIntArray("AccountsIds", getAccountIds(accountId));
        args.putIntArray("ReceiverAccountsIds", getAccountIds(receiverAccountId));
        // For payment type 1 the receiver name is sent empty; for every other type the filter's
        // name is sent.
        args.putString("ReceiverName", tmp.paymentType != 1 ? tmp.receiverName : "");
        args.putString("CategoryName", tmp.categoryName);
        // The filter uses -1 to mean no status, and then the key is left out.
        if(tmp.status != -1)
            args.putInt("Status", tmp.status);
        args.putString("StartDatePeriod", tmp.startDatePeriod);
        args.putString("EndDatePeriod", tmp.endDatePeriod);
        args.putString("MinAmount", tmp.minAmount);
        args.putString("MaxAmount", tmp.maxAmount);
        args.putInt("PaymentType", tmp.paymentType);
    }

    /**
     * Turns one filter account id into the array the request expects. For example, 0 becomes every
     * rouble account id of the current customer, and 42 becomes {42}.
     */
    public final int[] getAccountIds(int accountId) {
        Pattern pattern = AccountUtils.accountNumberPattern;
        int[] ids;
        // Zero means all rouble accounts of the current customer
        if(accountId == 0) {
            AccountsByCurrency accounts = requestTarget.getCustomerAccounts(AccountUtils.getCurrentCustomerId());
            // needFilterAccounts is passed as the second argument of getAccountIdsForCurrency.
            ids = needFilterAccounts ? accounts.getAccountIdsForCurrency("RUR", true) : accounts.getAccountIdsForCurrency("RUR", false);
        }
        else {
            ids = new int[]{accountId};
        }
        return ids;
    }

    @Override
    public final void reload() {
        // The tag hashes eleven filter fields, including periodType, which putPageArgs does not
        // send. Equal filters therefore share a tag, and any change gives a new one.
        workerTag = "com.valritix.mbcphone.threads.worker.PaymentsListDataWorker.." +
                Objects.hash(filter.accountId, filter.receiverAccountId, filter.receiverName, filter.categoryName,
                        filter.status, filter.periodType, filter.startDatePeriod, filter.endDatePeriod,
                        filter.minAmount, filter.maxAmount, filter.paymentType);
        super.reload();
    }

    @Override
    public final void showData(Bundle requestParams, Object data) {
        List requestResult = (List) data;
        List currentItems = adapter.getItems();
        // The current items and the new page go through removeLeadingDuplicate before the base
        // class shows the page.
        DocumentUtils2.removeLeadingDuplicate(currentItems, requestResult);
        super.showData(requestParams, data);
        if(emptyView != null) {
            boolean noEmpty = data != null && ((List<?>) data).size() > 0;
            emptyView.setVisibility(noEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View v = super.createView();

        // Only the bottom padding is set, so the last order clears the bottom edge.
        recyclerView.setPadding(0,0,0,
                v.getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
        recyclerView.invalidateItemDecorations();

        int dividerColor= ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        // Dividers are drawn only after payment order rows, inset by the page margin on both
        // sides, and after the last row.
        builder.viewTypes = new Class[]{PaymentOrderHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);

        ListItemActionHandler handler = new ListItemActionHandler(16, this);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(v.getContext(), handler));

        return v;
    }

    @Override
    public final void createAdapter() {
        adapter = new PaymentOrdersAdapter();
        ((PaymentOrdersAdapter) adapter).paymentSelector = selector;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START -> {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(((Fragment) host).getActivity());
                broadcastManager.registerReceiver(actionResultReceiver, new IntentFilter("ActionResult"));
                broadcastManager.registerReceiver(documentFormClosedReceiver, new IntentFilter("DocumentFormClosed"));
            }
            case ON_STOP -> {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(((Fragment) host).getActivity());
                broadcastManager.unregisterReceiver(actionResultReceiver);
                broadcastManager.unregisterReceiver(documentFormClosedReceiver);
            }
            default -> {
            }
        }
    }

    @Override
    public final void onSelectionChanged() {
        // Redraws every row so the selection marks match the selector.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void refresh() {
        // While selection is active, the selector rescans the adapter's current items before the
        // redraw.
        if(selector.selectionActive)
            selector.scanOrders(((PaymentOrdersAdapter) adapter).getItems());
        adapter.notifyDataSetChanged();
    }
}
