/*
 * Binds the new-document buttons inside a given view. The bill and act-of-acceptance buttons
 * appear only when showNewBill is set, and the SBP payment button only when showSbp is set. Each
 * visible button gets the one shared click listener.
 */
package app.screens2;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.c3_2;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.ViewBinder;
import app.resources2.ViewIds;

public final class NewDocumentButtonsBinder implements ViewBinder {

    public final Activity activity;

    public final boolean showNewBill;
    public final boolean showSbp;

    public NewDocumentButtonsBinder(FragmentActivity activity, boolean createActions, boolean newSbp) {
        this.activity = activity;
        this.showNewBill = createActions;
        this.showSbp = newSbp;
    }

    @Override
    public final void bindView(View view) {
        // All three ids must exist in the bound view, because the lookups are used without null
        // checks.
        final View btnNewBill = view.findViewById(ViewIds.btn_new_bill);
        final View btnNewActOfAcceptance = view.findViewById(ViewIds.btn_new_act_of_acceptance);
        final View mnuSbpPayment = view.findViewById(ViewIds.btn_new_sbp_payment);

        btnNewBill.setVisibility((showNewBill) ? View.VISIBLE : View.GONE);
        btnNewActOfAcceptance.setVisibility((showNewBill) ? View.VISIBLE : View.GONE);

        if (showNewBill)
        {
            btnNewBill.setOnClickListener(newClickListener);
            btnNewActOfAcceptance.setOnClickListener(newClickListener);
        }

        mnuSbpPayment.setVisibility(showSbp ? View.VISIBLE : View.GONE);
        if (showSbp)
        {
            mnuSbpPayment.setOnClickListener(newClickListener);
        }
    }

    /**
     * Created once per binder and shared by all three buttons.
     */
    public final c3_2 newClickListener = new c3_2(15, this);
}
