/*
 * Inflates the manage devices form layout as the fragment's view and, on every start while
 * attached, tells the host's bind state to attach the view.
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
 * Фрагмент формы управления устройствами
 */
public class ManageDevicesFragment extends BaseFragment {

    /** {@inheritDoc} */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ThemedBaseActivity activity = (ThemedBaseActivity) getActivity();
        // An initialized host gets no view: null is returned before anything is inflated.
        if (activity.initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_manage_devices, container, false);

        return rootView;
    }


    /** {@inheritDoc} */
    @Override
    public final void onStart() {
        // attachView follows super.onStart, which comes after onCreateView, and runs again on each
        // restart.
        super.onStart();
        // s() can be null here. When it is not, it must implement BindStateHost.
        if (getActivity() != null){
            ((BindStateHost) getActivity()).getBindState().attachView();
        }
    }

}
