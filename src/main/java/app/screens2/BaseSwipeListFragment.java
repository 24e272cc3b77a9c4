/*
 * Drives a paged, pull-to-refresh list. createView builds the SwipeRefreshLayout and RecyclerView
 * with a divider and a scroll listener. reload resets paging and starts a background worker
 * through the client's notification controller, and the worker's answer comes back through
 * onRequestDone or onRequestFailed into showData or showError. The swipe layout's tag holds the
 * tag of the latest request, so isForeignResponse can drop stale answers. createView must run
 * before reload or any callback, because they all use swipeLayout, adapter and scrollListener.
 */
package app.screens2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.dialogs.ThemeUtils;
import callbacks.ActionsCallback;
import app.forms.FormContext;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.BaseListAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.DividerDecoration;

/**
 * Subclasses supply the adapter in createAdapter and set workerTag and workerType, which go into
 * every request.
 */
public abstract class BaseSwipeListFragment implements ActionsCallback,
		androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
	public final FormContext host;
	public final AccountRegistry requestTarget;
	public androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout;
	public RecyclerView recyclerView;
	public BaseListAdapter adapter;
	public ItemBindingAdapter scrollListener;
	public TextView emptyView;
	/**
	 * Replaced by a new Bundle on each putPageArgs call, so extras from an earlier request don't
	 * carry over.
	 */
	public Bundle args;
	public String workerTag;
	public int workerType;
	/**
	 * Set from the last response's HasMoreData flag; it also turns the adapter's load-more on or
	 * off.
	 */
	public boolean hasMore = false;
	public int pageNumber = 0;
	public LoadingState state = LoadingState.READY;

	public BaseSwipeListFragment(FormContext host, AccountRegistry requestTarget) {
		this.host = host;
		this.requestTarget = requestTarget;
	}

	public abstract void createAdapter();

	/**
	 * Overrides call this first, because it creates the Bundle they then write into.
	 */
	public void putPageArgs() {
		(args = new Bundle()).putInt("PageNumber", pageNumber);
	}

	/**
	 * Requests the next page if more data is available, otherwise the current page again.
	 */
	public void requestNextPage() {
		// Example: after page 0 came back with HasMoreData true, pageNumber becomes 1. With
		// hasMore false the number stays the same and that page is asked for again.
		if (hasMore) {
			pageNumber++;
		}
		putPageArgs();
		MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, workerType, args);
	}

	/**
	 * Posts a reload from the first page to the swipe layout's message queue (after a change of
	 * filter or an action's result, when the list's worker tag is made anew).
	 */
	public void scheduleRefresh() {
		swipeLayout.post(this::reload);
	}

	public void onRetry() {
		scheduleRefresh();
	}

	@Override
	public void onRefresh() {
		reload();
	}

	public void attachView(TextView emptyView) {
		this.emptyView = emptyView;
	}

	/**
	 * True only when workerTag is non-empty and the swipe layout now carries a different tag,
	 * meaning a newer request has taken over. An empty or null workerTag never counts as foreign.
	 */
	public final boolean isForeignResponse() {
		return !TextUtils.isEmpty(workerTag) && !workerTag.equals(swipeLayout.getTag());
	}

	public final synchronized void setState(LoadingState state) {
		this.state = state;
	}

	@Override
	public void onRequestDone(Bundle worker_data, Object result) {
		showData(worker_data, result);
	}

	@Override
	public void onRequestFailed(Bundle worker_data, String error, String errorCode) {
		showError(error, errorCode);
	}

	/**
	 * Resets paging and requests the data from the first page.
	 */
	public void reload() {
		LoadingState current;
		// Read under the object's lock, the same one setState uses, so a change made on another
		// thread is seen.
		synchronized (this) {
			current = state;
		}
		// don't process REFRESH request if it is already loading
		if (current == LoadingState.LOADING && workerTag.equals(swipeLayout.getTag())) {
			return;
		}
		setState(LoadingState.LOADING);
		swipeLayout.setRefreshing(true);
		// isForeignResponse compares against this tag later. The second tag links the view back to
		// this object.
		swipeLayout.setTag(workerTag);
		swipeLayout.setTag(ViewIds.PresenterObjectTag, this);

		// Clearing the items and resetting the scroll listener's counters makes the next load-more
		// count from an empty list.
		adapter.clear();
		scrollListener.previousTotal = 0;
		scrollListener.loading = true;
		pageNumber = 0;
		hasMore = false;
		requestNextPage();
	}

	/**
	 * Stops loading and shows the error message.
	 */
	public void showError(String error, String errorCode) {
		setState(LoadingState.READY);
		hasMore = false;
		adapter.setLoadMoreEnabled(false);
		// The spinner is stopped only if it is showing; the toast is always shown.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		Toast.makeText(swipeLayout.getContext(), error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds the received items to the list.
	 */
	public void showData(Bundle worker_data, Object worker_result) {
		if (isForeignResponse()) {
			return; // ignore foreign response
		}

		setState(LoadingState.READY);
		// A missing flag counts as no more pages.
		hasMore = worker_data.getBoolean("HasMoreData", false);
		adapter.addItems(worker_result);
		adapter.setLoadMoreEnabled(hasMore);
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}

	public View createView() {
		createAdapter();
		// host must be a Fragment. The layout is inflated without a parent.
		final View view = ((androidx.fragment.app.Fragment) host).getLayoutInflater().inflate(LayoutIds.swipe_refresh_layout, null);
		swipeLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view.findViewById(ViewIds.swipeContainer);
		swipeLayout.setOnRefreshListener(this);
		recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
		recyclerView.getContext();
		final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
		recyclerView.setLayoutManager(layoutManager);
		final int color = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.lightGreyBlue);
		DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
		builder.dividerRes = DrawableIds.divider;
		builder.tintColor = color;
		builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
		builder.drawLastDivider = true;
		DividerDecoration divider = builder.build();
		recyclerView.addItemDecoration(divider);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Created after the adapter is attached. It gets this object and the layout manager it
		// watches.
		scrollListener = new ItemBindingAdapter(this, layoutManager, 1);
		recyclerView.addOnScrollListener(scrollListener);
		return view;
	}
}
