/*
 * Inflates the edit form for a document from the bank, unless the host is a HostActivity already
 * marked initialized, in which case no view is returned.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import app.host.HostActivity;

public class DocFromBankEditFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // A null or non-HostActivity host fails instanceof, so the cast is reached only for a
        // HostActivity.
        if (!(getActivity() instanceof HostActivity)
                || !((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return rootView = inflater.inflate(
                    LayoutIds.fragment_doc_from_bank_edit_form,
                    container,
                    false);
        }

        return null;
    }
}
