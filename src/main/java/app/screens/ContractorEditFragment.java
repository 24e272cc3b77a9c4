/*
 * Shows the contractor edit layout and, each time the fragment starts while attached, asks the
 * host activity's form controller to draw the form. The activity must implement
 * ActivityResultSink, or the cast throws.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import hosts.ActivityResultSink;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class ContractorEditFragment extends BaseFragment {

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // When the host activity's initialized flag is set, the fragment gets no view.
        if ( getActivity()!=null&&( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        rootView = inflater.inflate( LayoutIds.fragment_contractor_edit_form, container, false );
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if(getActivity()!=null) {
            ((ActivityResultSink) getActivity()).getFormController().drawForm();
        }
    }
}
