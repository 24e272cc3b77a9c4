/*
 * Shows the investment calculator's result screen. It creates an
 * InvestmentCalculatorResultFormController bound to this fragment and redraws the form on every
 * onStart. As a ControllerHost it gives out that controller, which is null when view creation was
 * skipped for an initialized host.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import hosts.ControllerHost;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.InvestmentCalculatorResultFormController;

public class InvestmentCalculatorResultFragment extends BaseFragment implements ControllerHost {

    public InvestmentCalculatorResultFormController formController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((getActivity() instanceof HostActivity) && ((ThemedBaseActivity) (HostActivity)getActivity()).initialized)
            return null;

        rootView = inflater.inflate(LayoutIds.fragment_investment_calculator_result, container, false);
        formController = new InvestmentCalculatorResultFormController(this);

        return rootView;
    }

    @Override
    public final void onStart() {
        // marks the lifecycle callback as handled
        super.onStart();
        // formController is null when onCreateView returned early, so drawing is skipped.
        if (formController != null)
            formController.drawForm();
    }

    @Override
    public final IDocumentFormController getFormController() {
        return formController;
    }
}
