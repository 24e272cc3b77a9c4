/*
 * Screen that inflates the credit calculator layout, hands drawing to a
 * CreditCalculatorFormController, and adds one toolbar action that shows an alert with a localized
 * hint. The controller is built in onCreateView from the saved-state bundle and redrawn in every
 * onResume, so onResume depends on onCreateView having taken the inflating path first.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.host.HostActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.forms.CreditCalculatorFormController;
import app.dalrelix.Localization;

public class CreditCalculatorFragment extends BaseFragment {

    public CreditCalculatorFormController calculatorForm;

    @Override
    public final void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
        // The single_action menu supplies the main_action item; its icon is replaced with the info
        // drawable and tinted to the current theme.
        inflater.inflate(RMenu.single_action, menu);
        MenuItem items = menu.findItem(ViewIds.main_action);
        items.setIcon(DrawableIds.ic_info);
        ThemeUtils.tintDrawable(getContext(), items.getIcon());
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if ((getActivity() instanceof HostActivity) && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(LayoutIds.fragment_credit_calculator, container, false);
        // Created only on the inflating path, after rootView is set; the saved-state bundle is
        // null on first creation.
        calculatorForm = new CreditCalculatorFormController(this, bundle);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        calculatorForm.drawForm();
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        // Only the info action is handled; returning false lets the framework continue its normal
        // handling of any other item.
        if (item.getItemId() == ViewIds.main_action) {
            DialogHelper.showAlertDialog(getActivity(),
                    Localization.getLocalizedString(getActivity(), StringIds.forCorrectCalculationMustFillAllFields), null, null);
            return true;
        }
        return false;
    }
}
