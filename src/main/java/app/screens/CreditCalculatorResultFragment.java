/*
 * Shows a credit calculator result by inflating a result layout and letting a
 * CreditCalculatorResultFormController fill it; the controller is created with the saved-state
 * bundle in onCreateView and redrawn on each resume.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import com.valritix.mbcphone.widget.forms.CreditCalculatorResultFormController;

public class CreditCalculatorResultFragment extends BaseFragment {

    public CreditCalculatorResultFormController resultForm;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Returns null without inflating when the host's initialized flag is set, and resultForm
        // is then not created.
        if ((getActivity() instanceof HostActivity) && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        rootView = inflater.inflate(LayoutIds.fragment_investment_calculator_result, container, false);
        resultForm = new CreditCalculatorResultFormController(this, bundle);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redrawn on every resume, so the form is refreshed each time the screen comes back to the
        // foreground.
        resultForm.drawForm();
    }


}
