/*
 * Inflates the one-time-service edit form when there is no activity or the host is not
 * initialized; otherwise it returns no view.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import app.host.HostActivity;

public class OneTimeServiceEditFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // A null activity short-circuits before the cast.
        if (getActivity() == null || !((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return rootView = inflater.inflate(
                LayoutIds.fragment_one_time_service_edit_form,
                container,
                false
            );
        }

        return null;
    }
}
