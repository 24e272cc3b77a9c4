/*
 * Fragment that inflates the tariff view form unless the host activity is already flagged
 * initialized, and on each start casts the host activity to ActivityResultSink and asks its form
 * controller to draw the form.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import hosts.ActivityResultSink;
import app.host.HostActivity;

public class TariffViewFragment extends BaseFragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(((ThemedBaseActivity) (HostActivity) this.getActivity()).initialized){
			return null;
		}

		this.rootView = inflater.inflate(LayoutIds.fragment_tariff_view_form, container, false);

		return this.rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();

		((ActivityResultSink)this.getActivity())
				.getFormController().drawForm();
	}
}
