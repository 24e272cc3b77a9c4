/*
 * Main menu screen. onCreate builds a MenuController, and onCreateView inflates the menu layout,
 * sets up the toolbar and options menu, and lets the controller draw its items into the
 * RecyclerView. The single options action is set up as logout and handled by the controller. For
 * an initialized host, both creation steps return early and leave menuController null, which is
 * why onResume checks it.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.host.HostActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.widget.forms.MenuController;

/**
 * Фрагмент с главным меню приложения.
 */
public class MenuFragment
        extends
            BaseFragment {

  public MenuController menuController;

  @Override
  public final void onCreate(
          Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return;
    }
    menuController = new MenuController(this);
  }

  @Override
  public final void onCreateOptionsMenu(
          Menu menu,
          MenuInflater inflater) {
    // Reuses the shared single_action menu and turns its one item into a logout action with an
    // icon and a localized title.
    inflater.inflate(RMenu.single_action,
            menu);
    MenuItem actionItem = menu.findItem(ViewIds.main_action);
    actionItem.setIcon(DrawableIds.ic_logout);
    actionItem.setTitle(Localization.getLocalizedString(getContext(), StringIds.settings_logout));
    // The tint is applied after setIcon, so it acts on the drawable just assigned.
    ThemeUtils.tintDrawable(getContext(),
            actionItem.getIcon());
  }

  @Override
  public final View onCreateView(
          LayoutInflater inflater,
          ViewGroup container,
          Bundle savedInstanceState) {
    if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return null;
    }
    rootView = inflater.inflate(LayoutIds.fragment_menu,
            container,
            false);
    // setupToolbar needs the rootView assigned above. setHasOptionsMenu is reached only past the
    // initialized check, so the menu exists only when menuController was created.
    setupToolbar();
    setHasOptionsMenu(true);
    TextView titleView = (TextView) rootView.findViewById(ViewIds.title);
    titleView.setText(Localization.getLocalizedString(getContext(),
            StringIds.menu));
    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
    // menuController is non-null here because onCreate passed the same initialized check.
    menuController.drawMenu(recyclerView);
    return rootView;
  }

  @Override
  public final boolean onOptionsItemSelected(
          MenuItem item) {
    // Returning false for any other item leaves it to other handlers.
    if (item.getItemId() == ViewIds.main_action) {
      // The cast requires the host to be an AppCompatActivity.
      menuController.onLogoutClick((AppCompatActivity) getActivity());
      return true;
    }
    return false;
  }

  @Override
  public final void onResume() {
    // Refreshes before super.onResume, and so before BaseFragment calls onFormResume.
    if (menuController != null) {
      menuController.updateDynamicData();
    }
    super.onResume();
  }
}
