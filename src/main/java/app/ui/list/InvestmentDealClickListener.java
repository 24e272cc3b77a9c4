/*
 * Handles clicks on an investment deal card and acts on the deal captured when the listener was
 * built, not on whatever the holder shows later. Action 0 hands the deal to the presenter's
 * actions handler and opens its action chooser. Any other action opens the deal's view screen for
 * its product type, with its bank record ID.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import org.spongycastle.asn1.cmc.a_2;

import com.valritix.mbcphone.structures.InvestmentDeal;
import com.valritix.mbcphone.widget.forms.InvestmentDealActionsHandler;
import com.valritix.mbcphone.widget.presenter.InvestmentDealsListPresenter;

public final class InvestmentDealClickListener implements View.OnClickListener {

    public InvestmentDealClickListener(DocumentCardHolder holder, ListItemMarker presenter, InvestmentDeal deal, int keyd) {
        this.action = keyd;
        this.holder = holder;
        this.presenter = presenter;
        this.deal = deal;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                this.holder.getBindingAdapterPosition();
                // The presenter must be an InvestmentDealsListPresenter, or this cast fails.
                InvestmentDealsListPresenter listPresenter = (InvestmentDealsListPresenter) this.presenter;
                InvestmentDealActionsHandler actionsHandler = listPresenter.actionsHandler;
                actionsHandler.setDocument(this.deal);
                actionsHandler.showActionsChooseDialog();
                return;
            default:
                this.holder.getBindingAdapterPosition();
                listPresenter = (InvestmentDealsListPresenter) this.presenter;
                // requireActivity throws IllegalStateException if the host fragment is not
                // attached to an activity.
                final FragmentActivity activity = ((Fragment) listPresenter.host).requireActivity();
                final String productType = this.deal.getStringValue("ProductType");

                // The bundle is marked with action "VIEW" and given the deal's bank record ID
                // before it is passed on with the product type.
                final Bundle data = a_2.c(2,"ActionID", "VIEW");
                data.putString("BankRecordID", this.deal.bankRecordId);
                u0_2.M((AppCompatActivity) activity, data, productType);
                return;
        }

    }

    public final int action;

    public final DocumentCardHolder holder;
    public final ListItemMarker presenter;
    public final InvestmentDeal deal;
}
