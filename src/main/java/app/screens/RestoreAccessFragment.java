/*
 * Shows the restore-access screen by inflating its layout into rootView; the activity is cast to
 * HostActivity, so the screen must be hosted by one.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class RestoreAccessFragment extends BaseFragment {

    public RestoreAccessFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns null without inflating when the host's initialized flag is set.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        rootView = inflater.inflate(LayoutIds.fragment_restore_access, viewGroup, false);
        return rootView;
    }

}
