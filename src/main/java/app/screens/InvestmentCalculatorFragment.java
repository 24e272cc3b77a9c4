/*
 * Fragment hosting a calculator form. onCreateView inflates the layout and chooses the form
 * controller from the DocumentType argument, onStart draws it, and getFormController exposes it
 * through ControllerHost. Nothing is inflated when the host is a HostActivity that is already
 * marked initialized.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import com.valritix.mbcphone.widget.forms.DepositCalculatorFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.NsoCalculatorFormController;
import hosts.ControllerHost;
import app.host.HostActivity;

public class InvestmentCalculatorFragment extends BaseFragment implements ControllerHost {
	public IDocumentFormController formController;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(this.getActivity() instanceof HostActivity && ((ThemedBaseActivity) (HostActivity) this.getActivity()).initialized){
			return null;
		}

		this.rootView = inflater.inflate(LayoutIds.fragment_investment_calculator, container, false);

		// requireArguments throws if no arguments were set. DocumentType defaults to
		// NewDepositPetition; only MinBalance selects the NSO calculator, and any other value
		// selects the deposit calculator.
		String mode = requireArguments().getString("DocumentType", "NewDepositPetition");
		
		if("MinBalance".equals(mode)) {
			this.formController = new NsoCalculatorFormController(this);
		} else {
			this.formController = new DepositCalculatorFormController(this);
		}

		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Null when onCreateView returned early, in which case drawing is skipped.
		if (this.formController != null) {
			this.formController.drawForm();
		}
	}

	@Override
	public final IDocumentFormController getFormController() {
		return this.formController;
	}
}
