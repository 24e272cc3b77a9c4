/*
 * Invoice list screen with a period filter. onCreate fills an InvoiceFilterState with defaults and
 * the optional AccountID argument, createFilterContent builds an InvoicesListPresenter and a
 * two-button toggle, and PeriodFilterFields edits the same state object. Whenever the filter panel
 * collapses or the screen resumes, the current filter is given to the presenter and the list
 * reloads.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.banking.AccountRegistry;
import app.fields.FilterGroup;
import app.fields.PeriodFilterFields;
import app.finance.InvoiceFilterState;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.presenter.InvoicesListPresenter;
import app.dalrelix.Localization;

public class InvoicesListFragment extends BaseFilterFragment {

    public InvoicesListPresenter presenter;
    public InvoiceFilterState filter;

    /**
     * Account ID used when the fragment has no arguments at all.
     */
    public static final int DEFAULT_ID = 0;

    public InvoicesListFragment() {
        super();
    }
    @Override
    public final void onCollapsed() {
        // presenter is null until createFilterContent runs, so a collapse before that is ignored.
        if (presenter!=null) {
            // The same filter object edited by PeriodFilterFields is passed each time, so its
            // edits are seen on reload.
            presenter.invoiceFilters = filter;
            presenter.reload();
        }
    }

    @Override
    public final View createFilterContent( LayoutInflater inflater, final ViewGroup parent) {
        View root = inflater.inflate(LayoutIds.fragment_invoices, parent, false);
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.documentFlow));

        TextView emptyView  = root.findViewById(android.R.id.empty);
        // A new presenter is created on each createFilterContent call, using the controller's
        // account registry.
        AccountRegistry session= (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        presenter = new InvoicesListPresenter(this, session);
        presenter.emptyView = emptyView;
        ((ViewGroup)root.findViewById(ViewIds.documents)).addView(presenter.createView());
        RadioGroup container = root.findViewById(ViewIds.btn_container);
        int id = ViewIds.btn_one;
        RadioButton item0 = new RadioButton(getContext());
        item0.setId(id);
        item0.setAllCaps(true);
        id = ViewIds.btn_two;
        RadioButton item1 = new RadioButton(getContext());
        item1.setId(id);
        item1.setAllCaps(true);
        container.removeAllViews();
        item0.setText(Localization.getLocalizedString(getContext(), StringIds.bills));
        item1.setText(Localization.getLocalizedString(getContext(), StringIds.actsOfAcceptance));
        container.addView(item0);
        container.addView(item1);
        // Checked before the listener is set, so the initial check reloads nothing; the first
        // button (bills) starts selected.
        container.check(ViewIds.btn_one);
        container.setOnCheckedChangeListener(new CheckedChangeListener(4, this));

        return root;
    }

    @Override
    public final FilterGroup createFilterController(androidx.fragment.app.Fragment owner, ViewGroup filter, ViewGroup content) {
        // Receives this.filter, the object the presenter reads, so the form and the list share one
        // state.
        return new PeriodFilterFields(this, filter, content, this.filter, 4);
    }


    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = new InvoiceFilterState();
        // Starts with invoiceType OutgoingInvoice and every payer, customer, INN, date and amount
        // criterion null.
        filter.invoiceType = "OutgoingInvoice";
        filter.accountId = DEFAULT_ID;
        filter.outgoingPayer = null;
        filter.outgoingInn = null;
        // Both period types (outgoing and incoming) start as the PERIOD name.
        filter.outgoingPeriodType = PeriodType.PERIOD.toString();
        filter.outgoingStartDate = null;
        filter.outgoingEndDate = null;
        filter.outgoingMinAmount = null;
        filter.outgoingMaxAmount = null;
        filter.incomingCustomer = null;
        filter.incomingInn = null;
        filter.incomingPeriodType = PeriodType.PERIOD.toString();
        filter.incomingStartDate = null;
        filter.incomingEndDate = null;
        filter.incomingMinAmount = null;
        filter.incomingMaxAmount = null;
        Bundle args = getArguments();
        if (args!=null) {
            // With arguments present but no AccountID key, accountId becomes -1 rather than
            // DEFAULT_ID; with no arguments it stays 0.
            int id = args.getInt("AccountID",-1);
            filter.accountId = id;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If the presenter has not been created yet, nothing is reloaded.
        if (presenter == null) {
            return;
        }
        presenter.invoiceFilters = filter;
        presenter.reload();
    }
}
