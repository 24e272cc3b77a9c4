/*
 * Lists services for the current customer, narrowed by a branch chosen on screen. onCreate builds
 * a shared filter holder with the customer id in first and the branch id in second, and hands it
 * to the list presenter. onCreateView fills in a default branch before the first reload. Each
 * later pick from the "Branches" dictionary rewrites the branch id and reloads. A local broadcast
 * receiver for the action "ResetFormToInitialState" is registered only while the fragment is
 * resumed.
 */
package app.screens;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Branch;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.forms.FieldChangeListener;
import app.host.HostActivity;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.screens2.HistoryServicesListFragment;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.action.AccountUtils;

import java.util.ArrayList;

public class BranchSelectFragment extends BaseFragment
      implements FieldChangeListener, View.OnClickListener {

    public static final int INITIAL_STATE = 0;

    //Controllers and presenters
    public HistoryServicesListFragment presenter;

    //Provider
    public PickerFactory formData;
    public AccountRegistry dataSource;

    //Receives the form reset broadcast
    public final androidx.appcompat.app.w_2 resetReceiver = new androidx.appcompat.app.w_2(5, this);

    /**
     * When the host activity's initialized flag is set, setup stops here, and dataSource, formData
     * and presenter stay null. Otherwise the presenter keeps a reference to formData as its
     * filter, so later writes to formData.second change what the next reload asks for.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return;
        }

        this.dataSource = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        this.formData = new PickerFactory(8);

        this.formData.first = AccountUtils.getCurrentCustomerId();
        this.formData.second = null;

        this.presenter = new HistoryServicesListFragment( this, dataSource, 1 );
        this.presenter.filter = formData;
    }

    /**
     * Android calls onViewCreated only when this method returns a view, so the null early return
     * also skips the reload there.
     */
    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        View view = rootView = inflater.inflate( LayoutIds.fragment_services, container, false );

        setupToolbar();

        TextView titleTV = (TextView) view.findViewById( ViewIds.title );
        titleTV.setText( Localization.getLocalizedString( getContext(), StringIds.services ) );

        TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
        presenter.emptyView = (emptyView);

        //create the list
        View listView = presenter.createView();
        ViewGroup contentView = (ViewGroup) view.findViewById( ViewIds.content );
        contentView.addView( listView );

        // This runs before onViewCreated, so the first reload already carries the default branch
        // id.
        showSelectedBranch();

        return view;
    }

    /**
     * Unregistering here pairs with the registration in onResume, so the receiver only listens
     * while the fragment is resumed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        app.broadcast.LocalBroadcastManager.getInstance( getActivity() ).unregisterReceiver( resetReceiver );
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter updateFilter = new IntentFilter( "ResetFormToInitialState" );
        app.broadcast.LocalBroadcastManager.getInstance( getActivity() ).registerReceiver( resetReceiver, updateFilter );
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState ) {
        presenter.reload();
    }

    /**
     * Builds a request bundle naming the "Branches" dictionary and passes it, together with this
     * fragment, to the helper call below.
     */
    @Override
    public final void onClick( View view ) {
        Bundle parameters = new Bundle();
        parameters.putString( "DictionaryName", "Branches" );
        androidx.lifecycle.u0_2.H( this, parameters, this, null );
    }

    /**
     * Shows the picked item's Description in the branch field and stores its Value as the branch
     * id, then reloads. For example, an item with Description "Main office" and Value "17" makes
     * the field read "Main office" and sets formData.second to "17". The bundle must hold an item
     * under "DictionaryItemData".
     */
    @Override
    public final void onDictionaryClosed( Bundle result ) {
        final ContentValues item = (ContentValues) result.getParcelable( "DictionaryItemData" );

        String fieldValue = item.getAsString( "Description" );
        EditText editText = (EditText) rootView.findViewById( ViewIds.branchName );
        editText.setText( fieldValue );

        fieldValue = item.getAsString( "Value" );
        formData.second = fieldValue;

        presenter.reload();
    }

    /**
     * Displays branch selected by the current customer
     */
    public final void showSelectedBranch() {
        String customerId = AccountUtils.getCurrentCustomerId();
        ArrayList<Branch> branches = dataSource.findCustomer(customerId).items;

        // Only customers with the service management right get a default branch; for others
        // formData.second stays null. The first branch is read without a size check, so such a
        // customer must have at least one branch.
        if (TaggedHolder.getInstance().hasServiceManagementRight(customerId)) {
            Branch branch = branches.get( 0 );
            formData.second = branch.bankRecordId;

            // With exactly one branch, its id is used and the selector keeps its layout
            // visibility. With two or more, the field shows the first branch's short name and the
            // selector becomes visible and clickable.
            if ( branches.size() > 1 ) {
                EditText editText = (EditText) rootView.findViewById( ViewIds.branchName );
                editText.setText( branch.nameShort );

                View selectBranch = rootView.findViewById( ViewIds.selectBranchBtn );
                selectBranch.setOnClickListener( this );

                View layout = rootView.findViewById( ViewIds.branchLayout );
                layout.setVisibility( View.VISIBLE );
            }
        }
    }
}
