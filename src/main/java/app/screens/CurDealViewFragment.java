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
    public final View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null s() does not stop inflation. Only an initialized ThemedBaseActivity host returns
        // null.
        if (s() != null && ((ThemedBaseActivity) s()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_cur_deal_view_form, container, false);
        return rootView;
    }

    /** {@inheritDoc} */
    @Override
    public final void Y() {
        super.Y();
        // The host must implement ActivityResultSink. Its form is drawn again every time Y runs.
        if (s() != null){
            ((ActivityResultSink) s()).getFormController().drawForm();
        }
    }
}
