/*
 * Hosts a device bind or unbind flow: a ManageDevicesFragment shows it, and a DeviceBindFlow built
 * with 0 as its last argument drives it. Back navigation is handed to that flow. BindActionType
 * from the extras picks the title. The activity exposes the flow through BindStateHost and
 * PushStateStore: it reports pending while the flow is at bind step 3, passes a token into the
 * code field, and returns its creation time from getTimeout. On save it stores the current bind
 * step and lets the active step controller add its own state.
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
import app.dalrelix.Localization;
import app.contracts.BindStateHost;
import app.dialogs.ThemeUtils;
import app.push.PushStateStore;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.ManageDevicesFragment;

import java.util.Calendar;

public class ManageDevicesActivity extends ThemedBaseActivity implements BindStateHost, PushStateStore {

    public DeviceBindFlow bindPresenter;

    public long startTime;

    public int bindActionType;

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
        // Returns the epoch milliseconds recorded at the end of onCreate, not a duration.
        return startTime;
    }

    @Override
    public final void setToken(String token) {
        // Hands the token to the flow as the code text.
        bindPresenter.setCodeText(token);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(LayoutIds.manage_devices_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        Bundle bundle = getIntent().getExtras();
        bindActionType = bundle.getInt("BindActionType");
        TextView title = (TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        // Types 1 and 2 show the unbind title. Any other value, including the 0 that getInt
        // returns when the extra is missing, shows the bind title.
        String titleStr = bindActionType == 1 || bindActionType == 2 ?
                Localization.getLocalizedString(this, StringIds.unbindDevicePageTitle) :
                Localization.getLocalizedString(this, StringIds.bindDevicePageTitle);
        title.setText(titleStr);
        final Bundle localBundle = getIntent().getExtras();
        final Bundle args = new Bundle();
        args.putAll(localBundle);
        ManageDevicesFragment fragment = new ManageDevicesFragment();
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Starts a fragment transaction on the manager
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();
        // The flow gets the saved state, so it can restore the bind step written under BindStep.
        bindPresenter = new DeviceBindFlow(fragment, savedInstanceState, 0);
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BindFlowPresenter presenter = bindPresenter;
        // The step is stored under BindStep every time. The step controller adds its own state
        // only when one is active.
        outState.putInt("BindStep", presenter.bindStep);
        CancelCallback stepController = presenter.presenter;
        if (stepController != null) {
            stepController.saveState(outState);
        }
    }

    @Override
    public final void onBackPressed() {
        // The flow decides what back does at each step; this activity adds no confirmation.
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
