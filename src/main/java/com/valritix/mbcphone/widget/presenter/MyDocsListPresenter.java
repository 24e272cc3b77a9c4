/*
 * Builds the "my documents" screen as a stack of cards, each loaded by its own background request.
 * The constructor prepares the document-type tabs and, for payment orders, the payment sub-types,
 * then registers an activity-result launcher and itself as a lifecycle observer. updateCards
 * stores the filter and rebuilds the card list in cards3, which the adapter shows, and the
 * parallel request list in cards. Results come back through onRequestDone, where only the last
 * card's list is merged and drives the empty view. Broadcast receivers are attached on start and
 * detached on stop.
 */
package com.valritix.mbcphone.widget.presenter;

import androidx.core.util.Pair;

import app.bank.response.TaggedHolder;

import app.screens2.MyDocsReceiver;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.banking.AccountRegistry;
import app.actionflow.ActionFormManager;
import app.ui.list.GroupedDocumentsAdapter;
import app.ui.list.ListHolder;
import app.documents.holder.CancellationRequestViewHolder;
import app.documents.holder.CorpCardViewHolder;
import app.documents.holder.CurConversionViewHolder;
import app.documents.holder.CurTransferViewHolder;
import app.documents.holder.DocumentNameViewHolder;
import app.documents.holder.DocumentViewHolder;
import app.documents.holder.IssueAdditionalAccountHolder;
import app.documents.holder.IssueInvestmentHolder;
import app.documents.holder.OneTimeServiceHolder;
import app.documents.holder.PaymentOrderHolder;
import app.documents.holder.QrCodeHolder;
import app.documents.holder.ReferenceHolder;
import app.documents.holder.SbpPaymentHolder;
import app.documents.holder.ServicePetitionHolder;
import app.screens2.MyDocsClickHandler;
import app.screens2.BaseOrderItem;
import app.screens2.PagedListFragment;
import app.screens2.PaymentOrderItem;
import app.screens2.PendingRequest;
import app.screens2.SelectionListener;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.dialogs.ThemeUtils;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.broadcast.LocalBroadcastManager;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.widget.forms.PhotoPaymentActionsHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class MyDocsListPresenter extends PagedListFragment implements LifecycleEventObserver {
    /**
     * Shown only when the last card's request returns a null result.
     */
    public TextView emptyView;
    /**
     * Set by updateCards; buildTag and createBundle read it, so it must be set before either runs.
     */
    public d_2 filter;
    public TextView titleView;
    public TextView actionButton;
    public final SelectionListener dataSource;
    /**
     * (card type, value) pairs that back the adapter: either [Categories, Items] or just [Items],
     * with Items always last.
     */
    public final ArrayList cards3;
    /**
     * One entry per document type offered to the bank, built once in the constructor.
     */
    public ArrayList tabs;
    public ActivityResultLauncher activityResultLauncher;
    /**
     * Stays null unless "PaymentOrder" is among the tab types.
     */
    public ArrayList paymentTypes;
    public final MyDocsReceiver actionResultReceiver = new MyDocsReceiver(this, 0);
    public final MyDocsReceiver documentFormClosedReceiver = new MyDocsReceiver(this, 1);
    /**
     * Created only when payment sub-type 4 is offered.
     */
    public PhotoPaymentActionsHandler photoPaymentHandler;

    public MyDocsListPresenter(BaseFragment context, AccountRegistry accountRegistry, SelectionListener dataSource) {
        super(context, accountRegistry);
        this.dataSource = dataSource;

        cards3 = new ArrayList();
        cards = new ArrayList();

        tabs = new ArrayList();
        // The available types minus the sendable ones become the tabs.
        final ArrayList documentTypes = DocumentUtils2.getAvailableDocTypesToBank();
        documentTypes.removeAll(Arrays.asList(DocumentUtils2.sendableDocTypes));
        for(String type : (ArrayList<String>) documentTypes) {
            BaseOrderItem desc;
            if("OnlineCurConv".equals(type)) {
                // Currency conversion takes the exchangeCurrency string; every other type takes
                // its full title from DocumentUtils2.
                String docTitle = Localization.getLocalizedString(this.context.getContext(), StringIds.exchangeCurrency);
                desc = new BaseOrderItem(docTitle, type);
            }
            else {
                String docTitle = DocumentUtils2.getDocTypeFullTitle(
                        this.context.getContext(), type);
                desc = new BaseOrderItem(docTitle, type);
            }
            tabs.add(desc);
            if("PaymentOrder".equals(type)) {
                paymentTypes = new ArrayList();
                List vals;
                if(!DocumentUtils2.getAvailableDocTypesToBank().contains("PaymentOrder")) {
                    vals = Collections.emptyList();
                }
                else {
                    // Rouble accounts of the current customer; their count decides whether
                    // sub-type 1 is offered.
                    ArrayList accounts = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findAccounts(
                            AccountUtils.getCurrentCustomerId(), new String[]{"RUR"}, new int[]{0, 5}, null);
                    // Sub-types 2 and 3 are always added first, then 1 and 4 when their conditions
                    // hold. For example, one rouble account plus the photo-pay right gives [2, 3,
                    // 4].
                    ArrayList available = new ArrayList(4);
                    available.add(Integer.valueOf(2));
                    available.add(Integer.valueOf(3));
                    // Payment to one's own account needs at least two rouble accounts
                    if(accounts.size() > 1) {
                        available.add(Integer.valueOf(1));
                    }
                    if(TaggedHolder.getInstance().hasPhotoPayRight(AccountUtils.getCurrentCustomerId())) {
                        available.add(Integer.valueOf(4));
                    }
                    vals = available;
                }
                Iterator iterator = vals.iterator();

                while (iterator.hasNext()) {
                    Integer val = (Integer) iterator.next();
                    String title = "";
                    // Each sub-type code gets its localized title; an unknown code keeps an empty
                    // title but is still added.
                    switch (val) {
                        case 1:
                            title =  Localization.getLocalizedString(this.context.getContext(),
                                    StringIds.paymentToMyselfLabel);
                            break;
                        case 2:
                            title = Localization.getLocalizedString(this.context.getContext(),
                                    StringIds.newPaymentToContractor);
                            break;
                        case 3:
                            title = Localization.getLocalizedString(this.context.getContext(),
                                    StringIds.newPaymentToBudget);
                            break;
                        case 4:
                            title = Localization.getLocalizedString(this.context.getContext(),
                                    StringIds.newPaymentPhotoPayment);
                            break;
                        default:
                            break;
                    }
                    paymentTypes.add(new PaymentOrderItem(title, val.intValue()));
                    if (val.intValue() == 4)
                        photoPaymentHandler = new PhotoPaymentActionsHandler(this.context);
                }
            }
        }


        ActionFormManager actionFormManager = MBSClient.instance.analyticsManager;
        // The Activity Result API only accepts registration before the host fragment has moved
        // past its created state, which is why this runs in the constructor.
        activityResultLauncher = this.context.registerForActivityResult(actionFormManager.registry, actionFormManager);

        // From here on, onStateChanged receives the host's lifecycle events.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Replaces the last card (the Items card) with a pair that has the same key and a null value,
     * which drops its loaded list before the base class reloads. This relies on cards3 having at
     * least one entry, which updateCards always ensures.
     */
    @Override
    public final synchronized void refreshAll() {
        cards3.set(cards3.size()-1, new app.sync.NameValuePair(((Pair) cards3.get(cards3.size()-1)).first, null));
        adapter.notifyDataSetChanged();
        super.refreshAll();
    }

    @Override
    public final View createView() {
        // The outer view gets a top padding; the recycler view gets a bottom padding so the last
        // card is not flush with the edge.
        View v = super.createView();
        int padding = v.getResources().getDimensionPixelSize(DimenIds.top_bottom_padding);
        v.setPadding(0, padding, 0, 0);
        padding = v.getResources().getDimensionPixelSize(DimenIds.standard_horizontal_padding);
        recyclerView.setPadding(0, padding, 0, v.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));

        int dividerColor= ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        // Dividers are drawn only after rows of these holder types, inset by the page margin on
        // both sides, and also after the last row.
        builder.viewTypes = new Class[]{CancellationRequestViewHolder.class, ListHolder.class, CurTransferViewHolder.class, PaymentOrderHolder.class,
                        CurConversionViewHolder.class, CorpCardViewHolder.class, IssueInvestmentHolder.class, DocumentViewHolder.class,
                        IssueAdditionalAccountHolder.class, DocumentNameViewHolder.class, ServicePetitionHolder.class, QrCodeHolder.class, SbpPaymentHolder.class,
                        ReferenceHolder.class, OneTimeServiceHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(v.getContext(), new MyDocsClickHandler(this, 0)));

        return v;
    }

    @Override
    public final String buildTag() {
        // The tag joins the worker prefix with a hash of eight filter fields, so equal filters
        // share a tag and any change gives a new one.
        return "com.valritix.mbcphone.threads.worker.MyDocsListDataWorker." + Objects.hash(filter.c, filter.b, filter.d,
                                            filter.e, filter.f, filter.g, filter.h, filter.j);
    }

    @Override
    public final void buildContent() {
        // The adapter keeps cards3 itself rather than a copy, so later changes to cards3 show up
        // through it.
        adapter = new GroupedDocumentsAdapter();
        ((GroupedDocumentsAdapter) adapter).items = cards3;
        ((GroupedDocumentsAdapter) adapter).selectionListener = dataSource;
    }

    /**
     * Builds the request arguments for the card at position. CardPosition carries the index back
     * to onRequestDone. When filter.d is null, the whole filter.c array is sent as DocumentTypes;
     * otherwise only filter.d is sent. A Categories card also gets the page name, and an Items
     * card gets the category and the date period.
     */
    public final Bundle createBundle(int position) {
        String cardType = (String) ((Pair) cards3.get(position)).first;
        String[] docTypes = filter.d == null ?
                (String[]) filter.c : new String[]{(String) filter.d};
        Bundle args = new Bundle();
        args.putInt("CardPosition", position);
        args.putString("CustomerBankRecordId", (String) filter.b);
        args.putString("MY_DOCS_LIST_TYPE", (String) filter.j);
        args.putStringArray("DocumentTypes", docTypes);
        if("Categories".equals(cardType)) {
            args.putString("PAGE_NAME", "MyDocsList");
        }
        else if("Items".equals(cardType)) {
            args.putString("CategoryName", (String) filter.h);
            args.putString("StartDatePeriod", (String) filter.f);
            args.putString("EndDatePeriod", (String) filter.g);
        }
        return args;
    }

    public final void updateCards(d_2 filter) {
        this.filter = filter;
        // cards3 is cleared in place, because the adapter holds the same list object.
        ArrayList newCards = cards3;
        newCards.clear();

        // The Categories card appears only with no narrowing filter (category "ALL", no dates, no
        // single type) and only for the "MyDocsToBank" list type.
        boolean categoriesCard = "ALL".equals(filter.h) && filter.f == null &&
                        filter.g == null && filter.d == null;
        if(categoriesCard) {
            if(((String) filter.j).equals("MyDocsToBank")) {
                newCards.add(new app.sync.NameValuePair("Categories", null));
            }
        }
        newCards.add(new app.sync.NameValuePair("Items", null));

        cards.clear();
        int i = 0;
        // Builds one pending request per card, in the same order, so the request at index i
        // carries CardPosition i. With a Categories card, Items gets index 1 and cards.size()-1 is
        // 1.
        for(; i < newCards.size(); i++) {
            String cardType = (String) ((Pair) newCards.get(i)).first;
            PendingRequest pendingRequest = null;
            if("Categories".equals(cardType)) {
                pendingRequest = new PendingRequest("com.valritix.mbcphone.threads.worker.DocumentStatusesCountsDataWorker.",
                        59, createBundle(i));
            }
            else if("Items".equals(cardType)) {
                pendingRequest = new PendingRequest("com.valritix.mbcphone.threads.worker.MyDocsListDataWorker.",
                        33, createBundle(i));
            }
            if(pendingRequest != null)
                cards.add(pendingRequest);
        }

        adapter.setItems(newCards);
        // Clears the Items card's old data and starts loading the new cards.
        refreshAll();
    }

    @Override
    public final void onRequestDone(Bundle requestParams, Object result) {
        int cardPosition = requestParams.getInt("CardPosition", 0);
        // Only the last card holds the document list
        if(cardPosition == cards.size() -1) {
            // Before the base class merges the page, the Items card's current list and the new
            // result go through removeLeadingDuplicate.
            DocumentUtils2.removeLeadingDuplicate((List) ((Pair) adapter.getItems().get(cardPosition)).second, (List) result);
        }
        super.onRequestDone(requestParams, result);
        if(cardPosition == cards.size() -1) {
            if(emptyView != null) {
                emptyView.setVisibility(result != null ? View.GONE : View.VISIBLE);
            }
            // A page that adds no rows ends the scroll listener's wait as well (it ends on the list's growth).
            if(adapter.getItemCount() <= scrollListener.previousTotal) {
                scrollListener.loading = false;
            }
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Start and stop come in pairs, so the receivers get the "ActionResult" and
        // "DocumentFormClosed" broadcasts only between those two events.
        switch (event) {
            case ON_START -> {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getActivity());
                broadcastManager.registerReceiver(actionResultReceiver, new IntentFilter("ActionResult"));
                broadcastManager.registerReceiver(documentFormClosedReceiver, new IntentFilter("DocumentFormClosed"));
            }
            case ON_STOP -> {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getActivity());
                broadcastManager.unregisterReceiver(actionResultReceiver);
                broadcastManager.unregisterReceiver(documentFormClosedReceiver);
            }
            default -> {
            }
        }
    }
}
