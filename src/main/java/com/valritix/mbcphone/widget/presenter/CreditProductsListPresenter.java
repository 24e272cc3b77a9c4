/*
 * Shows the current customer's credit products in a swipe-refresh list. It extends the base list
 * fragment with customer-scoped page arguments, an empty-state message, spaced dividers and an
 * adapter that reports document actions back to this presenter. It also watches the host
 * fragment's lifecycle, registering two local broadcast receivers on start and removing them on
 * stop. As a result, "ActionResult" and "DocumentFormClosed" broadcasts reach it only between
 * those two events.
 */
package com.valritix.mbcphone.widget.presenter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.CreditPetitionListHandler;
import app.screens2.CreditProductsReceiver;
import app.ui.list.CreditDocumentAdapter;
import app.ui.list.DocumentActionListener;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;

import app.broadcast.LocalBroadcastManager;

public class CreditProductsListPresenter extends BaseSwipeListFragment implements DocumentActionListener, LifecycleEventObserver {
    /**
     * Both receivers are built with this presenter and differ only by selector. The one with 0 is
     * registered for "DocumentFormClosed" and the one with 1 for "ActionResult".
     */
    public final CreditProductsReceiver documentClosedReceiver = new CreditProductsReceiver(this, 0);
    public final CreditProductsReceiver actionResultReceiver = new CreditProductsReceiver(this, 1);
    public final CreditPetitionListHandler dataLoader;

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        // The customer id is read on every call, so each page load uses whichever customer is
        // current at that moment.
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
    }

    @Override
    public final void showData(Bundle bundle, Object result) {
        super.showData(bundle, result);
        int visibility = View.VISIBLE;
        // A null result and an empty result both count as no items. The size check runs only when
        // the result is non-null, so a null result cannot throw here.
        boolean hasItems = result != null && ((List) result).size() > 0;
        TextView textView = this.emptyView;
        if (textView != null) {
            // The message is resolved and set on every call, including when items exist.
            textView.setText(Localization.getLocalizedString(((Fragment) this.host).getContext(), StringIds.noProductsAvailable));
            if (hasItems) {
                // With items the empty view is hidden; otherwise it stays VISIBLE, so a result of
                // size 0 leaves the message on screen.
                visibility = View.GONE;
            }
            textView.setVisibility(visibility);
        }
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        this.recyclerView.invalidateItemDecorations();
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_vertical_margin;
        // Spacing uses the large vertical margin and is also drawn after the final item.
        builder.drawLastDivider = true;
        DividerDecoration build = builder.build();
        this.recyclerView.addItemDecoration(build);
        return createView;
    }

    @Override
    public final void createAdapter() {
        // Passing this lets the adapter call back into the presenter's DocumentActionListener
        // methods.
        this.adapter = new CreditDocumentAdapter(this);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        int ordinal = event.ordinal();
        CreditProductsReceiver closedReceiver = this.documentClosedReceiver;
        CreditProductsReceiver resultReceiver = this.actionResultReceiver;
        FormContext formContext = this.host;
        // Lifecycle.Event ordinal 1 is ON_START and ordinal 4 is ON_STOP, so registration and
        // unregistration pair up on each start/stop cycle.
        if (ordinal == 1) {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
            instance.registerReceiver(resultReceiver, new IntentFilter("ActionResult"));
            instance.registerReceiver(closedReceiver, new IntentFilter("DocumentFormClosed"));
        } else if (ordinal == 4) {
            LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
            instance2.unregisterReceiver(resultReceiver);
            instance2.unregisterReceiver(closedReceiver);
        }
    }

    public CreditProductsListPresenter(app.screens.BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        // The worker type number and a timestamped tag identify this list's data worker; the
        // timestamp gives each presenter instance its own tag.
        this.workerType = 161;
        this.workerTag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.CreditDocumentsListDataWorker."));
        // Observing from the constructor works because the field initializers, including both
        // receivers, have already run after super().
        baseFragment.getLifecycle().addObserver(this);
        // The loader takes its registry from the MBSClient singleton's notification controller,
        // not from the accountRegistry parameter.
        this.dataLoader = new CreditPetitionListHandler(baseFragment, (AccountRegistry) MBSClient.instance.notificationController.accountRegistry);
    }
}
