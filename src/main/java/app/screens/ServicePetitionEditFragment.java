/*
 * Inflates the service petition edit form into rootView, and returns no view when the host
 * activity reports itself initialized.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;

public class ServicePetitionEditFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cast to ThemedBaseActivity whenever one is attached.
        if (getActivity() != null && ((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }
        rootView = inflater.inflate(LayoutIds.fragment_service_petition_edit_form, container, false);
        return rootView;
    }
}
