/*
 * Screen for editing a dictionary item. It inflates the form layout, or returns no view when the
 * host is already initialized, and on each start asks the host activity's form controller to draw
 * the form.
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

/**
 * Экран редактирования элемента справочника.
 */
public class DictItemEditFragment
        extends
            BaseFragment {

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return null;
    }
    rootView = inflater.inflate(LayoutIds.fragment_dict_item_edit_form,
            container,
            false);
    return rootView;
  }

  @Override
  public final void onStart() {
    // drawForm runs on every start, not only the first, so the form is drawn again each time the
    // fragment starts.
    super.onStart();
    // Skipped when s() is null. Otherwise the host must implement ActivityResultSink or the cast fails.
    if (getActivity() != null) {
      ((ActivityResultSink) getActivity()).getFormController()
              .drawForm();
    }
  }
}
