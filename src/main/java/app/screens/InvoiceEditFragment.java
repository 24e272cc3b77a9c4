/*
 * Inflates the invoice edit form layout and exposes the host activity's controller as the FormHost
 * for that form.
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

public class InvoiceEditFragment extends BaseFragment implements FormHostOwner {
    public InvoiceEditFragment() {
        super();
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Any non-null activity is cast to HostActivity here, so it must be one; no view is made
        // when its initialized flag is set.
        if (getActivity()!=null && ((ThemedBaseActivity) (HostActivity)getActivity()).initialized) return null;
        rootView = inflater.inflate(LayoutIds.fragment_invoice_edit_form, container, false);
        return rootView;
    }

    @Override
    public final FormHost getFormHost() {
        // Returns null when detached; otherwise the activity must be a ControllerHost whose
        // controller is a FormHost.
        return getActivity()!=null?(FormHost) ((ControllerHost)getActivity()).getController():null;
    }
}
