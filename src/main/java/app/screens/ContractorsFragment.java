/*
 * Lists contractors under a collapsible filter panel. onCreate creates the contractor filter
 * empty, and createFilterContent builds the list presenter and wires the add button. The same
 * filter object is handed to the presenter and reloaded both when the view is created and whenever
 * the panel collapses. The add button is shown only while the filter panel is not collapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ClickHandler;
import com.valritix.mbcphone.application.MBSClient;
import app.contractors.ContractorFilter;
import app.fields.FilterGroup;
import app.fields.PeriodFilterFields;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.screens2.ContractorsGroupPresenter;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class ContractorsFragment extends BaseFilterFragment {

    public ContractorsGroupPresenter presenter;
    public ContractorFilter contractorFilter;

    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Name, INN and KPP all start null.
        contractorFilter = new ContractorFilter();
        contractorFilter.name = null;
        contractorFilter.inn = null;
        contractorFilter.kpp = null;
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState ) {
        presenter.searchFilter = contractorFilter;
        presenter.reload();
    }

    /**
     * The null check covers a collapse that arrives before createFilterContent has built the
     * presenter. Reassigning the same filter object makes the edits made in the panel apply on the
     * reload.
     */
    @Override
    public final void onCollapsed() {
        if ( presenter != null ) {
            presenter.searchFilter = contractorFilter;
            presenter.reload();
        }
    }

    @Override
    public final View createFilterContent( LayoutInflater inflater, ViewGroup parent ) {
        View rootView = inflater.inflate( LayoutIds.fragment_contractors, parent, false );

        titleView.setText( Localization.getLocalizedString( getContext(), StringIds.contractors ) );

        TextView actionButton = (TextView) rootView.findViewById( ViewIds.actionButton );
        TextView emptyView = (TextView) rootView.findViewById( android.R.id.empty );

        //contractors group
        ViewGroup contentView = (ViewGroup) rootView.findViewById( ViewIds.content );
        AccountRegistry dataSource = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        presenter = new ContractorsGroupPresenter( this, dataSource );
        View contentListView = presenter.createView();
        contentView.addView( contentListView );

        // buttons
        presenter.actionButton = actionButton;
        View listView = presenter.recyclerView;
        if ( listView != null ) {
            // leave room under the last card for the action button
            int bottomPadding = actionButton == null ? 0 : listView.getResources().getDimensionPixelSize( DimenIds.last_card_bottom_padding );
            presenter.recyclerView.setPadding( 0, 0, 0, bottomPadding );
        }
        if ( actionButton != null ) {
            // The label is localized with the context of the presenter's host, which is cast to a
            // Fragment.
            actionButton.setText( Localization.getLocalizedString( ( (androidx.fragment.app.Fragment) presenter.host ).getContext(), StringIds.addContractor ) );
            actionButton.setOnClickListener( new ClickHandler( 19, presenter ) );
        }
        presenter.emptyView = emptyView;
        return rootView;
    }

    @Override
    public final FilterGroup createFilterController( androidx.fragment.app.Fragment fragment, ViewGroup baseContainer, ViewGroup fieldsContainer ) {
        // The panel edits contractorFilter directly, the same object that onViewCreated and
        // onCollapsed pass to the presenter.
        return new PeriodFilterFields( fragment, baseContainer, fieldsContainer, contractorFilter, 1 );
    }

    @Override
    public final void applyFilterMode( boolean filterMode ) {
        super.applyFilterMode( filterMode );
        if ( this.presenter != null ) {
            boolean actionModeAllowed = !filterController.collapsed;
            View actionButton = presenter.actionButton;
            if ( actionButton != null ) {
                actionButton.setVisibility( actionModeAllowed ? View.VISIBLE : View.GONE );
            }
        }
    }
}
