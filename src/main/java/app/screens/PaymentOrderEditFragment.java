/*
 * Inflates the payment order edit layout and exposes the host activity's controller as the form
 * host for it.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import hosts.ControllerHost;
import app.forms.FormHost;
import app.host.FormHostOwner;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class PaymentOrderEditFragment extends BaseFragment implements FormHostOwner {

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        rootView = inflater.inflate( LayoutIds.fragment_paymentorder_edit_form, container, false );
        return rootView;
    }

    /**
     * The activity must implement ControllerHost and its controller must be a FormHost, or a cast
     * throws. Nothing is cached, so each call reads the current controller.
     */
    @Override
    public final FormHost getFormHost() {
        return (FormHost) ( (ControllerHost) getActivity() ).getController();
    }
}
