/*
 * Hosts the push management flow: a ManagePushFragment shows it, and a DeviceBindFlow built with 1
 * as its last argument drives it, with back navigation handed to that flow. Through BindStateHost
 * and PushStateStore the activity reports pending while the flow is at bind step 3, passes a token
 * into the code field, and returns its creation time from getTimeout. On save it stores the bind
 * step and lets the active step controller add its state.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.auth.listeners.ThemedBaseActivity;
import app.bind.presenter.BindFlowPresenter;
import app.bind.presenter.CancelCallback;
import app.bind.presenter.DeviceBindFlow;
import app.contracts.BindStateHost;
import app.dialogs.ThemeUtils;
import app.push.PushStateStore;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.screens.ManagePushFragment;

import java.util.Calendar;

public class ManagePushActivity extends ThemedBaseActivity implements BindStateHost, PushStateStore {

    public DeviceBindFlow bindPresenter;

    public long startTime;

    @Override
    public final boolean isPending() {
        return bindPresenter.bindStep == 3;
    }

    @Override
    public final BindFlowPresenter getBindState() {
        return bindPresenter;
    }

    @Override
    public final long getTimeout() {
        // Returns the epoch milliseconds taken at the end of onCreate, not a duration.
        return startTime;
    }

    @Override
    public final void setToken(String token) {
        bindPresenter.setCodeText(token);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(LayoutIds.manage_push_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = (TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        // The title stays empty for this screen.
        title.setText("");
        final Bundle localBundle = getIntent().getExtras();
        final Bundle args = new Bundle();
        args.putAll(localBundle);
        ManagePushFragment fragment = new ManagePushFragment();
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Starts a fragment transaction on the manager
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();
        // The flow gets the saved state, so it can restore the bind step written under BindStep.
        bindPresenter = new DeviceBindFlow(fragment, savedInstanceState, 1);
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BindFlowPresenter presenter = bindPresenter;
        // The step is stored every time. The step controller adds its own state only when one
        // exists.
        outState.putInt("BindStep", presenter.bindStep);
        CancelCallback stepController = presenter.presenter;
        if (stepController != null) {
            stepController.saveState(outState);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is handed entirely to the flow, which decides per step whether to go back or leave.
        bindPresenter.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            bindPresenter.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
