/*
 * Payment edit form screen whose behavior lives in SbpPaymentEditFormController, created in
 * onCreate from the saved state. onCreateView inflates the view and resets the controller. The
 * single info menu action is offered only when the controller reports a back payment, and it opens
 * the statement document details.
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
import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.forms.SbpPaymentEditFormController;

public class SbpPaymentEditFragment extends BaseFragment {
    public SbpPaymentEditFormController paymentEditController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onCreateView asks it about the menu and resets the
        // view.
        paymentEditController = new SbpPaymentEditFormController(this, savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(RMenu.single_action, menu);

        MenuItem infoMenuItem = menu.findItem(ViewIds.main_action);
        infoMenuItem.setIcon(DrawableIds.ic_info);
        // The icon is tinted after setIcon, because setting it by resource id loads a new
        // drawable.
        ThemeUtils.tintDrawable(getContext(), infoMenuItem.getIcon());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null && ((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }

        // When this is false, onCreateOptionsMenu is not called and the info action never appears.
        setHasOptionsMenu(paymentEditController.isBackPayment());
        rootView = inflater.inflate(LayoutIds.fragment_sbp_payment_edit_form, container, false);
        paymentEditController.resetView();
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the info action is handled; returning false lets normal processing continue for any
        // other item.
        if (item.getItemId() == ViewIds.main_action) {
            paymentEditController.showStatementDocDetails();
            return true;
        }
        return false;
    }
}
