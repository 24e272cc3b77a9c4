/*
 * Inflates the currency conversion edit form as the root view, but returns null without building
 * it when an attached host activity reports initialized; with no activity the form is still
 * inflated.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.HostActivity;
import app.resources2.LayoutIds;

public class CurrencyConversionFragment extends BaseFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() != null && ((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
			return null;
		}
		rootView = inflater.inflate(LayoutIds.fragment_cur_conversion_edit_form, container, false);
		return rootView;
	}

}
