/*
 * Runs a swipe-refreshable list whose items are loaded by workers, with one PendingRequest per
 * entry in cards. refreshAll resets paging and calls loadCard for every entry, and loadCard marks
 * a labelled request LOADING, tags the RecyclerView and starts its worker. onRequestDone and
 * onRequestFailed find the request by CardPosition, mark it READY, and update hasMoreData and the
 * adapter item. The spinner stops once no request is loading. Only the last entry carries
 * PageNumber.
 */
package app.screens2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banking.AccountRegistry;
import callbacks.ActionsCallback;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.BaseListAdapter;
import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;

public abstract class PagedListFragment implements ActionsCallback, SwipeRefreshLayout.OnRefreshListener {
    public ArrayList cards;
    public final BaseFragment context;
    public final AccountRegistry callback;
    public boolean hasMoreData = false;
    public int pageNumber = 0;

    public BaseListAdapter adapter = null;
    public RecyclerView recyclerView = null;
    public SwipeRefreshLayout swipeRefreshLayout = null;
    public ItemBindingAdapter scrollListener = null;

    public PagedListFragment(BaseFragment context, AccountRegistry callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    /**
     * Called first in createView. It must leave adapter set, because createView attaches the
     * adapter right after.
     */
    public abstract void buildContent();

    /**
     * Uses the views and scroll listener set up by createView. Clearing the list's tag makes
     * loadCard restart requests that are still LOADING. Setting pageNumber to 0 and hasMoreData to
     * false sends the last entry back to the first page.
     */
    public synchronized void refreshAll() {
        this.scrollListener.previousTotal = 0;
        this.scrollListener.loading = true;
        this.pageNumber = 0;
        this.hasMoreData = false;
        this.adapter.setLoadMoreEnabled(false);
        this.swipeRefreshLayout.setRefreshing(true);
        this.recyclerView.setTag(null);
        for (int i = 0; i < this.cards.size(); ++i) {
            this.loadCard(i);
        }
    }

    public final void loadCard(int pos) {
        PendingRequest pendingRequest = (PendingRequest)this.cards.get(pos);
        final String tag = this.buildTag();

        // Requests with a null label start no worker and are ignored by updateRefreshing.
        if (pendingRequest.label != null) {
            LoadState state;
            // status is read and written under the request's own lock, as it is in the result
            // callbacks and in updateRefreshing.
            synchronized(pendingRequest) {
                state = pendingRequest.status;
            }
            // Skip cards already loading for the same set of workers
            if(state != LoadState.LOADING || !tag.equals(this.recyclerView.getTag())) {
                synchronized(pendingRequest) {
                    pendingRequest.status = LoadState.LOADING;
                }
                this.recyclerView.setTag(tag);
                this.recyclerView.setTag(ViewIds.PresenterObjectTag, this);
                pendingRequest.extras.putString("WORKER_LAYOUT_TAG", tag);
                // pageNumber advances only when more data was reported, so page 0 with hasMoreData
                // true requests page 1. Otherwise the same page is requested again.
                if(pos == this.cards.size() - 1) {
                    BaseBundle bundle = pendingRequest.extras;
                    if(this.hasMoreData) {
                        ++this.pageNumber;
                    }
                    bundle.putInt("PageNumber", this.pageNumber);
                }
                MBSClient.instance.notificationController.startWorker(this.context, pendingRequest.label, this.callback, pendingRequest.code, pendingRequest.extras);
            }
        }
    }

    public View createView() {
        this.buildContent();
        View layout = LayoutInflater.from(this.context.getContext()).inflate(LayoutIds.swipe_refresh_layout, null);
        this.swipeRefreshLayout = (SwipeRefreshLayout)layout.findViewById(ViewIds.swipeContainer);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.recyclerView = (RecyclerView)layout.findViewById(ViewIds.recyclerView);
        this.recyclerView.setHasFixedSize(false);
        this.context.getContext();
        LinearLayoutManager mgr = new LinearLayoutManager(this.context.getContext());
        this.recyclerView.setLayoutManager(mgr);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.scrollListener = new ItemBindingAdapter(this, mgr, 0);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        return layout;
    }

    /**
     * Concatenates the non-null labels in order; for example, "A", null, "B" gives "AB".
     */
    public String buildTag() {
        StringBuilder tag = new StringBuilder();
        for(int i = 0; i < this.cards.size(); ++i) {
            PendingRequest pendingRequest = (PendingRequest)this.cards.get(i);
            String label = pendingRequest.label;
            if(label != null) {
                tag.append(label);
            }
        }
        return tag.toString();
    }

    public void updateRefreshing() {
        LoadState requestStatus;
        boolean requestsDone = true;
        for(int i = 0; i < this.cards.size(); ++i) {
            if(requestsDone) {
                PendingRequest pendingRequest = (PendingRequest)this.cards.get(i);
                synchronized(pendingRequest) {
                    requestStatus = pendingRequest.status;
                }
                // Stays true only while no labelled request is LOADING; after the first loading
                // one is found, the loop does nothing more.
                requestsDone = (requestStatus != LoadState.LOADING || ((PendingRequest)this.cards.get(i)).label == null) && requestsDone;
            }
        }
        if(requestsDone) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        this.refreshAll();
    }

    @Override
    public void onRequestDone(Bundle data, Object response) {
        // A missing CardPosition falls back to entry 0.
        int cardPos = data.getInt("CardPosition", 0);
        PendingRequest pendingRequest = (PendingRequest)this.cards.get(cardPos);
        synchronized(pendingRequest) {
            pendingRequest.status = LoadState.READY;
        }
        // If the result has no HasMoreData, hasMoreData and the load-more state keep their earlier
        // values.
        if(data.containsKey("HasMoreData")) {
            this.hasMoreData = data.getBoolean("HasMoreData", false);
            this.adapter.setLoadMoreEnabled(this.hasMoreData);
        }
        // The response replaces the adapter item at the request's own position.
        this.adapter.replaceItem(cardPos, response);
        this.updateRefreshing();
    }

    @Override
    public final void onRequestFailed(Bundle data, String errorMsg, String errorCode) {
        int cardPos = data.getInt("CardPosition", 0);
        PendingRequest pendingRequest = (PendingRequest)this.cards.get(cardPos);
        synchronized(pendingRequest) {
            pendingRequest.status = LoadState.READY;
        }

        if(data.containsKey("HasMoreData")) {
            this.hasMoreData = data.getBoolean("HasMoreData", false);
            this.adapter.setLoadMoreEnabled(this.hasMoreData);
        }

        // Only a failure of the last entry undoes paging. pageNumber steps back when more data is
        // still flagged and pageNumber is above 0, for example from 2 to 1, so a later loadCard
        // with more data flagged asks for page 2 again. The item at that position is cleared to
        // null.
        if(cardPos == this.cards.size() - 1) {
            if(this.hasMoreData && this.pageNumber > 0) {
                --this.pageNumber;
            }
            this.adapter.replaceItem(cardPos, null);
        }

        this.updateRefreshing();
        // The toast is shown only while the host fragment has an activity.
        if(this.context.getActivity() != null) {
            Toast.makeText(this.context.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
