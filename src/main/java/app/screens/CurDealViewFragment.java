/*
 * Inflates a form layout as the fragment's view and, on every start while attached, has the host
 * activity's form controller draw the form.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import hosts.ActivityResultSink;

/**
 * Фрагмент формы просмотра валютного поручения
 */
public class CurDealViewFragment extends BaseFragment {
    /* {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null && ((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_cur_deal_view_form, container, false);
        return rootView;
    }

    /** {@inheritDoc} */
    @Override
    public final void onStart() {
        super.onStart();
        // The host must implement ActivityResultSink; drawForm runs after super.onStart, on each
        // restart as well as the first start.
        if (getActivity() != null){
            ((ActivityResultSink) getActivity()).getFormController().drawForm();
        }
    }
}
