/*
 * Hosts a dictionary list whose view and behavior come from a DictionaryView presenter created in
 * onCreate. Listeners are added in onResume and removed in onPause, and the search text is saved
 * under "Search". A result with request code 55 and RESULT_OK drops the cached entry for the
 * dictionary named in the arguments, then refreshes the list.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.DictionaryView;
import app.host.HostActivity;

public class DictionaryFragment extends BaseFragment {
    public DictionaryView presenter;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // Returns no view when the host is already initialized; in that state onCreate has not
        // created the presenter.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = presenter.createView(savedInstanceState);

        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 55:
                if (resultCode == Activity.RESULT_OK) {
                    // Requires arguments holding DictionaryName. The cache entry is invalidated
                    // before the adapter refreshes.
                    String query = getArguments().getString("DictionaryName");
                    client.sessionHolder.invalidate(query);
                    presenter.listAdapter.refresh();
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Listeners are removed here and added in onResume, so the list listens only while shown.
        presenter.removeListeners();
    }

    @Override
    public final void onResume() {
        super.onResume();
        presenter.addListeners();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return;
        }
        presenter = new DictionaryView(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        // Only the search text is saved. The presenter receives the saved bundle in createView.
        state.putString("Search", presenter.searchQuery);
    }
}
