/*
 * Shows the additional-account petition edit form by inflating its layout into rootView; beyond
 * that early check it has no logic of its own.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class AdditionalAccountPetitionEditFragment extends BaseFragment {

    public AdditionalAccountPetitionEditFragment() {super();}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // When the activity is a HostActivity whose initialized flag is set, no view is created
        // and rootView is left as it was.
        if ((getActivity() instanceof HostActivity) && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        rootView = inflater.inflate(LayoutIds.fragment_issue_additional_account_petition_edit_form, container, false);
        return rootView;
    }
}
