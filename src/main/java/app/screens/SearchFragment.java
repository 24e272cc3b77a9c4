/*
 * Runs a search screen in which a SearchView feeds a SearchPresenter whose results view sits in
 * the data container. The query listener is attached only while the fragment is resumed. Pausing
 * also cancels the presenter's pending debounced search, and resuming re-posts it with a fresh
 * timestamp. The typed query is saved under the "Search" key and restored into both the view and
 * the presenter on recreation.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.widget.presenter.SearchPresenter;

import app.auth.listeners.ClickHandler;
import app.banking.AccountRegistry;
import app.dialogs.ThemeUtils;
import app.host.HostActivity;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.wrapper.TaggedHolder;
import app.dalrelix.DebouncedDispatcher;
import app.dalrelix.Localization;
import app.dalrelix.DelayedDispatchTask;

public class SearchFragment extends BaseFragment {

    public static final int UNSET = 0;

    public SearchPresenter searchPresenter;

    /**
     * One listener per fragment instance, attached in onResume and detached in onPause.
     */
    public final TaggedHolder queryListener = new TaggedHolder(25, this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 55 is handled here, and only a RESULT_OK result refreshes the list.
        // Any other code goes to the base class.
        if (requestCode == 55) {
            if (resultCode == Activity.RESULT_OK) {
                searchPresenter.scheduleRefresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HostActivity host = (HostActivity) getActivity();
        if (((app.auth.listeners.ThemedBaseActivity) host).initialized) return null;

        this.rootView = inflater.inflate(LayoutIds.fragment_search, container, false);

        StyledMaterialCardView topContainer = rootView.findViewById(ViewIds.search_container);
        topContainer.setCardBackgroundColor(
                ThemeUtils.getColor(topContainer.getContext(), StringIds.key_null, ColorIds.white));

        SearchView searchInput = topContainer.findViewById(ViewIds.searchView);
        searchInput.setQueryHint(Localization.getLocalizedString(getContext(), StringIds.search));

        rootView.findViewById(ViewIds.btn_cancel).setOnClickListener(new ClickHandler(4, this));

        AccountRegistry account = (AccountRegistry) client.notificationController.accountRegistry;

        TextView emptyView = rootView.findViewById(android.R.id.empty);

        // Without saved state the query starts as "". setQuery with false only fills the field and
        // does not submit it.
        String query = savedInstanceState != null ? savedInstanceState.getString("Search", "") : "";
        searchInput.setQuery(query, false);

        searchPresenter = new SearchPresenter(this, account);
        searchPresenter.emptyView = emptyView;
        // Giving the presenter the same text keeps the first refresh in step with the displayed
        // query.
        searchPresenter.searchQuery = query;

        ((ViewGroup) rootView.findViewById(ViewIds.data)).addView(searchPresenter.createView());

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        SearchView searchInput = rootView.findViewById(ViewIds.searchView);
        // With the listener removed, text changes while paused reach no handler.
        searchInput.setOnQueryTextListener(null);

        DebouncedDispatcher loader = searchPresenter.searchLoader;
        if (loader != null) {
            // removeCallbacksAndMessages with the loader as token drops only the posts tagged with
            // it. pendingValue is kept, which onResume relies on to re-post.
            loader.handler.removeCallbacksAndMessages(loader);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        SearchView searchInput = rootView.findViewById(ViewIds.searchView);
        searchInput.setOnQueryTextListener(this.queryListener);

        // Re-post the pending search that was dropped on pause
        DebouncedDispatcher loader = searchPresenter.searchLoader;
        if (loader != null && loader.pendingValue != null) {
            // The task carries the same time that was just written to lastPostTime.
            loader.lastPostTime = SystemClock.uptimeMillis();
            loader.handler.post(new DelayedDispatchTask(loader, loader.lastPostTime, loader.pendingValue));
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        SearchView searchInput = rootView.findViewById(ViewIds.searchView);
        // Nothing is saved if the search view cannot be found.
        if (searchInput != null) {
            outState.putString("Search", searchInput.getQuery().toString());
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SearchView searchInput = rootView.findViewById(ViewIds.searchView);
        // Focus goes to the search field, then the list is loaded for the restored query.
        searchInput.requestFocus();

        searchPresenter.scheduleRefresh();
    }
}
