/*
 * Inflates the credit petition edit form as the root view, unless the host is a ThemedBaseActivity
 * reporting initialized, in which case no view is built and null is returned.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.HostActivity;
import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;

public class CreditPetitionEditFragment extends BaseFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() instanceof ThemedBaseActivity && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
			return null;
		}
		rootView = inflater.inflate(LayoutIds.fragment_credit_petition_edit_form, container, false);
		return rootView;
	}

}
