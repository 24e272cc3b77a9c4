/*
 * Account requisites screen: onCreate builds a RequisitesFormController, onCreateView inflates the
 * layout and sets up the toolbar and title, and onViewCreated draws the form into that view. A
 * share action in the options menu hands off to the controller's shareRequisites.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.ThemeUtils;
import app.host.HostActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.forms.RequisitesFormController;
import app.dalrelix.Localization;

public class RequisitesFragment extends BaseFragment {

    public RequisitesFormController requisitesForm;

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host is initialized, the controller is not created; onCreateView then returns
        // no view either, so onViewCreated is not called.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return;
        requisitesForm = new RequisitesFormController(this);
    }

    @Override
    public final void onViewCreated( View view,  Bundle savedInstanceState) {
        requisitesForm.drawForm();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv;
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        rootView = inflater.inflate(LayoutIds.fragment_requisites, container, false);
        setupToolbar();
        // Enables onCreateOptionsMenu, which adds the share item.
        setHasOptionsMenu(true);
        tv = rootView.findViewById(ViewIds.title);
        tv.setText(Localization.getLocalizedString(getContext(), StringIds.requisitesAccountRequisites));
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
        inflater.inflate(RMenu.single_action, menu);
        MenuItem items = menu.findItem(ViewIds.main_action);
        // The single_action item is reused with the share icon and a localized share-via title,
        // then tinted to the theme.
        items.setIcon(DrawableIds.ic_share);
        items.setTitle(Localization.getLocalizedString(getContext(), StringIds.titleShareVia));
        ThemeUtils.tintDrawable(getContext(), items.getIcon());
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == ViewIds.main_action) {
            // Sharing is done entirely by the controller; returning true marks the item as
            // handled.
            requisitesForm.shareRequisites();
            return true;
        }
        return false;
    }
}
