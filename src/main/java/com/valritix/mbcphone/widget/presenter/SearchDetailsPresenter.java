/*
 * Runs a search limited to one data type, read from the fragment's "SEARCH_DATA_TYPE" argument. A
 * refresh reloads directly rather than through the debounced loader, and the type is added to both
 * the request and the worker tag.
 */
package com.valritix.mbcphone.widget.presenter;

import android.os.Bundle;

import app.banking.AccountRegistry;
import app.screens.BaseFragment;
import app.action.AccountUtils;

public class SearchDetailsPresenter extends SearchPresenter {

    public final String searchDataType;

    public SearchDetailsPresenter(BaseFragment fragment, AccountRegistry registry) {
        super(fragment, registry);
        Bundle arguments = fragment.getArguments();
        // Throws if the fragment has no arguments.
        searchDataType = arguments.getString("SEARCH_DATA_TYPE");
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        args.putString("Search", searchQuery);
        args.putString("SEARCH_DATA_TYPE", searchDataType);
    }

    @Override
    public final void onRefresh() {
        reload();
    }

    @Override
    public final void reload() {
        // The data type sits between the customer id and the query, so each type and query pair
        // gets its own tag.
        workerTag = "com.valritix.mbcphone.threads.worker.SearchDataWorker" + ".." + AccountUtils.getCurrentCustomerId()
                + "." + searchDataType + "." + searchQuery;
        super.reload();
    }

    @Override
    public final void scheduleRefresh() {
        // Posting defers the reload until the swipe layout's current work has finished.
        swipeLayout.post(this::reload);
    }

}
