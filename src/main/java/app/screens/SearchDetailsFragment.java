/*
 * Shows search results for one document type. The "SEARCH_DATA_TYPE" argument gives the title and
 * the "Search" argument gives the query, empty by default. The presenter is created in
 * onCreateView and its view added to the data container. onViewCreated schedules the first load,
 * and a result with code 55 and RESULT_OK reloads.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.action.DocumentUtils2;
import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.presenter.SearchDetailsPresenter;
import app.host.HostActivity;
import app.banking.AccountRegistry;

public class SearchDetailsFragment extends BaseFragment {
    public SearchDetailsPresenter presenter;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // Returns no view for an initialized host; then no presenter exists.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_search_details, container, false);

        setupToolbar();

        // Arguments are required; getString on null arguments throws NullPointerException.
        final String type = getArguments().getString("SEARCH_DATA_TYPE");
        String title = DocumentUtils2.getDocTypeTitle(getContext(), type);

        final TextView titleView = (TextView)rootView.findViewById(ViewIds.title);
        titleView.setText(title);

        AccountRegistry model = (AccountRegistry)client.notificationController.registry;
        TextView emptyView = (TextView)rootView.findViewById(android.R.id.empty);
        String query = getArguments().getString("Search", "");
        presenter = new SearchDetailsPresenter(this, model);
        presenter.emptyView = emptyView;
        // The empty view and query are set before createView builds the view.
        presenter.searchQuery = query;

        ViewGroup dataView = (ViewGroup) rootView.findViewById(ViewIds.data);
        View details = presenter.createView();

        dataView.addView(details);

        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 55:
                // For code 55, a non-OK result is ignored; every other code goes to super.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.scheduleRefresh();
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        presenter.scheduleRefresh();
    }
}
