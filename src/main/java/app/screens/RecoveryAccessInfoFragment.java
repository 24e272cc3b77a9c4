/*
 * Shows the control-question form for restoring access. It has a titled toolbar, a save button
 * that starts disabled and a content container filled by ControlQuestionsFormController. The
 * controller receives this fragment and the button; nothing in this fragment enables the button
 * again.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import com.valritix.mbcphone.widget.forms.ControlQuestionsFormController;
import app.host.HostActivity;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class RecoveryAccessInfoFragment extends BaseFragment {

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        View view = rootView = inflater.inflate( LayoutIds.fragment_recovery_access_info, container, false );

        setupToolbar();

        //Title
        TextView titleTV = (TextView) view.findViewById( ViewIds.title );
        titleTV.setText( Localization.getLocalizedString( getContext(), StringIds.restoreAccessControlQuestion ) );

        //Save Button
        Button button = (Button) view.findViewById( ViewIds.actionsButton );
        button.setText( Localization.getLocalizedString( getContext(), StringIds.save ) );
        button.setEnabled( false );

        //Content
        ViewGroup formContainer = (ViewGroup) view.findViewById( ViewIds.content );
        //Controller
        ControlQuestionsFormController controller = new ControlQuestionsFormController( this, button );
        //Create UI and setup data
        controller.setupFields( formContainer );

        return view;
    }
}
