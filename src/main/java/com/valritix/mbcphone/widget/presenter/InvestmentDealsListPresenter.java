/*
 * Presents the customer's investment deals in a list, asking for whichever deal type the customer
 * can use. When a page brings nothing, it shows a localized empty message. The page arguments
 * depend on TaggedHolder's availability answers for the current customer. Action-result and
 * form-closed local broadcasts reach this presenter only between ON_START and ON_STOP.
 */
package com.valritix.mbcphone.widget.presenter;

import app.screens2.ActionScenarioReceiver2;
import app.screens2.BaseSwipeListFragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.broadcast.LocalBroadcastManager;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.ui.list.InvestmentDealAdapter;
import app.ui.list.ListItemMarker;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.widget.forms.InvestmentDealActionsHandler;

import java.util.List;

public class InvestmentDealsListPresenter extends BaseSwipeListFragment implements ListItemMarker, LifecycleEventObserver {
    /**
     * The receivers differ only by the 0 or 1 passed with this presenter.
     */
    public final ActionScenarioReceiver2 actionResultReceiver;
    public final InvestmentDealActionsHandler actionsHandler;
    public final ActionScenarioReceiver2 documentFormClosedReceiver;

    public InvestmentDealsListPresenter(BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        this.actionResultReceiver = new ActionScenarioReceiver2(this, 0);
        this.documentFormClosedReceiver = new ActionScenarioReceiver2(this, 1);
        super.workerType = 149;
        // The handler gets the same host and registry as the base class.
        this.actionsHandler = new InvestmentDealActionsHandler(baseFragment, accountRegistry);
        baseFragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void putPageArgs() {
        String str;
        super.putPageArgs();
        String currentCustomerId = AccountUtils.getCurrentCustomerId();
        boolean firstTypeAvailable = TaggedHolder.getInstance().isFirstDealTypeAvailable(currentCustomerId);
        boolean secondTypeAvailable = TaggedHolder.getInstance().isSecondDealTypeAvailable(currentCustomerId);
        // TYPE is "" when both deal types or neither is available, and "1" or "2" when only that
        // one is. For example, first false and second true gives "2".
        if (firstTypeAvailable && secondTypeAvailable) {
            str = "";
        } else if (firstTypeAvailable) {
            str = "1";
        } else {
            str = secondTypeAvailable ? "2" : "";
        }
        // The customer id is read once and used both for the availability checks and as an
        // argument, so both refer to the same customer.
        this.args.putString("CustomerBankRecordId", currentCustomerId);
        this.args.putString("TYPE", str);
    }

    @Override
    public final void reload() {
        // No filter value goes into this tag; it is built by UiUtils.appendTimestamp on a fixed
        // prefix.
        this.workerTag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.InvestmentDealsListDataWorker.."));
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object result) {
        super.showData(bundle, result);
        // Emptiness is judged from this batch (result), not from the adapter's total count. A null
        // batch counts as empty.
        boolean hasItems = (result == null || ((List) result).size() <= 0) ? false : true;
        TextView textView = super.emptyView;
        if (textView != null) {
            // The text is set to the localized documentsEmpty string on every batch, before its
            // visibility is decided.
            textView.setText(Localization.getLocalizedString(((Fragment) super.host).getContext(), StringIds.documentsEmpty));
            super.emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        // Existing decorations are invalidated before the divider is added, so item offsets are
        // measured again.
        super.recyclerView.invalidateItemDecorations();
        DividerDecoration.Builder builder = new DividerDecoration.Builder(super.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.medium_horizontal_margin;
        builder.drawLastDivider = true;
        super.recyclerView.addItemDecoration(builder.build());
        return createView;
    }

    @Override
    public final void createAdapter() {
        // The adapter receives this presenter as its ListItemMarker.
        this.adapter = new InvestmentDealAdapter(this);
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Only ON_START and ON_STOP act: the start registers both receivers for their actions, and
        // the stop removes the same final instances. Every other event is ignored.
        int ordinal = event.ordinal();
        ActionScenarioReceiver2 closedReceiver = this.documentFormClosedReceiver;
        ActionScenarioReceiver2 resultReceiver = this.actionResultReceiver;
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
