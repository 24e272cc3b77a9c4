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

/**
 * Base screen that gives each form its own cache and routes pause, resume and destroy to the
 * FormContext hooks.
 */
public abstract class BaseFragment
        extends
            Fragment
        implements
        FormContext {

  public boolean showBackIcon;

  public ConcurrentHashMap cache;

  public MBSClient client;
  public View rootView;

  public static Bundle createArguments(boolean showBackIcon) {
    // Sized for its single entry, which M reads back into showBackIcon.
    Bundle arguments = new Bundle(1);
    arguments.putBoolean("SHOW_BACK_ICON", showBackIcon);
    return arguments;
  }

  @Override
  public void M(Bundle savedInstanceState) {
    super.M(savedInstanceState);
    // Assumes the application object is an MBSClient.
    client = (MBSClient) s().getApplicationContext();
    // A fresh cache on every M, so cached form data does not outlive the instance.
    cache = new ConcurrentHashMap<>();
    // Without arguments, or without the key, showBackIcon stays false.
    if (g != null) {
      showBackIcon = g.getBoolean("SHOW_BACK_ICON");
    }
  }

  public final void setupToolbar() {
    // Skipped until rootView is inflated, and when the host is not an AppCompatActivity.
    if (rootView != null && s() instanceof AppCompatActivity) {
      Toolbar toolbar = (Toolbar) rootView.findViewById(ViewIds.toolbar);
      ((AppCompatActivity) s()).setSupportActionBar(toolbar);
      ((AppCompatActivity) s()).Y()
              .y();
      ((AppCompatActivity) s()).Y()
              .w(showBackIcon);
      if (showBackIcon) {
        ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) s());
      }
    }
  }

  @Override
  public void U() {
    H = true;
    onFormPause();
  }

  @Override
  public void W() {
    H = true;
    onFormResume();
  }

  @Override
  public final void P() {
    H = true;
    onFormDestroy();
  }

  @Override
  public final ConcurrentHashMap getCache() {
    return cache;
  }

  @Override
  public final FormContext getInstance() {
    return this;
  }
}
