/*
 * Fast payments system screen. onCreate makes an SBPSectionsController, and onCreateView inflates
 * the layout, sets up the toolbar and title, adds dividers to the recycler view and has the
 * controller draw its sections into it.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.host.HostActivity;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.SimpleDividerDecoration;
import com.valritix.mbcphone.widget.forms.SBPSectionsController;
import app.dalrelix.Localization;

public class SbpFragment extends BaseFragment {

	public SBPSectionsController sectionsController;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same condition under which onCreateView goes on to build the view, so the
		// controller exists there as long as initialized has not changed in between.
		if (getActivity() != null && !((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
			sectionsController = new SBPSectionsController(this);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no activity, or one reporting initialized, no view is built and null is returned.
		if (getActivity() == null || ((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
			return null;
		}
		rootView = inflater.inflate(LayoutIds.fragment_sbp, container, false);
		setupToolbar();
		TextView title = rootView.findViewById(ViewIds.title);
		title.setText(Localization.getLocalizedString(getContext(), StringIds.fastPaymentsSystem));

		RecyclerView listView = rootView.findViewById(ViewIds.recyclerView);
		listView.addItemDecoration(new SimpleDividerDecoration(listView.getContext(), DimenIds.medium_horizontal_margin, true, 1));

		sectionsController.drawSections(listView);
		return rootView;
	}
}
