/*
 * Inflates the Fenberen registration layout and sets the next-step button's label to localized
 * text; the activity is cast to HostActivity, so the screen must run inside one.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public class RegisterFenberenFragment extends BaseFragment {

    public RegisterFenberenFragment() {super();}

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Button b;
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        rootView = inflater.inflate(LayoutIds.fragment_register_fenberen, container, false);
        // nextStepButton must exist in the layout; its text comes from Localization, not from the
        // layout.
        b = rootView.findViewById(ViewIds.nextStepButton);
        b.setText(Localization.getLocalizedString(getContext(), StringIds.nextStep));
        return rootView;
    }

}
