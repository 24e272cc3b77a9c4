/*
 * Inflates a push form layout unless the host activity is initialized, and on every start while
 * attached tells the host's bind state to attach the view.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import app.contracts.BindStateHost;

/**
 * Фрагмент формы
 */
public class ManagePushFragment extends BaseFragment {

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so the fragment has no view, when the host is already marked initialized.
        if (((ThemedBaseActivity)getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_manage_push, container, false);

        return rootView;
    }

    /** {@inheritDoc} */
    @Override
    public final void onStart() {
        // Runs on each start, after the view exists.
        super.onStart();
       // s() can be null here. When it is not, it must implement BindStateHost.
       if (getActivity() != null){
            ((BindStateHost) getActivity()).getBindState().attachView();
        }
    }

}
