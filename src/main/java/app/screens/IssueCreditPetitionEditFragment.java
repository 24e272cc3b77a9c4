/*
 * Inflates the credit petition edit form layout and creates an
 * IssueCreditPetitionEditFormController for it, passing the saved-state bundle, which is null on
 * first creation.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import com.valritix.mbcphone.widget.forms.IssueCreditPetitionEditFormController;

public class IssueCreditPetitionEditFragment extends BaseFragment {

    public IssueCreditPetitionEditFormController petitionForm;

    public IssueCreditPetitionEditFragment() {
        super();
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null without inflating when the host's initialized flag is set.
        if ((getActivity() instanceof HostActivity) && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        rootView = inflater.inflate( LayoutIds.fragment_credit_petition_edit_form, container, false);
        // Built only on the inflating path, after rootView is set; petitionForm stays null when
        // the early return is taken.
        petitionForm = new IssueCreditPetitionEditFormController(this, savedInstanceState);
        return rootView;
    }
}
