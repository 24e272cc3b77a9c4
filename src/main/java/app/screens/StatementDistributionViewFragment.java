/*
 * Inflates the statement distribution view layout, unless the host activity's initialized flag is
 * set. On each start it asks the activity's form controller to draw the form. Unlike
 * ExportFragment, onStart has no null check on the activity.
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

public class StatementDistributionViewFragment extends BaseFragment {

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( ( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        rootView = inflater.inflate( LayoutIds.fragment_statement_distribution_view_form, container, false );
        return rootView;
    }

    @Override
    public final void onStart() {
        // Draws the form after super.onStart(); s() must be non-null and an ActivityResultSink, or the
        // cast below throws.
        super.onStart();
        ((ActivityResultSink)getActivity()).getFormController().drawForm();
    }
}
