/*
 * Fragment that inflates the corporate card limits form as its root view, unless the host activity
 * (cast through HostActivity to ThemedBaseActivity) already has its initialized flag set, in which
 * case no view is created.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import app.host.HostActivity;

public class CorpCardLimitsFragment extends BaseFragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(((ThemedBaseActivity) (HostActivity) this.getActivity()).initialized) {
			return null;
		}

		this.rootView = inflater.inflate(LayoutIds.fragment_corp_card_limits_form, container, false);

		return this.rootView;
	}
}
