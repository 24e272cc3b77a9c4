/*
 * Lists the statement distributions of one account, with an add button. onCreateView builds the
 * presenter for the account id taken from the arguments, wires the add button to it and places its
 * list. onViewCreated loads the list, and a successful result for request code 15 loads it again.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import com.valritix.mbcphone.application.MBSClient;
import app.host.HostActivity;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.screens2.StatementDistributionPresenter;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class StatementDistributionsFragment extends BaseFragment {

    public StatementDistributionPresenter presenter;

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        View view = rootView = inflater.inflate( LayoutIds.fragment_statement_distributions, container, false );

        setupToolbar();

        TextView titleTV = (TextView) view.findViewById( ViewIds.title );
        titleTV.setText( Localization.getLocalizedString( getContext(), StringIds.statementsDistribution ) );

        TextView addStatementDistributionAction = (TextView) rootView.findViewById( ViewIds.actionsButton );
        addStatementDistributionAction.setText( Localization.getLocalizedString( getContext(), StringIds.labelAddStatementDistribution ) );
        TextView emptyView = (TextView) rootView.findViewById( ViewIds.statement_empty );

        //create data source
        AccountRegistry dataSource = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // Arguments must be set, since getArguments() is used without a null check. A missing
        // AccountID key yields -1.
        int accountId = getArguments().getInt( "AccountID", -1 );

        //create presenter for the fragment
        presenter = new StatementDistributionPresenter( this, dataSource, accountId );
        //create list with statement distributions
        addStatementDistributionAction.setOnClickListener(new ClickHandler(28,presenter));
        presenter.emptyView = emptyView;
        View listView = presenter.createView();
        ViewGroup parentView=(ViewGroup) rootView.findViewById(ViewIds.statement_distributions_list);
        parentView.addView(listView);
        return rootView;
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState ) {
        // Android calls this only when onCreateView returned a view, so presenter has been set by
        // then.
        presenter.reload();
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if ( requestCode == 15 ) {
            if ( resultCode == Activity.RESULT_OK ) {
                presenter.reload();
            }
        } else {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }
}
