/*
 * Presents invoices as a list filtered by an InvoiceFilterState, which keeps separate name, INN,
 * date and amount fields for outgoing and incoming invoices. putPageArgs picks one group by
 * invoice type and sends it as page arguments. reload derives the worker tag from a hash of both
 * groups, and showData toggles the empty view. Action-result and form-closed local broadcasts
 * reach InvoicesReceiver instances only between ON_START and ON_STOP.
 */
package com.valritix.mbcphone.widget.presenter;

import app.bind.presenter.ListItemActionHandler;
import app.screens2.BaseSwipeListFragment;
import app.screens2.InvoicesReceiver;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.broadcast.LocalBroadcastManager;

import app.banking.AccountRegistry;
import app.dalrelix.RecyclerTouchListener;
import app.finance.InvoiceFilterState;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.screens.BaseFragment;
import app.ui.list.InvoiceListAdapter;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;
import java.util.Objects;

public class InvoicesListPresenter extends BaseSwipeListFragment implements LifecycleEventObserver {

    /**
     * The receivers differ only by the 0 or 1 passed with this presenter.
     */
    public final InvoicesReceiver actionResultReceiver;
    public final InvoicesReceiver documentFormClosedReceiver;
    /**
     * Set from outside before the first reload; putPageArgs and reload dereference it without a
     * null check.
     */
    public InvoiceFilterState invoiceFilters;

    public InvoicesListPresenter(BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        this.actionResultReceiver = new InvoicesReceiver(this, 0);
        this.documentFormClosedReceiver = new InvoicesReceiver(this, 1);
        // Worker data type the base loader uses for invoice pages.
        super.workerType = 109;
        baseFragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void putPageArgs() {
        String name;
        String inn;
        String startDate;
        String endDate;
        String minAmount;
        String maxAmount;
        super.putPageArgs();
        // Only OutgoingInvoice selects the outgoing fields. Any other type, including null, falls
        // back to the incoming customer fields.
        if ("OutgoingInvoice".equals(this.invoiceFilters.invoiceType)) {
            InvoiceFilterState invoiceFilterState = this.invoiceFilters;
            name = invoiceFilterState.outgoingPayer;
            inn = invoiceFilterState.outgoingInn;
            startDate = invoiceFilterState.outgoingStartDate;
            endDate = invoiceFilterState.outgoingEndDate;
            minAmount = invoiceFilterState.outgoingMinAmount;
            maxAmount = invoiceFilterState.outgoingMaxAmount;
        } else {
            InvoiceFilterState invoiceFilterState = this.invoiceFilters;
            name = invoiceFilterState.incomingCustomer;
            inn = invoiceFilterState.incomingInn;
            startDate = invoiceFilterState.incomingStartDate;
            endDate = invoiceFilterState.incomingEndDate;
            minAmount = invoiceFilterState.incomingMinAmount;
            maxAmount = invoiceFilterState.incomingMaxAmount;
        }
        // AccountID goes as an int, while every other argument is a string.
        this.args.putInt("AccountID", this.invoiceFilters.accountId);
        // The invoice type itself is also sent, so the request knows which group the Name, INN,
        // date and amount values came from.
        this.args.putString("DocumentType", this.invoiceFilters.invoiceType);
        this.args.putString("Name", name);
        this.args.putString("INN", inn);
        this.args.putString("StartDatePeriod", startDate);
        this.args.putString("EndDatePeriod", endDate);
        this.args.putString("MinAmount", minAmount);
        this.args.putString("MaxAmount", maxAmount);
    }

    @Override
    public final void reload() {
        StringBuilder sb = new StringBuilder("com.valritix.mbcphone.threads.worker.InvoiceListDataWorker..");
        InvoiceFilterState invoiceFilterState = this.invoiceFilters;
        // The hash covers both the outgoing and incoming groups, so editing either one gives a new
        // tag even though only one group is sent. The two period-type fields are part of the tag
        // but not of the page arguments.
        this.workerTag = sb.append(Objects.hash(invoiceFilterState.invoiceType, invoiceFilterState.accountId, invoiceFilterState.outgoingPayer, invoiceFilterState.outgoingInn, invoiceFilterState.outgoingPeriodType, invoiceFilterState.outgoingStartDate, invoiceFilterState.outgoingEndDate, invoiceFilterState.outgoingMinAmount, invoiceFilterState.outgoingMaxAmount, invoiceFilterState.incomingCustomer, invoiceFilterState.incomingInn, invoiceFilterState.incomingPeriodType, invoiceFilterState.incomingStartDate, invoiceFilterState.incomingEndDate, invoiceFilterState.incomingMinAmount, invoiceFilterState.incomingMaxAmount)).toString();
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object result) {
        super.showData(bundle, result);
        View view = super.emptyView;
        if (view != null) {
            // Visibility follows this batch alone; a null or empty result shows the empty view.
            view.setVisibility(result == null || ((List) result).size() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        // Touch events on rows are routed to a ListItemActionHandler built with 12 and this
        // presenter.
        super.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(12, this)));
        DividerDecoration.Builder builder = new DividerDecoration.Builder(super.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        // drawLastDivider adds a divider after the final row as well.
        builder.drawLastDivider = true;
        super.recyclerView.addItemDecoration(builder.build());
        return createView;
    }

    @Override
    public final void createAdapter() {
        // A fresh adapter is created on each call; the base class stores and uses it through the
        // adapter field.
        this.adapter = new InvoiceListAdapter();
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Only ON_START and ON_STOP act: receivers are registered once per start and removed at
        // the matching stop. Because the fields are final, the same instances are unregistered.
        int ordinal = event.ordinal();
        InvoicesReceiver closedReceiver = this.documentFormClosedReceiver;
        InvoicesReceiver resultReceiver = this.actionResultReceiver;
        FormContext formContext = super.host;
        switch (ordinal) {
            case 1: // ON_START
                LocalBroadcastManager instance = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
                instance.registerReceiver(resultReceiver, new IntentFilter("ActionResult"));
                instance.registerReceiver(closedReceiver, new IntentFilter("DocumentFormClosed"));
                return;
            case 4: // ON_STOP
                LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
                instance2.unregisterReceiver(resultReceiver);
                instance2.unregisterReceiver(closedReceiver);
                return;
            default:
                return;
        }
    }
}
