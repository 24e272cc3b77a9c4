/*
 * Shows currency transfers for the current customer in a swipe-refresh list filtered by a
 * CurTransfersFilter. putPageArgs turns the filter into request arguments, and reload derives the
 * worker tag from the same filter before handing off to the base class. showData removes
 * duplicates between each new page and the existing items, then shows or hides the empty view. One
 * local broadcast receiver for "ActionResult" is registered while the host fragment is started.
 */
package com.valritix.mbcphone.widget.presenter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.w_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.CurTransfersFilter;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.dalrelix.RecyclerTouchListener;
import app.dialogs.ThemeUtils;
import app.documents.holder.CurTransferViewHolder;
import app.forms.FormContext;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens2.BaseSwipeListFragment;
import app.ui.list.CurTransfersAdapter;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;
import java.util.Objects;

import app.broadcast.LocalBroadcastManager;

public class CurTransfersListPresenter extends BaseSwipeListFragment implements LifecycleEventObserver {
    public final w_2 actionResultReceiver = new w_2(6, this);
    /**
     * Must be assigned before putPageArgs or reload runs, because both read its fields.
     */
    public CurTransfersFilter filter;

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        CurTransfersFilter filter = this.filter;
        int i = filter.a;
        int[] iArr;
        // The test holds when a is non-zero, and then a alone becomes the account list; for
        // example, a = 12 sends [12].
        if ((i == 0 ? 1 : 0) == 0) {
            iArr = new int[]{i};
        } else if ("FOR_REVOKE".equals((String) filter.d)) {
            iArr = this.requestTarget.getAccountsForCustomer(AccountUtils.getCurrentCustomerId()).getAllIds();
        } else {
            iArr = this.requestTarget.getAccountsForCustomer(AccountUtils.getCurrentCustomerId()).getIdsForCurrency(AccountUtils.getMasterAccountIsoCode(), false);
        }
        this.args.putIntArray("AccountsIds", iArr);
        this.args.putString("ReceiverName", (String) this.filter.c);
        this.args.putString("CategoryName", (String) this.filter.d);
        int status = this.filter.b;
        // A status of -1 means no status, so the key is omitted.
        if (status != -1) {
            this.args.putInt("Status", status);
        }
        this.args.putString("StartDatePeriod", (String) this.filter.f);
        this.args.putString("EndDatePeriod", (String) this.filter.g);
        this.args.putString("MinAmount", (String) this.filter.h);
        this.args.putString("MaxAmount", (String) this.filter.i);
    }

    @Override
    public final void reload() {
        CurTransfersFilter filter = this.filter;
        // The tag hashes all nine filter fields, so different filters get different tags unless
        // the hashes collide. The tag is computed before super.reload() runs.
        this.workerTag = "com.valritix.mbcphone.threads.worker.CurTransfersListDataWorker.." + Objects.hash(new Object[]{filter.a, (String) filter.c, (String) filter.d, filter.b, (String) filter.e, (String) filter.f, (String) filter.g, (String) filter.h, (String) filter.i});
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object result) {
        // The new page goes through removeLeadingDuplicate against the adapter's current items
        // before the base class shows it.
        DocumentUtils2.removeLeadingDuplicate(this.adapter.getItems(), (List) result);
        super.showData(bundle, result);
        if (this.emptyView != null) {
            // A null or empty page shows the empty view; a page with any item hides it.
            this.emptyView.setVisibility((!(result != null && ((List) result).size() > 0)) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        // Only bottom padding is applied; top and sides are set to zero.
        this.recyclerView.setPadding(0, 0, 0, createView.getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
        this.recyclerView.invalidateItemDecorations();
        int color = ThemeUtils.getColor(this.recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        // Dividers are drawn only for transfer rows, inset at both ends by the page side margin,
        // and also after the last row.
        builder.viewTypes = new Class[]{CurTransferViewHolder.class};
        builder.insetStartRes = DimenIds.page_side_margin;
        builder.insetEndRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration build = builder.build();
        this.recyclerView.addItemDecoration(build);
        // Row taps go to ListItemActionHandler with selector 8 and this presenter.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(8, this)));
        return createView;
    }

    @Override
    public final void createAdapter() {
        this.adapter = new CurTransfersAdapter();
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        int ordinal = event.ordinal();
        w_2 receiver = this.actionResultReceiver;
        FormContext formContext = this.host;
        // Ordinal 1 is ON_START and ordinal 4 is ON_STOP, so the receiver is registered and
        // unregistered once per start/stop cycle.
        if (ordinal == 1) {
            LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity()).registerReceiver(receiver, new IntentFilter("ActionResult"));
        } else if (ordinal == 4) {
            LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity()).unregisterReceiver(receiver);
        }
    }

    public CurTransfersListPresenter(app.screens.BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        // Only the worker type is set here; the worker tag is assigned later by reload from the
        // filter.
        this.workerType = 135;
        // The receiver field is already initialized at this point, because field initializers run
        // right after super().
        baseFragment.getLifecycle().addObserver(this);
    }
}
