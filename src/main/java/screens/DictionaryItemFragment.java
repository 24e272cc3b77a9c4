package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import com.valritix.mbcphone.R;
import app.screens.BaseFragment;
import hosts.ActivityResultSink;

/**
 * The screen of one item of the user's own dictionary (DictionaryItemFormActivity): the form list
 * and its save button, drawn by the activity's DictionaryItemFormController.
 */
public class DictionaryItemFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no host the initialized check is skipped and the view is inflated.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(R.layout.fragment_dictionary_item_form, container, false);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // drawForm runs only with a host, which must be an ActivityResultSink.
        if (getActivity() != null) {
            ((ActivityResultSink) getActivity()).getFormController().drawForm();
        }
    }
}
