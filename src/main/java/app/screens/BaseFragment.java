/*
 * Abstract base for the app's screen fragments. onCreate casts the application context to
 * MBSClient and keeps it as client, gives each instance a fresh ConcurrentHashMap cache, and reads
 * the back-icon flag from arguments built by createArguments. Subclasses set rootView when they
 * build their view and then call setupToolbar, which does nothing until rootView is set. The
 * pause, resume and destroy callbacks call onFormPause, onFormResume and onFormDestroy, each after
 * the superclass call.
 */
package app.screens;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.dialogs.ThemeUtils;
import app.forms.FormContext;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseFragment
        extends
            Fragment
        implements
        FormContext {

  /**
   * Stays false when the fragment has no arguments; setupToolbar reads it to decide on the up
   * arrow and the navigation icon.
   */
  public boolean showBackIcon;

  public ConcurrentHashMap cache;

  public MBSClient client;
  public View rootView;

  /**
   * The SHOW_BACK_ICON key must match the key onCreate reads, and the Bundle capacity of 1 fits
   * that single flag.
   */
  public static Bundle createArguments(boolean showBackIcon) {
    Bundle arguments = new Bundle(1);
    arguments.putBoolean("SHOW_BACK_ICON", showBackIcon);
    return arguments;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the application object to be an MBSClient, or it throws
    // ClassCastException; the fragment must also be attached to an activity here.
    client = (MBSClient) getActivity().getApplicationContext();
    cache = new ConcurrentHashMap<>();
    if (getArguments() != null) {
      showBackIcon = getArguments().getBoolean("SHOW_BACK_ICON");
    }
  }

  /**
   * Call this only after rootView is inflated, and the layout must contain ViewIds.toolbar.
   * getSupportActionBar is read after setSupportActionBar, so the flags apply to this toolbar.
   */
  public final void setupToolbar() {
    if (rootView != null && getActivity() instanceof AppCompatActivity) {
      Toolbar toolbar = (Toolbar) rootView.findViewById(ViewIds.toolbar);
      ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
      ((AppCompatActivity) getActivity()).getSupportActionBar()
              .setDisplayShowTitleEnabled(false);
      ((AppCompatActivity) getActivity()).getSupportActionBar()
              .setDisplayHomeAsUpEnabled(showBackIcon);
      if (showBackIcon) {
        ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) getActivity());
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    onFormPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    onFormResume();
  }

  /**
   * Declared final so subclasses cannot skip the call to onFormDestroy.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    onFormDestroy();
  }

  /**
   * Returns null if called before onCreate, because the map is created there.
   */
  @Override
  public final ConcurrentHashMap getCache() {
    return cache;
  }

  @Override
  public final FormContext getInstance() {
    return this;
  }
}
