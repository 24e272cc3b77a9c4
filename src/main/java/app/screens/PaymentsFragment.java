/*
 * Lists payment orders under a filter panel, four category tabs and an optional selection bar.
 * onCreate builds the default filter, applies any account or category from the arguments and
 * creates the operation selector. createFilterContent builds the tabs and the list presenter,
 * which shares that selector. When the activity is created or the panel collapses, the same filter
 * object goes to the presenter for a reload and to the selector to refresh the menu state.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.presenter.PaymentsListPresenter;
import app.fields.DocumentFilterFields;
import app.fields.FilterGroup;
import app.host.HostActivity;
import app.dalrelix.Localization;
import app.payments.selection.PaymentOrderSelector;
import app.banking.AccountRegistry;
import app.finance.PaymentOrderFilter;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import ui.selectionbar.SelectionBar;
import ui.selectionbar.SimpleSelectionBar;
import app.action.DocumentUtils2;
import app.camera.CameraOpener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

public class PaymentsFragment extends BaseFilterFragment {

    //filter
    public PaymentOrderFilter filter;

    //Common UI
    public PaymentsListPresenter presenter;

    //Operation selection controller
    public PaymentOrderSelector menuPresenter;
    //Data source
    public AccountRegistry dataSource;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ( presenter == null ) {
            return;
        }

        // Past the check above, presenter exists from createFilterContent.
        presenter.filter = filter;
        presenter.reload();
    }

    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        if ( getActivity() != null && ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return;
        }

        //Create data source object
        dataSource = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // Every filter field is set explicitly. The account ids and payment type are 0, status is
        // -1, the category is "ALL" and the period type is PERIOD. Receiver name, dates and
        // amounts are null.
        filter = new PaymentOrderFilter();
        filter.accountId = 0;
        filter.receiverAccountId = 0;
        filter.receiverName = null;
        filter.categoryName = "ALL";
        filter.status = -1;
        filter.periodType = PeriodType.PERIOD.toString();
        filter.startDatePeriod = null;
        filter.endDatePeriod = null;
        filter.minAmount = null;
        filter.maxAmount = null;
        filter.paymentType=0;

        // Apply filter from the fragment arguments
        if ( getArguments() != null ) {
            if ( getArguments().containsKey( "AccountID" ) ) {
                int accountId = getArguments().getInt( "AccountID" );
                filter.accountId = accountId;
            }
            if ( getArguments().containsKey( "CategoryName" ) ) {
            	filter.categoryName = getArguments().getString( "CategoryName" );
            }
        }

        // The same selector is later given to the list presenter and to the selection bar, so both
        // work through one object.
        menuPresenter = new PaymentOrderSelector();
        menuPresenter.menuHost = this;
    }

    @Override
    public final void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu( menu, inflater );

        if(presenter!=null) {
            menuPresenter.documentInfo = filter;
            menuPresenter.updateMenuState();
        }
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The title is set only when the base class returned a view.
        View view = super.onCreateView( inflater, container, savedInstanceState );
        if ( view == null ) {
            return null;
        }

        titleView.setText( Localization.getLocalizedString( getContext(), StringIds.paymentOrders ) );

        return view;
    }

    @Override
    public final void onCollapsed() {
        if ( presenter != null ) {
            presenter.filter = filter;
            presenter.reload();

            menuPresenter.documentInfo = filter;
            menuPresenter.updateMenuState();
        }
    }

    @Override
    public final View createFilterContent( LayoutInflater inflater, ViewGroup parent ) {
        View rootView = inflater.inflate( LayoutIds.fragment_payments, parent, false );

        //pages
        TabLayout categoryPages = rootView.findViewById( ViewIds.tabs );
        Tab allPages = categoryPages.newTab();
        allPages.setTag(0);
        allPages.setText( Localization.getLocalizedString( getContext(), StringIds.allLabel ).toUpperCase() );
        Tab ownPages = categoryPages.newTab();
        ownPages.setTag(1);
        ownPages.setText( Localization.getLocalizedString( getContext(), StringIds.paymentToMyselfLabel ).toUpperCase() );
        Tab contractorsPages = categoryPages.newTab();
        contractorsPages.setTag(2);
        contractorsPages.setText( Localization.getLocalizedString( getContext(), StringIds.newPaymentToContractor ).toUpperCase() );
        Tab budgetPages = categoryPages.newTab();
        budgetPages.setTag(3);
        budgetPages.setText( Localization.getLocalizedString( getContext(), StringIds.newPaymentToBudget ).toUpperCase() );

        categoryPages.addTab( allPages, true );
        categoryPages.addTab( ownPages, false );
        categoryPages.addTab( contractorsPages, false );
        categoryPages.addTab( budgetPages, false );
        categoryPages.addOnTabSelectedListener(new TabCallback(1,this));

        CameraOpener.applyTabStyle( categoryPages );
        
        TextView emptyView = (TextView) rootView.findViewById( android.R.id.empty );
        //Create list presenter
        presenter = new PaymentsListPresenter( this, dataSource, menuPresenter );
        presenter.emptyView = emptyView;
        //add list of the payments to the fragment's container
        View listView = presenter.createView();
        ViewGroup paymentsContainer = (ViewGroup) rootView.findViewById( ViewIds.payments );
        paymentsContainer.addView( listView );

        return rootView;
    }

    @Override
    public final FilterGroup createFilterController( androidx.fragment.app.Fragment fragment, ViewGroup baseContainer, ViewGroup fieldsContainer ) {
        // The panel edits the same filter object that onCollapsed later gives to the presenter and
        // the selector.
        return new DocumentFilterFields( this, baseContainer, fieldsContainer, filter );
    }

    @Override
    public final SelectionBar createEditSelectionController(BaseFragment fragment, ViewGroup baseContainer, ViewGroup rootView) {
        // When DocumentUtils2.isVerifiedByBank() returns true, no selection bar is created.
        // Otherwise a SimpleSelectionBar works through the shared menuPresenter.
        return DocumentUtils2.isVerifiedByBank() ? null : new SimpleSelectionBar( fragment, baseContainer, rootView, menuPresenter );
    }
}
