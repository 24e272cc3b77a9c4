/*
 * Second step of an SBP payment edit form. onCreate builds the form controller from the saved
 * state. onCreateView inflates the step-two layout and turns on an info action only when the
 * controller reports a back payment, and choosing that action asks the controller to show the
 * statement document details. addLabelValueRows appends one label/value row for each pair to a
 * given container.
 */
package app.screens;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.ThemeUtils;
import app.host.HostActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.ViewIds;

import com.valritix.mbcphone.widget.forms.SbpPaymentEditStepTwoFormController;

import java.util.ArrayList;

public class SbpPaymentEditStepTwoFragment
        extends
        BaseFragment {

    public SbpPaymentEditStepTwoFormController formController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike onCreateView, this has no initialized check, so the controller is created in
        // every case.
        formController = new SbpPaymentEditStepTwoFormController(this, savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(RMenu.single_action, menu);
        MenuItem actionItem = menu.findItem(ViewIds.main_action);
        // Only the icon is changed; the item keeps the title from the menu resource.
        actionItem.setIcon(DrawableIds.ic_info);
        ThemeUtils.tintDrawable(getContext(),
                actionItem.getIcon());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For an initialized host this returns no view, and rootView stays null.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }
        // isBackPayment alone decides whether this screen has an options menu, and so whether the
        // info action appears.
        setHasOptionsMenu(formController.isBackPayment());
        // Assigns rootView and returns it in one step, so both refer to the same inflated view.
        return rootView = inflater.inflate(LayoutIds.fragment_sbp_payment_edit_step_two_form,
                container,
                false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.main_action) {
            formController.showStatementDocDetails();
            return true;
        }
        return false;
    }

    public final void addLabelValueRows(ViewGroup parentView, ArrayList<? extends Pair> list) {
        // An empty list adds nothing and does not create an inflater.
        if (!list.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
            for (Pair pair: list) {
                // Each row is inflated with attachToRoot false and then added explicitly. For
                // example, two pairs append two rows after the container's existing children.
                View boardView = inflater.inflate(LayoutIds.label_value_view_layout,
                        parentView,
                        false);
                TextView labelView = (TextView) boardView.findViewById(ViewIds.label);
                TextView valueView = (TextView) boardView.findViewById(ViewIds.value);
                // Both pair members are cast to CharSequence, so they must be text or null, or the
                // cast throws ClassCastException.
                labelView.setText((CharSequence) pair.first);
                valueView.setText((CharSequence) pair.second);
                parentView.addView(boardView);
            }
        }
    }
}
