/*
 * Supplies only the view for viewing a free document. It inflates the view layout, or returns no
 * view when attached to a host activity whose initialized flag is set. When detached, the layout
 * is always inflated.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;

public class FreeDocumentViewFragment extends BaseFragment {

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( getActivity()!=null&&( (ThemedBaseActivity) (HostActivity) getActivity() ).initialized ) {
            return null;
        }

        rootView = inflater.inflate( LayoutIds.fragment_free_document_view_form, container, false );
        return rootView;
    }
}
