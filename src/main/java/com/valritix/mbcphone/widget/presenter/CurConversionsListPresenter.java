/*
 * Shows the current customer's online currency conversions as a paged list of cards. An optional
 * "Categories" card of status counts comes before an "Items" card of documents. applyFilter stores
 * the filter, rebuilds the card entries in cards2 and the matching worker requests in cards at the
 * same indexes, and then refreshes. The adapter renders cards2 directly. Only the last card's
 * result is de-duplicated and used to decide whether the empty view shows. Two local broadcast
 * receivers are registered when the host fragment starts and removed when it stops.
 */
package com.valritix.mbcphone.widget.presenter;

import androidx.core.util.Pair;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.actionflow.ActionFormManager;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.dalrelix.RecyclerTouchListener;
import app.dialogs.ThemeUtils;
import app.documents.holder.CurConversionViewHolder;
import app.finance.ItemHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens2.CurConversionsReceiver;
import app.screens2.PagedListFragment;
import app.screens2.PendingRequest;
import app.screens2.SelectionListener;
import app.ui.list.CurConversionAdapter;
import app.ui.list.NonScrollableListHolder;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.broadcast.LocalBroadcastManager;

public class CurConversionsListPresenter extends PagedListFragment implements LifecycleEventObserver {
    /**
     * The receiver with selector 0 listens for "ActionResult" and the one with selector 1 for
     * "DocumentFormClosed".
     */
    public final CurConversionsReceiver actionResultReceiver = new CurConversionsReceiver(this, 0);
    /**
     * Each entry is a Pair of a card name and that card's loaded list. Its index matches the index
     * in cards and is sent to the worker as "CardPosition".
     */
    public final ArrayList cards2;
    public final CurConversionsReceiver documentClosedReceiver = new CurConversionsReceiver(this, 1);
    public final SelectionListener dataFactory;
    public TextView emptyView;
    /**
     * applyFilter must set this before buildTag or buildCardArguments run, because both
     * dereference it.
     */
    public ItemHolder filter;
    public ActivityResultLauncher resultLauncher;

    @Override
    public final synchronized void refreshAll() {
        // Only the last card's data is cleared, so earlier cards such as Categories keep their
        // content until reloaded. cards2 must not be empty here; applyFilter makes sure of that by
        // always adding "Items".
        int size = this.cards2.size() - 1;
        Pair pair = (Pair) this.cards2.get(size);
        this.cards2.set(size, new app.sync.NameValuePair((String) pair.first, null));
        this.adapter.notifyDataSetChanged();
        super.refreshAll();
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        createView.setPadding(0, 0, 0, 0);
        // The list's top and bottom padding take the place of the root view's padding, which is
        // zeroed just above.
        this.recyclerView.setPadding(0, createView.getResources().getDimensionPixelSize(DimenIds.standard_horizontal_padding), 0, createView.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        int color = ThemeUtils.getColor(this.recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        // Dividers are drawn only for these two holder types and are inset by the page side margin
        // at both ends.
        builder.viewTypes = new Class[]{CurConversionViewHolder.class, NonScrollableListHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration build = builder.build();
        this.recyclerView.addItemDecoration(build);
        // Taps are routed through ListItemActionHandler with selector 7 and this presenter.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(7, this)));
        return createView;
    }

    @Override
    public final String buildTag() {
        ItemHolder itemHolder = this.filter;
        // The hash covers every filter field, including parent. Two filters with equal values give
        // the same tag, and a change in any field gives a different tag unless the hashes collide.
        return "com.valritix.mbcphone.threads.worker.CurConversionsListDataWorker." + Objects.hash(new Object[]{(String) itemHolder.layout, itemHolder.kind, (String) itemHolder.parent, (String) itemHolder.payload, (String) itemHolder.extra, (String) itemHolder.tag, (String) itemHolder.cache});
    }

    @Override
    public final void buildContent() {
        CurConversionAdapter curConversionAdapter = new CurConversionAdapter();
        this.adapter = curConversionAdapter;
        // The adapter holds the cards2 list itself, so later changes to cards2 are what it
        // renders.
        curConversionAdapter.items = this.cards2;
        curConversionAdapter.callback = this.dataFactory;
    }

    /**
     * Builds the request arguments for the card at index i. The position, the customer id and the
     * document type "OnlineCurConv" are always included. A "Categories" card then gets a page
     * name, and an "Items" card gets the filter's fields.
     */
    public final Bundle buildCardArguments(int i) {
        String cardName = (String) ((Pair) this.cards2.get(i)).first;
        Bundle bundle = new Bundle();
        bundle.putInt("CardPosition", i);
        bundle.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        bundle.putStringArray("DocumentTypes", new String[]{"OnlineCurConv"});
        if ("FOR_REVOKE".equals((String) this.filter.layout)) {
            // With "FOR_REVOKE", every account id of the customer is sent; other categories send
            // no account list.
            bundle.putIntArray("AccountsIds", this.callback.getAccountsForCustomer(AccountUtils.getCurrentCustomerId()).getAllIds());
        }
        if ("Categories".equals(cardName)) {
            bundle.putString("PAGE_NAME", "MainPage");
        } else if ("Items".equals(cardName)) {
            bundle.putString("CategoryName", (String) this.filter.layout);
            int status = this.filter.kind;
            // A status of -1 means no status filter, so the key is left out instead of sent as -1.
            if (status != -1) {
                bundle.putInt("Status", status);
            }
            bundle.putString("StartDatePeriod", (String) this.filter.payload);
            bundle.putString("EndDatePeriod", (String) this.filter.extra);
            bundle.putString("MinAmount", (String) this.filter.tag);
            bundle.putString("MaxAmount", (String) this.filter.cache);
        }
        return bundle;
    }

    public final void applyFilter(ItemHolder itemHolder) {
        this.filter = itemHolder;
        this.cards2.clear();
        ItemHolder itemHolder2 = this.filter;
        // The filter counts as empty only when the category is "ALL", kind is -1, and payload,
        // extra, tag and cache are all null; parent is not checked.
        boolean unfiltered = "ALL".equals((String) itemHolder2.layout) && itemHolder2.kind == -1 && ((String) itemHolder2.payload) == null && ((String) itemHolder2.extra) == null && ((String) itemHolder2.tag) == null && ((String) itemHolder2.cache) == null;
        if (unfiltered) {
            // An empty filter yields cards2 = ["Categories", "Items"] at positions 0 and 1. A
            // filter with any field set yields just ["Items"] at position 0.
            this.cards2.add(new app.sync.NameValuePair("Categories", null));
        }
        this.cards2.add(new app.sync.NameValuePair("Items", null));
        this.cards.clear();
        PendingRequest pendingRequest = null;
        for (int i = 0; i < this.cards2.size(); i++) {
            String cardName = (String) ((Pair) this.cards2.get(i)).first;
            if ("Categories".equals(cardName)) {
                // Categories load status counts with worker type 59 and Items load the list with
                // type 143. Each request carries its own card position in its bundle.
                pendingRequest = new PendingRequest("com.valritix.mbcphone.threads.worker.DocumentStatusesCountsDataWorker.", 59, buildCardArguments(i));
            } else if ("Items".equals(cardName)) {
                pendingRequest = new PendingRequest("com.valritix.mbcphone.threads.worker.CurConversionsListDataWorker.", 143, buildCardArguments(i));
            }
            if (pendingRequest != null) {
                this.cards.add(pendingRequest);
            }
        }
        this.adapter.setItems(this.cards2);
        // refreshAll clears the last card's data and then runs the base refresh against the
        // rebuilt cards.
        refreshAll();
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object result) {
        boolean hasItems;
        // A bundle without a position defaults to 0, the first card.
        int position = bundle.getInt("CardPosition", 0);
        // Only the last card, which applyFilter always makes "Items", is de-duplicated. The new
        // page is checked against the list that card already holds, before super.onRequestDone
        // stores the page.
        if (position == this.cards.size() - 1) {
            DocumentUtils2.removeLeadingDuplicate((List) ((Pair) this.adapter.getItems().get(position)).second, (List) result);
        }
        super.onRequestDone(bundle, result);
        // The empty state depends only on the Items card; a null or empty page there makes
        // emptyView VISIBLE.
        if (position == this.cards.size() - 1) {
            if (result != null && !((List) result).isEmpty()) {
                hasItems = true;
            } else {
                hasItems = false;
            }
            TextView textView = this.emptyView;
            if (textView != null) {
                textView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        int ordinal = event.ordinal();
        CurConversionsReceiver closedReceiver = this.documentClosedReceiver;
        CurConversionsReceiver resultReceiver = this.actionResultReceiver;
        Fragment fragment = this.context;
        // Ordinal 1 is ON_START and ordinal 4 is ON_STOP, so the two receivers are added and
        // removed together on each start/stop cycle.
        if (ordinal == 1) {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(fragment.getActivity());
            instance.registerReceiver(resultReceiver, new IntentFilter("ActionResult"));
            instance.registerReceiver(closedReceiver, new IntentFilter("DocumentFormClosed"));
        } else if (ordinal == 4) {
            LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(fragment.getActivity());
            instance2.unregisterReceiver(resultReceiver);
            instance2.unregisterReceiver(closedReceiver);
        }
    }

    public CurConversionsListPresenter(app.screens.BaseFragment baseFragment, AccountRegistry accountRegistry, SelectionListener selectionListener) {
        super(baseFragment, accountRegistry);
        this.dataFactory = selectionListener;
        this.cards2 = new ArrayList();
        this.cards = new ArrayList();
        // The launcher uses the shared ActionFormManager's registry, and the manager itself is the
        // result callback.
        ActionFormManager actionFormManager = MBSClient.instance.analyticsManager;
        this.resultLauncher = baseFragment.registerForActivityResult(actionFormManager.registry, actionFormManager);
        // Observation starts last, after every field, including both card lists, has been
        // assigned.
        baseFragment.getLifecycle().addObserver(this);
    }
}
