package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import hosts.SessionHost;

/**
 * Фрагмент формы управления устройствами
 */
public class ManageDevicesFragment extends BaseFragment {

    /** {@inheritDoc} */
    @Override
    public final void M(Bundle savedInstanceState) {
        super.M(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public final View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ThemedBaseActivity activity = (ThemedBaseActivity) s();
        // With an initialized host nothing is inflated and null is returned.
        if (activity.initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_manage_devices, container, false);

        return rootView;
    }


    /** {@inheritDoc} */
    @Override
    public final void Y() {
        super.Y();
        // s() can be null here. When it is not, it must implement SessionHost.
        if (s() != null){
            ((SessionHost) s()).getSession().refresh();
        }
    }

}
