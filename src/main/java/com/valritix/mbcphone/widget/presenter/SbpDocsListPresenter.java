/*
 * Shows a paged list of Sbp documents built from one or two cards: a "Categories" card, present
 * only when the filter is the default, followed by an "Items" card that is last in every case.
 * setFilter must run before any loading, because buildTag and buildArguments read the filter and
 * refreshAll needs at least one item. setFilter rebuilds the items and one PendingRequest per
 * item, and the index of each is sent as CardPosition. onRequestDone uses that position to trim
 * and show data and to toggle the empty view. The selector is wired both ways, so selection
 * changes and select-all rescans come back as adapter refreshes, and two local broadcast receivers
 * listen only between ON_START and ON_STOP.
 */
package com.valritix.mbcphone.widget.presenter;

import app.actionflow.ActionFormManager;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.list.NestedListHolder;
import app.ui.list.SbpPaymentAdapter;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.broadcast.LocalBroadcastManager;
import app.sync.NameValuePair;
import app.dialogs.ThemeUtils;
import app.dalrelix.RecyclerTouchListener;
import app.finance.PeriodFilter;
import app.screens.BaseFragment;
import app.documents.holder.QrCodeHolder;
import app.documents.holder.SbpPaymentHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens2.PagedListFragment;
import app.screens2.PendingRequest;
import app.screens2.SbpDocsActionReceiver;
import app.screens2.SelectionListener;
import app.payments.selection.SbpPaymentSelector;
import app.payments.selection.SelectionCallback;
import app.payments.selection.SelectionRefresher;
import app.action.AccountUtils;
import app.action.DocumentUtils2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SbpDocsListPresenter extends PagedListFragment implements LifecycleEventObserver, SelectionCallback, SelectionRefresher {

    public final SelectionListener listener;
    /**
     * Registered for "ActionResult" broadcasts in onStateChanged.
     */
    public final SbpDocsActionReceiver actionResultReceiver = new SbpDocsActionReceiver(this, 0);
    /**
     * Registered for "DocumentFormClosed" broadcasts in onStateChanged.
     */
    public final SbpDocsActionReceiver documentClosedReceiver = new SbpDocsActionReceiver(this, 1);
    public final SbpPaymentSelector sbpHelper;
    /**
     * Card list shared with the adapter; refresh and onRequestDone read the value of the last
     * entry, the "Items" card, as a List of documents.
     */
    public final ArrayList<NameValuePair> items;
    public TextView emptyView;
    public TextView errorView;
    public PeriodFilter filter;
    public ActivityResultLauncher resultLauncher;
    public TextView createButton;

    /**
     * Points the selector back at this presenter through both refresher and callback, so
     * selection events return here.
     */
    public SbpDocsListPresenter(BaseFragment fragment, AccountRegistry accountRegistry,
                                SelectionListener listener, SbpPaymentSelector selectionHelper) {
        super(fragment, accountRegistry);
        this.listener = listener;
        this.sbpHelper = selectionHelper;
        items = new ArrayList<NameValuePair>();
        // Holds one request per entry of items, in the same order, so a CardPosition equal to
        // cards.size() - 1 identifies the "Items" card.
        cards = new ArrayList<PendingRequest>();
        selectionHelper.refresher = this;
        selectionHelper.callback = this;
        ActionFormManager resultContract = MBSClient.instance.analyticsManager;
        // Registered in the constructor because the Activity Result API requires registration
        // before the fragment is started.
        resultLauncher = fragment.registerForActivityResult(resultContract.registry, resultContract);
        // The lifecycle callbacks decide when the broadcast receivers are registered.
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public final synchronized void refreshAll() {
        int count = items.size();
        // Requires a non-empty items list, since an empty one gives index -1 and throws; setFilter
        // adds at least the "Items" card before it calls this.
        NameValuePair revertItem = items.get(count - 1);
        // Keeps the card name but drops its loaded list, so stale documents leave the screen
        // before the base class requests data again.
        items.set(count - 1, new NameValuePair((String) revertItem.name, null));
        adapter.notifyDataSetChanged();
        super.refreshAll();
    }

    @Override
    public final View createView() {
        View result = super.createView();
        result.setPadding(0, 0, 0, 0);

        // Top padding is standard_horizontal_padding and bottom padding is
        // last_card_bottom_padding, so the last card does not sit against the screen edge.
        recyclerView.setPadding(0, result.getResources().getDimensionPixelSize(DimenIds.standard_horizontal_padding),
                0, result.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        int color = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        // Dividers are drawn only around rows of these holder types.
        builder.viewTypes = new Class[]{NestedListHolder.class, QrCodeHolder.class, SbpPaymentHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(result.getContext(),
                new ListItemActionHandler(20, this)));

        return result;
    }

    @Override
    public final String buildTag() {
        // The tag is the worker class name plus a hash of all thirteen filter fields, so any
        // changed field gives a new tag and equal filters share one.
        return "com.valritix.mbcphone.threads.worker.SbpDocsListDataWorker" + "." + Objects.hash(filter.customerId, filter.accountNumber, filter.monthIndex,
                filter.selectedItem, filter.page, filter.keyword, filter.owner,
                filter.type, filter.bankCode, filter.periodType, filter.code, filter.currency, filter.scope);
    }

    @Override
    public final void buildContent() {
        // The adapter gets the same items list object that setFilter mutates, plus the listener
        // and selector that its rows report to.
        adapter = new SbpPaymentAdapter();
        ((SbpPaymentAdapter) adapter).setItems(items);
        ((SbpPaymentAdapter) adapter).docsListener = listener;
        ((SbpPaymentAdapter) adapter).sbpHelper = sbpHelper;
    }

    /**
     * Redraws every row without issuing a request.
     */
    public final void reloadData() {
        ((SbpPaymentAdapter) adapter).notifyDataSetChanged();
    }

    public final Bundle buildArguments(int index) {
        // The card's name decides which extra keys follow, so index must be a valid position in
        // items.
        String type = (String) items.get(index).name;
        Bundle result = new Bundle();
        result.putInt("CardPosition", index);
        result.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        result.putString("DocumentType", filter.selectedItem);
        int[] accountIds;
        if (filter.page == 0) {
            // no account selected: all rouble accounts of the current customer
            ArrayList accounts = callback.filterAccounts(AccountUtils.getCurrentCustomerId(), new String[]{"RUR"}, new int[]{0, 5}, null);
            accountIds = new int[accounts.size()];
            for (int i = 0; i < accounts.size(); i++) {
                accountIds[i] = ((Account) accounts.get(i)).recordId;
            }
        } else {
            // A non-zero filter.page is used directly as the single account record id.
            accountIds = new int[]{filter.page};
        }
        result.putIntArray("AccountsIds", accountIds);
        result.putString("PAGE_NAME", "MyDocsList");
        if ("Categories".equals(type)) {
            // The categories card only needs the selected document type.
            result.putStringArray("DocumentTypes", new String[]{filter.selectedItem});
        } else if ("Items".equals(type)) {
            result.putString("CategoryName", filter.scope);
            // A monthIndex of -1 leaves Status out of the arguments entirely.
            if (filter.monthIndex != -1) {
                result.putInt("Status", filter.monthIndex);
            }
            result.putString("TYPE", filter.customerId);
            result.putString("PHONE_NUMBER", filter.accountNumber);
            result.putString("TSP_ID", filter.keyword);
            result.putString("StartDatePeriod", filter.code);
            result.putString("EndDatePeriod", filter.currency);
            result.putString("MinAmount", filter.type);
            result.putString("MaxAmount", filter.bankCode);
        }
        return result;
    }

    @Override
    public final void onSelectionChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void refresh() {
        if (sbpHelper.selectAllActive) {
            // With select-all active, the selector is handed the current document list of the last
            // card, so documents loaded since selection began are included.
            sbpHelper.scanPayments((List) items.get(items.size() - 1).value);
        }
        adapter.notifyDataSetChanged();
    }

    public final void setFilter(PeriodFilter filter) {
        this.filter = filter;
        items.clear();
        // The categories card exists only for the default filter, so items holds two entries or
        // just "Items".
        if (this.filter.isDefault()) {
            items.add(new NameValuePair("Categories", null));
        }
        items.add(new NameValuePair("Items", null));
        // Requests are rebuilt in item order so that the loop index, sent as CardPosition through
        // buildArguments, matches the card.
        cards.clear();
        for (int i = 0; i < items.size(); i++) {
            PendingRequest card = null;
            String type = (String) items.get(i).name;
            // An item with an unrecognised name gets no request, which would shift the cards out
            // of line with items.
            if ("Categories".equals(type)) {
                card = new PendingRequest("com.valritix.mbcphone.threads.worker.DocumentStatusesCountsDataWorker.", 59,
                        buildArguments(i));
            } else if ("Items".equals(type)) {
                card = new PendingRequest("com.valritix.mbcphone.threads.worker.SbpDocsListDataWorker.", 183, buildArguments(i));
            }
            if (card != null) {
                cards.add(card);
            }
        }
        // refreshAll runs last because it clears the last card and needs the new filter and cards
        // already in place.
        adapter.setItems(items);
        refreshAll();
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object data) {
        // A bundle without CardPosition counts as card 0.
        int index = bundle.getInt("CardPosition", 0);
        if (index == cards.size() - 1) {
            // For the "Items" card, the previously shown list and the new page go to
            // removeLeadingDuplicate before the base class applies the page.
            List previousList = (List) ((NameValuePair) adapter.getItems().get(index)).value;
            DocumentUtils2.removeLeadingDuplicate(previousList, (List) data);
        }
        super.onRequestDone(bundle, data);
        if (index == cards.size() - 1) {
            // the categories card, when shown, does not count as content
            boolean emptyList = filter.isDefault() ? adapter.getItemCount() <= 1 : adapter.getItemCount() <= 0;
            // Only the first page can show the empty state, so an empty later page does not hide
            // documents already loaded.
            emptyList = emptyList && (pageNumber <= 0);
            // The empty view is optional and stays unset until assigned.
            if (emptyView != null) {
                emptyView.setVisibility(emptyList ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                // Receivers live only between ON_START and ON_STOP, and each start is paired with
                // a stop, so a receiver is never registered twice; broadcasts sent while stopped
                // are not received.
                LocalBroadcastManager.getInstance(context.getActivity())
                        .registerReceiver(actionResultReceiver, new IntentFilter("ActionResult"));
                LocalBroadcastManager.getInstance(context.getActivity())
                        .registerReceiver(documentClosedReceiver, new IntentFilter("DocumentFormClosed"));
                break;
            case ON_STOP:
                LocalBroadcastManager.getInstance(context.getActivity()).unregisterReceiver(actionResultReceiver);
                LocalBroadcastManager.getInstance(context.getActivity()).unregisterReceiver(documentClosedReceiver);
                break;
        }
    }
}
