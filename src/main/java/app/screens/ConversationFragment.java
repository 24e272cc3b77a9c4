/*
 * Shows a conversation list under a titled toolbar with up navigation enabled. onCreateView builds
 * a presenter from app.screens2, which has the same simple name, over the shared account registry.
 * It adds the presenter's view to the conversation_list container, and onViewCreated triggers the
 * first reload.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import com.valritix.mbcphone.application.MBSClient;
import app.host.HostActivity;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;

public class ConversationFragment extends BaseFragment {

    public app.screens2.ConversationFragment presenter;

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( getActivity()!=null && ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        View view = rootView = inflater.inflate( LayoutIds.fragment_conversation_form, container, false );

        setupToolbar();

        ((androidx.appcompat.app.AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        ThemeUtils.applyDefaultNavigationIcon((androidx.appcompat.app.AppCompatActivity) getActivity());

        String conversationName = Localization.getLocalizedString( getActivity(), StringIds.conversationName );
        TextView titleTV = (TextView) view.findViewById( ViewIds.title );
        titleTV.setText( conversationName );

        AccountRegistry dataSource=(AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // The fully qualified name is needed because the presenter class shares this fragment's
        // simple name.
        presenter=new app.screens2.ConversationFragment(this,dataSource);
        View conversationListView = presenter.createView();
        ViewGroup root=(ViewGroup)rootView.findViewById(ViewIds.conversation_list);
        root.addView(conversationListView);
        return rootView;
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState ) {
    	// Android calls this only when onCreateView returned a view, so presenter has been set by
    	// then.
    	presenter.reload();
    }
}
