/*
 * Inflates the corporate card petition edit form into rootView. No view is returned when the host
 * activity's initialized flag is set, and the cast requires the host to be a HostActivity.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class CorpCardPetitionEditFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((getActivity() != null) && (((ThemedBaseActivity) (HostActivity)getActivity()).initialized))
            return null;

        rootView = inflater.inflate(LayoutIds.fragment_corp_card_petition_edit_form, container, false);
        return rootView;
    }
}
