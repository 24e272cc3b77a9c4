/*
 * Hosts a dictionary picker in an expanded bottom sheet and passes the choices to the field
 * listener of the form on the host activity. The DictionaryView presenter builds the content and
 * reports selections through its selectionListener. Listeners are added in onResume and removed in
 * onPause. If no field listener is set on this fragment and none can be found on the activity, the
 * sheet dismisses itself. Closing the sheet tells the listener that the dictionary was dismissed.
 */
package account.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import hosts.ActivityResultSink;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsFormHost;
import app.forms.FormContext;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.forms.ContractorEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentEditFormController;

import app.dalrelix.DictionaryView;

import java.util.concurrent.ConcurrentHashMap;

public class DictionaryDialogFragment extends BaseBottomSheet implements FormContext {
    public DictionaryView dictionaryPresenter;
    public FieldChangeListener fieldsListener;
    /**
     * Cache handed out through getCache; it is created fresh in onCreate, so its contents do not
     * survive recreation.
     */
    public ConcurrentHashMap resultsMap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 55 gets special handling: on RESULT_OK the session data for the dictionary named
        // in the arguments is invalidated and the list is reloaded, so the new entries appear.
        // Other results go to the superclass.
        if (requestCode == 55) {
            if (resultCode == Activity.RESULT_OK) {
                if (dictionaryPresenter != null) {
                    String name = getArguments().getString("DictionaryName");
                    MBSClient.instance.sessionHolder.invalidate(name);
                    dictionaryPresenter.listAdapter.refresh();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final ConcurrentHashMap getCache() {
        return resultsMap;
    }

    @Override
    public final FormContext getInstance() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resultsMap = new ConcurrentHashMap();
        this.dictionaryPresenter = new DictionaryView(this);
        // The listener passed here is null unless it was set on this fragment before creation;
        // onResume fills it in later.
        dictionaryPresenter.selectionListener = this.fieldsListener;
        initialHeight = SheetHeight.EXPANDED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onFormDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFormPause();
        // Listeners removed here are added back in onResume, so the presenter only reacts while
        // the sheet is in the foreground.
        if (dictionaryPresenter != null) {
            dictionaryPresenter.removeListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFormResume();
        // A listener that is already set is kept. Otherwise the activity is checked in order as a
        // FieldsFormHost, as a ControllerHost whose controller is an IDocumentEditFormController,
        // and then as an ActivityResultSink whose controller is a ContractorEditFormController.
        if (fieldsListener == null) {
            if (getActivity() instanceof FieldsFormHost) {
                fieldsListener = (FieldChangeListener) ((FieldsFormHost) getActivity()).getFormController().getFieldsListener();
            } else if (getActivity() instanceof ControllerHost && ((ControllerHost) getActivity()).getFormController() instanceof IDocumentEditFormController) {
                fieldsListener = (FieldChangeListener) ((IDocumentEditFormController) ((ControllerHost) getActivity()).getFormController()).getFieldsListener();
            } else if (getActivity() instanceof ActivityResultSink && ((ActivityResultSink) getActivity()).getFormController() instanceof ContractorEditFormController) {
                fieldsListener = ((ContractorEditFormController) ((ActivityResultSink) getActivity()).getFormController()).getFieldsListener();
            }
        }
        if (fieldsListener != null) {
            dictionaryPresenter.selectionListener = fieldsListener;
            dictionaryPresenter.addListeners();
        } else {
            // With no listener the selections would have nowhere to go, so the sheet closes
            // itself.
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current search text under "Search".
        outState.putString("Search", dictionaryPresenter.searchQuery);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved state is passed to the presenter when it builds the view.
        return dictionaryPresenter != null ? dictionaryPresenter.createView(savedInstanceState) : null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onFormPause();
        if (dictionaryPresenter != null) {
            FieldChangeListener selListener = dictionaryPresenter.selectionListener;
            if (selListener != null) {
                // The listener gets the arguments of the presenter's host fragment, so it can tell
                // which dictionary was closed.
                selListener.onDictionaryDismissed(((Fragment) dictionaryPresenter.host).getArguments());
            }
        }
    }
}
