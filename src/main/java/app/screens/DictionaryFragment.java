package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.DictionaryView;
import host.HostActivity;

public class DictionaryFragment extends BaseFragment {
    public DictionaryView presenter;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // Same check as in M, where presenter is created, so createView is reached only when M
        // built the presenter.
        if (((ThemedBaseActivity) (HostActivity) s()).initialized) {
            return null;
        }

        rootView = presenter.createView(savedInstanceState);

        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On request 55 with RESULT_OK, the dictionary named by the "DictionaryName" argument
            // is invalidated first, so the reload does not reuse the old entry.
            case 55:
                if (resultCode == Activity.RESULT_OK) {
                    String query = g.getString("DictionaryName");
                    client.dictionaries.invalidate(query);
                    presenter.listAdapter.reload();
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void U() {
        super.U();
        // Listeners are added here and removed in W, so each U must be paired with a W.
        presenter.addListeners();
    }

    @Override
    public final void W() {
        super.W();
        presenter.removeListeners();
    }

    @Override
    public final void M(Bundle savedInstanceState) {
        super.M(savedInstanceState);
        if (((ThemedBaseActivity) (HostActivity) s()).initialized) {
            return;
        }
        presenter = new DictionaryView(this);
    }

    @Override
    public final void X(Bundle state) {
        // Only the search text is saved, under the "Search" key.
        state.putString("Search", presenter.searchQuery);
    }
}
