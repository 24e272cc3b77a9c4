/*
 * Fragment showing the tariffs list. onCreate registers a DictionaryPickContract launcher whose
 * results go to a MultiListener bound to this fragment, and creates a TariffsViewFormController.
 * onCreateView inflates the layout, sets up the toolbar and the localized title, and runs the
 * controller's setup; launchResult starts the launcher with a given bundle. When the host activity
 * is already initialized, both creation steps are skipped.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dialogs.DictionaryPickContract;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.forms.TariffsViewFormController;
import content.MultiListener;
import hosts.ActivityHost;
import app.host.HostActivity;

public class TariffsFragment extends BaseFragment implements ActivityHost {
	public androidx.activity.result.ActivityResultLauncher activityResultLauncher;
	public TariffsViewFormController formController;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(((ThemedBaseActivity) (HostActivity) this.getActivity()).initialized) {
			return;
		}

		DictionaryPickContract contract = new DictionaryPickContract();
		// registerForActivityResult must be called while the fragment is being created, before it
		// is started, so the launcher is prepared here rather than on demand.
		this.activityResultLauncher = registerForActivityResult(contract, new MultiListener(12, this));

		this.formController = new TariffsViewFormController(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(((ThemedBaseActivity) (HostActivity) this.getActivity()).initialized) {
			return null;
		}

		this.rootView = inflater.inflate(LayoutIds.fragment_tariffs_view_form, container, false);

		this.setupToolbar();
		final TextView titleTextView = rootView.findViewById(ViewIds.title);
		titleTextView.setText(Localization.getLocalizedString(getContext(), StringIds.tariffs));

		RecyclerView recyclerView = this.rootView.findViewById(ViewIds.recyclerView);
		recyclerView.setHasFixedSize(true);

		// setup runs only after the root view has been inflated and assigned and the title and
		// recycler view have been configured.
		this.formController.setup();

		return rootView;
	}

	@Override
	public final void launchResult(Bundle outState) {
		// The launcher is null when onCreate returned early, and launching is then skipped.
		if(this.activityResultLauncher != null) {
			this.activityResultLauncher.launch(outState);
		}
	}
}
