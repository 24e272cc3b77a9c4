/*
 * Inflates and returns the cancellation request edit form layout as the fragment's root view,
 * unless the host activity is already marked initialized.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;

/**
 * Фрагмент формы редактирования запроса на отмену
 */
public class CancellationRequestEditFragment extends BaseFragment {

    /* {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning null leaves the fragment without a view; the getActivity() check skips the
        // cast when the fragment is detached.
        if (getActivity() != null && ((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_cancellation_request_edit_form, container, false);

        return rootView;
    }

}
