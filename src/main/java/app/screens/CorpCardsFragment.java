/*
 * Shows a filterable list of the customer's corporate cards with an order-card button, using a
 * CorpCardFragment presenter for loading and display. onCreate builds the filter from the
 * AccountID argument, and createFilterContent inflates the list and creates the presenter. The
 * presenter is given the filter and reloaded in onActivityCreated and on every collapse of the
 * filter panel. The actions button is visible only while the filter controller is not collapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.d0_2;
import app.action.AccountUtils;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.fields.FilterGroup;
import app.fields.PaymentFormFields;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.CorpCardFragment;
import com.valritix.mbcphone.application.MBSClient;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

public class CorpCardsFragment extends BaseFilterFragment {
    public d0_2 filter;
    public CorpCardFragment presenter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When the host's initialized flag is set, filter stays null.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity)getActivity()).initialized)
            return;

        // A missing arguments bundle and a missing AccountID key both give account 0.
        int accountId = (getArguments() != null) ? getArguments().getInt("AccountID", 0) : 0;

        // Built with the constructor argument 2. The account id from the arguments is stored and
        // the other listed fields are set to null.
        d0_2 filter = new d0_2(2);
        AccountUtils.getCurrentAccountId();
        filter.c = null;
        filter.d_3 = null;
        filter.e = null;
        filter.f = null;
        filter.b = accountId;
        this.filter = filter;
    }

    @Override
    public final FilterGroup createFilterController(androidx.fragment.app.Fragment sisterFragment, ViewGroup fields, ViewGroup controlPanel) {
        return new PaymentFormFields(sisterFragment, fields, controlPanel, filter);
    }

    @Override
    public final void applyFilterMode(boolean filterMode) {
        super.applyFilterMode(filterMode);

        if (presenter != null) {
            boolean visible = !filterController.collapsed;
            // Visible only while the filter controller is not collapsed.
            presenter.actionsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.corpCardsTitle));

        View view = inflater.inflate(LayoutIds.fragment_corp_cards, container, false);

        TextView emptyView = view.findViewById(android.R.id.empty);
        TextView actionsButton = view.findViewById(ViewIds.actionsButton);

        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.accounts;

        // Built with this fragment as host; its host is cast back to Fragment below to get a
        // context for the button label.
        presenter = new CorpCardFragment(this, registry);
        ((ViewGroup)view.findViewById(ViewIds.corp_cards_list)).addView(presenter.createView());
        presenter.emptyView = emptyView;
        presenter.actionsButton = actionsButton;
        if (actionsButton != null) {
            actionsButton.setText(Localization.getLocalizedString(((androidx.fragment.app.Fragment) presenter.host).getContext(), StringIds.orderCard));
            // Clicks go through ClickHandler with code 21 and the presenter.
            actionsButton.setOnClickListener(new ClickHandler(21, presenter));
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // marks the lifecycle callback as handled
        super.onActivityCreated(savedInstanceState);
        // No presenter means createFilterContent has not run, so there is nothing to reload.
        if (presenter == null) {
            return;
        }

        presenter.filter = filter;
        presenter.reload();
    }

    @Override
    public final void onCollapsed() {
        if (presenter != null) {
            // Reloads with the current filter each time the filter panel collapses.
            presenter.filter = filter;
            presenter.reload();
        }
    }
}
