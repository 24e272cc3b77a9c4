/*
 * Inflates the photo payment layout and, on every start, asks the host activity's controller to
 * draw the form. Unlike ExportFragment, the start step has no null check on the activity.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import hosts.ControllerHost;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class PhotoPaymentFragment extends BaseFragment {

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // When the host activity's initialized flag is set, the fragment gets no view, and the
        // layout is never inflated.
        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        rootView = inflater.inflate( LayoutIds.fragment_photo_payment, container, false );
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The host must be a ControllerHost, and the cast throws otherwise; the form is drawn
        // after super.onStart().
        ControllerHost host = (ControllerHost) getActivity();
        host.getController().drawForm();
    }
}
