package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import com.valritix.mbcphone.application.MBSClient;
import host.HostActivity;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;

public class ConversationFragment extends BaseFragment {

    /**
     * Fully qualified because the presenter class has the same simple name as this fragment.
     */
    public presenters.ConversationFragment presenter;

    @Override
    public final View O( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Past this check s() is cast to m_2, so it must be non-null there.
        if ( s()!=null && ( (ThemedBaseActivity) (HostActivity) s() ).initialized ) {
            return null;
        }

        View view = rootView = inflater.inflate( LayoutIds.fragment_conversation_form, container, false );

        setupToolbar();

        ((androidx.appcompat.app.m_2)s()).Y().w( true );
        ThemeUtils.applyDefaultNavigationIcon((androidx.appcompat.app.m_2) s());

        // Takes the string from s() rather than v().
        String conversationName = Localization.getString( s(), StringIds.conversationName );
        TextView titleTV = (TextView) view.findViewById( ViewIds.title );
        titleTV.setText( conversationName );

        AccountRegistry dataSource=(AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        presenter=new presenters.ConversationFragment(this,dataSource);
        View conversationListView = presenter.createView();
        ViewGroup root=(ViewGroup)rootView.findViewById(ViewIds.conversation_list);
        root.addView(conversationListView);
        return rootView;
    }

    @Override
    public final void a0( View view, Bundle savedInstanceState ) {
    	// Relies on the presenter created together with the view.
    	presenter.load();
    }
}
