/*
 * Shows a swipeable, paged list of one-time service items for the current customer. The
 * constructor sets the worker type and registers the presenter as an observer of the host's
 * lifecycle. Each reload builds a new worker tag and sends the customer id as a page argument.
 * showData toggles an empty-state message. On start and stop it attaches and detaches two local
 * broadcast receivers.
 */
package com.valritix.mbcphone.widget.presenter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.banking.AccountRegistry;
import app.ui.list.OneTimeServiceAdapter;
import app.ui.list.UiUtils;
import app.bind.presenter.ListItemActionHandler;
import app.documents.holder.OneTimeServiceHolder;
import app.screens2.BaseSwipeListFragment;
import app.screens2.ActionScenarioReceiver;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.dialogs.ThemeUtils;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.action.AccountUtils;
import app.broadcast.LocalBroadcastManager;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;

public class OneTimeServiceListPresenter extends BaseSwipeListFragment implements LifecycleEventObserver {
    /**
     * The two receivers differ only in the index they get; onStateChanged binds them to
     * "ActionResult" and "DocumentFormClosed" respectively.
     */
    public final ActionScenarioReceiver actionResultReceiver = new ActionScenarioReceiver(this, 0);

    public final ActionScenarioReceiver documentFormClosedReceiver = new ActionScenarioReceiver(this, 1);

    public OneTimeServiceListPresenter(BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        workerType = 196;
        // Attaches the lifecycle observer so onStateChanged runs on the host's start and stop.
        baseFragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        // Adds the current customer id to the arguments the base class has already filled.
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
    }

    @Override
    public final View createView() {
        View v = super.createView();

        // Row taps go to a ListItemActionHandler created with this presenter.
        ListItemActionHandler handler = new ListItemActionHandler(14, this);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(v.getContext(), handler));
        recyclerView.invalidateItemDecorations();

        int dividerColor= ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        // Dividers are drawn only after one-time service rows, inset by the page margin on both
        // sides, and after the last row.
        builder.viewTypes = new Class[]{OneTimeServiceHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
        return v;
    }

    @Override
    public final void createAdapter() {
        adapter = new OneTimeServiceAdapter();
    }

    @Override
    public final void reload() {
        // Unlike the filter-based tags of the other lists, this tag is built from the fixed worker
        // prefix by UiUtils.appendTimestamp.
        workerTag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.OneTimeServiceListDataWorker.."));
        super.reload();
    }

    @Override
    public final void showData(Bundle requestParams, Object data) {
        super.showData(requestParams, data);

        // The empty message shows both for a null result and for an empty list.
        boolean noEmpty = data != null && ((List<?>) data).size() > 0;
        if(emptyView != null) {
            emptyView.setText(Localization.getLocalizedString(((Fragment) host).getContext(), StringIds.noCompletedApplications));
            emptyView.setVisibility(noEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            // The receivers are registered on the host activity's LocalBroadcastManager on start
            // and removed on stop, so broadcasts reach them only while the screen is started.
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
}
