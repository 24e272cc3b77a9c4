/*
 * Shows a swipe-refreshable, paged list of Sbp QR code entries filtered by an AppSession object
 * whose fields are read as request parameters. reload first builds the worker tag from a hash of
 * the filter fields and then defers to the base class, which calls putPageArgs to add the
 * customer, account ids, statuses, period, amounts and type. Each page returned goes through
 * showData, which trims a leading duplicate against the rows already shown and then toggles the
 * empty view. The filter must be assigned before reload or putPageArgs run. Two receivers for
 * action results and closed document forms are registered on ON_START and removed on ON_STOP.
 */
package com.valritix.mbcphone.widget.presenter;

import app.actionflow.ActionFormManager;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.list.PaymentsListAdapter;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.broadcast.LocalBroadcastManager;
import app.dialogs.ThemeUtils;
import app.dalrelix.RecyclerTouchListener;
import app.auth.AppSession;
import app.screens.BaseFragment;
import app.documents.holder.QrPaymentHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.SbpQrCodesReceiver;
import app.action.AccountUtils;
import app.action.DocumentUtils2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;
import java.util.Objects;

public class SbpQRCodesListPresenter extends BaseSwipeListFragment implements LifecycleEventObserver {

    public AppSession filter;
    public ActivityResultLauncher resultLauncher;
    public TextView emptyView2;
    /**
     * Registered for "ActionResult" broadcasts between ON_START and ON_STOP.
     */
    public final SbpQrCodesReceiver actionResultReceiver = new SbpQrCodesReceiver(this, 0);
    /**
     * Registered for "DocumentFormClosed" broadcasts between ON_START and ON_STOP.
     */
    public final SbpQrCodesReceiver documentClosedReceiver = new SbpQrCodesReceiver(this, 1);

    public SbpQRCodesListPresenter(BaseFragment fragment, AccountRegistry accountRegistry) {
        super(fragment, accountRegistry);
        workerType = 176;
        ActionFormManager resultContract = MBSClient.instance.analyticsManager;
        // Registered during construction, as the Activity Result API requires registration before
        // the host fragment is started.
        resultLauncher = ((Fragment) host).registerForActivityResult(resultContract.registry, resultContract);
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void putPageArgs() {
        // The base arguments are written first and the filter-specific keys are added on top.
        super.putPageArgs();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        // A retryCount of 0 sends every rouble account id of the current customer; any other value
        // is sent as the only account id.
        int[] accountIds = filter.retryCount == 0 ? requestTarget.getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency("RUR", false) :
                new int[]{filter.retryCount};
        args.putIntArray("AccountsIds", accountIds);
        String type = (String) filter.listener;
        String subType = (String) filter.tokenHandler;
        // No status filter is sent when the type is "01" or the sub-type is empty; for example,
        // type "02" with sub-type "X" sends Statuses ["X"].
        args.putStringArray("Statuses", "01".equals(type) || TextUtils.isEmpty(subType) ? null : new String[]{subType});
        args.putString("TSP_ID", (String) filter.context);
        args.putString("StartDatePeriod", (String) filter.sessionHandler);
        args.putString("EndDatePeriod", (String) filter.signHandler);
        args.putString("MinAmount", (String) filter.httpClient);
        args.putString("MaxAmount", (String) filter.loginHandler);
        args.putString("TYPE_OF_AMOUNT", (String) filter.pendingErrors);
        // The same field that decides whether statuses are sent is also passed as TYPE.
        args.putString("TYPE", (String) filter.listener);
    }

    @Override
    public final void attachView(TextView view) {
        // Stores the view that showData toggles; until this is called, the empty state is not
        // shown.
        this.emptyView2 = view;
    }

    @Override
    public final void reload() {
        // Every field sent by putPageArgs is in this hash, plus settings and configHandler, so
        // changing any of them yields a new tag; the tag is set before super.reload so the base
        // class uses it.
        workerTag = "com.valritix.mbcphone.threads.worker.CreateQRCodePetitionListDataWorker" + "." + Objects.hash((String) filter.listener,
                filter.retryCount,
                (String) filter.context,
                (String) filter.settings,
                (String) filter.loginHandler,
                (String) filter.httpClient,
                (String) filter.configHandler,
                (String) filter.sessionHandler,
                (String) filter.signHandler,
                (String) filter.tokenHandler,
                (String) filter.pendingErrors);
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        // Runs before the base class applies the page, so the trimming compares against rows shown
        // before this page.
        DocumentUtils2.removeLeadingDuplicate(adapter.getItems(), (List) data);
        super.showData(bundle, data);
        if (emptyView2 != null) {
            // The empty view shows unless the adapter's getItemCount() is positive after the page is applied.
            emptyView2.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View result = super.createView();
        // Row taps go through a touch listener that reports to this presenter.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView.getContext(),
                new ListItemActionHandler(22, this)));
        // Existing decorations are invalidated before the divider is added.
        recyclerView.invalidateItemDecorations();
        int color = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        // Only QR payment rows get dividers.
        builder.viewTypes = new Class[]{QrPaymentHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        // Keeps the current top padding and clears side padding, with extra bottom padding so the
        // last row can scroll clear of the edge.
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, result.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        return result;
    }

    @Override
    public final void createAdapter() {
        adapter = new PaymentsListAdapter();
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                LocalBroadcastManager.getInstance(((Fragment) host).getActivity())
                        .registerReceiver(actionResultReceiver, new IntentFilter("ActionResult"));
                LocalBroadcastManager.getInstance(((Fragment) host).getActivity())
                        .registerReceiver(documentClosedReceiver, new IntentFilter("DocumentFormClosed"));
                break;
            case ON_STOP:
                LocalBroadcastManager.getInstance(((Fragment) host).getActivity()).unregisterReceiver(actionResultReceiver);
                // Unregistering in ON_STOP balances the ON_START registration, so the receivers
                // never stay registered across a stop.
                LocalBroadcastManager.getInstance(((Fragment) host).getActivity()).unregisterReceiver(documentClosedReceiver);
                break;
        }
    }
}
